package com.velvotor.cropimage;

import android.app.Activity;

/**
 * The base activity of the crop screen.
 */
public class LifecycleActivity extends Activity {
}
