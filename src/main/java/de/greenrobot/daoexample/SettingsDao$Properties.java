package de.greenrobot.daoexample;

import de.greenrobot.a.o;

/**
 * Properties of entity Settings.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class SettingsDao$Properties {
    public final static o Id = new o(0, Long.class, "id", true, "_id");
    public final static o ServiceValue = new o(1, String.class, "serviceValue", false, "SERVICE_VALUE");
    public final static o ServiceKey = new o(2, String.class, "serviceKey", false, "SERVICE_KEY");
    /**
     * A Boolean property backed by the INTEGER CHECKED column, which holds 1, 0 or NULL.
     */
    public final static o Checked = new o(3, Boolean.class, "checked", false, "CHECKED");
}
