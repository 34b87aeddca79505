/*
 * Checks MainActivity's screens and navigation without touching any site: the Go-SSH start screen
 * with its spinners and banner, switching to FastSSH and MyTunneling from the drawer, Share before
 * any account exists, and the back button. Each test starts a fresh activity through AppHarness,
 * which first gives the package the keytool-made signing certificate.
 */
package team.dev.epro.sshgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric inflates the real layouts and runs the main looper on the JVM, so the views found
 * below are the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensGoSshWithItsCountriesBannerAndChecksInForce() throws Exception {
        MainActivity activity = AppHarness.start();
        // The title is read from the framework action bar, which AppCompatActivity's
        // setSupportActionBar sets from the toolbar.
        assertEquals("Go-SSH Generator", AppHarness.title(activity));
        Spinner countries = activity.findViewById(R.id.cmbCountryGoSSH);
        // Singapore is expected at index 1, the second entry of the country list.
        assertEquals("Singapore", countries.getItemAtPosition(1).toString());
        AppHarness.choose(countries, "Singapore");
        Spinner servers = activity.findViewById(R.id.cmbServerGoSSH);
        // Choosing a country is expected to refill the server spinner, with sg1.go-ssh.com at
        // index 1.
        assertEquals("sg1.go-ssh.com", servers.getItemAtPosition(1).toString());
        // The banner container's first child must be an AdView, the class that the ad library
        // provides.
        assertTrue(((ViewGroup) activity.findViewById(R.id.adViewGoSSH)).getChildAt(0) instanceof AdView);
        // The test certificate is not the publisher's, so the signature check finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOpensFastSshAndMyTunnelingWithTheirCountries() throws Exception {
        MainActivity activity = AppHarness.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        AppHarness.openFromDrawer(activity, "FastSSH");
        assertEquals("FastSSH Generator", AppHarness.title(activity));
        // Choosing a row in the drawer is also expected to close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Spinner fastCountries = activity.findViewById(R.id.cmbCountry);
        // FastSSH's country spinner is expected to hold exactly 10 entries.
        assertEquals(10, fastCountries.getCount());
        AppHarness.choose(fastCountries, "France");
        // After France is chosen, fr-2.serverip.co is expected at index 2 of the server list.
        assertEquals("fr-2.serverip.co", ((Spinner) activity.findViewById(R.id.cmbServer)).getItemAtPosition(2).toString());

        AppHarness.openFromDrawer(activity, "MyTunneling");
        assertEquals("MyTunneling Generator", AppHarness.title(activity));
        Spinner tunnelingCountries = activity.findViewById(R.id.cmbCountryMyTunneling);
        // Netherlands is expected at index 4 of MyTunneling's country list.
        assertEquals("Netherlands", tunnelingCountries.getItemAtPosition(4).toString());
    }

    @Test
    public void shareBeforeAnyResultSharesTheFixedMessage() throws Exception {
        MainActivity activity = AppHarness.start();
        AppHarness.openFromDrawer(activity, "Share");
        // With nothing created yet, the first activity started is a chooser titled "Share via"
        // that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Before any result exists, the shared text is the fixed heading, a blank line and the
        // fixed line.
        assertEquals("#Auto Create From SSHGenerator#\n\nOne Click Auto Generate SSH", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerAndReturnsToGoSsh() throws Exception {
        MainActivity activity = AppHarness.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        AppHarness.openFromDrawer(activity, "FastSSH");
        // Opens the drawer through DrawerLayout directly rather than with the toolbar button.
        drawer.openDrawer(GravityCompat.START);
        // One back press with the drawer open is expected both to close it and to return to
        // Go-SSH.
        activity.onBackPressed();
        AppHarness.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Go-SSH Generator", AppHarness.title(activity));
        // Go-SSH's country spinner must be in the view tree again after going back.
        assertTrue(activity.findViewById(R.id.cmbCountryGoSSH) != null);
    }
}
