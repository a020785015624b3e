/*
 * Callback pair for background tasks: onTaskComplete receives a finished task's result, and
 * launchNewHttpTask asks for another HTTP task; the shown NetworkThread calls only onTaskComplete.
 */
package com.fenlano.b;

interface AsyncTaskCompleteListener<T> {

	void onTaskComplete(T result);

	void launchNewHttpTask();
}
