/*
 * Runs the seven-day account creation when clicked. It empties both result views, then starts a
 * LoadTask with a new GoSshCreate7DaysTaskCallback.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import team.dev.epro.sshgenerator.task.LoadTask;

class GoSshCreate7DaysClickListener implements View.OnClickListener {
    final GoSSH owner;
    GoSshCreate7DaysClickListener(GoSSH owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.resultField.setText("");
        owner.textHolder.setText("");
        // The callback gets this listener so it can reach the fragment through owner.owner.
        LoadTask loadTask = new LoadTask(
                new GoSshCreate7DaysTaskCallback(this), v.getContext()
        );
        loadTask.execute();
    }
}
