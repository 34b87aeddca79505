package team.dev.epro.sshgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app from its start as a user would: the host's part first (the signing certificate
 * that a device always gives an app, made here with keytool), then MainActivity, the toolbar's
 * drawer button, the drawer's rows, spinners, fields and buttons.
 */
final class AppHarness {
    private AppHarness() {
    }

    /**
     * Needs target/signing.p12, opened with the password changeit and holding the alias app;
     * without that file or alias, start throws.
     */
    static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/signing.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        // The certificate goes into the package info before buildActivity, so the activity's start
        // sees this signature instead of none.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(keys.getCertificate("app").getEncoded())};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs main-looper work due within the next 50 ms of the paused clock; posts delayed
        // beyond that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper while background work goes on, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of a 25 ms sleep, about 10 s, then it returns without failing, so the
        // caller's own assertion reports the timeout.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Opens the drawer with the toolbar's button and chooses the row with this title. */
    static void openFromDrawer(MainActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer button is found by its content description, which ActionBarDrawerToggle sets;
        // every child that carries one is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        // findText gives null when no row has this title, and the click then throws
        // NullPointerException.
        findText(activity.findViewById(R.id.nav_view), title).performClick();
        idle();
    }

    static View findText(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches too; the search
        // is depth-first and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Chooses the spinner's entry with this text. */
    static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are trimmed before comparing, so spaces around a list entry don't matter.
            if (spinner.getItemAtPosition(i).toString().trim().equals(text)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    static String title(MainActivity activity) {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    /** What the screen shows in content_frame: each visible view's text, hint or chosen entry. */
    static String describe(MainActivity activity) {
        StringBuilder screen = new StringBuilder();
        describe(activity.findViewById(R.id.content_frame), screen);
        return screen.toString();
    }

    private static void describe(View view, StringBuilder screen) {
        // A view that isn't VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Spinner) {
            // A spinner shows as its chosen entry, e.g. "[Singapore v]", and its own child views
            // are not walked.
            screen.append("[").append(((Spinner) view).getSelectedItem()).append(" v]\n");
            return;
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses: a hint "User" gives "(User)", and
            // a missing hint gives "(null)".
            screen.append(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")").append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), screen);
        }
    }
}
