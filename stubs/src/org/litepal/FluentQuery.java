/* Stand-in for LitePal's FluentQuery (see LitePal): a condition waiting for its model type. */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> T findFirst(Class<T> type) {
        List<T> found = find(type, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> find(Class<T> type) {
        return find(type, -1);
    }

    private <T> List<T> find(Class<T> type, int limit) {
        LitePalSupport.ensureTable(type);
        String sql = "SELECT * FROM " + LitePalSupport.tableName(type);
        String[] args = null;
        if (conditions != null && conditions.length > 0 && conditions[0] != null) {
            sql += " WHERE " + conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        // Rows always come back in id order, whereas LitePal's find adds no order unless order()
        // is called.
        sql += " ORDER BY id";
        if (limit > 0) sql += " LIMIT " + limit;
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) result.add(LitePalSupport.read(type, cursor));
        }
        return result;
    }
}
