/*
 * Holds the process-wide state the screens share: a single data loader, the greenDAO session over
 * the aral-db SQLite file, and the user agent that HttpRequester sends. onCreate stores the
 * instance and sets up the open helper. The static accessors dereference that instance, so they
 * work only after onCreate has run. The helper creates all seven tables the first time the
 * database file is opened. getDaoSession builds a new session whenever the current one's database
 * has been closed.
 */
package com.melroria.aral.base;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.WebView;

import com.melroria.aral.fit.request.FitDataHandler;

import de.greenrobot.daoexample.DaoSession;
import de.greenrobot.daoexample.FavouriteDao;
import de.greenrobot.daoexample.FirstStartFlagDao;
import de.greenrobot.daoexample.OpeningDao;
import de.greenrobot.daoexample.PetrolDao;
import de.greenrobot.daoexample.PricesDao;
import de.greenrobot.daoexample.ServicesDao;
import de.greenrobot.daoexample.SettingsDao;

/**
 * The application: the one data loader every screen shares, the database session and the user
 * agent the requests carry.
 */
public class AralApplication extends Application {

    /** DebugLog drops every message unless this is true. */
    public static boolean debugEnabled = false;

    /**
     * Set in onCreate. Static calls made before then hit a null instance.
     */
    private static AralApplication instance = null;

    private final FitDataHandler dataLoader = new FitDataHandler();
    private SQLiteOpenHelper dbHelper = null;
    private DaoSession daoSession = null;
    private String userAgent = null;
    /** appended to the user agent; the screens also keep the chosen station id here */
    private String extraUserAgent = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Database version 1. SQLiteOpenHelper calls onCreate only when the file does not exist
        // yet, so a table added here later would not reach existing installs.
        dbHelper = new SQLiteOpenHelper(this, "aral-db", null, 1) {
            @Override
            public void onCreate(final SQLiteDatabase db) {
                FavouriteDao.createTable(db);
                OpeningDao.createTable(db);
                PetrolDao.createTable(db);
                PricesDao.createTable(db);
                ServicesDao.createTable(db);
                SettingsDao.createTable(db);
                FirstStartFlagDao.createTable(db);
            }

            @Override
            public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            }
        };
    }

    public static AralApplication getInstance() {
        return instance;
    }

    public static FitDataHandler getDataLoader() {
        return instance.dataLoader;
    }

    public static DaoSession getDaoSession() {
        // The screens close the database in onPause; the next call opens it again.
        if (instance.daoSession == null || !instance.daoSession.getDatabase().isOpen()) {
            // getWritableDatabase opens or creates the file, which runs the table creation on
            // first use. The session is then bound to that database object.
            instance.daoSession = new DaoSession(instance.dbHelper.getWritableDatabase());
        }
        return instance.daoSession;
    }

    /**
     * Keeps the user agent of the device's web view for the requests.
     */
    public static void captureUserAgent(final Activity activity) {
        // Builds a throwaway WebView on the activity just to read its default user agent string.
        instance.userAgent = new WebView(activity).getSettings().getUserAgentString();
    }

    /**
     * @return the captured user agent, with the extra appended when one is set
     */
    public final String getUserAgent() {
        // Returns null until captureUserAgent has run, as long as no extra is set. With an extra
        // "x" and agent "A", the result is "A x".
        return (extraUserAgent == null) ? userAgent : userAgent + " " + extraUserAgent;
    }

    public final void setExtraUserAgent(final String extra) {
        this.extraUserAgent = extra;
    }

    public final String getExtraUserAgent() {
        return this.extraUserAgent;
    }
}
