/*
 * Runs the standard account creation when clicked. It empties both result views, then starts a
 * LoadTask with a new GoSshCreateTaskCallback.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import team.dev.epro.sshgenerator.task.LoadTask;

class GoSshCreateClickListener implements View.OnClickListener {
    final GoSSH owner;
    GoSshCreateClickListener(GoSSH owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.resultField.setText("");
        owner.textHolder.setText("");
        // The callback gets this listener and reaches the fragment through owner.owner.
        LoadTask loadTask = new LoadTask(
                new GoSshCreateTaskCallback(this), v.getContext()
        );
        loadTask.execute();
    }
}
