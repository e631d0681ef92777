/*
 * Maps "S"/"N" flag values to booleans and back, with of reading one named column of the held
 * ResultSet.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class DbBooleanParser {
	
	private ResultSet resultSet;
	
	DbBooleanParser(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public boolean of(String column) throws SQLException {
		return from(resultSet.getString(column));
	}
	
	public static boolean from(String value) {
		// Only "S" in either case is true; null and anything else is false.
		return "S".equalsIgnoreCase(value);
	}
	
	public static String to(Boolean value) {
		if(value != null) {
			return value ? "S" : "N";
		}
		
		return "N";
	}
}
