package team.dev.epro.sshgenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host here: Robolectric launches MainActivity and this prints what the
 * first screen shows. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // This asserts nothing and only prints, so it fails only if the start itself throws.
        MainActivity activity = AppHarness.start();
        System.out.println("Title: " + AppHarness.title(activity));
        System.out.println("Finishing: " + activity.isFinishing());
        System.out.print(AppHarness.describe(activity));
    }
}
