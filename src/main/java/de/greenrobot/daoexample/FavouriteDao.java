/*
 * Maps Favourite entities to the FAVOURITE table for greenDAO. createTable sets the column order:
 * _id first, then the nine text fields. Properties, bindValues and readEntity all depend on this
 * order, so a column change must be made in all four places together. bindValues writes an entity
 * into an insert or update statement. readEntity and readKey read a cursor row back.
 * updateKeyAfterInsert and getKey keep the entity's rowId as its key.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FAVOURITE.
 */
public class FavouriteDao extends EntityDao {

    /**
     * Must match the table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FAVOURITE";

    /**
     * Properties of entity Favourite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index and column name must match the order and names in FavouriteDao.createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property ordinal is the cursor column index and equals the bind index minus 1, so
         * Title is column 2 and bind parameter 3.
         */
        public final static Property StationsId = new Property(1, String.class, "stationId", false, "STATION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        public final static Property PostCode = new Property(4, String.class, "postCode", false, "POST_CODE");
        public final static Property City = new Property(5, String.class, "city", false, "CITY");
        public final static Property Tel = new Property(6, String.class, "tel", false, "TEL");
        public final static Property Fax = new Property(7, String.class, "fax", false, "FAX");
        public final static Property GeoX = new Property(8, String.class, "geoX", false, "GEO_X");
        public final static Property GeoY = new Property(9, String.class, "geoY", false, "GEO_Y");
    }

    public FavouriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // Column order fixes the cursor indexes (0 to 9) and bind indexes (1 to 10) used below.
        db.execSQL("CREATE TABLE " + constraint + "'FAVOURITE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STATION_ID' TEXT," + // 1: stationId
                "'TITLE' TEXT," + // 2: title
                "'SUBTITLE' TEXT," + // 3: subtitle
                "'POST_CODE' TEXT," + // 4: postCode
                "'CITY' TEXT," + // 5: city
                "'TEL' TEXT," + // 6: tel
                "'FAX' TEXT," + // 7: fax
                "'GEO_X' TEXT," + // 8: geoX
                "'GEO_Y' TEXT);"); // 9: geoY
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes dropping a table that is not there a no-op instead of an error.
        db.execSQL("DROP TABLE IF EXISTS 'FAVOURITE'");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object obj) {
        Favourite entity = (Favourite) obj;

        // Null fields are skipped below, so clearing makes them bind as NULL instead of the
        // previous entity's values.
        stmt.clearBindings();

        Long id = entity.getRowId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Kept in column order after _id, so value i binds at i + 2. For example, stationId (i =
        // 0) binds at 2 and geoY (i = 8) binds at 10.
        String[] values = { entity.getStationId(), entity.getTitle(), entity.getSubtitle(),
                entity.getPostCode(), entity.getCity(), entity.getTel(), entity.getFax(),
                entity.getGeoX(), entity.getGeoY() };
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readKey(Cursor c, int offset) {
        // The key is the _id in cursor column 0. A NULL value gives a null key.
        return c.isNull(0) ? null : Long.valueOf(c.getLong(0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Object updateKeyAfterInsert(Object obj, long rowId) {
        Favourite o = (Favourite) obj;
        // Gives the entity its new key, so later calls to getKey return it.
        o.setRowId(Long.valueOf(rowId));
        // The same value is returned as the key, so the DAO can track the entity under it.
        return Long.valueOf(rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object getKey(Object obj) {
        Favourite o = (Favourite) obj;
        // Null both for a null entity and for one not yet stored.
        return o != null ? o.getRowId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readEntity(Cursor c, int offset) {
        // Each column is read into the matching constructor argument, and a NULL column becomes a
        // null field rather than 0 or an empty string.
        Favourite entity = new Favourite( //
                c.isNull(0) ? null : Long.valueOf(c.getLong(0)), // id
                c.isNull(1) ? null : c.getString(1), // stationId
                c.isNull(2) ? null : c.getString(2), // title
                c.isNull(3) ? null : c.getString(3), // subtitle
                c.isNull(4) ? null : c.getString(4), // postCode
                c.isNull(5) ? null : c.getString(5), // city
                c.isNull(6) ? null : c.getString(6), // tel
                c.isNull(7) ? null : c.getString(7), // fax
                c.isNull(8) ? null : c.getString(8), // geoX
                c.isNull(9) ? null : c.getString(9) // geoY
        );
        return entity;
    }

}
