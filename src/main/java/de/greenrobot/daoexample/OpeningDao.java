/*
 * Maps Opening objects to and from the OPENING table through hooks it overrides from EntityDao.
 * The static createTable and dropTable set up and remove the schema. bindValues writes an entity's
 * fields into statement parameters 1 to 3, and readEntity rebuilds an entity from cursor columns 0
 * to 2, both in the column order of the CREATE TABLE. After an insert, updateKeyAfterInsert stores
 * the new row id on the entity, which getKey then returns.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table OPENING.
 */
public class OpeningDao extends EntityDao {

    public static final String TABLENAME = "OPENING";

    /**
     * Properties of entity Opening.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, matching the CREATE TABLE order
         * and the cursor indexes used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Opening = new Property(1, String.class, "opening", false, "OPENING");
        public final static Property FavId = new Property(2, long.class, "favId", false, "FAV_ID");
    }

    public OpeningDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // Plain CREATE TABLE, so SQLite rejects this if OPENING already exists; declaring _id as
        // INTEGER PRIMARY KEY makes it SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "'OPENING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OPENING' TEXT," + // 1: opening
                "'FAV_ID' INTEGER NOT NULL );"); // 2: favId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'OPENING'");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object obj) {
        Opening entity = (Opening) obj;

        // Clears earlier values so that a null id or opening is sent as NULL rather than as the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String opening = entity.getOpening();
        if (opening != null) {
            stmt.bindString(2, opening);
        }
        // favId is a primitive and always bound, which keeps the NOT NULL FAV_ID column satisfied.
        stmt.bindLong(3, entity.getFavId());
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
        Opening o = (Opening) obj;
        // Gives the entity its new key, so later calls to getKey return it.
        o.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object getKey(Object obj) {
        Opening o = (Opening) obj;
        return o != null ? o.getRowId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readEntity(Cursor c, int offset) {
        Opening entity = new Opening( //
                c.isNull(0) ? null : Long.valueOf(c.getLong(0)), // id
                c.isNull(1) ? null : c.getString(1), // opening
                c.getLong(2) // favId
        );
        return entity;
    }

}
