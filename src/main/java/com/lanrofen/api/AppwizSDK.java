/*
 * Static-only entry points whose bodies are all empty, so every call returns at once with no
 * effect. init receives a handler that it does nothing with, and the private constructor blocks
 * instantiation.
 */
package com.lanrofen.api;

import android.content.Context;

public final class AppwizSDK {

    /**
     * Private constructor to prevent instantiation.
     */
    private AppwizSDK() { }

    public static void init(Context context, OnEulaScreenClosedHandler handler) {
    }

    public static void startAppWall(Context context) {
    }

    public static void startExitAds(Context context) {
    }

    public static void startPremiumAd(Context context) {
    }
}
