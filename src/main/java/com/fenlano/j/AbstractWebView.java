/*
 * A WebView that takes its view id when it is built and shows ad HTML passed in as a string.
 */
package com.fenlano.j;

import android.content.Context;
import android.webkit.WebView;

public class AbstractWebView extends WebView {

	public AbstractWebView(Context context, int id) {
		super(context);
		setId(id);
	}

	// shows the ad markup
	public void loadAdUrl(String markup) {
		loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
	}
}
