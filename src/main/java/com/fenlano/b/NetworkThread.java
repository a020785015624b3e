/*
 * Runs one POST in the background. It waits delay milliseconds, has SetPreferences build the JSON
 * body, sends it to SetPreferences.S2S_URL with a 30-second connect and read timeout, and reads
 * the whole reply as UTF-8. Any failure along the way becomes a null result. onPostExecute then
 * hands that result to the listener on the main thread.
 */
package com.fenlano.b;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * <b>Description : </b> Posts the request data to the ad server and hands its
 * reply (or null) to the listener.
 * 
 */
class NetworkThread extends AsyncTask<Void, Void, String> {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30000;
	private Context context;
	private AsyncTaskCompleteListener<String> listener;
	private long delay;

	NetworkThread(Context context, AsyncTaskCompleteListener<String> listener,
			long delay) {
		this.context = context;
		this.listener = listener;
		this.delay = delay;
	}

	@Override
	protected String doInBackground(Void... params) {

		HttpURLConnection connection = null;

		try {
			// The sleep runs on the worker thread, so a delay never blocks the UI; an interrupt
			// lands in the catch and yields null.
			Thread.sleep(delay);

			SetPreferences.setPreferencesData(context);
			byte[] body = SetPreferences.setValues(context).toString()
					.getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(SetPreferences.S2S_URL)
					.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");

			String userAgent = Util.getUserAgent();
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}

			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			// getInputStream throws on an HTTP error status, and the catch turns that into null.
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// Copies 4 KB at a time until end of stream; decoding only once the whole reply is
				// in means a multibyte UTF-8 character is never split across buffers.
				while ((n = in.read(buffer)) != -1) {
					reply.write(buffer, 0, n);
				}
				return reply.toString("UTF-8");
			} finally {
				in.close();
			}

		} catch (Throwable e) {
			// Throwable is caught, so even errors give a null result instead of ending the worker
			// with an exception.
			return null;
		} finally {
			// Runs after the return value is fixed, on success and failure alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// With no listener the result is dropped.
		if (listener != null) {
			listener.onTaskComplete(result);
		}
	}
}
