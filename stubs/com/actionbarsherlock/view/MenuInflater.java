// Stand-in for ActionBarSherlock's MenuInflater: inflates res/menu into the platform menu.
package com.actionbarsherlock.view;

public final class MenuInflater {
    private final android.view.MenuInflater inflater;

    public MenuInflater(final android.view.MenuInflater inflater) {
        this.inflater = inflater;
    }

    public void inflate(final int menuRes, final Menu menu) {
        inflater.inflate(menuRes, menu.menu);
    }
}
