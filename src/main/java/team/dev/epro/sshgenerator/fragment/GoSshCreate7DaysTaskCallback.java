package team.dev.epro.sshgenerator.fragment;

import org.jsoup.Jsoup;
import team.dev.epro.sshgenerator.model.ServerEntry;
import team.dev.epro.sshgenerator.task.TaskListener;

class GoSshCreate7DaysTaskCallback implements TaskListener {
    final GoSshCreate7DaysClickListener owner;
    String result ;
    GoSshCreate7DaysTaskCallback(GoSshCreate7DaysClickListener owner) {
        this.owner = owner;
        this.result = "";
    }
    @Override
    public void onLoadStart() {
        Object selectedItem2 = this.owner.owner.serverSpinner.getSelectedItem();
        String selectedName2 = ((ServerEntry) selectedItem2).getUrl();
        this.owner.owner.referer = selectedName2;
        try {
            this.owner.owner.accountName = this.owner.owner.fetchPage(selectedName2);
            this.owner.owner.serverUrl = this.owner.owner.getParams(
                    this.owner.owner.accountName,
                    this.owner.owner.usernameField.getText().toString().trim(),
                    this.owner.owner.passwordField.getText().toString().trim()
            );
            String postResult = this.owner.owner.sendPost("https://go-ssh.com/ssh-7-days/create/", this.owner.owner.serverUrl);
            this.result = this.owner.owner.parseResult(postResult);
        } catch (Exception e) {
            e.printStackTrace();
            this.result = e.toString();
        }
    }
    @Override
    public void onLoadFinish() {
        this.owner.owner.showInterstitial();
        this.owner.owner.resultField.setText(Jsoup.parse(this.result.replaceAll("<br>", "\n")).wholeText().trim().replaceAll("\\s*\n\\s*", "\n"));
        this.owner.owner.listener.setText(this.result);
    }
}
