/*
 * Holds one row of the OPENING table as a plain mutable object: a nullable row id, an opening text
 * and a favId. OpeningDao fills it from cursor rows through the full constructor and reads it back
 * through the getters when binding statements.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table OPENING.
 */
public class Opening {

    private Long rowId;
    private String opening;
    private long favId;

    public Opening() {
    }

    /**
     * Creates an entity without a row id.
     */
    public Opening(byte unused) {
        rowId = null;
    }

    public Opening(Long rowId, String opening, long favId) {
        this.rowId = rowId;
        this.opening = opening;
        this.favId = favId;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final String getOpening() {
        return opening;
    }

    public final void setOpening(String opening) {
        this.opening = opening;
    }

    public final long getFavId() {
        return favId;
    }

    public final void setFavId(long favId) {
        this.favId = favId;
    }

}
