/*
 * Contract MainActivity uses to close itself, detect hosts-file ad blocking, and compare
 * signing-certificate hashes.
 */
package team.dev.epro.sshgenerator.integrity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public interface IntegrityGuard {
    void finishActivity(AppCompatActivity context);

    boolean isAdRemovalDetected();

    boolean verifySignature(Context context, String correctSign);
}
