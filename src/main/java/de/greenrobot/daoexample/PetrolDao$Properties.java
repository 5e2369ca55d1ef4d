package de.greenrobot.daoexample;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Petrol.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class PetrolDao$Properties {
    /**
     * The index and column name must match the order and names in PetrolDao.createTable.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
}
