/*
 * Creates a standard go-ssh account for the selected server. onLoadStart fetches the server page,
 * builds POST parameters from it and the trimmed credentials, posts them to the standard create
 * endpoint and runs parseResult on the reply. onLoadFinish shows an interstitial, sets resultField
 * to a plain-text version of the result and sets textHolder to the unformatted string.
 */
package team.dev.epro.sshgenerator.fragment;

import org.jsoup.Jsoup;
import team.dev.epro.sshgenerator.model.ServerEntry;
import team.dev.epro.sshgenerator.task.TaskListener;

class GoSshCreateTaskCallback implements TaskListener {
    final GoSshCreateClickListener owner;
    String result ;
    GoSshCreateTaskCallback(GoSshCreateClickListener owner) {
        this.owner = owner;
        this.result = "";
    }
    @Override
    public void onLoadStart() {
        String selectedUrl = ((ServerEntry) this.owner.owner.serverSpinner.getSelectedItem()).getUrl();
        this.owner.owner.referer = selectedUrl;
        try {
            this.owner.owner.pageHtml = this.owner.owner.fetchPage(selectedUrl);
            // This needs the pageHtml fetched on the line above, so the two calls must stay in
            // this order.
            this.owner.owner.postParameters = this.owner.owner.getParams(
                    this.owner.owner.pageHtml,
                    this.owner.owner.usernameField.getText().toString().trim(),
                    this.owner.owner.passwordField.getText().toString().trim()
            );
            String postResult = this.owner.owner.sendPost("https://go-ssh.com/ssh/create/", this.owner.owner.postParameters);
            this.result = this.owner.owner.parseResult(postResult);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text replaces the result, so the finish step runs the same way whether
            // or not creation failed.
            this.result = e.toString();
        }
    }
    @Override
    public void onLoadFinish() {
        this.owner.owner.showInterstitial();
        // Line breaks come from "<br>" tags, the markup is removed, and blank space around each
        // break shrinks to a single newline. For example, "A<br>  <i>B</i>" shows as "A\nB".
        this.owner.owner.resultField.setText(Jsoup.parse(this.result.replaceAll("<br>", "\n")).wholeText().trim().replaceAll("\\s*\n\\s*", "\n"));
        this.owner.owner.textHolder.setText(this.result);
    }
}
