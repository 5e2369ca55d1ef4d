// Stand-in for ActionBarSherlock's SherlockFragmentActivity: on Android 4 and later the library
// wraps the platform action bar and options menu; the platform menu callbacks are handed on to the
// overloads that take the Sherlock Menu and MenuItem.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {

    /** The platform action bar, wrapped; null when the window has none. */
    public ActionBar getSupportActionBar() {
        final android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(this, bar);
    }

    public MenuInflater getSupportMenuInflater() {
        return new MenuInflater(getMenuInflater());
    }

    @Override
    public final boolean onCreateOptionsMenu(final android.view.Menu menu) {
        final boolean show = onCreateOptionsMenu(new Menu(menu));
        return super.onCreateOptionsMenu(menu) && show;
    }

    @Override
    public final boolean onPrepareOptionsMenu(final android.view.Menu menu) {
        final boolean show = onPrepareOptionsMenu(new Menu(menu));
        return super.onPrepareOptionsMenu(menu) && show;
    }

    @Override
    public final boolean onOptionsItemSelected(final android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item));
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    public boolean onPrepareOptionsMenu(final Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        return false;
    }
}
