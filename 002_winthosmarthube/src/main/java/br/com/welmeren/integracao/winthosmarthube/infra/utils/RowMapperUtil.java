/*
 * Static JDBC helper that lets a row mapper check whether a result set carries a column before
 * reading it.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public final class RowMapperUtil {

    private RowMapperUtil() {
    }

    /**
     * True when the query selected a column with this label, ignoring case.
     */
    public static boolean hasColumn(String coluna, ResultSet rs) throws SQLException {
        ResultSetMetaData metaData = rs.getMetaData();
        // JDBC columns are numbered from 1; labels are compared, so a column's alias is what must
        // match.
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            if (coluna.equalsIgnoreCase(metaData.getColumnLabel(i))) {
                return true;
            }
        }
        return false;
    }
}
