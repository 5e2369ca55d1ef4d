package de.greenrobot.daoexample;

import de.greenrobot.a.o;

/**
 * Properties of entity Opening.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class OpeningDao$Properties {
    /**
     * The index and column name must match the order and names in OpeningDao.createTable.
     */
    public final static o Id = new o(0, Long.class, "id", true, "_id");
    public final static o Opening = new o(1, String.class, "opening", false, "OPENING");
    public final static o FavId = new o(2, long.class, "favId", false, "FAV_ID");
}
