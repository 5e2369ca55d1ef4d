/*
 * Lists services with an icon, a name and a checkbox, and keeps each checkbox in step with
 * Settings records stored through a greenDAO SettingsDao. The constructor loads all stored
 * settings and takes their checked flags for the first positions, with false for the rest. It then
 * inserts a record for each listed service beyond the stored count. getView fills each row from
 * the service's hashtable. A checkbox click updates checkedStates and then updates or inserts the
 * Settings record matched by service value.
 */
package com.melroria.aral.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.tools.images.ImageLoader;

import de.greenrobot.daoexample.Settings;
import de.greenrobot.daoexample.SettingsDao;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * Class to setup and hold settings list view
 * 
 */

public final class SettingsAdapter extends ArrayAdapter<Object> {

    private LayoutInflater inflater;
    private int layoutId;
    private ArrayList<Object> items;
    /**
     * Holds one flag per list position; getView reads it for every row and checkbox clicks write
     * it. Its leading entries follow the order of the stored settings.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

	private SettingsDao dao;
	private List<Settings> settings;

	public SettingsAdapter(Context context, ArrayList<Object> items) {

		super(context, R.layout.list_item_settings_list, items);
		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.list_item_settings_list;

        this.items = items;

		dao = AralApplication.getDaoSession().getSettingsDao();
		// All stored settings in query order; the code pairs them with list items by position, so
		// the first stored record stands for the first service.
		settings = dao.queryBuilder().list();
		// Initialize everything unchecked or take the stored states
		if (settings.isEmpty()) {
			for (int i = 0; i < this.getCount(); i++) {
				checkedStates.add(i, false);
			}
		} else {
			// With 3 stored settings and 5 services, positions 0 to 2 take the stored flags and
			// positions 3 and 4 start false.
			int sSize = settings.size();

			for (int i = 0; i < sSize; i++) {
				if (settings.get(i).getChecked()) {

					checkedStates.add(i, true);
				} else
					checkedStates.add(i, false);
			}
			// services listed after the stored ones start unchecked
			for (int i = sSize; i < this.getCount(); i++) {
				checkedStates.add(i, false);
			}
		}
		// stores a settings entry for each service not yet stored if fewer are stored than listed
		if (settings.size() < this.items.size()) {

			String serviceKey = "";
			String serviceValue = "";

			int iSize = this.items.size();
			// Starting at the stored count means only services after the stored ones get new
			// records; with 3 stored and 5 listed, records are inserted for positions 3 and 4,
			// each unchecked because checkedStates holds false there.
			for (int i = settings.size(); i < iSize; i++) {

				Hashtable row = FitDataHandler
						.asHashtable(this.items.get(i));

				if (null != row) {

					// Items that lack either key get no record, and the loop moves on to the next
					// position.
					if (row.containsKey("result_value")
							&& row.containsKey("result_id")) {

						serviceKey = row.get("result_id").toString();
						serviceValue = row.get("result_value").toString();

						Settings set = new Settings((byte) 0);
						set.setServiceKey(serviceKey);
						set.setServiceValue(serviceValue);

						set.setChecked(checkedStates.get(i));
						// Added to the in-memory list as well as inserted, so settings stays
						// aligned with positions for the rest of the loop.
						settings.add(i, set);
						dao.insert(set);
					}
				}
			}
		}
	}

	@Override
	public View getView(final int my_i, View view, ViewGroup viewgroup) {
		SettingsViewHolder holder;

		if (view == null) {

			view = this.inflater.inflate(this.layoutId, null);

			holder = new SettingsViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.imageview);
			holder.label = (TextView) view.findViewById(R.id.service);

			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

		} else {
			holder = (SettingsViewHolder) view.getTag();
		}

		Object tmp = this.items.get(my_i);

		if (null != tmp) {

			Hashtable row = FitDataHandler
					.asHashtable(tmp);

			if (null != row) {

				if (row.containsKey("result_value")) {

					String value = row.get("result_value").toString();
					holder.label.setText(value);
					// The checkbox tag carries the service id and name, so the click listener can
					// find the record without going back to the item.
					holder.checkBox.setTag(new String[] {
							row.get("result_id").toString(), value });
				}

				if (row.containsKey("result_icon")) {

					ImageLoader.display(holder.icon,
							row.get("result_icon").toString());
				}
				// OnClickListener for the checkboxes to save the services
				holder.checkBox.setOnClickListener(new View.OnClickListener() {

					// Created anew on each getView call, so the captured my_i is the row this
					// checkbox currently shows.
					@Override
					public void onClick(View v) {

						if (v instanceof CheckBox) {

							CheckBox cb = ((CheckBox) v);
							String serviceKey = "";
							String serviceValue = "";
							List<Settings> existingSetting;
							SettingsDao dao = AralApplication.getDaoSession().getSettingsDao();

							if (null != cb) {

								// Holds the id and name pair that getView set for this row.
								Object tag = cb.getTag();

								if (tag instanceof String[]) {

									if (((String[]) tag).length > 0) {

										String[] tags = (String[]) tag;
										serviceKey = tags[0];
										serviceValue = tags[1];

										if (cb.isChecked()) {

											// The in-memory flag changes first, so a redraw of
											// this row shows the new state whatever happens to the
											// database write.
											checkedStates.set(my_i, true);

											// checks if there is an entry or not and adjust it's value to "checked".
											existingSetting = dao
													.queryBuilder()
													.where(
															SettingsDao.Properties.ServiceValue
																	.eq(serviceValue))
													.list();

											// Records are matched by service value, not by key;
											// when several share the value, only the first one
											// returned is updated.
											if (existingSetting != null
													&& !existingSetting
															.isEmpty()) {

												Settings setting = existingSetting
														.get(0);
												setting.setChecked(true);
												dao.update(setting);

											} else {
												// creates new entry
												Settings set = new Settings((byte) 0);
												set.setServiceKey(serviceKey);
												set.setServiceValue(serviceValue);
												set.setChecked(true);
												dao.insert(set);
											}
											// adjust the value to false in dependence of my_i where the position of checkbox starts with zero.
										} else if (!cb.isChecked()) {
											// Unticking mirrors the ticking branch with false and
											// inserts an unchecked record when none matches.
											checkedStates.set(my_i, false);
											cb.setChecked(false);
											existingSetting = dao
													.queryBuilder()
													.where(
															SettingsDao.Properties.ServiceValue
																	.eq(serviceValue))
													.list();

											if (existingSetting != null
													&& !existingSetting
															.isEmpty()) {

												Settings setting = existingSetting
														.get(0);
												setting.setChecked(false);
												dao.update(setting);

											} else {
												Settings set = new Settings((byte) 0);
												set.setServiceKey(serviceKey);
												set.setServiceValue(serviceValue);
												set.setChecked(false);
												dao.insert(set);
											}
										}
									}
								}
							}

						}

					}
				});
				// Applied after the listener is set; setChecked does not fire an OnClickListener,
				// so restoring the state writes nothing to the database.
				holder.checkBox.setChecked(checkedStates.get(my_i));
			}
		}

		view.setTag(holder);

		return view;
	}

	@Override
	public int getPosition(Object item) {

		return super.getPosition(item);
	}

	@Override
	public int getCount() {

		// Counts the list held here, which is the same one passed to super.
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		Object result = null;

		if (null != items) {

			// Reads under the list's monitor; this only excludes other code that also synchronizes
			// on items.
			synchronized (items) {

				result = items.get(position);
			}
		}

		return result;
	}

}
