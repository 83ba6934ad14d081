/*
 * Opens the skin screen, taps skins by their labels and waits on NorroBexApplication's skin id. It
 * also checks the unpacked folder under files/Skin. The order matters: the built-in skin is tapped
 * last, when skin1 exists, so its removal can be asserted.
 */
package jb.activity.mbook.business.setting.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;
import com.chick.read.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Skins (4621): a tapped free skin downloads, passes its check, unzips and becomes the skin; a skin
 * that costs answers unpaid and the skin stays; the built-in skin applies again and removes the package.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinSettingTest {
	private final AppDriver app = new AppDriver();

	private void awaitSkin(int id) {
		// Polls at most 100 times 100 ms (10 s) and stops as soon as the id matches. The
		// assertion's message is the latest toast, so a failed apply shows its reason.
		for (int i = 0; i < 100 && NorroBexApplication.getSkinID() != id; i++) {
			app.settle(100);
		}
		assertEquals(ShadowToast.getTextOfLatestToast(), id, NorroBexApplication.getSkinID());
	}

	@Test
	public void freeSkinAppliesPaidOneStaysUnpaid() {
		app.launch("jb.activity.mbook.business.setting.skin.SkinSettingActivity", null);
		app.settle(1500);
		File skins = new File(app.top().getFilesDir(), "Skin");

		app.click("经典蓝");
		awaitSkin(1);
		assertEquals(1, NorroBexApplication.getSkinType());
		assertTrue(new File(skins, "skin1").exists());

		app.click("森林绿");
		// The paid skin leaves the id unchanged and gives nothing to wait on, so this loop waits
		// for any toast instead.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(100);
		}
		assertEquals(app.top().getString(R.string.mb_skinsetting_fail), ShadowToast.getTextOfLatestToast());
		// The id is still 1, so the unpaid skin did not replace the one applied before.
		assertEquals(1, NorroBexApplication.getSkinID());

		app.click(app.top().getString(R.string.skin_type_01));
		awaitSkin(0);
		assertEquals(0, NorroBexApplication.getSkinType());
		assertFalse(new File(skins, "skin1").exists());
	}
}
