/*
 * Stand-in for the Android support library's android.support.v7.app.AppCompatActivity: the
 * framework's Activity, its action bar and its FragmentManager do the work.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /**
     * This returns the framework's FragmentManager; the support library returns its own.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
