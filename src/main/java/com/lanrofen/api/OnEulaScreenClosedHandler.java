/*
 * Handler base whose final message methods do nothing. Subclasses must supply continueToApp, which
 * nothing shown here calls.
 */
package com.lanrofen.api;

import android.os.Handler;
import android.os.Message;

public abstract class OnEulaScreenClosedHandler extends Handler {

    public final void sendResult(int result) {}

    @Override
    public final void handleMessage(Message msg) {}

    public abstract void continueToApp(int listenResult);
}
