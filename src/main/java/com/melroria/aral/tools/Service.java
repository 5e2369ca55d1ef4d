/*
 * One amenity of a search result, holding an icon value and a display text. SearchResult fills it
 * from the service list, and StationInfo compares the text to decide which icons to show.
 */
package com.melroria.aral.tools;

public final class Service {

    private String icon;
    final SearchResult owner;
    private String text;

    public Service(SearchResult owner) {
        this.owner = owner;
    }

    /**
     * @return the icon
     */
    public final String getIcon() {
        return icon;
    }

    /**
     * @param icon
     */
    public final void setIcon(final String icon) {
        this.icon = icon;
    }

    /**
     * @return the text
     */
    public final String getText() {
        return text;
    }

    /**
     * @param text
     */
    public final void setText(final String text) {
        this.text = text;
    }

}
