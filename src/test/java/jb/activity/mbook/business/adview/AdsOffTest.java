/*
 * Checks that ads stay off when the ad service serves none. The first test seeds the "config"
 * preference with "true", starts StartActivity and polls until the start flow overwrites it. It
 * then confirms that AdviewDependencyActivity does not stay on top when it has no ad. The second
 * test builds an AdviewManager and waits for its asynchronously filled advertiserSwitches map.
 * Once every advertiser is off, createInterstitial returns null.
 */
package jb.activity.mbook.business.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.chick.read.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ads with the ad service off (the stand-in serves none): the start asks the splash ad switch (AD_SSP) and stores
 * it off; the reader's interstitial screen finishes at once when it has no ad; a manager told that its advertisers
 * are off creates no interstitial where the default frequency would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsOffTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void startStoresSplashAdOffAndAdScreenWithoutAdFinishes() {
		SharedPreferences config = AppDriver.context().getSharedPreferences("config", 0);
		// Seeding "true" gives the loop below a value to watch; only the start flow's reply can
		// turn it into "false".
		config.edit().putString("ssp_ad_enabled", "true").commit();
		app.launch("com.norrobex.startpage.StartActivity", null);
		// At most 50 rounds of 100 ms; the assertion after it reports a reply that never came.
		for (int i = 0; i < 50 && "true".equals(config.getString("ssp_ad_enabled", "")); i++) {
			app.settle(100);
		}
		assertEquals("false", config.getString("ssp_ad_enabled", ""));

		// The extras string is parsed by the driver, and "i:1" marks an int extra. Without an ad
		// the screen finishes during launch, so it is no longer on top.
		app.launch("jb.activity.mbook.business.adview.AdviewDependencyActivity", "ad_origin=ad_op,book_id=1001,adview_show_count=i:1");
		assertFalse(app.top() instanceof AdviewDependencyActivity);
	}

	@Test
	public void advertisersOffMeansNoInterstitial() {
		app.launch("jb.activity.mbook.business.adview.AdviewDependencyActivity", null);
		AdviewManager manager = new AdviewManager(app.top(), "1001", "reader");
		// advertiserSwitches stays null until the switch reply is stored; reading it earlier would
		// throw on get.
		for (int i = 0; i < 50 && manager.advertiserSwitches == null; i++) {
			app.settle(100);
		}
		assertEquals(Boolean.FALSE, manager.advertiserSwitches.get("AD_OUPENG"));
		assertEquals(3, manager.advertiserSwitches.size());
		// Both frequencies give null, so the result comes from the switches and not from the
		// frequency argument.
		assertNull(manager.createInterstitial("1001", 30, null));
		assertNull(manager.createInterstitial("1001", 60, null));
	}
}
