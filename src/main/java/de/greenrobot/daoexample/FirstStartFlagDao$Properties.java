package de.greenrobot.daoexample;

import de.greenrobot.a.o;

/**
 * Properties of entity FirstStartFlag.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FirstStartFlagDao$Properties {
    public final static o Id = new o(0, Long.class, "id", true, "_id");
    public final static o Value = new o(1, Boolean.class, "value", false, "VALUE");
}
