package de.greenrobot.daoexample;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Prices.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class PricesDao$Properties {
    /**
     * The index and column name must match the order and names in PricesDao.createTable.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property PricesResultValue = new Property(1, String.class, "pricesResultValue", false, "PRICES_RESULT_VALUE");
    public final static Property PricesResultKey = new Property(2, String.class, "pricesResultKey", false, "PRICES_RESULT_KEY");
    public final static Property FavId = new Property(3, long.class, "favId", false, "FAV_ID");
}
