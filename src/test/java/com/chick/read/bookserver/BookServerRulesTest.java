package com.chick.read.bookserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrobex.AppConfig;
import com.norrobex.net.HttpRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.result.ActionResult;
import com.norrobex.protocol.response.BookList;
import com.norrobex.protocol.response.command.MessageCountResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stand-in's rules that the store and login rest on, through the app's own requests: list pages follow pn,
 * a login is checked against the data's users, and the new-message count leaves out the messages fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class BookServerRulesTest {

	@BeforeClass
	public static void start() {
		BookServer.start();
	}

	@AfterClass
	public static void stop() {
		BookServer.stop();
	}

	private static ProtocolResponse send(NetRequest2 request) throws InterruptedException {
		AppConfig.serverBaseUrl = BookServer.baseUrl();
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		final ProtocolResponse[] reply = new ProtocolResponse[1];
		final CountDownLatch done = new CountDownLatch(1);
		request.setListener(new Reply(reply, done));
		RequestManager.getInstance().addRequest(request);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return reply[0];
	}

	private static BookList rankPage(int pn) throws InterruptedException {
		NetRequest2 request = new NetRequest2(4002);
		request.addParam("pty", "2");
		request.addParam("pn", pn + "");
		return (BookList) send(request);
	}

	@Test
	public void listPagesFollowPn() throws Exception {
		BookList first = rankPage(1);
		BookList second = rankPage(2);
		BookList past = rankPage(first.getTotalPage() + 1);
		assertEquals(1, first.getCurrentPage());
		assertEquals(2, second.getCurrentPage());
		assertEquals(10, first.getCount());
		Set ids = new HashSet();
		for (int i = 0; i < first.getCount(); i++) {
			ids.add(((BookInfo) first.getBooks().get(i)).getBookId());
		}
		for (int i = 0; i < second.getCount(); i++) {
			assertTrue(ids.add(((BookInfo) second.getBooks().get(i)).getBookId()));
		}
		// the click rank is ordered by read count
		assertTrue(((BookInfo) first.getBooks().get(0)).getReadCount() >= ((BookInfo) second.getBooks().get(0)).getReadCount());
		assertEquals(0, past.getCurrentPage());
		assertEquals(0, past.getCount());
	}

	private static ActionResult login(String account, String password) throws InterruptedException {
		return (ActionResult) send(new HttpRequest(AppConfig.registerUrl.getUrl() + "?FT_USER_ACCOUNT=" + account
				+ "&FT_USER_PASS=" + password + "&FT_USER_CODE=&FT_USER_FRID=1201", ProtocolType.REG_PARSER));
	}

	@Test
	public void loginIsCheckedAgainstTheUsers() throws Exception {
		ActionResult ok = login("reader", "read123");
		assertTrue(ok.getStatus(), ok.getStatus().startsWith("200"));
		assertEquals("880001", ok.getUserInfo().getGgNum());
		assertTrue(ok.getToken().length() > 0);

		ActionResult wrong = login("reader", "wrong");
		assertTrue(wrong.getStatus(), wrong.getStatus().startsWith("401"));
		assertNull(wrong.getUserInfo());
	}

	private static int messageCount() throws InterruptedException {
		NetRequest2 request = new NetRequest2(4490);
		request.setProtocolType(ProtocolType.MESSAGE_COUNT);
		return ((MessageCountResponse) send(request)).getCount();
	}

	@Test
	public void messageCountLeavesOutFetchedMessages() throws Exception {
		assertEquals(12, messageCount());
		NetRequest2 page = new NetRequest2(4457);
		page.addParam("pn", "1");
		send(page);
		assertEquals(2, messageCount());
	}

	/** Keeps the reply of one request and signals its end. */
	static class Reply implements RequestListener {
		private final ProtocolResponse[] reply;
		private final CountDownLatch done;

		Reply(ProtocolResponse[] reply, CountDownLatch done) {
			this.reply = reply;
			this.done = done;
		}

		public void handleData(NetRequest2 request, ProtocolResponse response) {
			reply[0] = response;
		}

		public void error(NetRequest2 request) {
		}

		public void notNetConnection(NetRequest2 request) {
		}

		public void finish(NetRequest2 request) {
			done.countDown();
		}

		public boolean isRecycle() {
			return false;
		}
	}
}
