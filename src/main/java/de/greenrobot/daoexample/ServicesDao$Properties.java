package de.greenrobot.daoexample;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Services.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ServicesDao$Properties {
    /**
     * The index and column name must match the order and names in ServicesDao.createTable.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property ServicesResultIcon = new Property(1, String.class, "servicesResultIcon", false, "SERVICES_RESULT_ICON");
    public final static Property ServicesResultValue = new Property(2, String.class, "servicesResultValue", false, "SERVICES_RESULT_VALUE");
    public final static Property FavId = new Property(3, long.class, "favId", false, "FAV_ID");
}
