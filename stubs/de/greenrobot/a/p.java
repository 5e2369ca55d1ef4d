// Stands in for greenDAO's obfuscated name of Query; hands on to the served greenDAO 1.3.7.
package de.greenrobot.a;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class p<T> {

    private final Query<T> query;

    p(Query<T> query) {
        this.query = query;
    }

    public void a(int index, Object value) {
        query.setParameter(index, value);
    }

    public List<T> a() {
        return query.list();
    }
}
