/*
 * Follows a push popup from binding to display. BookFragmentActivity binds InformService, which
 * the shadow records as a started service. The test builds the service, runs HeartbeatTask on its
 * own thread and waits for the static popupScheduled flag. It then runs PopupCheckTask, which
 * starts InformActivity. Once the popup is shown, nothing is left pending in BookDataManager.
 * Components are initialised first, because the pending popups are stored there.
 */
package jb.activity.mbook.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chick.read.start.AppDriver;
import com.norrobex.database.BookDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push popups: the main screen binds InformService; its heartbeat asks /v1/popupwin, the popups are saved, the
 * check task loads the next pending one's image and starts InformActivity, which shows the popup's buttons and,
 * once shown, the popup is no longer pending.
 */
@RunWith(RobolectricTestRunner.class)
public class InformServiceTest {
	@Test
	public void mainScreenBindsServiceWhosePopupShowsInInformActivity() {
		AppDriver app = new AppDriver();
		AppDriver.initComponents();
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		// The shadow records the bind intent here, which is what the next two checks read.
		Intent bound = shadowOf(app.top()).getNextStartedService();
		assertNotNull(bound);
		assertEquals(InformService.class.getName(), bound.getComponent().getClassName());

		InformService service = Robolectric.buildService(InformService.class, bound).create().get();
		// buildService does not bind, so onBind is called by hand with the same intent.
		service.onBind(bound);
		// run is called directly; the network reply still arrives on another thread.
		new HeartbeatTask(service).run();
		// the reply is saved on the network thread, then the check task is scheduled
		for (int i = 0; i < 50 && !InformService.popupScheduled; i++) {
			app.settle(100);
		}
		assertTrue(InformService.popupScheduled);
		// Exactly one popup is saved from the reply.
		assertEquals(1, BookDataManager.getInstance().getPendingPopups().size());

		// The image load and the activity start happen asynchronously, hence the polling below.
		new PopupCheckTask(service).run();
		// the driver follows the activity the service starts
		for (int i = 0; i < 50 && !(app.top() instanceof InformActivity); i++) {
			app.settle(100);
		}
		assertTrue(app.top().getClass().getName(), app.top() instanceof InformActivity);
		assertTrue(app.texts(), app.texts().contains("去看看") && app.texts().contains("关闭"));
		// Showing the popup is what removes it from the pending list.
		assertTrue(BookDataManager.getInstance().getPendingPopups().isEmpty());
		app.click("关闭");
		assertFalse(app.top() instanceof InformActivity);
		// Balances the manual onBind above.
		service.onUnbind(bound);
	}
}
