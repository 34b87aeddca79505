/*
 * Task body for creating a FastSSH account: onLoadStart builds the form from the stored page HTML
 * and the trimmed user, password and captcha fields, then posts it and keeps a result, and
 * onLoadFinish shows an ad and writes that result to the screen.
 */
package team.dev.epro.sshgenerator.fragment;

import android.text.Html;

import team.dev.epro.sshgenerator.task.TaskListener;

class FastSSHCreateTask implements TaskListener {
	
	final FastSSHCreateListener parent;
	
	String result;
	
	FastSSHCreateTask(FastSSHCreateListener parent) {
		this.parent = parent;
		this.result = "";
	}

	@Override
	public void onLoadStart() {
		try {
			parent.ssh.postParameters = parent.ssh.buildFormBody(
					parent.ssh.pageHtml, 
					parent.ssh.userInput.getText().toString().trim(), 
					parent.ssh.passInput.getText().toString().trim(),
					parent.ssh.captchaInput.getText().toString().trim());

			String resultCreate = parent.ssh.postPage("https://www.fastssh.com/create-ssh.php", parent.ssh.postParameters);

			result = parent.ssh.parseStatus(resultCreate);
			// Only a status equal to "Successfully" (any case) swaps in the whole response HTML;
			// any other status, or an exception's text from the catch below, is what gets shown.
			if (result.equalsIgnoreCase("Successfully")) {
				result = resultCreate;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = e.toString();
		}
	}

	@Override
	public void onLoadFinish() {		
		parent.ssh.showAd();

		parent.ssh.resultInput.setText(Html.fromHtml(result));
		parent.ssh.textHolder.setText(result);
	}

}
