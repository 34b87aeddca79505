/*
 * Stand-in for the Android support library's android.support.v7.app.AlertDialog: the framework's
 * own AlertDialog.Builder does the work.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    private AlertDialog() {
    }

    /**
     * create and show return the framework's AlertDialog, not the support AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
