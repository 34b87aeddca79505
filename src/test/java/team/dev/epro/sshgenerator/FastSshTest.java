/*
 * Runs the FastSSH screen end to end against the HTTP and HTTPS sites that SshSites serves on this
 * machine, started once for the whole class. Each test launches a fresh MainActivity through
 * AppHarness, opens FastSSH from the drawer, picks Singapore and sg.serverip.co, and waits for the
 * captcha. It then fills the user, a fixed password and an answer, and presses a day button. The
 * right answer is read from sites.lastCaptchaAnswer(), which holds the captcha of the page served
 * last, so it must be read after chooseServer returns. Expected expiry dates use LocalDate.now(),
 * the same clock the sites use in the same JVM.
 */
package team.dev.epro.sshgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SshSites;

/** The FastSSH screen's captcha, 3 days, and register then 7 days, on the site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FastSshTest {
    /**
     * Static and shared by every test, so one pair of sockets on ports 80 and 443 serves the whole
     * class, and accounts made by one test stay for the next.
     */
    private static SshSites sites;

    /**
     * Runs before any test because chooseServer makes the screen load its page as soon as a server
     * is picked.
     */
    @BeforeClass
    public static void startSites() throws Exception {
        sites = SshSites.start();
    }

    /**
     * Closes both listening sockets so that the next test class can bind ports 80 and 443 again;
     * GoSshMyTunnelingTest starts its own SshSites.
     */
    @AfterClass
    public static void stopSites() throws Exception {
        sites.stop();
    }

    /** Opens FastSSH and chooses a Singapore server, which loads its page and captcha. */
    private static MainActivity chooseServer() throws Exception {
        // Each call starts a new activity, so no test sees fields or results left by another.
        MainActivity activity = AppHarness.start();
        AppHarness.openFromDrawer(activity, "FastSSH");
        AppHarness.choose(activity.findViewById(R.id.cmbCountry), "Singapore");
        AppHarness.choose(activity.findViewById(R.id.cmbServer), "sg.serverip.co");
        TextView equals = activity.findViewById(R.id.captchaEquals);
        // The "=" beside the captcha is taken as the sign that page and images have loaded.
        // idleUntil gives up without failing after 400 rounds of 25 ms sleep plus 50 ms of looper
        // time, so a page that never loads shows up as failed assertions further on.
        AppHarness.idleUntil(() -> equals.getText().length() > 0);
        return activity;
    }

    /**
     * button is the id of either 3 Days or 7 Days; the password is always "secret" because only
     * the username must differ between tests.
     */
    private static String create(MainActivity activity, String user, String answer, int button) throws Exception {
        ((EditText) activity.findViewById(R.id.txtUser)).setText(user);
        ((EditText) activity.findViewById(R.id.txtPass)).setText("secret");
        ((EditText) activity.findViewById(R.id.txtCaptcha)).setText(answer);
        activity.findViewById(button).performClick();
        EditText result = activity.findViewById(R.id.txtResult);
        // Returns the result field's text as shown, once it is no longer empty or the wait runs
        // out.
        AppHarness.idleUntil(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void choosingAServerShowsItsCaptcha() throws Exception {
        MainActivity activity = chooseServer();
        // The two operands must be decoded bitmaps, and a width above zero shows the PNG was
        // actually fetched and read.
        for (int id : new int[]{R.id.captcha1, R.id.captcha3}) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
            assertTrue(image.getBitmap().getWidth() > 0);
        }
        // The operator is text, and must be a single "+" or "-".
        assertTrue(((TextView) activity.findViewById(R.id.captcha2)).getText().toString().matches("[+-]"));
        assertEquals("=", ((TextView) activity.findViewById(R.id.captchaEquals)).getText().toString());
    }

    @Test
    public void threeDaysWithTheRightAnswerCreatesAThreeDayAccount() throws Exception {
        MainActivity activity = chooseServer();
        // Each test uses its own username, because the sites keep accounts per site, server and
        // username for the whole class and refuse a name that already exists.
        String result = create(activity, "fastthree", String.valueOf(sites.lastCaptchaAnswer()), R.id.btn3days);
        assertTrue(result, result.contains("Account created successfully"));
        assertTrue(result, result.contains("Username : fastthree"));
        // LocalDate prints as year-month-day, so this is today's date plus three days in that
        // form, as the sites write it after "Expired : ".
        assertTrue(result, result.contains("Expired : " + LocalDate.now().plusDays(3)));
    }

    @Test
    public void sevenDaysRegistersThenCreatesASevenDayAccount() throws Exception {
        MainActivity activity = chooseServer();
        // This test checks only that the 7 Days button yields an expiry seven days from today.
        String result = create(activity, "fastseven", String.valueOf(sites.lastCaptchaAnswer()), R.id.btn7days);
        assertTrue(result, result.contains("Expired : " + LocalDate.now().plusDays(7)));
    }

    @Test
    public void aWrongAnswerShowsTheSitesReport() throws Exception {
        MainActivity activity = chooseServer();
        // Adding 1 to the right answer always makes it wrong. assertEquals requires that the field
        // holds the site's report and nothing more.
        String result = create(activity, "fastwrong", String.valueOf(sites.lastCaptchaAnswer() + 1), R.id.btn3days);
        assertEquals("Error : Wrong captcha answer", result);
    }
}
