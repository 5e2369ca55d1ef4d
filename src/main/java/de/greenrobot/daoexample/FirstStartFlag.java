/*
 * Holds an optional boolean with its row id, mapped to the FIRST_START_FLAG table by
 * FirstStartFlagDao.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table FIRST_START_FLAG.
 */
public class FirstStartFlag {

    /**
     * Null until the row is stored; FirstStartFlagDao then sets it to the SQLite row id.
     */
    private Long rowId;
    private Boolean value;

    /**
     * Leaves both fields null, so an insert gets a generated id and a NULL VALUE.
     */
    public FirstStartFlag() {
    }

    public FirstStartFlag(Long rowId, Boolean value) {
        this.rowId = rowId;
        this.value = value;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final Boolean getValue() {
        return value;
    }

    public final void setValue(Boolean value) {
        this.value = value;
    }

}
