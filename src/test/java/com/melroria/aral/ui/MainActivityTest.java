package com.melroria.aral.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.melroria.aral.TestSupport;
import com.melroria.aral.tools.AralHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private static AlertDialog waitForListDialog() {
        TestSupport.waitFor(() -> {
            final Dialog d = ShadowAlertDialog.getLatestDialog();
            return d instanceof AlertDialog && ((AlertDialog) d).getListView() != null;
        });
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** M1: the first start asks for the fuel type with the server's list; a choice is stored. */
    @Test
    public void firstStartAsksForFuelType() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = waitForListDialog().getListView();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Aral Super E10", AralHelper.getSelectedPetrol());

        shadowOf(list).performItemClick(2);
        assertEquals("Aral Diesel", AralHelper.getSelectedPetrol());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
