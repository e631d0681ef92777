package br.com.welmeren.integracao.winthosmarthube.domain.recurso;

import br.com.welmeren.integracao.winthosmarthube.StandInsTestBase;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.ParametroWshService;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.List;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base of the flow tests that run their own ticks of ExecutaRecurso over stand-in rows: the
 * service's own scheduler is held off meanwhile (app.task.habilitadas) and given back after.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class FluxosTestBase extends StandInsTestBase {

  @Autowired protected ExecutaRecurso executaRecurso;
  @Autowired protected RotaServicoRepository rotas;
  @Autowired protected List<ParametroWsh> parametros;
  @Autowired protected JdbcTemplate jdbc;
  @Autowired private ParametroWshService parametroWshService;
  private String tarefas;

  /**
   * Both hooks are non-static, which the per-class lifecycle allows. The value is read before it
   * is overwritten so devolveTarefas can put it back.
   */
  @BeforeAll
  void seguraTarefas() {
    tarefas = parametro("app.task.habilitadas").getValor();
    // Leaves only ENCERRAR_VARIAVEIS in the enabled list, so the scheduler's other tasks stay off
    // while the tests run their own ticks.
    parametro("app.task.habilitadas").setValor("ENCERRAR_VARIAVEIS");
  }

  @AfterAll
  void devolveTarefas() {
    parametro("app.task.habilitadas").setValor(tarefas);
  }

  /**
   * Loads standin-fetch.sql once into the tests' database, the API company pointed at the stub, and
   * takes its parameters into the service's list as a start would.
   */
  protected void carregarLinhasFetch() {
    // Checking company 100 first keeps a second caller from loading the file again into the same
    // database.
    carregarUmaVez("/standin-fetch.sql", "SELECT COUNT(*) FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100");
    // Runs even when the rows were already there, so the company always points at this run's stub
    // port.
    jdbc.update("UPDATE PCINTEGRACAODADOSEMPRESA SET URLBASE = ? WHERE ID = 100", "http://localhost:" + stub.porta());
    // Replaces by name instead of appending, so repeated calls leave no duplicates for
    // parametro()'s findFirst to pick.
    for (ParametroWsh p : parametroWshService.listParam(ParametroWsh.builder().build())) {
      if (p.getNome().startsWith("path.folder.") || p.getNome().equals("app.task.paginacao-winthor.page-size")) {
        parametros.removeIf(q -> q.getNome().equals(p.getNome()));
        parametros.add(p);
      }
    }
  }

  /** Runs a stand-in rows file into the tests' database unless the count query already finds its rows. */
  protected void carregarUmaVez(String recurso, String contagem) {
    // Loads only when the count is exactly 0. A partial load still counts as loaded.
    if (jdbc.queryForObject(contagem, Integer.class) == 0) {
      jdbc.execute((Connection c) -> RunScript.execute(c,
          new InputStreamReader(getClass().getResourceAsStream(recurso), StandardCharsets.UTF_8)));
    }
  }

  protected ParametroWsh parametro(String nome) {
    // A name not in the list fails with NoSuchElementException.
    return parametros.stream().filter(p -> p.getNome().equals(nome)).findFirst().orElseThrow();
  }

  /**
   * Loads the route and sets on it the flow it is run under.
   */
  protected RotaServicoAPI rota(long id, int fluxo) {
    RotaServicoAPI rota = rotas.consultar(id);
    rota.setIdFluxo(fluxo);
    return rota;
  }
}
