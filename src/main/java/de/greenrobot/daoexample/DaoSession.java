/*
 * Binds one DAO for each of the seven tables to a single SQLiteDatabase and exposes them through
 * getters. AralApplication.getDaoSession creates a new DaoSession after the database has been
 * closed. DAOs held from an older session therefore still point at the closed database and should
 * be fetched again from the application.
 */
package de.greenrobot.daoexample;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table, all working on the given database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Final fields: a session never switches databases, so reopening means building a whole new
     * session.
     */
    private final FavouriteDao favouriteDao;
    private final OpeningDao openingDao;
    private final PetrolDao petrolDao;
    private final PricesDao pricesDao;
    private final ServicesDao servicesDao;
    private final SettingsDao settingsDao;
    private final FirstStartFlagDao firstStartFlagDao;

    /**
     * The tables must exist already (each DAO's createTable).
     */
    public DaoSession(SQLiteDatabase db) {
        super(db);
        // Each DAO gets its own config for the same database, plus this session so it can reach
        // the others.
        favouriteDao = new FavouriteDao(config(db, FavouriteDao.class), this);
        openingDao = new OpeningDao(config(db, OpeningDao.class), this);
        petrolDao = new PetrolDao(config(db, PetrolDao.class), this);
        pricesDao = new PricesDao(config(db, PricesDao.class), this);
        servicesDao = new ServicesDao(config(db, ServicesDao.class), this);
        settingsDao = new SettingsDao(config(db, SettingsDao.class), this);
        firstStartFlagDao = new FirstStartFlagDao(config(db, FirstStartFlagDao.class), this);
    }

    /** The DAOs extend the raw AbstractDao, which DaoConfig's parameter type does not take. */
    @SuppressWarnings("unchecked")
    private static DaoConfig config(SQLiteDatabase db, Class daoClass) {
        return new DaoConfig(db, daoClass);
    }

    public FavouriteDao getFavouriteDao() {
        return favouriteDao;
    }

    public OpeningDao getOpeningDao() {
        return openingDao;
    }

    public PetrolDao getPetrolDao() {
        return petrolDao;
    }

    public PricesDao getPricesDao() {
        return pricesDao;
    }

    public ServicesDao getServicesDao() {
        return servicesDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public FirstStartFlagDao getFirstStartFlagDao() {
        return firstStartFlagDao;
    }

}
