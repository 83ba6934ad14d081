/*
 * Runs the app once under Robolectric, with system properties in control. An optional sdcard
 * directory is copied in and bound services are made real. Then either a named activity with its
 * extras or the launcher is started, the step script is played, and the report labelled "end" is
 * printed.
 */
package com.chick.read.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app under Robolectric, as README says. Not part of the normal test run (excluded in the pom).
 * mvn -q test -Dtest=RunApp [-Dsdcard=DIR] [-Dactivity=CLASS [-Dextras=k=v,k2=i:12,...]] [-Dsteps='click:TEXT;wait:500;shot:NAME']
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		String sdcard = System.getProperty("sdcard");
		// A missing or empty sdcard property skips the copy entirely.
		if (sdcard != null && sdcard.length() > 0) {
			AppDriver.copySdcard(new File(sdcard));
		}
		// the device's part: a service of the app that it binds is created and bound (Robolectric's real bound
		// services), and the running-task list holds the app's top activity
		System.setProperty("robolectric.bindRealServices", "true");
		AppDriver app = new AppDriver();
		app.reportTopTask = true;
		String activity = System.getProperty("activity");
		if (activity != null && activity.length() > 0) {
			// a screen opened directly finds the app set up as the launcher's start leaves it
			AppDriver.initComponents();
			app.launch(activity, System.getProperty("extras"));
		} else {
			app.launchLauncher();
		}
		app.steps(System.getProperty("steps"));
		// print adds no newline, so the report is written exactly as AppDriver formats it.
		System.out.print(app.report("end"));
	}
}
