/*
 * Watches the phone's call state. Once a call that went off-hook returns to idle, it stops
 * listening, finishes the owning activity and reopens the station details screen with the same
 * station id. The offHook flag keeps an idle state seen before any off-hook state from triggering
 * this.
 */
package com.melroria.aral.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melroria.aral.ui.StationDetailsActivity;

public final class CallEndListener extends PhoneStateListener {
    
    private Activity activity;
    private Context context;
    private boolean offHook;

    public CallEndListener(Activity activity) {
        this.activity = null;
        this.context = null;
        this.offHook = false;
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // 2 is TelephonyManager.CALL_STATE_OFFHOOK.
        if (2 == state) {
            offHook = true;
        }

        // 0 is CALL_STATE_IDLE; unregistering first stops any later idle report from restarting
        // the screen again.
        if (state == 0 && offHook) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, LISTEN_NONE);
            activity.finish();
            Intent i = new Intent(context, StationDetailsActivity.class);
            i.putExtra("stationId", activity.getIntent().getStringExtra("stationId"));
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
