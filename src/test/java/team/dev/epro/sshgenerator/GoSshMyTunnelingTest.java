/*
 * Tests the Go-SSH and MyTunneling screens through one table, SCREENS, so every test repeats the
 * same steps for both screens in order: open from the drawer, choose Singapore, optionally a
 * server, fill user and password, press a day button, then wait for the result field. One activity
 * serves both screens within a test. The sites, started once per class, keep accounts, so each
 * username carries the screen's title and the test's day count to stay unique. Besides creation,
 * the tests check the Share message after creating accounts and the errors shown for an empty
 * username and for no chosen server.
 */
package team.dev.epro.sshgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.SshSites;

/** Go-SSH and MyTunneling create accounts on their sites' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoSshMyTunnelingTest {
    /**
     * Static and shared by all tests, so accounts created in one test still exist in the next.
     */
    private static SshSites sites;

    /** A screen's drawer title, its views' ids and the Singapore server that it offers. */
    private static final Object[][] SCREENS = {
            {"Go-SSH", R.id.cmbCountryGoSSH, R.id.cmbServerGoSSH, R.id.txtUserGoSSH, R.id.txtPassGoSSH,
                    R.id.btn3daysGoSSH, R.id.btn7daysGoSSH, R.id.txtResultGoSSH, "sg1.go-ssh.com"},
            {"MyTunneling", R.id.cmbCountryMyTunneling, R.id.cmbServerMyTunneling, R.id.txtUserMyTunneling,
                    R.id.txtPassMyTunneling, R.id.btn3daysMyTunneling, R.id.btn7daysMyTunneling,
                    R.id.txtResultMyTunneling, "sgdov-ssh.mytunneling.com"},
    };

    /**
     * Started before any test, since pressing a day button sends a request to these sites at once.
     */
    @BeforeClass
    public static void startSites() throws Exception {
        sites = SshSites.start();
    }

    /**
     * Frees ports 80 and 443 for other test classes that start their own SshSites.
     */
    @AfterClass
    public static void stopSites() throws Exception {
        sites.stop();
    }

    /** Fills the screen as a user would, presses 3 Days or 7 Days and returns the result shown. */
    private static String create(MainActivity activity, Object[] screen, String server, String user, int days)
            throws Exception {
        // screen holds, in order: drawer title, country spinner, server spinner, user field,
        // password field, 3 Days button, 7 Days button, result field and the Singapore server
        // name.
        AppHarness.openFromDrawer(activity, (String) screen[0]);
        AppHarness.choose(activity.findViewById((int) screen[1]), "Singapore");
        // A null server leaves the server spinner as it is after choosing the country; the error
        // test relies on this.
        if (server != null) AppHarness.choose(activity.findViewById((int) screen[2]), server);
        ((EditText) activity.findViewById((int) screen[3])).setText(user);
        ((EditText) activity.findViewById((int) screen[4])).setText("secret");
        // Any days other than 3 presses the 7 Days button.
        activity.findViewById((int) (days == 3 ? screen[5] : screen[6])).performClick();
        EditText result = activity.findViewById((int) screen[7]);
        // Waits until the result field has text; idleUntil returns silently after its 400 rounds,
        // so a stalled request shows as a failed assertion.
        AppHarness.idleUntil(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void threeDaysCreatesTheAccountKeptForShare() throws Exception {
        MainActivity activity = AppHarness.start();
        for (Object[] screen : SCREENS) {
            // Usernames such as "threeGo-SSH" and "threeMyTunneling" keep the two screens'
            // accounts apart.
            String result = create(activity, screen, (String) screen[8], "three" + screen[0], 3);
            assertTrue(result, result.contains("Username : three" + screen[0]));
            assertTrue(result, result.contains("Expired : " + LocalDate.now().plusDays(3)));
            // After each creation the newest dialog must carry the message "Ad", which is what
            // InterstitialAd.show puts in its dialog.
            assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Choosing Share is expected to start a chooser whose EXTRA_INTENT holds the send intent
        // checked below.
        AppHarness.openFromDrawer(activity, "Share");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Auto Create From SSHGenerator", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only MyTunneling's result is expected in the shared text, since it is the screen created
        // last in the loop.
        assertTrue(text, text.startsWith("#Auto Create From SSHGenerator#\n\nSSH account created successfully"));
        // No "<br>" may reach the shared text, even though the site's result separates its lines
        // with "<br>".
        assertTrue(text, text.contains("Username : threeMyTunneling") && !text.contains("<br>"));
    }

    @Test
    public void sevenDaysCreatesASevenDayAccount() throws Exception {
        MainActivity activity = AppHarness.start();
        for (Object[] screen : SCREENS) {
            // Usernames start with "seven" so they don't collide with the 3-day test's accounts in
            // the shared sites.
            String result = create(activity, screen, (String) screen[8], "seven" + screen[0], 7);
            assertTrue(result, result.contains("Expired : " + LocalDate.now().plusDays(7)));
        }
    }

    @Test
    public void siteErrorsAreShownAndNothingCrashes() throws Exception {
        MainActivity activity = AppHarness.start();
        for (Object[] screen : SCREENS) {
            // An empty username is expected to come back as "Username and password are required",
            // the sites' own message.
            String result = create(activity, screen, (String) screen[8], "", 3);
            assertTrue(result, result.contains("Username and password are required"));
            // With no server chosen, the result is expected to name MalformedURLException, the
            // java.net exception thrown for an unusable URL.
            result = create(activity, screen, null, "noserver", 3);
            assertTrue(result, result.contains("MalformedURLException"));
        }
    }
}
