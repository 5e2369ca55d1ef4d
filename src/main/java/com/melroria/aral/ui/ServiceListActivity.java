/*
 * Shows the services from the data loader's last result, read from response then result, in a list
 * that takes no clicks or focus. When getExtraUserAgent returns a value, it is used as a station
 * id, and back and Home request that station's details instead of leaving. shouldRetry then opens
 * StationDetailsActivity with the id and finishes this screen.
 */
package com.melroria.aral.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.melroria.aral.R;
import com.melroria.aral.adapters.ServiceAdapter;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.AralBaseSherlockActivity;
import com.melroria.aral.tools.AralHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class ServiceListActivity extends AralBaseSherlockActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_list);
		AralHelper.setupActionBar(this);

		ListView list;
		Map<String, Object> dataFit;

		// Each level is checked for null and for its key. If any step fails or the list is empty,
		// no adapter is set and the list stays empty.
		if (((dataFit = AralApplication.getDataLoader().getResultMap()) != null) && dataFit.containsKey("response")) {
			Hashtable<String, Object> responseTable;
			if (((responseTable = FitDataHandler.asHashtable(dataFit.get("response"))) != null)
					&& responseTable.containsKey("result")) {
				ArrayList<Object> servicesList;
				if (((servicesList = FitDataHandler.asArrayList(responseTable.get("result"))) != null)
						&& servicesList.size() > 0) {

					list = (ListView) findViewById(R.id.list);
					final ServiceAdapter adp = new ServiceAdapter(this, servicesList);
					list.setAdapter(adp);
					list.setSmoothScrollbarEnabled(true);
					list.setClickable(false);
					list.setFocusable(false);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Respond to the action bar's Up/Home button
		switch (item.getItemId()) {
			case android.R.id.home:
				// A null value means no station, so Home acts like back.
				final String stationId = AralApplication.getInstance().getExtraUserAgent();
				if (stationId == null) {
					onBackPressed();
				} else {
					AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_STATION_DETAILS,
							stationId, "callerIdStationDetailsResults", stationId, true, this);
				}
				break;
			default:
				break;
		}

		// The base handler still runs for every item, including Home after the back action or
		// request above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed and starts the details request when a station id exists; otherwise the
		// default key handling applies.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final String stationId = AralApplication.getInstance().getExtraUserAgent();
			if (stationId == null) {
				result = super.onKeyDown(keyCode, event);
			} else {
				AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_STATION_DETAILS,
						stationId, "callerIdStationDetailsResults", stationId, true, this);
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public final boolean shouldRetry(final String callerId, final int responseCode) {
		boolean result = true;
		// Only when the base class returns false is the id checked. For the details request the
		// station screen opens with stationId, this activity finishes and true is returned; other
		// ids return the base result again.
		if (super.shouldRetry(callerId, responseCode) == false) {
			if (callerId.equals("callerIdStationDetailsResults")) {
				final Intent intent = new Intent(this, StationDetailsActivity.class);
				intent.putExtra("stationId", AralApplication.getInstance().getExtraUserAgent());
				startActivity(intent);
				finish();
			} else {
				result = super.shouldRetry(callerId, responseCode);
			}
		}
		return result;
	}
}
