/*
 * Holds one row of the PRICES table: a nullable row id, a result value and a result key, both
 * nullable strings, and a favId that groups rows for PricesDao.findByFavId. PricesDao builds
 * instances from cursor rows with the four-argument constructor and reads them back through the
 * getters.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table PRICES.
 */
public class Prices {

    private Long rowId;
    private String pricesResultValue;
    private String pricesResultKey;
    /**
     * Primitive, so it defaults to 0 when not set and is never stored as NULL.
     */
    private long favId;

    public Prices() {
    }

    /**
     * Creates an entity without a row id.
     */
    public Prices(byte unused) {
        rowId = null;
    }

    public Prices(Long rowId, String pricesResultValue, String pricesResultKey, long favId) {
        this.rowId = rowId;
        this.pricesResultValue = pricesResultValue;
        this.pricesResultKey = pricesResultKey;
        this.favId = favId;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final String getPricesResultValue() {
        return pricesResultValue;
    }

    public final void setPricesResultValue(String pricesResultValue) {
        this.pricesResultValue = pricesResultValue;
    }

    public final String getPricesResultKey() {
        return pricesResultKey;
    }

    public final void setPricesResultKey(String pricesResultKey) {
        this.pricesResultKey = pricesResultKey;
    }

    public final long getFavId() {
        return favId;
    }

    public final void setFavId(long favId) {
        this.favId = favId;
    }

}
