/*
 * Runs integration flows: rows from a shared flow query are grouped by IDFLUXO, and each group
 * runs in IDFLUXO order by matching each row's NOMECLASSE to an injected Recurso and calling its
 * executar with a freshly loaded route. Entry points cover unscheduled flows due by interval,
 * event-driven flows, one Agendamento's flows and pending online flows, plus a single Recurso run
 * without any transaction. Each group runs in one Spring transaction that is rolled back when a
 * matching Recurso returns false. Groups whose routes all belong to multi-filial companies instead
 * repeat the whole group per filial inside one new transaction.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.FluxoOnline;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ClassesPluginWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Agendamento;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoService;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosFluxoEvento;
import br.com.welmeren.integracao.winthosmarthube.exception.RetornoZeroRegistrosException;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.impl.EmpresaAPIRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.evento.EventoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoOnline.impl.FluxoOnlineRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.ExcecutorGenericoDeDMLRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class ExecutaRecurso {

  private static final Logger LOG = LoggerFactory.getLogger(ExecutaRecurso.class);
  /**
   * Every flow entry point reuses this one query and changes only the parameter map:
   * SEMAGENDAMENTO and EVENTO for unscheduled flows, EVENTO and MINUTOS for event flows,
   * IDAGENDAMENTO for a schedule and NOMECLASSE for a single Recurso.
   */
  private final String SQL = "sql/fluxoExecucao-consultar.sql";
  private final String SQL_ONLINE = "sql/fluxoOnline-consultar.sql";
  private final String SQL_ONLINE_UPDATE = "sql/fluxoOnline-executando-atualizar.sql";
  private final String SQL_ONLINE_DELETE = "sql/fluxoOnline-excluir.sql";
  private final String SQL_ONLINE_VARIAVEIS_DELETE = "sql/fluxoOnline-variaveis-excluir.sql";
  private final String SQL_BUSCAR_INTEGRACAO_GESTAO_FLUXO = "sql/gestaoFluxo-consultar.sql";

  /**
   * Injected Recurso beans; each flow row is offered to every one of them, and only those whose
   * class name matches the row's NOMECLASSE actually run.
   */
  private List<Recurso> listaRecurso;
  private ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository;
  private RotaServicoRepository rotaServicoRepository;
  private EventoRepository eventoRepository;
  private PlatformTransactionManager platformTransactionManager;
  /**
   * Pending online rows, each reduced to ID and IDFLUXO, filled by executarFluxoOnline and read by
   * both online-marking methods to pick the IDs of the flow being run. It is an instance field of
   * the bean, so all calls share it, and only executar() resets it.
   */
  private List<Map<String, Object>> listFluxoOnline = new ArrayList<>();
  private Set<VariaveisAPI> listaVariaveisFluxo = new HashSet<>();
  private GestaoFluxoOperations gestaoFluxoOperations;
  private EmpresaAPIRepositoryImpl empresaAPIRepository;
  private FluxoOnlineRepositoryImpl fluxoOnlineRepository;
  /**
   * Tried in list order by parseDate, so the first pattern that parses a value wins; the first
   * pattern uses English month abbreviations because of Locale.US.
   */
  private static final List<DateTimeFormatter> FORMATTERS = Arrays.asList(
          DateTimeFormatter.ofPattern("dd-MMM-yy HH.mm.ss.SSSSSS", Locale.US),
          DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US),
          DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SS", Locale.US),
          DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S", Locale.US),
          DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.US),
          DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss", Locale.US)
  );

  @Autowired
  public ExecutaRecurso(List<Recurso> listaRecurso, ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository,
      RotaServicoRepository rotaServicoRepository, PlatformTransactionManager platformTransactionManager,
      EventoRepository eventoRepository, GestaoFluxoService gestaoFluxoCargaRepository, GestaoFluxoOperations gestaoFluxoOperations,
      EmpresaAPIRepositoryImpl empresaAPIRepository, FluxoOnlineRepositoryImpl fluxoOnlineRepository) {
    this.listaRecurso = listaRecurso;
    this.excecutorGenericoDeDMLRepository = excecutorGenericoDeDMLRepository;
    this.rotaServicoRepository = rotaServicoRepository;
    this.platformTransactionManager = platformTransactionManager;
    this.eventoRepository = eventoRepository;
    this.gestaoFluxoOperations = gestaoFluxoOperations;
    this.empresaAPIRepository = empresaAPIRepository;
    this.fluxoOnlineRepository = fluxoOnlineRepository;
  }

  /**
   * The unscheduled pass runs first; the online list is then replaced with an empty one so that
   * IDs from an earlier pass are not marked or deleted again before executarFluxoOnline refills
   * it.
   */
  public void executar() {
    executarFluxoSemEventos();
    listFluxoOnline = new ArrayList<>();
    executarFluxoOnline();
  }

  public void executarFluxoEventos() {
    executarFluxoPorEventos();
  }

  /**
   * Each flow is checked against its own interval; a flow not yet due is left out of this pass.
   */
  private void executarFluxoSemEventos() {
    // Keys are string literals, so the entries stay reachable for the duration of the query call.
    Map<String, Object> params = new WeakHashMap<>();
    params.put("SEMAGENDAMENTO", true);
    params.put("EVENTO", false);
    List<Map<String, Object>> listaTodosRecursosSemEventoCadastrados = excecutorGenericoDeDMLRepository.consultar(SQL, params, true);
    Map<Object, List<Map<String, Object>>> listaRecursosPorFluxosSemEventoAgrupados = agruparListaRecursosPorFluxo(
        listaTodosRecursosSemEventoCadastrados);
    // With no rows the grouped map is also empty, so skipping here only avoids the per-flow
    // interval lookups.
    if (!listaTodosRecursosSemEventoCadastrados.isEmpty()) {
      //Verifica se o campo INTERVALOSEGUNDOS está preenchido
      listaRecursosPorFluxosSemEventoAgrupados.keySet().removeIf(idFluxo -> {
        // One gestao query per flow; a flow without a gestao row is kept, because
        // verificarIntervaloSegundos returns true for an empty list.
        List<Map<String, Object>> gestaoFluxoPorID = retornarGestaoFluxoPorID(idFluxo.toString());
        if (!verificarIntervaloSegundos(gestaoFluxoPorID)) {
          LOG.info("Fluxo " + idFluxo + " não executado. Tempo de intervalo desde última execução ainda não atingido.");
          return true;
        }
        return false;
      });
      // Only flows left in the map after the interval filter reach execution, flagged neither
      // event, online nor scheduled.
      executarRecursoPorFluxo(listaRecursosPorFluxosSemEventoAgrupados, false, false, false);
    }
  }

  private List<Map<String, Object>> retornarGestaoFluxoPorID(String idFluxo) {
    final Map<String, Object> mapa = new HashMap<>();
    mapa.put("IDFLUXO", idFluxo);
    return excecutorGenericoDeDMLRepository.consultar(SQL_BUSCAR_INTEGRACAO_GESTAO_FLUXO, mapa, true);
  }

  /**
   * Returns true when the flow may run: no gestao row, a null or zero INTERVALOSEGUNDOS, or at
   * least that many seconds since DATAFINAL (DATAINICIAL when DATAFINAL is null). Example:
   * interval 300, last run at 10:00:00, now 10:04:00 gives 240 seconds, so false and the flow
   * waits; at 10:05:00 it gives 300 and runs.
   */
  private boolean verificarIntervaloSegundos(List<Map<String, Object>> gestaoFluxoPorID) {
    if (gestaoFluxoPorID.isEmpty()) {
      return true;
    }
    Map<String, Object> gestaoFluxo = gestaoFluxoPorID.get(0);

    long intervaloSegundos = Optional.ofNullable(gestaoFluxo.get("INTERVALOSEGUNDOS"))
            .map(Object::toString)
            .map(Long::parseLong)
            .orElse(0L);

    if (intervaloSegundos == 0) {
      return true;
    }
    String dataStringUltimaExecucao = Optional.ofNullable(gestaoFluxo.get("DATAFINAL"))
            .map(Object::toString)
            .orElseGet(() -> gestaoFluxo.get("DATAINICIAL").toString());

    LocalDateTime now = LocalDateTime.now();
    LocalDateTime ultimaExecucao;
    try {
      // An empty date string counts as now, so the difference is 0 and any positive interval is
      // not yet reached.
      ultimaExecucao = dataStringUltimaExecucao.isEmpty() ? now : parseDate(dataStringUltimaExecucao);
    } catch (DateTimeParseException | IllegalArgumentException e) {
      LOG.info("Erro ao parsear data da ultima execução: {}. Sistema utilizará Data atual para seguir fluxo.", dataStringUltimaExecucao);
      // parseDate throws IllegalArgumentException when no format matches; that failure is caught
      // here as well and falls back to the current date.
      ultimaExecucao = now;
    }
    long diferencaSegundos = ChronoUnit.SECONDS.between(ultimaExecucao, now);
    return intervaloSegundos <= diferencaSegundos;
  }

  /**
   * Returns the result of the first formatter that parses the whole string; a value with three
   * fraction digits after the seconds, for example, fails the first pattern and matches the
   * second.
   */
  private LocalDateTime parseDate(String dateString) {
    for (DateTimeFormatter formatter : FORMATTERS) {
      try {
        return LocalDateTime.parse(dateString, formatter);
      } catch (DateTimeParseException ignored) {
      }
    }
    // Reached only after every pattern failed; the caller catches this and falls back to the
    // current time.
    throw new IllegalArgumentException("Formato de data inválido: " + dateString);
  }

  /**
   * This runs flows that have unhandled events received at least ParametrosFluxoEvento minutes ago
   * (the parameter is the delay after an event). The events are marked as handled only after a
   * flow succeeds.
   */
  private void executarFluxoPorEventos() {
    Integer fluxoEventoBuscarMinutos = ParametrosFluxoEvento.getApp_fluxoevento_buscar_minutos();

    Map<String, Object> params = new WeakHashMap<>();
    params.put("EVENTO", true);
    params.put("MINUTOS", fluxoEventoBuscarMinutos);
    // Event rows are grouped and run like the others but flagged fluxoPorEvento, which makes a
    // successful flow call atualizarEventos; an empty result gives an empty map and nothing runs.
    List<Map<String, Object>> listaTodosRecursosComEventoRecebido = excecutorGenericoDeDMLRepository.consultar(SQL, params, true);
    Map<Object, List<Map<String, Object>>> listaRecursosPorFluxosComEventoAgrupados = agruparListaRecursosPorFluxo(
        listaTodosRecursosComEventoRecebido);
    executarRecursoPorFluxo(listaRecursosPorFluxosComEventoAgrupados, true, false, false);
  }

  /**
   * Receives the CODIGOPROCESSO of the first row of a successful flow and hands it to the event
   * repository.
   */
  private void atualizarEventos(String codigosProcessos) {
    eventoRepository.atualizaEvento(codigosProcessos);
  }

  public void executar(Agendamento agendamento) {
    Map<String, Object> mapa = new WeakHashMap<>();
    mapa.put("IDAGENDAMENTO", agendamento.getId());
    List<Map<String, Object>> listaTodosRecursosCadastrados = excecutorGenericoDeDMLRepository.consultar(SQL, mapa, true);
    Map<Object, List<Map<String, Object>>> listaRecursosPorFluxosAgrupados = agruparListaRecursosPorFluxo(listaTodosRecursosCadastrados);
    // Runs with fluxoAgendado true so each loaded route is flagged as scheduled; there is no
    // interval or event filtering here.
    executarRecursoPorFluxo(listaRecursosPorFluxosAgrupados, false, false, true);
  }

  /**
   * Runs only the given Recurso over the rows whose NOMECLASSE equals its uppercased simple name,
   * with no transaction, no gestao start/end and the online and scheduled flags false. A
   * RetornoZeroRegistrosException from the inner call is not caught here and reaches the caller.
   */
  public void executar(Recurso recurso) {
    Map<String, Object> mapa = new HashMap<>();
    mapa.put("NOMECLASSE", recurso.getClass().getSimpleName().trim().toUpperCase()); //nomeClasseExterna
    executarFluxo(excecutorGenericoDeDMLRepository.consultar(SQL, mapa, true), recurso);
  }

  private void executarRecursoPorFluxo(Map<Object, List<Map<String, Object>>> listaRecursosPorFluxosAgrupados, boolean fluxoPorEvento,
      boolean fluxoOnline, boolean fluxoAgendado) {
    // The TreeMap orders flows by their IDFLUXO values, so the keys must be mutually comparable.
    Map<Object, List<Map<String, Object>>> recursoOrdenadosPelaChave = new TreeMap<>(listaRecursosPorFluxosAgrupados);

    for (Map.Entry<Object, List<Map<String, Object>>> fluxoRecurso : recursoOrdenadosPelaChave.entrySet()) {
      // Gestao start and end wrap each flow. If executarFluxo throws, the error is logged,
      // finalizaGestaoFluxo still runs and the next flow is attempted.
      gestaoFluxoOperations.iniciaGestaoFluxo(fluxoRecurso);

      String online = fluxoOnline ? " Online" : "";
      LOG.info("Executando fluxo: " + fluxoRecurso.getKey() + online);
      try {
        executarFluxo(fluxoRecurso.getValue(), fluxoPorEvento, fluxoOnline, fluxoAgendado);
      } catch (RuntimeException e) {
        LOG.error("Erro ao executar fluxo: " + fluxoRecurso.getKey() + online, e);
      } finally {
        gestaoFluxoOperations.finalizaGestaoFluxo(fluxoRecurso);
      }
    }
  }

  /**
   * Groups rows by IDFLUXO keeping their query order inside each group, so every group has at
   * least one row; Collectors.groupingBy throws NullPointerException for a row whose IDFLUXO is
   * null.
   */
  private Map<Object, List<Map<String, Object>>> agruparListaRecursosPorFluxo(List<Map<String, Object>> listaTodosRecursosCadastrados) {
    return listaTodosRecursosCadastrados.stream()
        .collect(Collectors.groupingBy(m -> m.get("IDFLUXO"), Collectors.mapping(mapa -> mapa, Collectors.toList())));
  }

  /**
   * Each row is matched against the given Recurso's class name; rows for other classes return true
   * from the matcher and do nothing.
   */
  private void executarFluxo(List<Map<String, Object>> listaFluxoExecucao, Recurso recurso) {
    for (Map<String, Object> mapFluxoExecucao : listaFluxoExecucao) {

      String nomeClasseExterna = mapFluxoExecucao.get("NOMECLASSE").toString().toUpperCase().trim();
      String nomeClasseInterna = recurso.getClass().getSimpleName().toUpperCase().trim();

      executarFluxo(recurso, mapFluxoExecucao, nomeClasseExterna, nomeClasseInterna, false, false);
    }
  }

  /**
   * Runs one flow's rows. If every row's route belongs to a multi-filial company it delegates and
   * returns; otherwise all rows run in one transaction, stopping at the first row where a matching
   * Recurso returns false.
   */
  public void executarFluxo(List<Map<String, Object>> listaFluxoExecucao, boolean fluxoPorEvento, boolean fluxoOnline,
      boolean fluxoAgendado) {

    if (deveUsarFluxoMultifilialPorFilial(listaFluxoExecucao, fluxoOnline, fluxoAgendado)) {
      executarFluxoMultifilialPorFilial(listaFluxoExecucao, fluxoPorEvento, fluxoOnline, fluxoAgendado);
      return;
    }

    TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
    // REQUIRED joins a transaction already open on the calling thread instead of starting a new
    // one.
    transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRED);

    transactionTemplate.execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {

        try {
          // Must run before the rows so the pending online IDs are marked as running inside this
          // same transaction.
          List<Integer> listIdFluxoOnline = atualizaFluxoOnline();

          Boolean sucesso = true;
          proximoFluxo:
          for (Map<String, Object> mapFluxoExecucao : listaFluxoExecucao) {
            List<Boolean> statusExecucoes = new ArrayList<>();
            String nomeClasseExterna = mapFluxoExecucao.get("NOMECLASSE").toString().toUpperCase().trim();

            // Every bean is offered the row; non-matching beans add true, so a false in
            // statusExecucoes can only come from a matching Recurso.
            for (Recurso recurso : listaRecurso) {
              String nomeClasseInterna = recurso.getClass().getSimpleName().toUpperCase().trim();
              try {
                boolean executadoComSucesso = ExecutaRecurso.this.executarFluxo(recurso, mapFluxoExecucao, nomeClasseExterna,
                    nomeClasseInterna, fluxoOnline, fluxoAgendado);
                statusExecucoes.add(executadoComSucesso);
              } catch (RetornoZeroRegistrosException e) {
                LOG.info("Interrompendo processamento devido a retorno com zero registros.");
                // Leaves both loops with sucesso still true, so the remaining rows are skipped but
                // events are updated, online rows are removed and the transaction commits.
                break proximoFluxo;
              }
            }
            // The rest of the flow is skipped and sucesso becomes false, which prevents the event
            // update and the online deletion below.
            if (statusExecucoes.contains(false)) {
              status.setRollbackOnly();
              sucesso = false;
              break proximoFluxo;
            }
          }

          if (sucesso) {
            // Only the first row's CODIGOPROCESSO is used for the event update; the group is never
            // empty, so get(0) always finds a row.
            if (fluxoPorEvento && !Objects.isNull(listaFluxoExecucao.get(0))) {
              String codigoProcesso = listaFluxoExecucao.get(0).get("CODIGOPROCESSO").toString();
              ExecutaRecurso.this.atualizarEventos(codigoProcesso);
            }
          }
          // Called on failure too; it deletes nothing then but still resets listaVariaveisFluxo.
          removerFluxoOnline(sucesso, listIdFluxoOnline);

        } catch (RetornoZeroRegistrosException e) {
          // Captura a exceção de retorno com zero registros e faz commit
          LOG.info("Fluxo interrompido devido a retorno com zero registros. Transação será commitada.");
          ExecutaRecurso.this.listaVariaveisFluxo = new HashSet<>();
        } catch (Exception e) {
          ExecutaRecurso.this.listaVariaveisFluxo = new HashSet<>();
          status.setRollbackOnly();
          // Rethrowing lets TransactionTemplate roll back and pass the exception to the caller.
          // executarRecursoPorFluxo logs it and moves on to the next flow.
          throw e;
        }
      }

      // Deletes the variable rows and then the online rows for the given IDs only when the flow
      // succeeded, ran as online and found IDs.
      private void removerFluxoOnline(Boolean sucesso, List<Integer> listIdFluxoOnline) {
        if (sucesso && fluxoOnline && !listIdFluxoOnline.isEmpty()) {
          Map<String, Object> paramsOnlineExcluir = new WeakHashMap<>();
          paramsOnlineExcluir.put("LISTID", listIdFluxoOnline);
          ExecutaRecurso.this.excecutorGenericoDeDMLRepository.executar(SQL_ONLINE_VARIAVEIS_DELETE, paramsOnlineExcluir);
          ExecutaRecurso.this.excecutorGenericoDeDMLRepository.executar(SQL_ONLINE_DELETE, paramsOnlineExcluir);
        }
        ExecutaRecurso.this.listaVariaveisFluxo = new HashSet<>();
      }

      // Selects the online IDs whose IDFLUXO matches the first row's IDFLUXO, comparing string
      // forms ignoring case, and sets their STATUSEXECUCAO to 2. The update is issued even when no
      // ID matched.
      private List<Integer> atualizaFluxoOnline() {
        List<Integer> listIdFluxoOnline = new ArrayList<>();
        if (fluxoOnline && !Objects.isNull(listaFluxoExecucao) && !listaFluxoExecucao.isEmpty()) {
          listIdFluxoOnline = listFluxoOnline.stream()
              .filter(f -> f.get("IDFLUXO").toString().equalsIgnoreCase(listaFluxoExecucao.get(0).get("IDFLUXO").toString()))
              .map(f -> Integer.valueOf(f.get("ID").toString()))
              .collect(Collectors.toList());

          Map<String, Object> paramsOnline = new WeakHashMap<>();
          paramsOnline.put("STATUSEXECUCAO", "2");
          paramsOnline.put("LISTID", listIdFluxoOnline);
          ExecutaRecurso.this.excecutorGenericoDeDMLRepository.executar(SQL_ONLINE_UPDATE, paramsOnline);
        }

        return listIdFluxoOnline;
      }
    });
  }

  /**
   * Verifica se deve usar o fluxo multifilial (todas as rotas do fluxo pertencem a empresas multifilial)
   */
  private boolean deveUsarFluxoMultifilialPorFilial(List<Map<String, Object>> listaFluxoExecucao, boolean fluxoOnline,
      boolean fluxoAgendado) {

    // Needed because allMatch on an empty stream returns true, which would send an empty flow down
    // the multi-filial path.
    if (listaFluxoExecucao == null || listaFluxoExecucao.isEmpty()) {
      return false;
    }

    // Every row's route must belong to a multi-filial EmpresaApi; for example, with two rows where
    // the second route's company is not multi-filial, the result is false and the flow takes the
    // single-transaction path.
    return listaFluxoExecucao.stream().allMatch(map -> {
      try {
        long idRotaServico = Long.parseLong(map.get("IDROTASERVICO").toString());
        int idFluxo = Integer.parseInt(map.get("IDFLUXO").toString());

        // Loads the route once per row, so this check costs one route and one company lookup per
        // row before anything runs.
        RotaServicoAPI rotaServico = retornarRotaServico(idFluxo, idRotaServico, fluxoOnline, fluxoAgendado);
        EmpresaApi empresaApi = empresaAPIRepository.consultar(rotaServico.getIdEmpresaApi()).get(0);

        return empresaApi.isMultiFilial();
      } catch (Exception e) {
        LOG.error("Erro ao verificar se é multifilial", e);
        return false;
      }
    });
  }

  /**
   * Executa o fluxo multifilial com transação única global para todas as filiais
   */
  private void executarFluxoMultifilialPorFilial(List<Map<String, Object>> listaFluxoExecucao, boolean fluxoPorEvento, boolean fluxoOnline,
      boolean fluxoAgendado) {
    LOG.info("Iniciando fluxo multifilial com transação única global");

    // The filial list comes only from the first row's route company; other rows later find their
    // own filial by the same code.
    Map<String, Object> primeiroRecurso = listaFluxoExecucao.get(0);
    long idRotaServico = Long.parseLong(primeiroRecurso.get("IDROTASERVICO").toString());
    int idFluxo = Integer.parseInt(primeiroRecurso.get("IDFLUXO").toString());

    RotaServicoAPI rotaServico = retornarRotaServico(idFluxo, idRotaServico, fluxoOnline, fluxoAgendado);
    List<EmpresaFilial> empresasFiliais = empresaAPIRepository.consultarEmpresaFilialPorEmpresa(rotaServico.getIdEmpresaApi());

    if (empresasFiliais == null || empresasFiliais.isEmpty()) {
      LOG.warn("Nenhuma filial encontrada para processamento multifilial");
      return;
    }

    TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
    // REQUIRES_NEW suspends any transaction already open on the thread, so this group commits or
    // rolls back on its own.
    transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);

    transactionTemplate.execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        try {
          Map<String, Exception> errosPorFilial = new LinkedHashMap<>();
          List<ResultadoFilial> resultadosFiliais = new ArrayList<>();

          // Filiais run one after another; the first filial that returns false or throws stops the
          // loop, and its error triggers rollback of the work of all filiais.
          for (EmpresaFilial empresaFilial : empresasFiliais) {
            try {
              ResultadoFilial resultado = executarFilialSemTransacao(empresaFilial, listaFluxoExecucao, fluxoPorEvento, fluxoOnline,
                  fluxoAgendado);
              resultadosFiliais.add(resultado);

              if (!resultado.isSucesso()) {
                errosPorFilial.put(empresaFilial.getCodEmpresaFilial(), new RuntimeException("Execução retornou false"));
                break;
              }
            } catch (Exception e) {
              String mensagem = String.format("Erro ao processar filial %s", empresaFilial.getCodEmpresaFilial());
              LOG.error(mensagem, e);
              errosPorFilial.put(empresaFilial.getCodEmpresaFilial(), e);
              // A thrown filial is recorded as failed with no online IDs.
              resultadosFiliais.add(new ResultadoFilial(empresaFilial, false, null));
              break;
            }
          }

          // Log resumo
          LOG.info("Processamento multifilial concluído. Filiais processadas: {}, Erros: {}", empresasFiliais.size(), errosPorFilial.size());

          // Validar resultado global
          if (!errosPorFilial.isEmpty()) {
            LOG.error("Filiais com erro: {}. Fazendo rollback de toda a transação.", errosPorFilial.keySet());
            status.setRollbackOnly();
            return;
          }

          // Se chegou aqui, todas as filiais processaram com sucesso
          // Agora remove os fluxos online de todas as filiais
          for (ResultadoFilial resultado : resultadosFiliais) {
            if (resultado.isSucesso() && resultado.getListIdFluxoOnline() != null) {
              removerFluxoOnlineFilial(true, resultado.getListIdFluxoOnline(), fluxoOnline);
            }
          }

          // Atualizar eventos se necessário
          if (fluxoPorEvento && !Objects.isNull(listaFluxoExecucao.get(0))) {
            String codigoProcesso = listaFluxoExecucao.get(0).get("CODIGOPROCESSO").toString();
            atualizarEventos(codigoProcesso);
            LOG.debug("Eventos atualizados para codigoProcesso: {}", codigoProcesso);
          }

          LOG.info("Transação global finalizada (commit ocorrerá após saída do callback)");

        } catch (Exception e) {
          LOG.error("Erro durante processamento multifilial, fazendo rollback", e);
          ExecutaRecurso.this.listaVariaveisFluxo = new HashSet<>();
          status.setRollbackOnly();
          throw e;
        } finally {
          // Runs after success, rollback or rethrow, leaving listaVariaveisFluxo empty for the
          // next flow.
          ExecutaRecurso.this.listaVariaveisFluxo.clear();
        }
      }
    });
  }

  /**
   * Classe auxiliar para armazenar resultado do processamento de uma filial
   */
  private static class ResultadoFilial {
    private final EmpresaFilial empresaFilial;
    private final boolean sucesso;
    private final List<Integer> listIdFluxoOnline;

    public ResultadoFilial(EmpresaFilial empresaFilial, boolean sucesso, List<Integer> listIdFluxoOnline) {
      this.empresaFilial = empresaFilial;
      this.sucesso = sucesso;
      this.listIdFluxoOnline = listIdFluxoOnline;
    }

    public EmpresaFilial getEmpresaFilial() {
      return empresaFilial;
    }

    public boolean isSucesso() {
      return sucesso;
    }

    public List<Integer> getListIdFluxoOnline() {
      return listIdFluxoOnline;
    }
  }

  /**
   * Executa o processamento de uma filial sem criar nova transação
   * Apenas executa todos os recursos da filial
   */
  private ResultadoFilial executarFilialSemTransacao(EmpresaFilial empresaFilialReferencia, List<Map<String, Object>> listaFluxoExecucao,
      boolean fluxoPorEvento, boolean fluxoOnline, boolean fluxoAgendado) {

    LOG.info("Filial {}: Iniciando processamento", empresaFilialReferencia.getCodEmpresaFilial());

    try {
      // Marks the matching online IDs as running once per filial, since this method is called for
      // each filial.
      List<Integer> listIdFluxoOnline = atualizaFluxoOnlineFilial(listaFluxoExecucao, fluxoOnline);

      boolean sucesso = true;
      List<Boolean> statusExecucoes = new ArrayList<>();

      // Processar os recursos desta filial, interrompendo na primeira falha
      proximoFluxo:
      for (Map<String, Object> mapFluxoExecucao : listaFluxoExecucao) {
        String nomeClasseExterna = mapFluxoExecucao.get("NOMECLASSE").toString().toUpperCase().trim();

        for (Recurso recurso : listaRecurso) {
          String nomeClasseInterna = recurso.getClass().getSimpleName().toUpperCase().trim();

          // Same matching rule as the shared matcher: an exact name or a name containing the row's
          // NOMECLASSE followed by "$", as in FOO$$SUFFIX for row FOO.
          if (nomeClasseInterna.equals(nomeClasseExterna) || nomeClasseInterna.contains(nomeClasseExterna + "$")) {
            long idRotaServico = Long.parseLong(mapFluxoExecucao.get("IDROTASERVICO").toString());
            int idFluxo = Integer.parseInt(mapFluxoExecucao.get("IDFLUXO").toString());

            // The route is reloaded for each matching Recurso, so setting its filial below does
            // not carry over to the next row.
            RotaServicoAPI rotaServico = retornarRotaServico(idFluxo, idRotaServico, fluxoOnline, fluxoAgendado);

            // Buscar a instância correta da filial pelo código
            EmpresaFilial filialCorreta = buscarFilialPorCodigo(rotaServico.getIdEmpresaApi(),
                empresaFilialReferencia.getCodEmpresaFilial());

            if(rotaServico.isFluxoOnline()) {
              Optional<FluxoOnline> fluxoOnlineo = fluxoOnlineRepository.consultarFluxoOnline(rotaServico.getId(), rotaServico.getIdFluxo());
              // A zero filial id on the online row puts no restriction on filiais; a non-zero one
              // lets only the filial with that id run.
              if (fluxoOnlineo.isPresent() && fluxoOnlineo.get().getIdEmpresaFilial() != 0) {
                if(!filialCorreta.getId().equals(fluxoOnlineo.get().getIdEmpresaFilial().longValue())) {
                  LOG.debug("Filial {} não corresponde ao fluxo online, pulando...", filialCorreta.getId());
                  // Returns immediately as a success with no online IDs, so the remaining rows are
                  // skipped for this filial and the filial loop goes on.
                  return new ResultadoFilial(filialCorreta, true, null);
                }
              }
            }

            rotaServico.setEmpresaFilial(filialCorreta);

            LOG.debug("Filial {}: Executando {} com filial id={}, codEmpresaFilial={}", empresaFilialReferencia.getCodEmpresaFilial(),
                nomeClasseExterna, filialCorreta.getId(), filialCorreta.getCodEmpresaFilial());

            boolean executadoComSucesso = recurso.executar(rotaServico);

            statusExecucoes.add(executadoComSucesso);

            if (executadoComSucesso && rotaServico.isRetornoZeroRegistros()) {
              // A successful call reporting zero records ends this filial's rows while keeping
              // sucesso true.
              break proximoFluxo;
            }
            if (executadoComSucesso) {
              LOG.debug("Filial {}: Recurso {} executado com sucesso", empresaFilialReferencia.getCodEmpresaFilial(), nomeClasseExterna);
            } else {
              LOG.error("Filial {}: Erro ao executar recurso {}", empresaFilialReferencia.getCodEmpresaFilial(), nomeClasseExterna);
              sucesso = false;
              // Leaves only the Recurso loop; the statusExecucoes check below then ends the row
              // loop.
              break;
            }
          }
        }
        if (statusExecucoes.contains(false)) {
          sucesso = false;
          break proximoFluxo;
        }
      }

      LOG.info("Filial {}: Processamento concluído com sucesso={}", empresaFilialReferencia.getCodEmpresaFilial(), sucesso);

      return new ResultadoFilial(empresaFilialReferencia, sucesso, listIdFluxoOnline);

    } catch (Exception e) {
      LOG.error("Filial {}: Erro no processamento", empresaFilialReferencia.getCodEmpresaFilial(), e);
      throw e;
    }
  }

  /**
   * Atualiza fluxo online SEM remover (remoção será feita no final se sucesso global)
   */
  private List<Integer> atualizaFluxoOnlineFilial(List<Map<String, Object>> listaFluxoExecucao, boolean fluxoOnline) {
    // Unlike the single-transaction variant, the status update is skipped when no online ID
    // matches the flow.
    List<Integer> listIdFluxoOnline = new ArrayList<>();

    if (fluxoOnline && !Objects.isNull(listaFluxoExecucao) && !listaFluxoExecucao.isEmpty()) {
      listIdFluxoOnline = listFluxoOnline.stream()
          .filter(f -> f.get("IDFLUXO").toString().equalsIgnoreCase(listaFluxoExecucao.get(0).get("IDFLUXO").toString()))
          .map(f -> Integer.valueOf(f.get("ID").toString()))
          .collect(Collectors.toList());

      // Apenas marca como "Executando" (2)
      if (!listIdFluxoOnline.isEmpty()) {
        Map<String, Object> paramsOnline = new WeakHashMap<>();
        paramsOnline.put("STATUSEXECUCAO", "2");
        paramsOnline.put("LISTID", listIdFluxoOnline);
        excecutorGenericoDeDMLRepository.executar(SQL_ONLINE_UPDATE, paramsOnline);
      }
    }

    return listIdFluxoOnline;
  }

  /**
   * Remove fluxo online (chamado apenas se toda execução multifilial teve sucesso)
   */
  private void removerFluxoOnlineFilial(boolean sucesso, List<Integer> listIdFluxoOnline, boolean fluxoOnline) {
    // Checks for a null list as well, since failed or skipped filiais carry null.
    if (sucesso && fluxoOnline && listIdFluxoOnline != null && !listIdFluxoOnline.isEmpty()) {
      Map<String, Object> paramsOnlineExcluir = new WeakHashMap<>();
      paramsOnlineExcluir.put("LISTID", listIdFluxoOnline);
      excecutorGenericoDeDMLRepository.executar(SQL_ONLINE_VARIAVEIS_DELETE, paramsOnlineExcluir);
      excecutorGenericoDeDMLRepository.executar(SQL_ONLINE_DELETE, paramsOnlineExcluir);
      LOG.debug("Fluxo online removido para IDs: {}", listIdFluxoOnline);
    }
  }

  /**
   * Busca a instância correta da filial pelo código
   */
  private EmpresaFilial buscarFilialPorCodigo(Long idEmpresaApi, String codEmpresaFilial) {
    // Loads all filiais of the company on every call and returns the first with an equal code, or
    // null when none matches.
    List<EmpresaFilial> filiaisDaEmpresa = empresaAPIRepository.consultarEmpresaFilialPorEmpresa(idEmpresaApi);
    return filiaisDaEmpresa.stream()
        .filter(filial -> filial.getCodEmpresaFilial().equals(codEmpresaFilial))
        .findFirst()
        .orElse(null);
  }

  /**
   * Returns the result of applying fn to the string.
   */
  public String add(String string, Function<String, String> fn) {
    return fn.apply(string);

  }

  /**
   * Returns true without doing anything when the Recurso's class does not match NOMECLASSE, which
   * lets callers offer a row to every Recurso. On a match it loads the route, runs it once or once
   * per filial, and throws RetornoZeroRegistrosException when a successful run reports zero
   * records.
   */
  private boolean executarFluxo(Recurso recurso, Map<String, Object> mapFluxoExecucao, String nomeClasseExterna, String nomeClasseInterna,
      boolean isFluxoOnline, boolean isFluxoAgendado) {
    boolean executadoComSucesso = true;
    boolean hasClasse = nomeClasseInterna.equals(nomeClasseExterna) || nomeClasseInterna.contains(nomeClasseExterna + "$");
    if (hasClasse) {
      long idRotaServico = Long.parseLong(mapFluxoExecucao.get("IDROTASERVICO").toString());
      int idFluxo = Integer.parseInt(mapFluxoExecucao.get("IDFLUXO").toString());

      // The timing starts before the route lookup, so the logged time includes it.
      long tempoIniciado = System.currentTimeMillis();
      RotaServicoAPI rotaServico = retornarRotaServico(idFluxo, idRotaServico, isFluxoOnline, isFluxoAgendado);

      // Only the listed plugin classes are repeated per filial; any other class runs once with the
      // route as loaded.
      if (isClasseProcessaFiliais(nomeClasseExterna)) {
        EmpresaApi empresaApi = empresaAPIRepository.consultar(rotaServico.getIdEmpresaApi()).get(0);

        if (empresaApi.isMultiFilial()) {
          List<EmpresaFilial> empresasFiliais = empresaAPIRepository.consultarEmpresaFilialPorEmpresa(rotaServico.getIdEmpresaApi());

          executadoComSucesso = executarMultiFilialSequencial(recurso, rotaServico, empresasFiliais, nomeClasseExterna);
        } else {
          executadoComSucesso = recurso.executar(rotaServico);
        }
      } else {
        executadoComSucesso = recurso.executar(rotaServico);
      }

      if (executadoComSucesso && rotaServico.isRetornoZeroRegistros()) {
        // Thrown only after a successful run, and before the time is logged, so flows ended this
        // way log no execution time.
        throw new RetornoZeroRegistrosException("Retorno com zero registros");
      }

      long tempoDeExecucao = System.currentTimeMillis() - tempoIniciado;
      logTempoExecucao(tempoDeExecucao, recurso.getClass(), idRotaServico, idFluxo);
    }
    return executadoComSucesso;
  }

  /**
   * Receives the uppercased external class name and compares it, ignoring case, with eight
   * ClassesPluginWsh names.
   */
  private boolean isClasseProcessaFiliais(String nomeClasseInterna) {
    return ClassesPluginWsh.BUSCAROTASERVICONAOPAGINADA.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.BUSCAROTASERVICOPAGINADA.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.ENVIOINTEGRACAOSTATUSRECEBIDO.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.ENVIOINTEGRACAOSTATUSEMPROCESSAMENTO.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.ENVIOINTEGRACAOSTATUSPROCESSADO.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.ENVIOINTEGRACAOSTATUSRECEBIDOLOTE.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.AUTENTICADORREFRESHTOKENAPI.getNome().equalsIgnoreCase(nomeClasseInterna) ||
        ClassesPluginWsh.BUSCAROTANAOPAGSUBSTVARIAVEIS.getNome().equalsIgnoreCase(nomeClasseInterna);
  }

  /**
   * Runs the Recurso for each filial on its own copy of the route, so setting the filial does not
   * change the shared route. Unlike the per-filial transaction path, a failure or exception does
   * not stop the loop; every filial is attempted and any failure makes the result false.
   */
  private boolean executarMultiFilialSequencial(Recurso recurso, RotaServicoAPI rotaServico, List<EmpresaFilial> empresasFiliais,
      String nomeClasseExterna) {
    if (empresasFiliais == null || empresasFiliais.isEmpty()) {
      LOG.warn("Nenhuma filial encontrada para processamento multifilial");
      // No filiais counts as success, so the caller neither rolls back nor stops the flow.
      return true;
    }

    boolean todasExecutadasComSucesso = true;

    for (EmpresaFilial empresaFilial : empresasFiliais) {
      RotaServicoAPI rotaServicoAPIFilial = rotaServico.copy();

      try {
        if(rotaServicoAPIFilial.isFluxoOnline()) {
          Optional<FluxoOnline> fluxoOnline = fluxoOnlineRepository.consultarFluxoOnline(rotaServicoAPIFilial.getId(), rotaServicoAPIFilial.getIdFluxo());
          if (fluxoOnline.isPresent() && fluxoOnline.get().getIdEmpresaFilial() != 0) {
            if(!empresaFilial.getId().equals(fluxoOnline.get().getIdEmpresaFilial().longValue())) {
              LOG.debug("Filial {} não corresponde ao fluxo online, pulando...", empresaFilial.getId());
              // Skipped filiais leave the result unchanged; the final log still reports the total
              // filial count.
              continue;
            }
          }
        }
        rotaServicoAPIFilial.setEmpresaFilial(empresaFilial);

        boolean sucesso = recurso.executar(rotaServicoAPIFilial);

        if (!sucesso) {
          todasExecutadasComSucesso = false;
        }

      } catch (Exception e) {
        String mensagem = String.format("Erro ao processar filial %s para classe %s", empresaFilial.getId(), nomeClasseExterna);
        LOG.error(mensagem, e);
        todasExecutadasComSucesso = false;
      }
    }

    LOG.info("Processamento multifilial concluído. Total de filiais processadas: {}", empresasFiliais.size());

    return todasExecutadasComSucesso;
  }

  private void logTempoExecucao(long tempoDeExecucao, Class<? extends Recurso> clazz, long idRotaServico, int idFluxo) {
    // Timing is logged only when the processing parameter enables it.
    if (ParametrosConfigProcessamento.getApp_task_recursos_execucao_ativarlogtempo()) {
      String tempoDeExecucaoFormatado = Util.milissegundosFormatadoEmHoras(tempoDeExecucao);

      // Strips everything from the first "$$" on; for example FooRecurso$$Enhancer$$1 is logged as
      // FooRecurso.
      String className = clazz.getSimpleName().replaceAll("(\\$\\$).+$", "");

      String msg = String.format("[Recurso: %s; Fluxo: %d; Rota: %d] - Tempo de execução: %s", className, idFluxo, idRotaServico,
          tempoDeExecucaoFormatado);
      ExecutaRecurso.LOG.info(msg);
    }
  }

  /**
   * Loads the route fresh from the repository and stamps the flow id and the online and scheduled
   * flags of the current run onto it.
   */
  private RotaServicoAPI retornarRotaServico(int idFluxo, long idRotaServico, boolean fluxoOnline, boolean fluxoAgendado) {
    RotaServicoAPI rotaRetorno = rotaServicoRepository.consultar(idRotaServico);
    rotaRetorno.setIdFluxo(idFluxo);
    rotaRetorno.setFluxoOnline(fluxoOnline);
    rotaRetorno.setFluxoAgendado(fluxoAgendado);
    return rotaRetorno;
  }

  public void executarFluxoOnline() {
    // Rows must be recorded in listFluxoOnline before execution, because the per-flow code selects
    // the IDs to mark and delete from that list by IDFLUXO.
    List<Map<String, Object>> listaTodosRecursosOnlineCadastrados = excecutorGenericoDeDMLRepository.consultar(SQL_ONLINE, true);
    listaTodosRecursosOnlineCadastrados.stream().forEach(f -> {
      Map<String, Object> objectMap = new WeakHashMap<>();

      objectMap.put("ID", f.get("ID"));
      objectMap.put("IDFLUXO", f.get("IDFLUXO"));
      this.listFluxoOnline.add(objectMap);
    });
    Map<Object, List<Map<String, Object>>> listaRecursosPorFluxosOnlineAgrupados = agruparListaRecursosPorFluxo(
        listaTodosRecursosOnlineCadastrados);

    // Online groups run with fluxoOnline true, which switches on the status-2 marking and the
    // deletion of processed online rows.
    executarRecursoPorFluxo(listaRecursosPorFluxosOnlineAgrupados, false, true, false);
  }

}
