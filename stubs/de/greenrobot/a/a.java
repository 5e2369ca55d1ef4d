// Stands in for greenDAO's obfuscated name of AbstractDao; hands on to the served greenDAO 1.3.7.
package de.greenrobot.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.List;

public abstract class a<T, K> extends AbstractDao<T, K> {

    public a(e config, AbstractDaoSession daoSession) {
        super(config.config, daoSession);
    }

    /** Binds the entity's values. */
    protected abstract void a(SQLiteStatement stmt, T entity);

    /** Reads the key. */
    public abstract K c(Cursor cursor);

    /** Sets the key after an insert. */
    protected abstract K a(T entity, long rowId);

    /** Gets the key. */
    public abstract K e(T entity);

    /** Reads the entity. */
    public abstract T b(Cursor cursor);

    public q<T> f() {
        return new q<T>(this);
    }

    public void e() {
        deleteAll();
    }

    public long a(T entity) {
        return insert(entity);
    }

    public void a(List<T> entities) {
        insertInTx(entities);
    }

    public void b(T entity) {
        delete(entity);
    }

    public void c(T entity) {
        update(entity);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        return b(cursor);
    }

    @Override
    protected K readKey(Cursor cursor, int offset) {
        return c(cursor);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // Only refresh() reads into an existing entity, and the project never calls it.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        a(stmt, entity);
    }

    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        return a(entity, rowId);
    }

    @Override
    protected K getKey(T entity) {
        return e(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
