package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PETROL.
 */
public class PetrolDao extends EntityDao {

    public static final String TABLENAME = "PETROL";

    /**
     * Properties of entity Petrol.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index and column name must match the order and names in PetrolDao.createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public PetrolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // Column order fixes the cursor indexes (0, 1) and bind indexes (1, 2) used below. Without
        // IF NOT EXISTS this fails if the table exists.
        db.execSQL("CREATE TABLE " + constraint + "'PETROL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'PETROL'");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object obj) {
        Petrol entity = (Petrol) obj;

        // Both fields may be skipped below, so clearing keeps a stale value from an earlier entity
        // out of the row.
        stmt.clearBindings();

        Long id = entity.getRowId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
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
        Petrol o = (Petrol) obj;
        // Gives the entity its new key, so later calls to getKey return it.
        o.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object getKey(Object obj) {
        Petrol o = (Petrol) obj;
        // Null both for a null entity and for one not yet stored.
        return o != null ? o.getRowId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readEntity(Cursor c, int offset) {
        Petrol entity = new Petrol( //
                c.isNull(0) ? null : Long.valueOf(c.getLong(0)), // id
                c.isNull(1) ? null : c.getString(1) // name
        );
        return entity;
    }

}
