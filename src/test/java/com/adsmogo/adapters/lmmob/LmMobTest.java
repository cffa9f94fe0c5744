/*
 * Robolectric tests of LmMobAdapter against a MockWebServer that serves queued replies in order.
 * setUp points urlFormat at the server and fixes ANDROID_ID so the request's uid is known. The
 * tests check the query, the HTML each ad type renders into the layout, and that bad replies or a
 * lost layout add no view.
 */
package com.adsmogo.adapters.lmmob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.GetUserInfo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LmMobTest {
	private final MockWebServer server = new MockWebServer();
	private AdsMogoLayout layout;
	private LmMobAdapter adapter;
	private final Ration ration = new Ration();

	@Before
	public void setUp() throws Exception {
		server.start();
		// The four %s slots take the key, uid, device parameters and ip in that order, giving for
		// example /ad?key=key42&uid=device7&model=...&ip=...
		LmMobAdapter.urlFormat = server.url("/ad").toString() + "?key=%s&uid=%s%s&ip=%s";
		Activity activity = Robolectric.setupActivity(Activity.class);
		// This value is what the request carries as uid, as the first test asserts.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
		layout = new AdsMogoLayout(activity);
		ration.key = "key42";
		// The adapter holds the layout only weakly; the layout field keeps it reachable for the
		// length of each test.
		adapter = new LmMobAdapter(layout, ration);
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private String shownHtml() {
		// Runs the render task posted to the main looper, then reads the HTML loaded into the
		// layout's first child.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void textAdIsRequestedAndShown() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"type\":\"1\",\"link\":\"http://a.test/\",\"text\":\"Read more\"}"));
		adapter.handle();
		String query = server.takeRequest().getPath();
		// model= comes right after the uid because getUrlParameter starts each pair with &.
		assertTrue(query, query.startsWith("/ad?key=key42&uid=device7&model="));
		// The expected ip is computed on the test side the same way and is empty when the device
		// has no address.
		assertTrue(query, query.endsWith("&ip=" + GetUserInfo.getIpAddress()));
		for (int i = 0; i < 100 && layout.getChildCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shownHtml().contains("<a href='http://a.test/'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>Read more</p></div></a>"));
	}

	@Test
	public void imageAdShowsTheImageInsideTheLink() {
		server.enqueue(new MockResponse().setBody("{\"type\":\"3\",\"link\":\"http://a.test/\",\"img\":\"http://a.test/b.png\"}"));
		// Run on the test thread, the request and its reply finish before shownHtml idles the
		// looper.
		new LmMobRequest(adapter, adapter, ration).run();
		assertTrue(shownHtml().contains("<a href='http://a.test/'><img width='320' height='50' src='http://a.test/b.png'></img></a>"));
	}

	@Test
	public void failedRequestsLeaveTheLayoutEmpty() {
		// Three failures in order: an error status, JSON with no type field, and a body that is
		// not JSON.
		server.enqueue(new MockResponse().setResponseCode(500));
		server.enqueue(new MockResponse().setBody("{}"));
		server.enqueue(new MockResponse().setBody("no ad"));
		for (int i = 0; i < 3; i++)
			new LmMobRequest(adapter, adapter, ration).run();
		// With the layout gone, the fourth run sends no request, so the server counts only three.
		adapter.adMogoLayoutReference.clear();
		new LmMobRequest(adapter, adapter, ration).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, server.getRequestCount());
		assertEquals(0, layout.getChildCount());
	}
}
