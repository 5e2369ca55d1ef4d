// Stand-in for ActionBarSherlock's MenuItem: wraps a platform menu item.
package com.actionbarsherlock.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class MenuItem {
    public static final int SHOW_AS_ACTION_NEVER = android.view.MenuItem.SHOW_AS_ACTION_NEVER;
    public static final int SHOW_AS_ACTION_IF_ROOM = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM;
    public static final int SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW = android.view.MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;

    public interface OnActionExpandListener {
        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);
    }

    private final android.view.MenuItem item;

    public MenuItem(final android.view.MenuItem item) {
        this.item = item;
    }

    public int getItemId() {
        return item.getItemId();
    }

    public CharSequence getTitle() {
        return item.getTitle();
    }

    public MenuItem setTitle(final int title) {
        item.setTitle(title);
        return this;
    }

    public MenuItem setIcon(final int iconRes) {
        item.setIcon(iconRes);
        return this;
    }

    public MenuItem setIcon(final Drawable icon) {
        item.setIcon(icon);
        return this;
    }

    public void setShowAsAction(final int actionEnum) {
        item.setShowAsAction(actionEnum);
    }

    public MenuItem setActionView(final int resId) {
        item.setActionView(resId);
        return this;
    }

    public View getActionView() {
        return item.getActionView();
    }

    public MenuItem setOnActionExpandListener(final OnActionExpandListener listener) {
        item.setOnActionExpandListener(new android.view.MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionExpand(final android.view.MenuItem i) {
                return listener.onMenuItemActionExpand(MenuItem.this);
            }

            public boolean onMenuItemActionCollapse(final android.view.MenuItem i) {
                return listener.onMenuItemActionCollapse(MenuItem.this);
            }
        });
        return this;
    }
}
