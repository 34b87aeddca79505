/*
 * Starts seven-day account creation on click. It clears resultField and textHolder, then runs a
 * LoadTask with a new MyTunnelingCreate7DaysTaskCallback.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import team.dev.epro.sshgenerator.task.LoadTask;

class MyTunnelingCreate7DaysClickListener implements View.OnClickListener {
    final MyTunneling owner;
    MyTunnelingCreate7DaysClickListener(MyTunneling owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.resultField.setText("");
        owner.textHolder.setText("");
        // The new callback gets this listener, through which it reaches the fragment's views and
        // request methods.
        LoadTask loadTask = new LoadTask(
                new MyTunnelingCreate7DaysTaskCallback(this), v.getContext()
        );
        loadTask.execute();
    }
}
