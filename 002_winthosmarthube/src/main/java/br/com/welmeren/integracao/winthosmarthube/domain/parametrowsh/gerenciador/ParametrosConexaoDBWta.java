/*
 * Reads connection, SSH, port, Hikari pool and startup parameters by name. Each getter looks up
 * the entry named by an EnumParametrosWsh constant and converts its value to a String, Integer or
 * Boolean. Many getters come in two forms: one searches a list the caller passes in, the other
 * uses the single-argument Util.getWshParameter lookup. Every call reads the parameter again and
 * writes the result into a static field before returning it, so each field holds only the last
 * value read. Only the SSH URL and WTA port getters fall back to the enum default when the stored
 * value is null.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ParametrosConexaoDBWta {

  private final Logger LOG = LoggerFactory.getLogger(ParametrosConexaoDBWta.class);

  private static String db_datasource_username;
  private static String db_datasource_password;
  private static String db_datasource_url;

  private static String db_path_winthor_ini;

  private static String url_ssh_wta;

  private static Integer db_hikari_maxlifetime;
  private static Integer port_ssh_wta;
  private static Integer port_wta;
  private static Integer db_hikari_connectiontimeout;
  private static Integer db_hikari_idletimeout;
  private static Integer db_hikari_maximumpoolsize;
  private static Integer db_hikari_minimumidle;
  private static Integer db_hikari_validationtimeout;

  private static Boolean db_datasource_initialize;

  private static String db_datasource_driver_classname;

  /**
   * Searches only the list the caller supplies, so the result depends on what that list contains
   * rather than on the single-argument lookup.
   */
  public static String getDb_datasource_username(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_USERNAME.getNome(), listWshParameters);
    db_datasource_username = parametroWsh.getValor();
    return db_datasource_username;
  }

  /**
   * Same name and the same conversion as the list form, but the entry comes from whatever source
   * Util.getWshParameter(String) consults.
   */
  public static String getDb_datasource_username() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_USERNAME.getNome());
    db_datasource_username = parametroWsh.getValor();
    return db_datasource_username;
  }

  public static String getDb_datasource_password(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_PASSWORD.getNome(), listWshParameters);
    db_datasource_password = parametroWsh.getValor();
    return db_datasource_password;
  }

  public static String getDb_datasource_password() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_PASSWORD.getNome());
    db_datasource_password = parametroWsh.getValor();
    return db_datasource_password;
  }

  public static String getDb_datasource_url(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_URL.getNome(), listWshParameters);
    db_datasource_url = parametroWsh.getValor();
    return db_datasource_url;
  }

  public static String getDb_datasource_url() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_URL.getNome());
    db_datasource_url = parametroWsh.getValor();
    return db_datasource_url;
  }

  /**
   * When the stored value is null, the enum's default is returned instead. The static field still
   * keeps the null, so only the return value reflects the fallback.
   */
  public static String getUrl_ssh_wta() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.URL_SSH_WTA.getNome());
    url_ssh_wta = parametroWsh.getValor();

    return url_ssh_wta == null? EnumParametrosWsh.URL_SSH_WTA.getValorPadrao() : url_ssh_wta;
  }

  /**
   * Applies the same null fallback as the no-list form, but to the entry found in the given list.
   */
  public static String getUrl_ssh_wta(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.URL_SSH_WTA.getNome(), listWshParameters);
    url_ssh_wta = parametroWsh.getValor();
    return url_ssh_wta == null? EnumParametrosWsh.URL_SSH_WTA.getValorPadrao() : url_ssh_wta;
  }

  /**
   * No default is applied, unlike the WTA port, so a null value from getValorInteger is returned
   * as is.
   */
  public static Integer getPort_ssh_wta() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.PORT_SSH_WTA.getNome());
    port_ssh_wta = parametroWsh.getValorInteger();
    return port_ssh_wta;
  }

  // ---> HIKARI

  public static Integer getDb_hikari_maxlifetime() {
    // The Hikari getters here all follow one pattern: integer conversion through getValorInteger,
    // a no-list form only, and no default, so a null value is passed through to the caller.
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_HIKARI_MAXLIFETIME.getNome());
    db_hikari_maxlifetime = parametroWsh.getValorInteger();
    return db_hikari_maxlifetime;
  }

  public static Integer getDb_hikari_connectiontimeout() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_HIKARI_CONNECTIONTIMEOUT.getNome());
    db_hikari_connectiontimeout = parametroWsh.getValorInteger();
    return db_hikari_connectiontimeout;
  }

  public static Integer getDb_hikari_idletimeout() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_HIKARI_IDLETIMEOUT.getNome());
    db_hikari_idletimeout = parametroWsh.getValorInteger();
    return db_hikari_idletimeout;
  }

  public static Integer getDb_hikari_maximumpoolsize() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_HIKARI_MAXIMUMPOOLSIZE.getNome());
    db_hikari_maximumpoolsize = parametroWsh.getValorInteger();
    return db_hikari_maximumpoolsize;
  }

  public static Integer getDb_hikari_minimumidle() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_HIKARI_MINIMUMIDLE.getNome());
    db_hikari_minimumidle = parametroWsh.getValorInteger();
    return db_hikari_minimumidle;
  }

  public static Integer getDb_hikari_validationtimeout() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_HIKARI_VALIDATIONTIMEOUT.getNome());
    db_hikari_validationtimeout = parametroWsh.getValorInteger();
    return db_hikari_validationtimeout;
  }

  /**
   * Returned as the raw string value, with no default applied, in both the list and the no-list
   * form.
   */
  public static String getDb_path_winthor_ini(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_PATH_WINTHOR_INI.getNome(), listWshParameters);
    db_path_winthor_ini = parametroWsh.getValor();
    return db_path_winthor_ini;
  }

  public static String getDb_path_winthor_ini() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_PATH_WINTHOR_INI.getNome());
    db_path_winthor_ini = parametroWsh.getValor();
    return db_path_winthor_ini;
  }

  /**
   * Returned as the Boolean wrapper with no default applied here, so a caller that unboxes it has
   * to be ready for whatever getValorBoolean yields.
   */
  public static Boolean getDb_datasource_initialize(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_INITIALIZE.getNome(), listWshParameters);
    db_datasource_initialize = parametroWsh.getValorBoolean();
    return db_datasource_initialize;
  }

  public static Boolean getDb_datasource_initialize() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_INITIALIZE.getNome());
    db_datasource_initialize = parametroWsh.getValorBoolean();
    return db_datasource_initialize;
  }

  /**
   * The driver class name has only a no-list form.
   */
  public static String getDb_datasource_driver_classname() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.DB_DATASOURCE_DRIVER_CLASSNAME.getNome());
    db_datasource_driver_classname = parametroWsh.getValor();
    return db_datasource_driver_classname;
  }

  /**
   * Worked case: if no value is stored, port_wta stays null and the enum's default string goes
   * through Integer.parseInt. A default that is not a decimal integer would throw
   * NumberFormatException at this point.
   */
  public static Integer getPort_wta() {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.PORT_WTA.getNome());
    port_wta = parametroWsh.getValorInteger();
    return port_wta==null? Integer.parseInt(EnumParametrosWsh.PORT_WTA.getValorPadrao()) : port_wta;
  }

  /**
   * Same lookup and fallback as the no-list form, but the entry comes from the supplied list.
   */
  public static Integer getPort_wta(List<ParametroWsh> listWshParameters) {
    ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.PORT_WTA.getNome(),listWshParameters);
    port_wta = parametroWsh.getValorInteger();
    return port_wta==null? Integer.parseInt(EnumParametrosWsh.PORT_WTA.getValorPadrao()) : port_wta;
  }

}
