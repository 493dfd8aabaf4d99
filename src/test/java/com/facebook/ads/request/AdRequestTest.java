/*
 * Exercises b against a local HTTP server that records the posted body and answers with ads. One
 * test runs a send on b's executor, one passes bodies to b.a(String) directly, one makes sending
 * fail, and one checks b.a(Context) under changing permission and network. The listener set before
 * each test appends every answer to answers, so assertions read their order and kind.
 */
package com.facebook.ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.a.a_2;
import com.facebook.ads.a.c_2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Holds "code message" strings for errors and e objects for ads, in arrival order.
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private final b request = new b();
	private HttpServer server;
	private final ByteArrayOutputStream posted = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back below for the host property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/network_ads_common/", exchange -> {
			// Copied before answering so the test can compare the form body with what was sent.
			exchange.getRequestBody().transferTo(posted);
			byte[] body = "{\"type\":\"ads\",\"extras\":{\"record\":\"seen\",\"record_body\":true}}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The test relies on this property to route b's requests to the server above.
		System.setProperty(com.facebook.ads.a.f.a.a.HOST_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
		request.b_3 = new b.a() {
			public void a(c_2 error) {
				// Joins the error's two fields, so an entry reads like "PARSER_FAILURE" followed
				// by a message.
				answers.add(error.a + " " + error.b);
			}

			public void a(e response) {
				answers.add(response);
			}
		};
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void send(java.util.Map<String, String> params) throws Exception {
		// The SDK hands the request to b, then sends it on b's threads.
		request.c_3 = new com.facebook.ads.a.c.e(params, 2000);
		// get() blocks until the task ends, so the assertions see its effects; the task's own
		// exceptions would surface here as ExecutionException.
		b.d_3.submit(new b$1(request, context, request.c_3)).get();
	}

	@Test
	public void requestIsPostedAndItsAnswerReachesTheListenerAsSuccess() throws Exception {
		send(Collections.singletonMap("placement_id", "level end"));
		// Form encoding turns the space into a plus.
		assertEquals("placement_id=level+end", posted.toString("UTF-8"));
		assertEquals(1, answers.size());
		assertTrue(answers.toString(), answers.get(0) instanceof e);
		List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag("AdRequest");
		assertEquals(2, records.size());
		assertTrue(records.get(0).msg.endsWith(": seen"));
		// The test expects no connection left on b after the answer.
		assertNull(request.connection);
	}

	@Test
	public void answersThatAreNotAdsReachTheListenerAsErrors() {
		request.a("{\"type\":\"error\",\"message\":\"no fill\",\"code\":1001}");
		request.a("{\"type\":\"error\",\"code\":7}");
		request.a("{\"type\":\"video\"}");
		request.a("<html>");
		// An error with a message arrives as UNKNOWN_RESPONSE carrying that message, while one
		// without a message arrives as ERROR_MESSAGE carrying the whole body.
		assertEquals("UNKNOWN_RESPONSE no fill", answers.get(0));
		assertEquals("ERROR_MESSAGE {\"type\":\"error\",\"code\":7}", answers.get(1));
		assertEquals("UNKNOWN_RESPONSE {\"type\":\"video\"}", answers.get(2));
		assertTrue(((String) answers.get(3)).startsWith("PARSER_FAILURE "));
		assertEquals(4, answers.size());
	}

	@Test
	public void failuresWhileSendingReachTheListener() throws Exception {
		// A null parameter map also ends as AD_REQUEST_FAILED, through the listener rather than a
		// thrown exception.
		send(null);
		// With the server gone the second send fails to connect.
		server.stop(0);
		send(Collections.<String, String>emptyMap());
		assertEquals(2, answers.size());
		assertTrue(((String) answers.get(0)).startsWith("AD_REQUEST_FAILED "));
		assertTrue(((String) answers.get(1)).startsWith("AD_REQUEST_FAILED "));
		assertNull(request.connection);
	}

	@Test
	public void networkCheck() {
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Without the permission to look, the network counts as there.
		assertTrue(b.a(context));
		shadowOf(context).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
		// Once allowed to look, the missing network counts as offline.
		assertFalse(b.a(context));
		shadowOf(cm).setActiveNetworkInfo(online);
		assertTrue(b.a(context));
	}
}
