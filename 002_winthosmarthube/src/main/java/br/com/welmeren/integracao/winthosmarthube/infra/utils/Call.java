/*
 * Builds a CallableStatement from an anonymous block, binding the input values by position and
 * registering the output parameters after them. Positions follow the iteration order of the two
 * maps, so that order must match the placeholders in the block; the map keys themselves are never
 * used.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.CallableStatementCreator;

class Call implements CallableStatementCreator {

  private String blocoAnonimo;
  private Map<String, Object> parametrosEntrada;
  private Map<String, DbProcedureType> parametrosSaida;

  public Call(String blocoAnonimo, Map<String, Object> parametrosEntrada, Map<String, DbProcedureType> parametrosSaida) {
    this.blocoAnonimo = blocoAnonimo;
    this.parametrosEntrada = parametrosEntrada;
    this.parametrosSaida = parametrosSaida;
  }

  public CallableStatement createCallableStatement(Connection con) throws SQLException {
    CallableStatement callable = con.prepareCall(this.blocoAnonimo);
    List<Object> inValues = this.parametrosEntrada.entrySet().stream()
      .map(Map.Entry::getValue).collect(Collectors.toList());
    
    // Each value's bind method is chosen from DbProcedureType.from. A NUMERIC value that is not an
    // Integer, Long or BigDecimal throws IllegalArgumentException, and so does any type outside
    // the three cases.
    for (int i = 1; i <= inValues.size(); i++) {
      Object value = inValues.get(i - 1);
      DbProcedureType type = DbProcedureType.from(value);
      switch (type) {
        case NUMERIC:
          if (value instanceof Integer)
            callable.setInt(i, (int) value);
          else if (value instanceof Long)
            callable.setLong(i, (Long) value);
          else if (value instanceof BigDecimal)
            callable.setBigDecimal(i, (BigDecimal) value);
          else
            throw new IllegalArgumentException("Tipo n\u00c3\u0192\u00c2\u00a3o suportado!");
          break;
        case VARCHAR2:
          callable.setString(i, (String) value);
          break;
        case DATE:
          // The DATE case expects a LocalDate and converts it with java.sql.Date.valueOf before
          // binding.
          LocalDate localDate = (LocalDate) value;
          Date sqlDate = Date.valueOf(localDate);
          callable.setDate(i, sqlDate);
          break;
        default:
          throw new IllegalArgumentException("Tipo n\u00c3\u0192\u00c2\u00a3o suportado!");
      }
    }

    List<DbProcedureType> outValues = this.parametrosSaida.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
    // out parameters are placed right after the input parameters
    int j = 1 + inValues.size();
    for (DbProcedureType outValue : outValues) {
      callable.registerOutParameter(j, outValue.getSqlType());
      j++;
    }

    return callable;
  }
}
