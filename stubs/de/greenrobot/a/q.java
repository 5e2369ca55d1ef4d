// Stands in for greenDAO's obfuscated name of QueryBuilder; hands on to the served greenDAO 1.3.7.
package de.greenrobot.a;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class q<T> extends QueryBuilder<T> {

    q(AbstractDao<T, ?> dao) {
        super(dao);
    }

    public q<T> a(WhereCondition condition) {
        where(condition);
        return this;
    }

    public p<T> a() {
        return new p<T>(build());
    }

    public List<T> c() {
        return list();
    }
}
