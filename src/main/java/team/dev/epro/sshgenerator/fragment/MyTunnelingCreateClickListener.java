/*
 * Starts standard account creation on click. It clears both result views, then runs a LoadTask
 * with a new MyTunnelingCreateTaskCallback.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import team.dev.epro.sshgenerator.task.LoadTask;

class MyTunnelingCreateClickListener implements View.OnClickListener {
    final MyTunneling owner;
    MyTunnelingCreateClickListener(MyTunneling owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.resultField.setText("");
        owner.textHolder.setText("");
        // The callback reaches the fragment through this listener's owner field.
        LoadTask loadTask = new LoadTask(
                new MyTunnelingCreateTaskCallback(this), v.getContext()
        );
        loadTask.execute();
    }
}
