/*
 * Opens each row of the Info screen against the stub server: Impressum in the app's web view,
 * Services as a list that returns to the station in hand, Rate as a store page. tapInfoItem clicks
 * a row and polls until a new activity has been started, and that intent then builds the next
 * screen. The station id handed over through setExtraUserAgent stays set from one step to the
 * next.
 */
package com.melroria.aral.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.TestSupport;
import com.melroria.aral.base.AralApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private InfoActivity info;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    /** Taps an Info line and waits for the screen or page it opens. */
    private Intent tapInfoItem(final int position) {
        shadowOf((ListView) info.findViewById(R.id.list)).performItemClick(position);
        // A one-element array lets the lambda store the intent it found.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity hands each intent out once, so it is kept at the moment it shows
        // up.
        TestSupport.waitFor(() -> (started[0] = shadowOf(info).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The version; Impressum opens the imprint page; a link elsewhere asks before the browser. */
    @Test
    public void imprintAsksBeforeOpeningForeignLinks() {
        assertEquals("Version 1.0 (1)", ((TextView) info.findViewById(R.id.tv_version)).getText().toString());

        final AralWebView web = Robolectric.buildActivity(AralWebView.class, tapInfoItem(0)).setup().get();
        final WebView view = (WebView) web.findViewById(R.id.webview_client);
        final ShadowWebView shadow = shadowOf(view);
        // The imprint address is read from the aral.imprint property.
        assertEquals(System.getProperty("aral.imprint"), shadow.getLastLoadedUrl());
        final WebViewClient client = shadow.getWebViewClient();
        // Finishing the imprint page itself opens no dialog.
        client.onPageFinished(view, web.impressumUrl);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        // True means the web view does not load the link itself; instead a dialog asks first.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.org/kontakt"));
        final AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so work queued by the click has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        final Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/kontakt", browser.getDataString());
    }

    /** The services list with icons; Back and Up with a station in hand reload its details. */
    @Test
    public void servicesListShowsIconsAndReturnsToStation() {
        final Intent services = tapInfoItem(1);
        assertEquals(ServiceListActivity.class.getName(), services.getComponent().getClassName());
        final ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, services).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.list);
        // The stub server's service list has six entries.
        assertEquals(6, view.getAdapter().getCount());
        // Icons load in the background; the first row's icon is awaited before its text is read.
        TestSupport.waitFor(() -> ((ImageView) view.getChildAt(0).findViewById(R.id.imageview)).getDrawable() != null);
        assertEquals("PetitBistro", ((TextView) view.getChildAt(0).findViewById(R.id.service)).getText().toString());

        // With station 10002 in hand, Back is handled: it closes the list, opens that station's
        // details and leaves 10002 as the loader's tagParam.
        AralApplication.getInstance().setExtraUserAgent("10002");
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TestSupport.waitFor(() -> list.isFinishing());
        final Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("10002", details.getStringExtra("stationId"));
        assertEquals("10002", AralApplication.getDataLoader().getResultMap().get("tagParam"));

        // Built without an intent; the station id set above is still in place, so Up from the
        // action bar also goes to the details.
        final ServiceListActivity again = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        shadowOf(again).clickMenuItem(android.R.id.home);
        TestSupport.waitFor(() -> again.isFinishing());
        assertEquals(StationDetailsActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rating opens the store page, the web store when no store app is there. */
    @Test
    public void rateOpensStorePage() {
        // Row 2 first tries the store app's market address.
        assertEquals("market://details?id=com.melroria.aral", tapInfoItem(2).getDataString());

        // From here a start fails unless some activity resolves the intent, so the market address
        // fails and the web address, made resolvable by the browser entry below, is opened
        // instead.
        shadowOf(info.getApplication()).checkActivities(true);
        final Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.melroria.aral"));
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getDataString(), tapInfoItem(2).getDataString());
    }
}
