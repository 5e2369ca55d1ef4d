/*
 * Holds one row of the SETTINGS table: a nullable row id, a service value, a service key and a
 * checked flag. Every field is an object type, so each can be null; SettingsDao stores checked as
 * 1, 0 or NULL and rebuilds it from those values.
 */
package de.greenrobot.daoexample;

/**
 * Entity mapped to table SETTINGS.
 */
public class Settings {

    private Long rowId;
    private String serviceValue;
    private String serviceKey;
    /**
     * Three states: true, false, or null when never set.
     */
    private Boolean checked;

    public Settings() {
    }

    /**
     * Creates an entity without a row id.
     */
    public Settings(byte unused) {
        rowId = null;
    }

    public Settings(Long rowId, String serviceValue, String serviceKey, Boolean checked) {
        this.rowId = rowId;
        this.serviceValue = serviceValue;
        this.serviceKey = serviceKey;
        this.checked = checked;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final String getServiceValue() {
        return serviceValue;
    }

    public final void setServiceValue(String serviceValue) {
        this.serviceValue = serviceValue;
    }

    public final String getServiceKey() {
        return serviceKey;
    }

    public final void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public final Boolean getChecked() {
        return checked;
    }

    public final void setChecked(Boolean checked) {
        this.checked = checked;
    }

}
