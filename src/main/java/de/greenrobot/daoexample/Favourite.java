/*
 * Holds one favourite station as plain fields, one per column of the FAVOURITE table. FavouriteDao
 * builds instances from cursor rows with the full constructor, and sets rowId after an insert.
 * getPrices and getServices look up related rows by rowId through the application's current
 * session, so the entity does not hold a database reference of its own.
 */
package de.greenrobot.daoexample;

import com.melroria.aral.base.AralApplication;

import java.util.List;

/**
 * Entity mapped to table FAVOURITE.
 */
public class Favourite {

    /**
     * Null until the row is stored; FavouriteDao then sets it to the SQLite row id.
     */
    private Long rowId;
    /**
     * The station's identifier as the service returns it; the favourite has its own separate
     * rowId.
     */
    private String stationId;
    /**
     * The station name.
     */
    private String title;
    /**
     * The street.
     */
    private String subtitle;
    private String postCode;
    private String city;
    private String tel;
    private String fax;
    /**
     * Kept as text because the GEO_X and GEO_Y columns are TEXT; callers parse them when they need
     * numbers.
     */
    private String geoX;
    private String geoY;

    /**
     * Creates an entity without a row id.
     */
    public Favourite(byte unused) {
        // The argument is ignored; all fields stay null.
        rowId = null;
    }

    /**
     * The argument order matches the column order of FavouriteDao.createTable, which readEntity
     * relies on by passing column i as argument i.
     */
    public Favourite(Long rowId, String stationId, String title, String subtitle, String postCode, String city,
            String tel, String fax, String geoX, String geoY) {
        this.rowId = rowId;
        this.stationId = stationId;
        this.title = title;
        this.subtitle = subtitle;
        this.postCode = postCode;
        this.city = city;
        this.tel = tel;
        this.fax = fax;
        this.geoX = geoX;
        this.geoY = geoY;
    }

    public final Long getRowId() {
        return rowId;
    }

    /**
     * Called by FavouriteDao.updateKeyAfterInsert with the row id SQLite assigned.
     */
    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final String getStationId() {
        return stationId;
    }

    public final void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getPostCode() {
        return postCode;
    }

    public final void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getTel() {
        return tel;
    }

    public final void setTel(String tel) {
        this.tel = tel;
    }

    public final String getFax() {
        return fax;
    }

    public final void setFax(String fax) {
        this.fax = fax;
    }

    public final String getGeoX() {
        return geoX;
    }

    public final void setGeoX(String geoX) {
        this.geoX = geoX;
    }

    public final String getGeoY() {
        return geoY;
    }

    public final void setGeoY(String geoY) {
        this.geoY = geoY;
    }

    /**
     * The stored prices whose favId is this favourite's row id, read through the current session,
     * so a favourite kept across a closed database still reads them.
     */
    public final List<Prices> getPrices() {
        // Before the favourite is stored, rowId is null, so the lookup runs with a null favId.
        return AralApplication.getDaoSession().getPricesDao().findByFavId(rowId);
    }

    /**
     * The stored services whose favId is this favourite's row id.
     */
    public final List<Services> getServices() {
        // Takes the same path as getPrices, through getDaoSession, which reopens the database if a
        // screen has closed it.
        return AralApplication.getDaoSession().getServicesDao().findByFavId(rowId);
    }

}
