/*
 * Converts between java.time values, ISO text and java.sql.Date. Every method returns null for a
 * null input instead of throwing.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

public class DbLocalDate {

    public static Date converte(LocalDate date) {
        return Objects.nonNull(date) ? Date.valueOf(date) : null;
    }

    /**
     * The time of day is dropped; only the date part reaches the SQL date.
     */
    public static Date converte(LocalDateTime dateTime) {
        return Objects.nonNull(dateTime) ? Date.valueOf(dateTime.toLocalDate()) : null;
    }

    /**
     * Expects ISO-8601 local date-time text; any other format throws DateTimeParseException.
     */
    public static LocalDateTime converte(String date) {
        return Objects.nonNull(date) ? LocalDateTime.parse(date) : null;
    }

    public static LocalDate date(ResultSet rs, String field) throws SQLException{
        java.sql.Date data = rs.getDate(field);
        return Objects.nonNull(data) ? data.toLocalDate() : null;
    }
}
