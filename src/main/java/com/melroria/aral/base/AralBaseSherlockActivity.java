/*
 * Serves as the base for every screen, implementing the data loader's listener callbacks shared by
 * all screens. onStart and onStop open and close an analytics session, so each visible period of a
 * screen counts as one session. onLoadStart and onEnd show and hide a blocking spinner around a
 * request. shouldRetry reads the loader's error map or result map and, when it recognises an
 * error, shows a toast or a dialog. It returns true when it has handled the error and false when
 * the subclass should handle the response itself.
 */
package com.melroria.aral.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.melroria.aral.R;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitDataListener;
import com.melroria.aral.tools.AralHelper;
import com.melroria.tracking.AnalyticsTracker;

import java.util.Hashtable;
import java.util.Map;

/**
 * Base of every screen: the analytics session, a spinner while a request runs, and the error
 * handling all screens share. The maps and fragment bases extend it.
 */
public class AralBaseSherlockActivity extends SherlockFragmentActivity implements FitDataListener {

    /**
     * Holds only the most recent dialog, because onLoadStart replaces it each time.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }

    @Override
    public void onLoadStart() {
        // Each load creates a new non-cancelable dialog, and onEnd dismisses only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it with back while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onEnd() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true when the outcome was handled here: a failed request (count 0) shows a toast
     * by the error map, a server error text in the response shows the error dialog. Returns
     * false when the screen should dispatch by caller id.
     */
    @Override
    public boolean shouldRetry(String callerId, int count) {
        // A count of 0 means the request failed. Error types other than the three named ones show
        // nothing, but true is still returned.
        if (count == 0) {
            final Map<String, Object> errorMap = AralApplication.getDataLoader().getErrorMap();
            if (errorMap != null) {
                final String errorType = errorMap.get("error").toString();
                if (errorType.equals("errorParsingJson")) {
                    Toast.makeText(this, getString(R.string.error_parsing_error), Toast.LENGTH_SHORT).show();
                } else if (errorType.equals("errorSSLexception") || errorType.equals("errorLoadingJson")) {
                    Toast.makeText(this, getString(R.string.error_no_data_connection), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        // For a completed request, the response's nested error.text, if present, is shown in a
        // dialog. For example, response {error: {text: "…"}} shows that text and returns true.
        final Map<String, Object> res = AralApplication.getDataLoader().getResultMap();
        if (res != null) {
            final Hashtable<String, Object> response = FitDataHandler.asHashtable(res.get("response"));
            if (response != null && response.containsKey("error")) {
                final Hashtable<String, Object> error = FitDataHandler.asHashtable(response.get("error"));
                if (error != null && error.containsKey("text")) {
                    AralHelper.showErrorDialog(this, error.get("text").toString());
                    return true;
                }
            }
        }
        // Reached when there is no result map, no error entry, or no text inside the error.
        return false;
    }
}
