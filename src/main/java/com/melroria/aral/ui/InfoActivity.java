/*
 * Info screen with three rows, for the imprint, services and app rating, and the app's version
 * label below them. A tap opens the imprint page in AralWebView, starts a services request through
 * the shared data loader, or opens the store listing. shouldRetry reacts to the services caller id
 * by opening ServiceListActivity, which reads the loader's result map.
 */
package com.melroria.aral.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.adapters.InfoAdapter;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.AralBaseSherlockActivity;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.DebugLog;

public class InfoActivity extends AralBaseSherlockActivity implements AdapterView.OnItemClickListener {
	private static final String	TAG			= InfoActivity.class.getSimpleName();
	/**
	 * Positions in this array match the case numbers in onItemClick, so reordering it changes what
	 * each row does.
	 */
	String						menuItems[]	= { "Impressum", "Services", "App bewerten" };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		AralHelper.setupActionBar(this);
		final ListView listView = (ListView) findViewById(R.id.list);
		final InfoAdapter adp = new InfoAdapter(this, menuItems);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);
		
		// set version information
		((TextView)findViewById(R.id.tv_version)).setText(getVersionLabel());
	}

	private String getVersionLabel() {
		String ret = getString(R.string.version);
		try {
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Appends a space, the version name and the version code in parentheses to the base
			// string; if the package lookup fails only the base string is returned.
			ret += (" " + packageInfo.versionName) + " (" + packageInfo.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.logError(TAG, e.getMessage());
		}
		return ret;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Intent intent;
		switch (position) {
			case 0:
				intent = new Intent(this, AralWebView.class);
				// If the system property aral.imprint is set, it replaces the built-in imprint
				// address.
				intent.putExtra("aral_webview_impressum_url", System.getProperty("aral.imprint", "https://mobile.imprint.example/static/imprint.xml"));
				startActivity(intent);
				break;
			case 1:
				// The caller id "callerIdServiceList" is matched again in shouldRetry to open the
				// service list.
				AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_SERVICES, null, "callerIdServiceList", null, true, this);
				break;
			case 2:
				 try {
			            // The market: URI is tried first; if no activity can handle it, the web
			            // store page is opened instead.
			            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melroria.aral"));
			            startActivity(rateIntent);
			        } catch (ActivityNotFoundException e) {
			            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melroria.aral"));
			            startActivity(rateIntent);
			        }
				break;
			default:
				break;
		}
	}

	@Override
	public final boolean shouldRetry(final String callerId, final int responseCode) {
		boolean result = true;
		// The caller id is checked only when the base class returns false. The services id opens
		// the list screen and still returns true; any other id returns false.
		if (super.shouldRetry(callerId, responseCode) == false) {
			if (callerId.equals("callerIdServiceList")) {
				final Intent intent = new Intent(this, ServiceListActivity.class);
				startActivity(intent);
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		// Back always finishes this activity without passing the key on.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
