/*
 * Creates a standard mytunneling account for the selected server. onLoadStart fetches the server
 * page, builds POST parameters from it and the trimmed credentials, and posts them to the standard
 * endpoint, keeping the raw reply. onLoadFinish shows an interstitial, renders the reply as HTML
 * in resultField and copies the raw text to textHolder.
 */
package team.dev.epro.sshgenerator.fragment;

import android.text.Html;
import team.dev.epro.sshgenerator.model.ServerEntry;
import team.dev.epro.sshgenerator.task.TaskListener;

class MyTunnelingCreateTaskCallback implements TaskListener {
    final MyTunnelingCreateClickListener owner;
    /**
     * Starts as null, unlike the seven-day variant. Both the try and the catch in onLoadStart
     * assign it.
     */
    String result;
    MyTunnelingCreateTaskCallback(MyTunnelingCreateClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onLoadStart() {
        String selectedUrl = ((ServerEntry) this.owner.owner.serverSpinner.getSelectedItem()).getUrl();
        this.owner.owner.referer = selectedUrl;
        try {
            this.owner.owner.pageHtml = this.owner.owner.fetchPage(selectedUrl);
            this.owner.owner.postParameters = this.owner.owner.getParams(
                    this.owner.owner.pageHtml,
                    this.owner.owner.usernameField.getText().toString().trim(),
                    this.owner.owner.passwordField.getText().toString().trim()
            );
            // The reply is stored unparsed, and its markup is rendered in onLoadFinish.
            this.result = this.owner.owner.sendPost("https://www.mytunneling.com/create-account-ssh.php", this.owner.owner.postParameters);
        } catch (Exception e) {
            e.printStackTrace();
            this.result = e.toString();
        }
    }
    @Override
    public void onLoadFinish() {
        this.owner.owner.showInterstitial();
        // The styled version goes to resultField and the untouched string to textHolder, so the
        // markup stays available.
        this.owner.owner.resultField.setText(Html.fromHtml(this.result));
        this.owner.owner.textHolder.setText(this.result);
    }
}
