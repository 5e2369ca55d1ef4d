package de.greenrobot.daoexample;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Opening.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class OpeningDao$Properties {
    /**
     * The index and column name must match the order and names in OpeningDao.createTable.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Opening = new Property(1, String.class, "opening", false, "OPENING");
    public final static Property FavId = new Property(2, long.class, "favId", false, "FAV_ID");
}
