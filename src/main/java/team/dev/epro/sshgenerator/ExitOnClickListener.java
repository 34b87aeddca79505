/*
 * Dialog button handler that ends the whole process with exit status 1 on any click; the stored
 * activity is never used.
 */
package team.dev.epro.sshgenerator;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(1);
    }
}
