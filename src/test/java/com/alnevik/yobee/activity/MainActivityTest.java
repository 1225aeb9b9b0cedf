/*
 * Drives MainActivity's WebView client, title bar and back handling under Robolectric. setUp fakes
 * the device id, builds the activity and captures the WebView, its shadow, the installed client
 * and the title bar. Each test then calls the client or the key handler directly and reads the
 * outcome from the shadow's last loaded URL, its history, started intents, dialogs and toasts.
 */
package com.alnevik.yobee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alnevik.yobee.R;
import com.alnevik.yobee.constant.URLs;

import org.apache.commons.codec.binary.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String IMEI = "860000000000001";

	private MainActivity activity;
	private WebView webView;
	private ShadowWebView shadowWeb;
	private WebViewClient client;
	private View title;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		// Fixes the device id so the openid query parameter can be compared with a known value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = (WebView) activity.findViewById(R.id.home_Wv);
		shadowWeb = shadowOf(webView);
		client = shadowWeb.getWebViewClient();
		title = activity.findViewById(R.id.title);
	}

	@Test
	public void loadsSignedSiteUnderHudUntilPageFinishes() throws Exception {
		// The timestamp is read before parsing the URL, and a 5-second tolerance covers the gap
		// since the page load started in setUp.
		long now = System.currentTimeMillis() / 1000;
		String url = shadowWeb.getLastLoadedUrl();
		assertTrue(url, url.startsWith(URLs.H5_WEB_URL + "?"));
		Uri uri = Uri.parse(url);
		String ts = uri.getQueryParameter("ts");
		String partner = uri.getQueryParameter("partner");
		assertTrue(Math.abs(Long.parseLong(ts) - now) <= 5);
		assertEquals(IMEI, uri.getQueryParameter("openid"));
		String key = "YOUR_SIGNING_KEY";
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// Recomputes the signature as HMAC-SHA1 over ts, openid, partner and the key itself, in
		// that order. A changed order or encoding on either side makes the hex strings differ.
		String sig = Hex.encodeHexString(mac.doFinal((ts + IMEI + partner + key).getBytes("UTF-8")));
		assertEquals(sig, uri.getQueryParameter("sig"));

		// The loading dialog opened during setUp must still be up until the client reports the
		// page finished.
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(hud.isShowing());
		// The test expects the title text to come from the current history entry, so one is pushed
		// before onPageFinished.
		shadowWeb.pushEntryToHistory("优比车险");
		client.onPageFinished(webView, url);
		assertFalse(hud.isShowing());
		assertEquals("优比车险", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void titleBarFollowsHost() {
		// Title visibility depends on the host of each started page. The activity's own host hides
		// the bar, the payment host shows it, an empty URL leaves it as it was, and the H5 home
		// hides it again.
		client.onPageStarted(webView, "http://" + MainActivity.hiautocar + "/a", null);
		assertEquals(View.GONE, title.getVisibility());
		client.onPageStarted(webView, "https://" + MainActivity.alipay + "/pay", null);
		assertEquals(View.VISIBLE, title.getVisibility());
		client.onPageStarted(webView, "", null);
		assertEquals(View.VISIBLE, title.getVisibility());
		client.onPageStarted(webView, URLs.H5_WEB_URL, null);
		assertEquals(View.GONE, title.getVisibility());
	}

	@Test
	public void linksDialOrLoadInPlace() {
		String loaded = shadowWeb.getLastLoadedUrl();
		// An empty URL is consumed, so nothing is loaded and no activity starts.
		assertTrue(client.shouldOverrideUrlLoading(webView, ""));
		assertEquals(loaded, shadowWeb.getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// tel: links open the dialer with the same URI instead of loading in the WebView.
		client.shouldOverrideUrlLoading(webView, "tel:4008000000");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4008000000"), dial.getData());

		client.shouldOverrideUrlLoading(webView, URLs.H5_WEB_URL + "order");
		assertEquals(URLs.H5_WEB_URL + "order", shadowWeb.getLastLoadedUrl());
	}

	@Test
	public void backGoesBackInTitledPageOrClicksPageBackLink() {
		// With the title showing and a payment page on top, the back button steps the WebView back
		// once and hides the title again.
		shadowWeb.pushEntryToHistory(URLs.H5_WEB_URL);
		shadowWeb.pushEntryToHistory("https://" + MainActivity.alipay + "/pay");
		title.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.back).performClick();
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertEquals(View.GONE, title.getVisibility());

		// With the title hidden and a page other than the home entry current, back runs a
		// javascript: URL that follows the page's own a.back link and does not finish the
		// activity.
		shadowWeb.pushEntryToHistory("保单详情");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(shadowWeb.getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(shadowWeb.getLastLoadedUrl().contains("a.back"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backTwiceOnHomePageClosesApp() throws Exception {
		// The home entry with a hidden title arms the double-press exit and shows a toast.
		title.setVisibility(View.GONE);
		shadowWeb.pushEntryToHistory("优比车险");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
		// The test expects a press 900 ms later not to close the activity, while an immediate
		// further press does.
		Thread.sleep(900);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
	}
}
