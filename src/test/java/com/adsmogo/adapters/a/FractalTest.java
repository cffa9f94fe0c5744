/*
 * Robolectric tests that run FractalAdapter against a local MockWebServer. The dispatcher answers
 * ad requests with whatever reply() last stored and answers every other request, such as a report,
 * with an empty response. Each tap() loads a fresh ad on the test thread and replaces the static
 * FractalAdapter.webView, so assertions that follow see the newest ad's view and client.
 */
package com.adsmogo.adapters.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.model.obj.Ration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FractalTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own server.
	 */
	private final MockWebServer server = new MockWebServer();
	private Activity activity;
	private AdsMogoLayout layout;
	private final Ration ration = new Ration();
	/**
	 * The test thread writes this field and the server's dispatcher thread reads it, so volatile
	 * makes each new reply visible to the dispatcher.
	 */
	private volatile MockResponse ad;

	@Before
	public void setUp() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Ad paths look like /ad?key=key42, while report paths start with /report and get
				// an empty reply.
				return request.getPath().startsWith("/ad") ? ad : new MockResponse();
			}
		});
		server.start();
		// The server URL ends in a slash, so url + "ad?key=" produces the path /ad?key=...
		FractalAdapter.url = server.url("/").toString();
		activity = Robolectric.setupActivity(Activity.class);
		layout = new AdsMogoLayout(activity);
		ration.key = "key42";
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/**
	 * Every reply has the same page, link, download, tel and mark fields; only the mode changes.
	 */
	private void reply(String mode) {
		ad = new MockResponse().setBody("{\"page\":\"<a href='http://t.test/'>ad</a>\",\"mode\":\"" + mode
				+ "\",\"link\":\"http://a.test/\",\"download\":\"http://a.test/app.apk\",\"tel\":\"tel:10086\",\"mark\":\"imp1\"}");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Loads an ad with this tap mode, as handle() does but on this thread, and taps it. */
	private FractalAdapter tap(String mode) throws Exception {
		FractalAdapter adapter = new FractalAdapter(layout, ration);
		// Creates the static WebView and the user agent right away, doing what the first task
		// posted by handle() would do.
		new WebViewCreator(adapter, activity).run();
		reply(mode);
		// Blocks on the HTTP call on this thread, then posts the client installation and page load
		// to the main looper.
		FractalAdapter.requestAd(adapter, ration.key);
		// Runs that posted task, so the WebView has its FractalWebViewClient before the tap.
		idle();
		// Removes the ad request from the server's queue, so path() later sees only requests made
		// by the tap or the page.
		server.takeRequest();
		// Simulates a tap on the ad's link; in each mode tested, the client must claim the tap by
		// returning true.
		assertTrue(FractalAdapter.webView.getWebViewClient().shouldOverrideUrlLoading(FractalAdapter.webView, "http://t.test/"));
		return adapter;
	}

	private String path() throws Exception {
		// Reports go out on a worker thread, so this waits up to five seconds; null means no
		// request arrived.
		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		return request == null ? null : request.getPath();
	}

	@Test
	public void pageLoadsShowsAndReportsItsImpression() throws Exception {
		reply("0");
		// handle() posts the WebView creation before the runnable that starts the request thread,
		// so idle() runs them in that order and the worker finds userAgent already set.
		new FractalAdapter(layout, ration).handle();
		idle();
		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertEquals("/ad?key=key42", request.getPath());
		assertEquals(FractalAdapter.getUserAgent(activity), request.getHeader("User-Agent"));
		// Polls up to 100 times at 50 ms each, about five seconds, and idles the looper each time
		// so the worker's posted task can install the client.
		for (int n = 0; n < 100 && !(FractalAdapter.webView.getWebViewClient() instanceof FractalWebViewClient); n++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("<a href='http://t.test/'>ad</a>", shadowOf(FractalAdapter.webView).getLastLoadDataWithBaseURL().data);
		// Fires the page-finished callback by hand; after it, the layout shows this WebView and
		// the ad's mark is reported.
		FractalAdapter.webView.getWebViewClient().onPageFinished(FractalAdapter.webView, null);
		assertSame(FractalAdapter.webView, layout.getChildAt(0));
		assertEquals("/report?mark=imp1", path());
	}

	@Test
	public void failingReplyLeavesTheLayoutEmpty() {
		// A 500 status makes BasicResponseHandler throw, so requestAd takes its catch path and
		// reports failure, which the layout ignores.
		ad = new MockResponse().setResponseCode(500);
		FractalAdapter adapter = new FractalAdapter(layout, ration);
		new WebViewCreator(adapter, activity).run();
		FractalAdapter.requestAd(adapter, ration.key);
		idle();
		// The post that installs the client is never reached, so the WebView keeps its earlier
		// client and the layout gets no child.
		assertFalse(FractalAdapter.webView.getWebViewClient() instanceof FractalWebViewClient);
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void tapModesRouteTheTap() throws Exception {
		tap("0");
		// In mode 0 the tap is handled without starting any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		tap("1");
		// Mode 1 opens the link in AdsMogoWebView, and building that activity shows it loading the
		// link.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsMogoWebView.class.getName(), page.getComponent().getClassName());
		AdsMogoWebView web = Robolectric.buildActivity(AdsMogoWebView.class, page).setup().get();
		WebView shown = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://a.test/", shadowOf(shown).getLastLoadedUrl());

		tap("3");
		// Mode 3 queues the download straight away, without asking first.
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
		assertEquals("http://a.test/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		tap("4");
		// Mode 4 opens the dialer with the tel value and reports that value URL-encoded, so the
		// colon in tel:10086 becomes %3A.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals("/report?mark=tel%3A10086", path());

		// With the newest adapter's layout cleared, a tap must still be claimed instead of
		// failing.
		tap("0").adMogoLayout = null;
		assertTrue(FractalAdapter.webView.getWebViewClient().shouldOverrideUrlLoading(FractalAdapter.webView, "http://t.test/"));
	}

	@Test
	public void downloadQuestionAsksInTheLocalesLanguage() throws Exception {
		// The qualifiers set the locale that resources resolve against, which picks the language
		// of the dialog text.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		tap("2");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要下载吗?", shadowOf(dialog).getMessage());
		// The positive button starts the download, so exactly one request ends up queued; showing
		// the question alone queued nothing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());

		RuntimeEnvironment.setQualifiers("en-rUS");
		tap("2");
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to download?", shadowOf(dialog).getMessage());
		// The negative button only closes the dialog, so the queued count stays at the one from
		// the first half.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
