// The start: runs the stub server and launches the app's launcher activity under Robolectric (the
// app's host here), then prints what the first screen shows. Run from the project root:
//   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false

package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import com.melroria.aral.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final StubServer server = new StubServer(0);
        server.start();
        server.pointAppHere();
        System.out.println("Stub server on " + server.getBaseUrl());
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                        && ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView() != null) {
                    dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                } else {
                    Thread.sleep(50);
                }
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName() + ", action bar: "
                    + activity.getActionBar().isShowing());
            final Menu menu = shadowOf(activity).getOptionsMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("  menu: " + menu.getItem(i).getTitle());
            }
            if (dialog != null) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle());
                final ListView list = dialog.getListView();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    System.out.println("  " + (list.getCheckedItemPosition() == i ? "(x) " : "( ) ")
                            + list.getAdapter().getItem(i));
                }
            }
        } finally {
            server.stop();
        }
    }
}
