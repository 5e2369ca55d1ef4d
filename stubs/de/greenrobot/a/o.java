// Stands in for greenDAO's obfuscated name of Property; hands on to the served greenDAO 1.3.7.
package de.greenrobot.a;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

public class o extends Property {

    public o(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    /** Equal to value. */
    public WhereCondition a(Object value) {
        return eq(value);
    }
}
