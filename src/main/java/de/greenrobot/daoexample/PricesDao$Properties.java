package de.greenrobot.daoexample;

import de.greenrobot.a.o;

/**
 * Properties of entity Prices.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class PricesDao$Properties {
    /**
     * The index and column name must match the order and names in PricesDao.createTable.
     */
    public final static o Id = new o(0, Long.class, "id", true, "_id");
    public final static o PricesResultValue = new o(1, String.class, "pricesResultValue", false, "PRICES_RESULT_VALUE");
    public final static o PricesResultKey = new o(2, String.class, "pricesResultKey", false, "PRICES_RESULT_KEY");
    public final static o FavId = new o(3, long.class, "favId", false, "FAV_ID");
}
