/*
 * Declares a launcher activity that inherits all its behavior from CommonLauncherActivity and adds
 * nothing of its own.
 */
package com.melsano.launcher;

public class YesuLauncherActivity extends CommonLauncherActivity{
	
}
