/*
 * Hosts a navigation drawer that swaps among three generator fragments and offers a share action
 * for the generated text. On creation it runs three integrity checks through an IntegrityGuard
 * before building the drawer: it compares the package name with a built-in string, looks for an
 * ad-blocking hosts file, and compares the signing-certificate hash with a decoded built-in value.
 * A single TextHolder is handed to each fragment and later read back when sharing, so results flow
 * from the fragments into the share message through that shared object. The gosshActive flag ties
 * the back button to which screen is showing.
 */
package team.dev.epro.sshgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;

import org.jsoup.Jsoup;

import team.dev.epro.sshgenerator.integrity.DefaultIntegrityGuard;
import team.dev.epro.sshgenerator.integrity.IntegrityGuard;
import team.dev.epro.sshgenerator.integrity.TextHolder;
import team.dev.epro.sshgenerator.fragment.FastSSH;
import team.dev.epro.sshgenerator.fragment.GoSSH;
import team.dev.epro.sshgenerator.fragment.MyTunneling;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    private IntegrityGuard guard;
    /**
     * True only while the Go-SSH screen is shown; onBackPressed uses it to choose between
     * returning to Go-SSH and moving the task to the background.
     */
    private boolean gosshActive;
    /**
     * One instance is created in onCreate and passed to every fragment, so the text set by any
     * generator is what sharing reads.
     */
    private TextHolder textHolder;
    /**
     * DEFAULT flags accept standard Base64 with or without line breaks.
     */
    private byte[] decodeBase64(String base64) {
        return Base64.decode(base64,Base64.DEFAULT);
    }

    private String htmlToText(String html){
        // Turns each "<br>" into a newline before parsing; wholeText() keeps the newlines, unlike
        // text(), and the blanks around each line are dropped.
        return Jsoup.parse(html.replaceAll("<br>","\n")).wholeText().trim().replaceAll("\\s*\n\\s*","\n");
    }

    /**
     * Handles both drawer taps and programmatic navigation; an id that matches no case only resets
     * the title to the app name and closes the drawer.
     */
    public void selectItem(int id){
        String title = getString(R.string.app_name);
        Fragment fragment = null;
        switch (id){
            case R.id.gossh:
                fragment = GoSSH.newInstance("","",textHolder);
                title = "Go-SSH Generator";
                gosshActive = true;
                break;
            case R.id.fastssh:
                fragment = FastSSH.newInstance("","",textHolder);
                title = "FastSSH Generator";
                gosshActive = false;
                break;
            case R.id.mytunneling:
                fragment = MyTunneling.newInstance("","",textHolder);
                title = "MyTunneling Generator";
                gosshActive = false;
                break;
            case R.id.nav_share:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // TextHolder's text is empty until a result sets it.
                String USER_CONFIG = htmlToText(textHolder.getText());
                // When nothing has been generated yet, the stripped text is empty and a fixed
                // promotional line is shared instead.
                USER_CONFIG=USER_CONFIG.isEmpty()?"One Click Auto Generate SSH":USER_CONFIG;
                String msg = "#Auto Create From SSHGenerator#\n\n"+USER_CONFIG;
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Auto Create From SSHGenerator");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(intent, "Share via"));
                // Clearing the flag means a later back press returns to Go-SSH rather than leaving
                // the app.
                gosshActive = false;
                break;
        }
        // Only the generator items create a fragment; sharing leaves the current one in place.
        if(fragment != null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
        // The action bar is set in onCreate from the toolbar, but the null check guards calls that
        // might come before that.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        selectItem(menuItem.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // The drawer is closed first, and the screen change then runs as well, so a single back
        // press does both.
        if (gosshActive == false) {
            selectItem(R.id.gossh);
        }else {
            this.moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("SSHGenerator");


        // The guard is created before the checks that use it; the drawer and navigation setup
        // below run only after all the checks have been started.
        guard=new DefaultIntegrityGuard();
        textHolder = new TextHolder();

        // Check package name
        if(!getPackageName().equals(new ExpectedPackageName(this).toString())){
            // finish() only schedules the close, so the remaining checks and the UI setup in this
            // method still run.
            guard.finishActivity(this);
        }

        // Check Integrity Ads removal
        if(guard.isAdRemovalDetected()){
            // The dialog cannot be dismissed by tapping outside it or by pressing back, so its
            // only button, which exits the process, is the only way out.
            new AlertDialog.Builder(this)
                    .setMessage("Ads Blocked Detected")
                    .setCancelable(false)
                    .setPositiveButton("OK",new ExitOnClickListener(this))
                    .show();
        }

        // Check Integrity Signature
        String encodedPayload=new EncodedPayload(this).toString();
        // The built-in payload is Base64 text; decoding yields the bytes of the expected
        // certificate hash string.
        byte[] data = decodeBase64(encodedPayload);
        String correctSign = null;
        // UTF-8 is a charset every Java platform must support, so this conversion is not expected
        // to throw.
        try {
            correctSign = new String(data, "UTF-8");
        } catch (Exception e) {
        }

        if(!guard.verifySignature(this, correctSign)){
            guard.finishActivity(this);
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,drawer,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Go-SSH is the starting screen, which also sets gosshActive to true.
        selectItem(R.id.gossh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
