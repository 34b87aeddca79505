/*
 * Shows a "Loading..." dialog, runs the listener's onLoadStart on the AsyncTask background thread,
 * then calls onLoadFinish on the main thread and dismisses the dialog if it is still showing.
 * onLoadStart may therefore block, but should not touch views.
 */
package team.dev.epro.sshgenerator.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class LoadTask extends AsyncTask<Void, Integer, String> {
	private TaskListener listener;
	private ProgressDialog progressDialog;

	public LoadTask(TaskListener listener, Context context) {
		this.listener = listener;
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected String doInBackground(Void... params) {
		listener.onLoadStart();
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onLoadFinish();
		if (progressDialog.isShowing()) progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}
}
