// Stand-in for the ORM library's chained query: order and limit, then find the rows of a model class.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String mOrderBy;
    String mLimit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.findRows(modelClass, mOrderBy, mLimit);
    }
}
