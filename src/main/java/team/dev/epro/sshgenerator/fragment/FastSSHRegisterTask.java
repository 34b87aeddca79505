/*
 * Registers and then creates a FastSSH account in one task: onLoadStart posts the page's hidden
 * fields to the registration page, then posts the filled form to the create page, and onLoadFinish
 * shows an ad and writes the kept result to the result field and text holder.
 */
package team.dev.epro.sshgenerator.fragment;

import android.text.Html;

import team.dev.epro.sshgenerator.task.TaskListener;

class FastSSHRegisterTask implements TaskListener {
	
	final FastSSHRegisterListener parent;
	
	String result;
	
	FastSSHRegisterTask(FastSSHRegisterListener parent) {
		this.parent = parent;
		this.result = "";
	}

	@Override
	public void onLoadStart() {
		try {
			// The hidden-field post goes first and its response is ignored; postParameters is then
			// overwritten with the full form for the create request.
			parent.ssh.postParameters = parent.ssh.buildHiddenFields(parent.ssh.pageHtml);
			parent.ssh.postData("https://www.fastssh.com/page/registration", parent.ssh.postParameters);

			parent.ssh.postParameters = parent.ssh.buildFormBody(
					parent.ssh.pageHtml, 
					parent.ssh.userInput.getText().toString().trim(), 
					parent.ssh.passInput.getText().toString().trim(), 
					parent.ssh.captchaInput.getText().toString().trim());

			String resultCreate = parent.ssh.postPage("https://www.fastssh.com/create-ssh.php", parent.ssh.postParameters);

			result = parent.ssh.parseStatus(resultCreate);
			// Only a status equal to "Successfully" (any case) swaps in the whole response HTML;
			// otherwise the status, or an exception's text, is shown.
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
