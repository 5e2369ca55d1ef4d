package de.greenrobot.daoexample;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FirstStartFlag.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FirstStartFlagDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Value = new Property(1, Boolean.class, "value", false, "VALUE");
}
