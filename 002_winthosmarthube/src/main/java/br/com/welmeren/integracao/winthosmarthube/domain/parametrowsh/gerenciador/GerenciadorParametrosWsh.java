/*
 * Keeps one process-wide reference to each of five parameter groups in static fields, read and
 * replaced through static getters and setters. Spring creates an instance of this class, but that
 * instance holds no state of its own. Every access goes through the class itself, so a group
 * stored once is seen by all callers. Each getter returns null until its matching setter has run,
 * so a group must be set before it is read.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import org.springframework.stereotype.Component;

@Component
public class GerenciadorParametrosWsh {


  /**
   * Being static, the reference belongs to the class rather than to the Spring bean. Calling a
   * setter replaces the group for every reader at once, and the next setter call overwrites it
   * again.
   */
  private static ParametrosConexaoDBWta parametrosConexaoDBWta;

  private static ParametrosExpurgo parametrosExpurgo;

  private static ParametrosConfigProcessamento parametrosConfigProcessamento;

  private static ParametrosReinicioReprocessamento parametrosReinicioReprocessamento;

  private static ParametrosFluxoEvento parametrosFluxoEvento;

  public GerenciadorParametrosWsh() {

  }


  public static ParametrosConexaoDBWta getParametrosConexaoDBWta() {
    return parametrosConexaoDBWta;
  }

  public static void setParametrosConexaoDBWta(ParametrosConexaoDBWta parametrosConexaoDBWta) {
    GerenciadorParametrosWsh.parametrosConexaoDBWta = parametrosConexaoDBWta;
  }

  public static ParametrosExpurgo getParametrosExpurgo() {
    return parametrosExpurgo;
  }

  public static void setParametrosExpurgo(ParametrosExpurgo parametrosExpurgo) {
    GerenciadorParametrosWsh.parametrosExpurgo = parametrosExpurgo;
  }

  public static ParametrosConfigProcessamento getParametrosConfigProcessamento() {
    return parametrosConfigProcessamento;
  }

  public static void setParametrosConfigProcessamento(
      ParametrosConfigProcessamento parametrosConfigProcessamento) {
    GerenciadorParametrosWsh.parametrosConfigProcessamento = parametrosConfigProcessamento;
  }

  public static ParametrosReinicioReprocessamento getParametrosReinicioReprocessamento() {
    return parametrosReinicioReprocessamento;
  }

  public static void setParametrosReinicioReprocessamento(
      ParametrosReinicioReprocessamento parametrosReinicioReprocessamento) {
    GerenciadorParametrosWsh.parametrosReinicioReprocessamento = parametrosReinicioReprocessamento;
  }

  public static ParametrosFluxoEvento getParametrosFluxoEvento() {
    return parametrosFluxoEvento;
  }

  public static void setParametrosFluxoEvento(ParametrosFluxoEvento parametrosFluxoEvento) {
    GerenciadorParametrosWsh.parametrosFluxoEvento = parametrosFluxoEvento;
  }


}
