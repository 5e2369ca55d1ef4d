/*
 * Shows one page, given in the intent extra aral_webview_impressum_url, in a web view with
 * JavaScript and DOM storage enabled, and sends the back key through the page history.
 */
package com.melroria.aral.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melroria.aral.R;
import com.melroria.aral.base.AralBaseSherlockActivity;
import com.melroria.aral.tools.AralHelper;

@SuppressLint("SetJavaScriptEnabled")
public class AralWebView extends AralBaseSherlockActivity {

	/** WebView, in dem der Impressumtext angezeigt wird. */
	private WebView	webView;
	String			impressumUrl;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_client);
		AralHelper.setupActionBar(this);
		webView = (WebView) findViewById(R.id.webview_client);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		final Intent intent = getIntent();
		Bundle data;
		// Without that extra impressumUrl stays null, and no page is loaded.
		if ((intent != null) && ((data = intent.getExtras()) != null)) {
			if (data.containsKey("aral_webview_impressum_url")) {
				setTitle(getResources().getString(R.string.impressum));
				impressumUrl = data.getString("aral_webview_impressum_url");
			}
		}
		// The client reads impressumUrl on each navigation to decide which links stay in this
		// view.
		final ImpressumWebViewClient webViewClient = new ImpressumWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		if ((impressumUrl != null) && (impressumUrl.length() > 0)) {
			// onLoadStart is balanced by onEnd, which the client calls from onPageFinished.
			onLoadStart();
			webView.loadUrl(impressumUrl);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		// Back steps through the page history first and closes the activity only when no history
		// is left; other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack() == false)) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
