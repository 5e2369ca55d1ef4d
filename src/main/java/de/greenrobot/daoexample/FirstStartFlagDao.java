/*
 * Maps FirstStartFlag entities to the FIRST_START_FLAG table, which has an integer id and an
 * integer VALUE column. The Boolean is stored as 1 for true, 0 for false, and NULL when absent.
 * bindValues writes the entity, readEntity reads it back, and updateKeyAfterInsert stores the
 * generated id in the entity. The column order in createTable fixes cursor indexes 0 and 1 and
 * bind indexes 1 and 2.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FIRST_START_FLAG.
 */
public class FirstStartFlagDao extends EntityDao {

    /**
     * Must match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FIRST_START_FLAG";

    /**
     * Properties of entity FirstStartFlag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor columns readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, Boolean.class, "value", false, "VALUE");
    }

    public FirstStartFlagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // VALUE holds 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "'FIRST_START_FLAG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VALUE' INTEGER);"); // 1: value
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // Does nothing when the table does not exist.
        db.execSQL("DROP TABLE IF EXISTS 'FIRST_START_FLAG'");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object obj) {
        FirstStartFlag entity = (FirstStartFlag) obj;
        // Clearing is needed because a null value skips binding below, and without it the
        // parameter would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getRowId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Boolean value = entity.getValue();
        if (value != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(2, value.booleanValue() ? 1l : 0l);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readKey(Cursor c, int offset) {
        // Column 0 is _id. NULL gives a null key.
        return c.isNull(0) ? null : Long.valueOf(c.getLong(0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Object updateKeyAfterInsert(Object obj, long rowId) {
        FirstStartFlag o = (FirstStartFlag) obj;
        // Gives the entity its new key, so later calls to getKey return it.
        o.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object getKey(Object obj) {
        FirstStartFlag o = (FirstStartFlag) obj;
        // Returns null for a null entity and for an entity not yet inserted.
        return o != null ? o.getRowId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readEntity(Cursor c, int offset) {
        // Only 0 reads as false, so a stored 2 reads as true. NULL reads as null, so all three
        // states round-trip.
        FirstStartFlag entity = new FirstStartFlag( //
                c.isNull(0) ? null : Long.valueOf(c.getLong(0)), // id
                c.isNull(1) ? null : Boolean.valueOf(c.getShort(1) != 0) // value
        );
        return entity;
    }

}
