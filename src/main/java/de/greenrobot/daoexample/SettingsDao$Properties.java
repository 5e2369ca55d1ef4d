package de.greenrobot.daoexample;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Settings.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class SettingsDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property ServiceValue = new Property(1, String.class, "serviceValue", false, "SERVICE_VALUE");
    public final static Property ServiceKey = new Property(2, String.class, "serviceKey", false, "SERVICE_KEY");
    /**
     * A Boolean property backed by the INTEGER CHECKED column, which holds 1, 0 or NULL.
     */
    public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
}
