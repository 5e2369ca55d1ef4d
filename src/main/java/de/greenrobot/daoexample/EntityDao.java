/*
 * Shared base for the table DAOs. It fixes two AbstractDao hooks: updates are allowed, and reading
 * into an existing entity is refused.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Base of the DAOs here: their entities are updateable, and none is read into an existing entity.
 */
abstract class EntityDao extends AbstractDao {

    EntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only refresh() reads into an existing entity, and the project never calls it.
     */
    @Override
    protected final void readEntity(Cursor c, Object entity, int offset) {
        throw new UnsupportedOperationException();
    }

    /**
     * True lets AbstractDao update stored rows by their key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
