/*
 * Maps Prices objects to and from the PRICES table and adds a lookup of all rows sharing one
 * favId. createTable and dropTable manage the schema. bindValues writes the entity into statement
 * parameters 1 to 4, and readEntity reads cursor columns 0 to 3, both in CREATE TABLE order.
 * updateKeyAfterInsert copies the inserted row id onto the entity so getKey returns it.
 * findByFavId keeps one compiled query in a field and reuses it on later calls.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table PRICES.
 */
public class PricesDao extends EntityDao {

    public static final String TABLENAME = "PRICES";

    /**
     * Properties of entity Prices.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PricesResultValue = new Property(1, String.class, "pricesResultValue", false, "PRICES_RESULT_VALUE");
        public final static Property PricesResultKey = new Property(2, String.class, "pricesResultKey", false, "PRICES_RESULT_KEY");
        public final static Property FavId = new Property(3, long.class, "favId", false, "FAV_ID");
    }

    /**
     * Built lazily by the first findByFavId call and then reused; that synchronized method is its
     * only user here.
     */
    private Query<Prices> favIdQuery;

    public PricesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        db.execSQL("CREATE TABLE " + constraint + "'PRICES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRICES_RESULT_VALUE' TEXT," + // 1: pricesResultValue
                "'PRICES_RESULT_KEY' TEXT," + // 2: pricesResultKey
                "'FAV_ID' INTEGER NOT NULL );"); // 3: favId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'PRICES'");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object obj) {
        Prices entity = (Prices) obj;

        // Resets all parameters to NULL, so skipped null strings don't keep values from an earlier
        // bind.
        stmt.clearBindings();

        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pricesResultValue = entity.getPricesResultValue();
        if (pricesResultValue != null) {
            stmt.bindString(2, pricesResultValue);
        }

        String pricesResultKey = entity.getPricesResultKey();
        if (pricesResultKey != null) {
            stmt.bindString(3, pricesResultKey);
        }
        // Always bound: favId is a primitive and FAV_ID is NOT NULL.
        stmt.bindLong(4, entity.getFavId());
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
        Prices o = (Prices) obj;
        // Gives the entity its new key, so later calls to getKey return it.
        o.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object getKey(Object obj) {
        Prices o = (Prices) obj;
        // A null entity yields a null key rather than an exception.
        return o != null ? o.getRowId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Object readEntity(Cursor c, int offset) {
        Prices entity = new Prices( //
                c.isNull(0) ? null : Long.valueOf(c.getLong(0)), // id
                c.isNull(1) ? null : c.getString(1), // pricesResultValue
                c.isNull(2) ? null : c.getString(2), // pricesResultKey
                c.getLong(3) // favId
        );
        return entity;
    }

    /**
     * Returns the prices with the given favId; the query is built once and then reused.
     */
    public final synchronized List<Prices> findByFavId(long fav_id) {
        // On the first call the query is built with the given value as its only parameter; later
        // calls replace parameter 0 instead of rebuilding. For example, findByFavId(5) builds
        // FAV_ID = 5, and a following findByFavId(7) sets parameter 0 to 7 and runs it again.
        if (favIdQuery == null) {
            QueryBuilder<Prices> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.FavId.eq(Long.valueOf(fav_id)));
            favIdQuery = queryBuilder.build();
        } else {
            // Setting the parameter and listing both happen under the method lock, so two threads
            // can't swap each other's favId between these steps.
            favIdQuery.setParameter(0, Long.valueOf(fav_id));
        }
        return favIdQuery.list();
    }

}
