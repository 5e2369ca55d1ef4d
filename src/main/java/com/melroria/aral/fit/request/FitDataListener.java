package com.melroria.aral.fit.request;

/**
 * interface between data-loading and user-interface
 * 
 */
public interface FitDataListener {
	/**
	 * called when a request was started
	 */
	public void onLoadStart();

	/**
	 * called with the result of a request
	 * 
	 * @param request
	 *            the name the request was started with
	 * @param count
	 *            1 on success, 0 on failure
	 * @return the listener's answer
	 */
	public boolean shouldRetry(String request, int count);

	/**
	 * called when a request ended
	 */
	public void onEnd();
}
