// Stands in for greenDAO's obfuscated name of the DAO config; hands on to the served greenDAO 1.3.7's DaoConfig.
package de.greenrobot.a;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;

public class e {

    final DaoConfig config;

    /** greenDAO reads the properties from the class named daoClass + "$Properties". */
    @SuppressWarnings("unchecked")
    public e(SQLiteDatabase db, Class daoClass) {
        config = new DaoConfig(db, daoClass);
    }
}
