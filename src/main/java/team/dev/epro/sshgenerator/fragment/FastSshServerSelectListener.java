/*
 * Handles a server being picked in the spinner by clearing the captcha and result views and
 * starting a LoadTask that loads the new captcha.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import android.widget.AdapterView;
import team.dev.epro.sshgenerator.task.LoadTask;

class FastSshServerSelectListener implements AdapterView.OnItemSelectedListener {
    final FastSSH owner;
    FastSshServerSelectListener(FastSSH owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Clearing first keeps the previous server's captcha, answer and result off screen while
        // the new page loads.
        owner.captchaEquals.setText("");
        owner.captchaImage1.setImageBitmap(null);
        owner.captchaText2.setText("");
        owner.captchaImage3.setImageBitmap(null);
        owner.captchaInput.setText("");
        owner.resultInput.setText("");
        owner.textHolder.setText("");
        // Each selection gets a new callback, which reads the spinner's current item when it is
        // constructed.
        LoadTask loadTask = new LoadTask(new FastSshLoadTaskCallback(this), parent.getContext());
        loadTask.execute();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
