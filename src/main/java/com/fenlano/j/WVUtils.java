/*
 * Prepares an AbstractWebView for ads. It turns on JavaScript, sets default web and chrome
 * clients, and gives the view a fixed width and height.
 */
package com.fenlano.j;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

public class WVUtils {

	@SuppressLint("SetJavaScriptEnabled")
	public static void prepareWebView(Context context, AbstractWebView wv,
			int width, int height) {

		wv.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link loads inside this view instead of handing them
		// to another app.
		wv.setWebViewClient(new WebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		wv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}
}
