package de.greenrobot.daoexample;

import de.greenrobot.a.o;

/**
 * Properties of entity Services.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ServicesDao$Properties {
    /**
     * The index and column name must match the order and names in ServicesDao.createTable.
     */
    public final static o Id = new o(0, Long.class, "id", true, "_id");
    public final static o ServicesResultIcon = new o(1, String.class, "servicesResultIcon", false, "SERVICES_RESULT_ICON");
    public final static o ServicesResultValue = new o(2, String.class, "servicesResultValue", false, "SERVICES_RESULT_VALUE");
    public final static o FavId = new o(3, long.class, "favId", false, "FAV_ID");
}
