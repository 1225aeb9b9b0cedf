/*
 * Loads a remote H5 page in a WebView, with a signed query string of timestamp, device IMEI and
 * partner ID appended to the base URL. onPageStarted shows or hides the native title bar by the
 * host being loaded. onKeyDown reads that same visibility to decide what Back does: step back
 * through the WebView history, exit after a second press, or ask the page to go back through
 * JavaScript. Links starting with tel: go to the system dialer, and every other link loads in this
 * same WebView.
 */
package com.alnevik.yobee.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevik.yobee.R;
import com.alnevik.yobee.constant.URLs;
import com.alnevik.yobee.dialog.SimpleHUD;
import com.alnevik.yobee.util.ToastUtils;
import com.alnevik.yobee.util.Utils;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "MainActivity";

	public static String hiautocar = "dev.admin.partner-portal.example";

	public static String alipay = "mclient.alipay.com";
	
	public static String iyobee = "m.mobile-site.example";

	private RelativeLayout mBack;
	private RelativeLayout mTitle;
	private TextView mtitleTv;
	private WebView mWebView;
	private String url;

	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The URL must be built before initView(), because initView() loads it right away.
		url = URLs.H5_WEB_URL+ obtainH5WebSig(this);
		initView();
	}

	private void initView() {
		// The loading HUD stays up until onPageFinished dismisses it.
		SimpleHUD.showLoadingMessage(this, "正在加载", false);
		mTitle = (RelativeLayout)findViewById(R.id.title);
		mBack = (RelativeLayout)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mtitleTv = (TextView)findViewById(R.id.title_tv);
		mWebView = (WebView) findViewById(R.id.home_Wv);
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(!TextUtils.isEmpty(url)){
					String host = null;
					try {
						// A malformed URL leaves host null, and equals(null) is false, so the
						// title bar keeps its current state.
						host = new URL(url).getHost();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					// The hiautocar and iyobee hosts hide the native bar, and the alipay host
					// shows it; any other host leaves it unchanged.
					if(hiautocar.equals(host) || iyobee.equals(host)){
						mTitle.setVisibility(View.GONE);
					} else if(alipay.equals(host)){
						mTitle.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The native title text is refreshed from the page title after each load.
				mtitleTv.setText(mWebView.getTitle());
				SimpleHUD.dismiss();
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("tel:")) {
						// 打开拨号盘，由用户确认拨打
						callPhone(url.trim());
					} else {
						view.loadUrl(url);
					}
				}
				// Returning true tells the WebView the app handled the link, so non-tel links are
				// reloaded here rather than opened in an external browser; an empty URL is simply
				// dropped.
				return true;
			}
		});
	}

	/**
	 * 打开拨号盘，由用户确认拨打
	 * 
	 * @param url
	 *            tel: 开头的地址
	 */
	protected void callPhone(String url) {
		Intent intent = new Intent();
		// DIAL only opens the dialer with the number filled in; the user still has to place the
		// call.
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	/*
	 * ?ts=时间戳&openid=phone-imei&partner=渠道号&sig=签名
	 * phone-imei:手机的imei串号
	 * sig: 由 ts+openid+渠道号+密钥 生成
	 */
	public static String obtainH5WebSig(Context mContext) {

		String openId = Utils.getPhoneIMEI(mContext);
		String ts = Utils.getTimeStamp();
		
		mContext.getSharedPreferences("premium",
				Context.MODE_PRIVATE);
		String partner = "YOUR_PARTNER_ID";
		String signingKey = "YOUR_SIGNING_KEY";
		
		// The value to sign is the four strings joined in this order; it is passed together with
		// the key to Utils.cipherHicarSignature.
		String signature = ts + openId + partner + signingKey;

		// With ts "123" and openid "abc", for example, this gives
		// "?ts=123&openid=abc&partner=...&sig=...", which is appended straight after
		// URLs.H5_WEB_URL.
		return String.format("?ts=%s&openid=%s&partner=%s&sig=%s",
				ts, openId, partner,
				Utils.cipherHicarSignature(signingKey, signature));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView != null) {
				// A visible bar means an alipay-host page is showing, so Back steps back in
				// history and hides the bar; with no history, nothing happens.
				if(mTitle.getVisibility() == View.VISIBLE){
					if (mWebView.canGoBack()) {
						mWebView.goBack();
						mTitle.setVisibility(View.GONE);
					}
				} else {
					// Only on the page whose title equals this fixed string does Back lead toward
					// closing the app.
					if ("优比车险".equals(mWebView.getTitle().trim())) {
						// exitTime starts at 0, so the first press always shows the toast. For
						// example, a press at 10000 ms and another at 10500 ms differ by 500,
						// which is within 800, so the second press finishes the activity.
						if ((System.currentTimeMillis() - exitTime) > 800) {
							ToastUtils.show(this, "再按一次返回键关闭程序");
							exitTime = System.currentTimeMillis();
						} else {
							this.finish();
						}
					} else {
						// Any other page gets a click on its own navbar back link, so the web app
						// handles its own back navigation.
						mWebView.loadUrl("javascript:$$('.navbar .navbar-inner .left a.back').trigger('click')");
					}
				}
			}
			// The Back key is always consumed here, even when mWebView is null.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(mWebView != null){
				// The event passed is null, which is fine because the Back branch of onKeyDown
				// never reads it.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
			break;
		}
		
	}
}
