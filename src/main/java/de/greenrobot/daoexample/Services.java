/*
 * Holds one row of the SERVICES table: a nullable row id, an icon string and a value string, both
 * nullable, and a favId by which ServicesDao.findByFavId selects rows. ServicesDao creates
 * instances from cursor rows through the four-argument constructor and reads them back through the
 * getters when binding.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table SERVICES.
 */
public class Services {

    private Long rowId;
    private String servicesResultIcon;
    private String servicesResultValue;
    private long favId;

    public Services() {
    }

    /**
     * Creates an entity without a row id.
     */
    public Services(byte unused) {
        // The byte argument is ignored, and rowId already defaults to null, so this ends in the
        // same state as the no-argument constructor.
        rowId = null;
    }

    public Services(Long rowId, String servicesResultIcon, String servicesResultValue, long favId) {
        this.rowId = rowId;
        this.servicesResultIcon = servicesResultIcon;
        this.servicesResultValue = servicesResultValue;
        this.favId = favId;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final String getServicesResultIcon() {
        return servicesResultIcon;
    }

    public final void setServicesResultIcon(String servicesResultIcon) {
        this.servicesResultIcon = servicesResultIcon;
    }

    public final String getServicesResultValue() {
        return servicesResultValue;
    }

    public final void setServicesResultValue(String servicesResultValue) {
        this.servicesResultValue = servicesResultValue;
    }

    public final long getFavId() {
        return favId;
    }

    public final void setFavId(long favId) {
        this.favId = favId;
    }

}
