package de.greenrobot.daoexample;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.a.e;
import de.greenrobot.dao.AbstractDaoSession;

/**
 * Holds one DAO per table, all working on the given database.
 */
public class DaoSession extends AbstractDaoSession {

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
        favouriteDao = new FavouriteDao(new e(db, FavouriteDao.class), this);
        openingDao = new OpeningDao(new e(db, OpeningDao.class), this);
        petrolDao = new PetrolDao(new e(db, PetrolDao.class), this);
        pricesDao = new PricesDao(new e(db, PricesDao.class), this);
        servicesDao = new ServicesDao(new e(db, ServicesDao.class), this);
        settingsDao = new SettingsDao(new e(db, SettingsDao.class), this);
        firstStartFlagDao = new FirstStartFlagDao(new e(db, FirstStartFlagDao.class), this);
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
