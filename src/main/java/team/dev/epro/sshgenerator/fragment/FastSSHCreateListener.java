/*
 * Click handler that starts a LoadTask wrapping a new FastSSHCreateTask, passing itself so the
 * task can reach the FastSSH fragment.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;

import team.dev.epro.sshgenerator.task.LoadTask;

class FastSSHCreateListener implements View.OnClickListener {
	
	final FastSSH ssh;
	
	FastSSHCreateListener(FastSSH ssh) {
		this.ssh = ssh;
	}

	@Override
	public void onClick(View view) {
        new LoadTask(new FastSSHCreateTask(this), view.getContext()).execute();		
	}

}
