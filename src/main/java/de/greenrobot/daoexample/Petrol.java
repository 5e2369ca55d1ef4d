/*
 * Holds one row of the PETROL table: a nullable row id and a name. The byte constructor ignores
 * its argument and leaves both fields null, like the no-argument one.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table PETROL.
 */
public class Petrol {

    private Long rowId;
    private String name;

    public Petrol() {
    }

    /**
     * Creates an entity without a row id.
     */
    public Petrol(byte unused) {
        rowId = null;
    }

    public Petrol(Long rowId, String name) {
        this.rowId = rowId;
        this.name = name;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
