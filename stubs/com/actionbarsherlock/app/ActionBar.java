// Stand-in for ActionBarSherlock's ActionBar: wraps the platform action bar, as the library does
// on Android 4 and later. Tab listeners get a support FragmentTransaction, committed when not empty.
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public final class ActionBar {
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    public final class Tab {
        final android.app.ActionBar.Tab tab;

        Tab(final android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(final CharSequence text) {
            tab.setText(text);
            return this;
        }

        public Tab setTag(final Object tag) {
            tab.setTag(tag);
            return this;
        }

        public Object getTag() {
            return tab.getTag();
        }

        public Tab setTabListener(final TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                public void onTabSelected(final android.app.ActionBar.Tab t, final android.app.FragmentTransaction f) {
                    final FragmentTransaction ft = begin();
                    listener.onTabSelected(Tab.this, ft);
                    end(ft);
                }

                // Here the unselect and select callbacks each get and commit their own
                // transaction; ActionBarSherlock, like the platform bar, runs both on one
                // transaction committed after select.
                public void onTabUnselected(final android.app.ActionBar.Tab t, final android.app.FragmentTransaction f) {
                    final FragmentTransaction ft = begin();
                    listener.onTabUnselected(Tab.this, ft);
                    end(ft);
                }

                public void onTabReselected(final android.app.ActionBar.Tab t, final android.app.FragmentTransaction f) {
                    final FragmentTransaction ft = begin();
                    listener.onTabReselected(Tab.this, ft);
                    end(ft);
                }
            });
            return this;
        }
    }

    private final FragmentActivity activity;
    private final android.app.ActionBar bar;

    ActionBar(final FragmentActivity activity, final android.app.ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    /**
     * Unlike ActionBarSherlock, which calls disallowAddToBackStack on the transaction it gives tab
     * listeners, this stub hands out a plain support transaction, so a listener's addToBackStack
     * goes through here instead of throwing.
     */
    FragmentTransaction begin() {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    static void end(final FragmentTransaction ft) {
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    public void setHomeButtonEnabled(final boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(final boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowCustomEnabled(final boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setDisplayShowTitleEnabled(final boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setIcon(final Drawable icon) {
        bar.setIcon(icon);
    }

    public void setBackgroundDrawable(final Drawable d) {
        bar.setBackgroundDrawable(d);
    }

    public void setSplitBackgroundDrawable(final Drawable d) {
        bar.setSplitBackgroundDrawable(d);
    }

    public void setCustomView(final View view) {
        bar.setCustomView(view);
    }

    public void setNavigationMode(final int mode) {
        bar.setNavigationMode(mode);
    }

    public Tab newTab() {
        return new Tab(bar.newTab());
    }

    public void addTab(final Tab tab) {
        bar.addTab(tab.tab);
    }

    public void removeTab(final Tab tab) {
        bar.removeTab(tab.tab);
    }

    public void removeAllTabs() {
        bar.removeAllTabs();
    }

    public int getTabCount() {
        return bar.getTabCount();
    }

    public Tab getTabAt(final int index) {
        return new Tab(bar.getTabAt(index));
    }

    public void setSelectedNavigationItem(final int position) {
        bar.setSelectedNavigationItem(position);
    }
}
