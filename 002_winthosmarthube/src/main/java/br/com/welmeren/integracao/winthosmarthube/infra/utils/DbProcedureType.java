/*
 * Maps a Java parameter value to two things: the PL/SQL type name written into block declarations,
 * and the java.sql.Types code used to register the JDBC parameter.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;

public enum DbProcedureType {
    DATE(Types.DATE),
    VARCHAR2(Types.VARCHAR),
    NUMERIC(Types.NUMERIC);

    private int sqlType;

    DbProcedureType(int sqlType) {
        this.sqlType = sqlType;
    }

    /**
     * Only LocalDate, String, Integer, Long and BigDecimal are recognised. Any other class, such
     * as Double or LocalDateTime, ends in an IllegalArgumentException naming that class.
     */
    public static DbProcedureType from(Object object) {
        if (object instanceof LocalDate) {
            return DbProcedureType.DATE;
        }
        if (object instanceof String) {
            return DbProcedureType.VARCHAR2;
        }
        if (object instanceof Integer || object instanceof Long
                || object instanceof java.math.BigDecimal) {
            return DbProcedureType.NUMERIC;
        }

        throw new IllegalArgumentException("O tipo do valor do parÃ¢metro nÃ£o Ã© suportado! ("
                + object.getClass() + ")");
    }

    public int getSqlType(){
        return this.sqlType;
    }
}
