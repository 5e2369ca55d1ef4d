/*
 * Taps the Info screen's Services row against the stub server and checks how failed and redirected
 * requests end: which toast or alert appears and whether a new screen opens. Tests change the
 * aral.fuelApi property to force failures, and tearDown repoints the app at the server so the next
 * test starts from it.
 */
package com.melroria.aral.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.melroria.aral.R;
import com.melroria.aral.TestSupport;
import com.melroria.aral.ui.InfoActivity;
import com.melroria.aral.ui.ServiceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stub.StubServer;

/** The error paths every screen shares, seen from the Info screen's services request. */
@RunWith(RobolectricTestRunner.class)
public class AralBaseSherlockActivityTest {

    private StubServer server;
    private InfoActivity info;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.pointAppHere();
    }

    /** Taps "Services" and waits until the request has ended; returns the screen it opened, if any. */
    private Intent requestServices() {
        // Position 1 is the Services row.
        shadowOf((ListView) info.findViewById(R.id.list)).performItemClick(1);
        waitForSpinnerToEnd();
        // Null when the request failed and no screen was started.
        return shadowOf(info).getNextStartedActivity();
    }

    private static void pointAtClosedPort() throws Exception {
        // The socket takes a free port and closes at the end of the try, leaving a port where
        // nothing listens, so connecting to it fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("aral.fuelApi", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    private static void waitForSpinnerToEnd() {
        // Read right after the tap, so this is the spinner the request opened, not some later
        // dialog.
        final Dialog spinner = ShadowAlertDialog.getLatestDialog();
        TestSupport.waitFor(() -> !spinner.isShowing());
    }

    /** No connection and an unparsable answer: the error toast, nothing opens; a server error: its text. */
    @Test
    public void failuresShowToastOrServerText() throws Exception {
        pointAtClosedPort();
        assertNull(requestServices());
        assertEquals(info.getString(R.string.error_no_data_connection), ShadowToast.getTextOfLatestToast());

        // the stub server answers a path ending in imprint.xml with that page, which is no JSON
        System.setProperty("aral.fuelApi", server.getBaseUrl() + "imprint.xml?");
        assertNull(requestServices());
        assertEquals(info.getString(R.string.error_parsing_error), ShadowToast.getTextOfLatestToast());

        server.pointAppHere();
        final ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        // With this station id in hand, Back requests that station, and the stub answers 99999
        // with a server error whose text the alert shows.
        AralApplication.getInstance().setExtraUserAgent("99999");
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForSpinnerToEnd();
        assertEquals("Unbekannte Tankstelle: 99999", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A server error keeps the list screen open.
        assertFalse(list.isFinishing());
    }

    /** The second request goes to the service URL the first response named, not to the setting. */
    @Test
    public void secondRequestUsesUrlOfFirstResponse() throws Exception {
        assertEquals(ServiceListActivity.class.getName(), requestServices().getComponent().getClassName());
        // Both requests succeed: after the first answer the request goes to the service URL that
        // answer named, so the closed port set here is never used.
        pointAtClosedPort();
        assertEquals(ServiceListActivity.class.getName(), requestServices().getComponent().getClassName());
    }
}
