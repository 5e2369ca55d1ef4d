/*
 * Click handler for a station's navigate icon. It records a route event for the station's id, then
 * opens the navigation URI that StationInfo.bindView built.
 */
package com.melroria.aral.tools;

import android.view.View;

import com.melroria.tracking.AnalyticsTracker;

final class NavigateListener implements View.OnClickListener {

    final StationInfo owner;

    private final String url;

    NavigateListener(StationInfo stationInfo, String url) {
        this.owner = stationInfo;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.getInstance().trackRoute(owner.result.getId());
        AralHelper.openUri(url);
    }

}
