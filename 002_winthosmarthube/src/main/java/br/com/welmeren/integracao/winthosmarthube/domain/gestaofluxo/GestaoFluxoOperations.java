/*
 * Records the progress of a flow run by calling GestaoFluxoService for the resource, the
 * per-thread details, the timings and the overall flow. Each write is wrapped in a
 * TransactionIsolated and started. Any lookups happen first, in the calling code. Every public
 * method carries ConditionalExecution on the APP_HABILITAR_ACOMPANHAMENTO_CARGA parameter.
 * Exceptions inside each try go to CriticalFailureHandler instead of the caller. RotaServicoAPI's
 * thread-name list is state shared across calls: popularGestaoDetalhesThreadAtual appends to it,
 * and encerrarGestaoDetalhesTodasThreads closes every listed entry and then empties it, so details
 * must be populated before closing all.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoDetalhes;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoRecurso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.handler.CriticalFailureHandler;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TransactionIsolated;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.anotacoes.ConditionalExecution;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GestaoFluxoOperations {

    @Autowired
    private GestaoFluxoService gestaoFluxoService;

    @Autowired
    private CriticalFailureHandler criticalFailureHandler;

    /**
     * The flow id is turned into text with String.valueOf and passed with the route id and
     * resource name.
     */
    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void popularGestaoRecurso(RotaServicoAPI rotaServicoAPI, String nomeRecurso) {
        try {
            new TransactionIsolated(() -> gestaoFluxoService.popularGestaoRecurso(String.valueOf(rotaServicoAPI.getIdFluxo()), rotaServicoAPI.getId(), nomeRecurso)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    /**
     * Defers to the four-argument overload with threadName null, meaning the current thread's name
     * is used.
     */
    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void popularGestaoDetalhesThreadAtual(RotaServicoAPI rotaServicoAPI, String mensagem, Integer statusExecucao) {
        popularGestaoDetalhesThreadAtual(rotaServicoAPI, mensagem, statusExecucao, null);
    }

    /**
     * An explicit threadName wins; with null the current thread's name is used. That name is
     * appended to the route's list on every call, so repeated calls add duplicates. The list is
     * created on first use.
     */
    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void popularGestaoDetalhesThreadAtual(RotaServicoAPI rotaServicoAPI, String mensagem, Integer statusExecucao, String threadName) {
        try {
            String currentThreadName;
            if (threadName != null) {
                currentThreadName = threadName;
            } else {
                currentThreadName = Thread.currentThread().getName();
            }
            if (rotaServicoAPI.getListThreadName() == null) {
                rotaServicoAPI.setListThreadName(new ArrayList());
            }
            rotaServicoAPI.getListThreadName().add(currentThreadName);
            // With branch code 5 and mensagem "Carga", the stored text is "[Empresa Filial: 5]
            // Carga".
            if (rotaServicoAPI.getEmpresaFilial() != null) {
                mensagem = "[Empresa Filial: " + rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial() + "] " + mensagem;
            }
            // mensagem is reassigned above, so the lambda needs this effectively final copy.
            String finalMensagem = mensagem;
            new TransactionIsolated(() -> gestaoFluxoService.popularGestaoDetalhes(String.valueOf(rotaServicoAPI.getIdFluxo()), finalMensagem, statusExecucao, currentThreadName)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void popularGestaoTempoThreadAtual(RotaServicoAPI rotaServicoAPI, String mensagem, Long elapsedTime, String threadName) {
        try {
            String currentThreadName;
            if (threadName != null) {
                currentThreadName = threadName;
            } else {
                currentThreadName = Thread.currentThread().getName();
            }
            if (rotaServicoAPI.getEmpresaFilial() != null) {
                mensagem = "[Empresa Filial: " + rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial() + "] " + mensagem;
            }
            String finalMensagem = mensagem;
            new TransactionIsolated(() -> gestaoFluxoService.popularGestaoTempo(String.valueOf(rotaServicoAPI.getIdFluxo()), finalMensagem, elapsedTime, currentThreadName)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void encerrarGestaoRecurso(RotaServicoAPI rotaServicoAPI) {
        try {
            // The resource is fetched outside the isolated transaction, and only the close runs
            // inside it.
            GestaoRecurso gestaoRecurso = gestaoFluxoService.retornaObjetoRecurso(String.valueOf(rotaServicoAPI.getIdFluxo()));
            new TransactionIsolated(() -> gestaoFluxoService.encerrarGestaoRecurso(gestaoRecurso)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void popularOuAtualizarDetalhesThreadAtual(RotaServicoAPI rotaServicoAPI, String mensagem, String infoComplementar) {
        try {
            // A suffix such as "-lote3" on thread "pool-1-thread-2" gives the key
            // "pool-1-thread-2-lote3". A null infoComplementar makes concat throw, and that
            // exception goes to the handler.
            String threadName = Thread.currentThread().getName().concat(infoComplementar);
            GestaoDetalhes gestaoDetalhes = gestaoFluxoService.retornaObjetoDetalhes(String.valueOf(rotaServicoAPI.getIdFluxo()), threadName);
            if (rotaServicoAPI.getEmpresaFilial() != null) {
                mensagem = "[Empresa Filial: " + rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial() + "] " + mensagem;
            }
            String finalMensagem = mensagem;
            // A new INICIADO entry is created when no usable entry exists or the existing one is
            // marked FALHA. It goes through the four-argument overload, so the composite name also
            // lands in the route's list. Otherwise only the description of the found entry is
            // updated.
            if (gestaoDetalhes == null || gestaoDetalhes.getId() == null || gestaoDetalhes.getStatusExecucao() == StatusCarga.FALHA.getCodigo()) {
                popularGestaoDetalhesThreadAtual(rotaServicoAPI, finalMensagem, StatusCarga.INICIADO.getCodigo(), threadName);
            } else {
                new TransactionIsolated(() -> gestaoFluxoService.atualizarDescricaoDetalhesThreadAtual(gestaoDetalhes, finalMensagem)).start();
            }

        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void encerrarGestaoDetalhesTodasThreads(RotaServicoAPI rotaServicoAPI) {
        try {
            // A null list means nothing was recorded, and the method does nothing.
            if (rotaServicoAPI.getListThreadName() != null) {
                for (String threadName : rotaServicoAPI.getListThreadName()) {
                    GestaoDetalhes gestaoDetalhes = gestaoFluxoService.retornaObjetoDetalhes(String.valueOf(rotaServicoAPI.getIdFluxo()), threadName);
                    // gestaoDetalhes is a fresh local on each pass, so each lambda captures its
                    // own entry.
                    new TransactionIsolated(() -> gestaoFluxoService.encerrarGestaoDetalhes(gestaoDetalhes)).start();
                }
                // Emptying the list keeps a later call from closing the same entries again. If a
                // lookup throws mid-loop, this reset is skipped and the names stay.
                rotaServicoAPI.setListThreadName(new ArrayList<>());
            }
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void encerrarGestaoDetalhesThreadAtual(RotaServicoAPI rotaServicoAPI) {
        try {
            // Looks up only the plain thread name, without a suffix. The name stays in the route's
            // list.
            String threadName = Thread.currentThread().getName();
            GestaoDetalhes gestaoDetalhes = gestaoFluxoService.retornaObjetoDetalhes(String.valueOf(rotaServicoAPI.getIdFluxo()), threadName);
            new TransactionIsolated(() -> gestaoFluxoService.encerrarGestaoDetalhes(gestaoDetalhes)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void encerrarGestaoDetalhesComErroThreadAtual(RotaServicoAPI rotaServicoAPI, String erro) {
        // An empty suffix makes the key equal to the current thread's name.
        encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, erro, "");
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void encerrarGestaoDetalhesComErroThreadAtual(RotaServicoAPI rotaServicoAPI, String erro, String infoComplementar) {
        // infoComplementar must not be null. This concat runs before the try, so its exception
        // reaches the caller.
        String threadName = Thread.currentThread().getName().concat(infoComplementar);
        try {
            // One service call marks the flow's tracking objects with the FALHA code and the error
            // text for this thread key.
            new TransactionIsolated(() -> gestaoFluxoService.atualizarObjetosGestao(String.valueOf(rotaServicoAPI.getIdFluxo()), StatusCarga.FALHA.getCodigo(), threadName, erro)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void iniciaGestaoFluxo(Map.Entry<Object, List<Map<String, Object>>> fluxoRecurso) {
        try {
            // Only the first row's IDFLUXO is used. An empty list makes get(0) throw, and a
            // missing IDFLUXO key makes toString throw; both are caught below.
            if (fluxoRecurso.getValue() != null && fluxoRecurso.getValue().get(0) != null)
                new TransactionIsolated(() -> gestaoFluxoService.popularGestaoFluxoCarga(fluxoRecurso.getValue().get(0).get("IDFLUXO").toString())).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void finalizaGestaoFluxo(Map.Entry<Object, List<Map<String, Object>>> fluxoRecurso) {
        try {
            if (fluxoRecurso.getValue() != null && fluxoRecurso.getValue().get(0) != null) {
                // Same first-row lookup as iniciaGestaoFluxo. The flow is fetched before the
                // isolated close.
                GestaoFluxo gestaoFluxo = gestaoFluxoService.retornaObjetoGestaoFluxo(fluxoRecurso.getValue().get(0).get("IDFLUXO").toString());
                new TransactionIsolated(() -> gestaoFluxoService.encerrarGestaoFluxo(gestaoFluxo)).start();
            }
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }

    @ConditionalExecution(parameter = EnumParametrosWsh.APP_HABILITAR_ACOMPANHAMENTO_CARGA)
    public void atualizaGestaoRecursoQuantidade(int idFluxo, int quantidadeBusca, int quantidadeEnvio) {
        try {
            // The int id is converted to text to match the other lookups, then both quantities are
            // written to the fetched resource.
            GestaoRecurso gestaoRecurso = gestaoFluxoService.retornaObjetoRecurso(String.valueOf(idFluxo));
            new TransactionIsolated(() -> gestaoFluxoService.atualizaGestaoRecursoQuantidade(gestaoRecurso, quantidadeBusca, quantidadeEnvio)).start();
        } catch (Exception e) {
            criticalFailureHandler.handle(e);
        }
    }
}
