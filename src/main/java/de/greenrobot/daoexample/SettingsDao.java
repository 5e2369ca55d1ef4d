/*
 * Maps Settings objects to and from the SETTINGS table. createTable and dropTable manage the
 * schema. bindValues writes parameters 1 to 4 and readEntity reads cursor columns 0 to 3 in CREATE
 * TABLE order, turning the Boolean checked flag into an integer and back. updateKeyAfterInsert
 * records the inserted row id on the entity for getKey. No column besides _id is NOT NULL, so
 * every field may be null.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SETTINGS.
 */
public class SettingsDao extends EntityDao {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceValue = new Property(1, String.class, "serviceValue", false, "SERVICE_VALUE");
        public final static Property ServiceKey = new Property(2, String.class, "serviceKey", false, "SERVICE_KEY");
        /**
         * Typed Boolean but backed by the INTEGER column CHECKED.
         */
        public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
    }

    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        db.execSQL("CREATE TABLE " + constraint + "'SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVICE_VALUE' TEXT," + // 1: serviceValue
                "'SERVICE_KEY' TEXT," + // 2: serviceKey
                "'CHECKED' INTEGER);"); // 3: checked
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes the drop harmless when the table is absent; dropping and then calling
        // createTable leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS 'SETTINGS'");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object obj) {

        Settings entity = (Settings) obj;
        // Resets parameters to NULL, so any null field, including checked, is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serviceValue = entity.getServiceValue();
        if (serviceValue != null) {
            stmt.bindString(2, serviceValue);
        }

        String serviceKey = entity.getServiceKey();
        if (serviceKey != null) {
            stmt.bindString(3, serviceKey);
        }

        Boolean checked = entity.getChecked();
        if (checked != null) {
            // Stores true as 1 and false as 0; a null checked leaves parameter 4 NULL.
            stmt.bindLong(4, checked.booleanValue() ? 1l : 0l);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readKey(Cursor c, int offset) {
        return c.isNull(0) ? null : Long.valueOf(c.getLong(0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Object updateKeyAfterInsert(Object obj, long rowId) {
        Settings o = (Settings) obj;
        // Gives the entity its new key, so later calls to getKey return it.
        o.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object getKey(Object obj) {
        Settings o = (Settings) obj;
        return o != null ? o.getRowId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readEntity(Cursor c, int offset) {
        // For checked, any non-zero value reads as true: 1 gives true, 0 gives false, and a NULL
        // column gives null.
        Settings entity = new Settings( //
                c.isNull(0) ? null : Long.valueOf(c.getLong(0)), // id
                c.isNull(1) ? null : c.getString(1), // serviceValue
                c.isNull(2) ? null : c.getString(2), // serviceKey
                c.isNull(3) ? null : Boolean.valueOf(c.getShort(3) != 0) // checked
        );
        return entity;
    }

}
