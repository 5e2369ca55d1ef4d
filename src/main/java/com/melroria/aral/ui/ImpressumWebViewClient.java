/*
 * Keeps navigation inside AralWebView only for the activity's own page, reloading it after
 * onLoadStart. Any other URL gets a choice dialog carrying that URL instead of being loaded, and
 * onEnd is called when a page finishes.
 */
package com.melroria.aral.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melroria.aral.R;
import com.melroria.aral.tools.AralHelper;

final class ImpressumWebViewClient extends WebViewClient {
	final AralWebView	activity;

	ImpressumWebViewClient(final AralWebView activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Both branches return true, so the view never loads a URL by itself. Only the activity's
		// own URL is loaded, explicitly and after onLoadStart, and onPageFinished balances that
		// call.
		boolean result = false;
		// fremde URLs: fragen, ob der Browser gestartet werden soll
		if (url.equals(activity.impressumUrl) == false) {
			AralHelper.showChoiceDialog(activity, activity.getString(R.string.impressum_dialog_title),
					activity.getString(R.string.impressum_dialog_message),
					activity.getString(R.string.impressum_dialog_start_browser),
					activity.getString(R.string.negative_button), url);
			result = true;
		} else {
			activity.onLoadStart();
			view.loadUrl(url);
			result = true;
		}
		return result;
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// Closes what onLoadStart opened before the load.
		activity.onEnd();
	}
}
