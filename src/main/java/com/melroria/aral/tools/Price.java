/*
 * Holds one fuel price parsed by SearchResult: product id, display text, currency and product
 * name, plus the result it belongs to. Only the text and the product name have getters.
 * StationInfo matches the product name against the first stored petrol type and splits the text
 * for display.
 */
package com.melroria.aral.tools;

public final class Price {

    private String productId;

    private String text;

    private String currency;

    private String productName;

    final SearchResult owner;

    public Price(SearchResult owner) {
        this.owner = owner;
    }

    public final void setProductId(final String string) {
        this.productId = string;
    }

    /**
     * @return the text
     */
    public final String getText() {
        return text;
    }

    public final void setText(final String string) {
        this.text = string;
    }

    public final void setCurrency(final String string) {
        this.currency = string;
    }

    /**
     * @return the productName
     */
    public final String getProductName() {
        return productName;
    }

    public final void setProductName(final String productName) {
        this.productName = productName;
    }

}
