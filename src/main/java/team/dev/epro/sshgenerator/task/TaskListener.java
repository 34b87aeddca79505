package team.dev.epro.sshgenerator.task;

/**
 * Async result listener
 */
public interface TaskListener {
	/**
	 * Called on a background thread; blocking work belongs here.
	 */
	void onLoadStart();

	/**
	 * Called on the main thread after onLoadStart returns; safe for view updates.
	 */
	void onLoadFinish();
}
