/*
 * Runs SetBackgroundActivity's whole behavior under its own activity class.
 */
package com.melsano.launcher;

public class SetWallpaperActivity extends SetBackgroundActivity {

}
