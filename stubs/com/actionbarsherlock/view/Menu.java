// Stand-in for ActionBarSherlock's Menu: wraps the platform options menu.
package com.actionbarsherlock.view;

public final class Menu {
    final android.view.Menu menu;

    public Menu(final android.view.Menu menu) {
        this.menu = menu;
    }

    public MenuItem add(final CharSequence title) {
        return new MenuItem(menu.add(title));
    }

    public MenuItem add(final int titleRes) {
        return new MenuItem(menu.add(titleRes));
    }

    /**
     * findItem and getItem wrap anew on each call; ActionBarSherlock reuses one wrapper per item.
     */
    public MenuItem findItem(final int id) {
        final android.view.MenuItem item = menu.findItem(id);
        return item == null ? null : new MenuItem(item);
    }

    public MenuItem getItem(final int index) {
        return new MenuItem(menu.getItem(index));
    }

    public void clear() {
        menu.clear();
    }
}
