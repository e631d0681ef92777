/*
 * Turns JDBC timestamps into LocalDateTime values in the JVM default time zone. It reads them
 * either by column name from the ResultSet it wraps or from any java.util.Date subclass. A null
 * database value comes back as null.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public final class DbLocalDateTimeParser {

    /**
     * Captured once when the class loads, so later changes to the default zone are not picked up.
     */
    private static final ZoneId ZONE_ID = ZoneId.systemDefault();

    private final ResultSet resultSet;

    DbLocalDateTimeParser(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Reads the current row of the wrapped ResultSet, so the caller must already have positioned
     * the cursor.
     */
    public LocalDateTime of(String column) throws SQLException {

        Timestamp timestamp = resultSet.getTimestamp(column);
        return timestamp != null? localDateTime(timestamp.toInstant()) : null;
    }

    private LocalDateTime localDateTime(Instant instant) {
        return LocalDateTime.ofInstant(instant, ZONE_ID);
    }

    public static <T extends Date> LocalDateTime from(T timestamp) {
        return timestamp != null? LocalDateTime.ofInstant(timestamp.toInstant(), ZONE_ID) : null;
    }


}
