/*
 * Does in-process what RunApp does with -Dactivity and -Dsteps. The rank screen is opened directly
 * after initComponents, and a step script waits, clicks a tab by its text, waits again and takes a
 * shot. The report and the written PNG are then checked.
 */
package com.chick.read.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start as RunApp does it with -Dactivity and steps: the named screen shows the served ranks, a click follows,
 * and the shot prints the top activity with its texts and writes the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void namedActivityRunsTheStepsAndReportsWhatShows() throws Exception {
		File png = new File("target/screens/start-test.png");
		// Deleting first means the final length check proves this run wrote the shot, since
		// File.length is 0 for a missing file.
		png.delete();
		AppDriver app = new AppDriver();
		AppDriver.initComponents();
		app.launch("com.norrobex.rank.BookRankActivity", null);
		app.steps("wait:1500;click:新书榜;wait:1500;shot:start-test");
		String report = app.report("start-test");
		assertTrue(report, report.contains("activity: com.norrobex.rank.BookRankActivity"));
		assertTrue(report, report.contains("巅峰之王"));
		assertTrue(png.length() > 0);
	}
}
