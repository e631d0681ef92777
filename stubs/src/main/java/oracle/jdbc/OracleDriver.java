package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLRecoverableException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.net.ns.NetException;

import org.h2.api.ErrorCode;

/**
 * Stand-in for the Oracle JDBC thin driver (the real one is in ojdbc8): hands jdbc:oracle:thin URLs
 * on to an H2 TCP server (see br.com.welmeren.integracao.stubs.OracleServer).
 * <ul>
 * <li>{@code @host:port:SID}, {@code @host:port/SERVICE} and {@code @//host[:port]/SERVICE} become
 * {@code jdbc:h2:tcp://host:port/NAME}: the SID or service name, upper-cased, names the H2 database
 * (file NAME.mv.db in the server's base dir); the user and password are the H2 user's.</li>
 * <li>Errors as the Oracle driver gives them: no listener -> SQLRecoverableException (17002); no
 * such database -> SQLException caused by NetException 12505 (SID) or 12514 (service name); wrong
 * user or password -> SQLException ORA-01017.</li>
 * <li>Like the Oracle driver, the connections bind {@code :NAME} placeholders by position.</li>
 * <li>Like Oracle, a bind in date arithmetic ({@code SYSDATE - ?}) counts days and an integer literal
 * division ({@code 1/24}) is exact: both are rewritten for H2 as NUMBER arithmetic.</li>
 * </ul>
 */
public class OracleDriver implements Driver {

  private static final Pattern THIN =
      Pattern.compile("jdbc:oracle:thin:@(//)?([^:/@]+)(?::(\\d+))?([:/])([A-Za-z0-9_][A-Za-z0-9_.$#-]*)");

  private static final Pattern SYSDATE_MENOS_BIND = Pattern.compile("(?i)(\\bSYSDATE\\s*-\\s*)\\?");
  private static final Pattern DIVISAO_INTEIRA = Pattern.compile("(?<![\\w.])(\\d+)(\\s*/\\s*\\d+)(?![\\w.])");

  /** H2 settings that bring it near Oracle: its Oracle mode, NULLs sorted last, SYS's views, lock waits. */
  public static final String H2_SETTINGS =
      ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;SCHEMA_SEARCH_PATH=PUBLIC,SYS;LOCK_TIMEOUT=10000";

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    Matcher m = THIN.matcher(url.trim());
    if (!m.matches()) {
      throw new SQLException("Invalid Oracle URL specified", "99999", 17067);
    }
    boolean sid = m.group(1) == null && ":".equals(m.group(4));
    String h2Url = "jdbc:h2:tcp://" + m.group(2) + ":" + (m.group(3) == null ? "1521" : m.group(3)) + "/"
        + m.group(5).toUpperCase() + ";IFEXISTS=TRUE" + H2_SETTINGS;
    Properties login = new Properties();
    for (String key : new String[] {"user", "password"}) {
      if (info != null && info.getProperty(key) != null) {
        login.setProperty(key, info.getProperty(key));
      }
    }
    try {
      return positional(new org.h2.Driver().connect(h2Url, login));
    } catch (SQLException e) {
      switch (e.getErrorCode()) {
        case ErrorCode.CONNECTION_BROKEN_1:
          throw new SQLRecoverableException(
              "IO Error: The Network Adapter could not establish the connection", "08006", 17002, e);
        case ErrorCode.DATABASE_NOT_FOUND_1:
        case ErrorCode.DATABASE_NOT_FOUND_WITH_IF_EXISTS_1:
        case ErrorCode.REMOTE_DATABASE_NOT_FOUND_1:
          int code = sid ? 12505 : 12514;
          String ora = sid ? "ORA-12505, TNS:listener does not currently know of SID given in connect descriptor"
              : "ORA-12514, TNS:listener does not currently know of service requested in connect descriptor";
          throw new SQLException("Listener refused the connection with the following error:\n" + ora, "66000",
              code, new NetException(code, ora));
        case ErrorCode.WRONG_USER_OR_PASSWORD:
          throw new SQLException("ORA-01017: invalid username/password; logon denied\n", "72000", 1017);
        default:
          throw e;
      }
    }
  }

  /** Wraps an H2 connection so that prepareStatement and prepareCall take {@code :NAME} placeholders. */
  static Connection positional(Connection h2) {
    return (Connection) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
        new Class<?>[] {Connection.class}, (proxy, method, args) -> {
          if (method.getName().equals("equals")) {
            return proxy == args[0];
          }
          if (method.getName().startsWith("prepare") && args[0] instanceof String) {
            args[0] = toPositional((String) args[0]);
          }
          try {
            return method.invoke(h2, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }

  /**
   * Turns each {@code :NAME} (or {@code :1}) outside quotes and comments into {@code ?}; leaves
   * {@code ::} and {@code :=} alone. Outside quotes and comments too, {@code SYSDATE - ?} becomes
   * {@code SYSDATE - CAST(? AS NUMBER)} and {@code 1/24} becomes {@code CAST(1 AS NUMBER)/24}.
   */
  static String toPositional(String sql) {
    StringBuilder out = new StringBuilder(sql.length());
    StringBuilder code = new StringBuilder();
    int n = sql.length();
    for (int i = 0; i < n; i++) {
      char c = sql.charAt(i);
      int end = -1;
      if (c == '\'' || c == '"') {
        end = sql.indexOf(c, i + 1);
      } else if (sql.startsWith("--", i)) {
        end = sql.indexOf('\n', i);
      } else if (sql.startsWith("/*", i)) {
        end = sql.indexOf("*/", i + 2);
        end = end < 0 ? -1 : end + 1;
      } else if (c == ':' && i + 1 < n && isName(sql.charAt(i + 1)) && (i == 0 || sql.charAt(i - 1) != ':')) {
        while (i + 1 < n && isName(sql.charAt(i + 1))) {
          i++;
        }
        code.append('?');
        continue;
      } else {
        code.append(c);
        continue;
      }
      end = end < 0 ? n - 1 : end;
      out.append(oracleArithmetic(code)).append(sql, i, end + 1);
      code.setLength(0);
      i = end;
    }
    return out.append(oracleArithmetic(code)).toString();
  }

  private static String oracleArithmetic(CharSequence code) {
    String s = SYSDATE_MENOS_BIND.matcher(code).replaceAll("$1CAST(? AS NUMBER)");
    return DIVISAO_INTEIRA.matcher(s).replaceAll("CAST($1 AS NUMBER)$2");
  }

  private static boolean isName(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith("jdbc:oracle:thin:");
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 19;
  }

  @Override
  public int getMinorVersion() {
    return 3;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
