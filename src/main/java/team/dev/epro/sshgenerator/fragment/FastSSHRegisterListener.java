/*
 * Click handler that starts a LoadTask wrapping a new FastSSHRegisterTask, passing itself so the
 * task can reach the FastSSH fragment.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;

import team.dev.epro.sshgenerator.task.LoadTask;

class FastSSHRegisterListener implements View.OnClickListener {
		
	final FastSSH ssh;

	FastSSHRegisterListener(FastSSH ssh) {
		this.ssh = ssh;
	}

	@Override
	public void onClick(View view) {
		new LoadTask(new FastSSHRegisterTask(this), view.getContext()).execute();		
	}

}
