/*
 * Obtains or renews the authentication token of an API company or of each of its branches
 * (EmpresaFilial), and records each step in the flow-tracking service. executar opens tracking and
 * delegates to autenticar and then validarAutenticacao, which loads the company's authentication
 * route and picks the company or branch path. On that path it tries executarApi and falls back to
 * refreshToken. executarApi reuses a stored token while its margin-adjusted expiry is still ahead.
 * Otherwise it calls the token endpoint, extracts the token through a Jolt layout or from the raw
 * body or Set-Cookie header, persists it through TransactionIsolated, and caches the new expiry
 * date.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.AuthToken;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.FluxoOnline;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.impl.EmpresaAPIRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoOnline.impl.FluxoOnlineRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.ConectorGenericoService;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TransactionIsolated;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.WeakHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AutenticadorRefreshTokenApi implements Recurso {

    /**
     * Lifetime in seconds used by getDataExpiracao when the stored lifetime minus the margin is
     * zero or negative. For example, a stored 100 s gives 100 - 120 = -20, so 3600 is used
     * instead.
     */
    private static final long DEFAULT_TEMPO_TOKEN = 3600;
    /**
     * Safety margin of 120 seconds, so a token counts as expired two minutes early. A stored
     * lifetime of 3600 s is treated as 3480 s.
     */
    private static final  long MARGEM_TEMPO_TOKEN = 2 * 60;

    private static boolean finishSaveToken = true;

    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(AutenticadorRefreshTokenApi.class);

    @Autowired
    private EmpresaAPIRepositoryImpl empresaAPIRepository;

    @Autowired
    private ConectorGenericoService conectorGenericoService;

    @Autowired
    private VariaveisAPIRepository variaveisAPIRepository;

    @Autowired
    private RotaServicoRepository rotaServicoAPIRepository;

    @Autowired
    private GerenciadorCache gerenciadorCache;

    @Autowired
    private TransformadorLayout transformadorLayout;

    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;

    @Autowired
    private FluxoOnlineRepositoryImpl fluxoOnlineRepository;

    /**
     * Synchronized, so only one authentication runs at a time on this bean. Tracking is opened
     * before the work, and the finally block closes the details of all threads and the resource
     * whether autenticar succeeds, fails or throws.
     */
    @Override
    public synchronized boolean executar(RotaServicoAPI rotaServicoAPI) {
        try {
            // The resource is registered under the upper-cased simple class name,
            // AUTENTICADORREFRESHTOKENAPI.
            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
            return autenticar(rotaServicoAPI);
        } catch (Exception e) {
            log.error(e.getMessage());
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
            return false;
        } finally {
            // Runs after both the return and the catch, so no tracking entry is left open on any
            // outcome.
            gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }
    }

    /**
     * Any exception escaping validarAutenticacao is logged and turned into false, so callers only
     * ever see a boolean.
     */
    public synchronized boolean autenticar(RotaServicoAPI rotaServicoAPI) {
        try {

            return validarAutenticacao(rotaServicoAPI);

        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    /**
     * The route passed in only supplies the online-flow flag, the flow id and the branch. The
     * route actually executed is the company's authentication route, looked up by company id.
     * Every failure ends the current thread's tracking detail with an error and returns false.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public boolean validarAutenticacao(RotaServicoAPI rotaServicoAPIOriginal) {

        try  {

            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPIOriginal, "Inicio da validação de autenticação.", StatusCarga.INICIADO.getCodigo());

            Long idEmpresaApi = rotaServicoAPIOriginal.getIdEmpresaApi();
            // A separate record from the caller's route. The three setters below copy the per-call
            // values onto it, because the repository result does not carry them.
            RotaServicoAPI rotaServicoAPI = rotaServicoAPIRepository.consultarRotaAutenticacao(idEmpresaApi);
            // atribuição de valor locais
            rotaServicoAPI.setFluxoOnline(rotaServicoAPIOriginal.isFluxoOnline());
            rotaServicoAPI.setIdFluxo(rotaServicoAPIOriginal.getIdFluxo());
            rotaServicoAPI.setEmpresaFilial(rotaServicoAPIOriginal.getEmpresaFilial());

            // Only an empty string is rejected here; a null layout passes this check.
            if ("".equals(rotaServicoAPI.getLayoutComunicacao())) {
                String msg = "Layout de Comunicação não encontrado. Rota Serviço: ".concat(rotaServicoAPI.getId().toString());
                log.warn(msg);
                gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, msg);
                return false;
            }

            // Uses the first company record for the id. An empty result makes get(0) throw, which
            // the catch below turns into false.
            EmpresaApi empresaApi = empresaAPIRepository.consultar(idEmpresaApi).get(0);
            Boolean result = false;
            // Multi-branch companies keep their tokens per branch, so the company-level path is
            // not used for them.
            if (empresaApi.isMultiFilial()) {
                // A route already bound to a branch authenticates just that branch. The
                // authentication call is tried only when the route is flagged autenticador, and
                // the refresh route is tried when that call is skipped or returns false.
                if (rotaServicoAPI.getEmpresaFilial() != null) {
                    if (rotaServicoAPI.isAutenticador())
                        result = executarApi(rotaServicoAPI.getEmpresaFilial(), rotaServicoAPI, rotaServicoAPI.getLayoutComunicacao());
                    if (!result)
                        result = refreshToken(rotaServicoAPI, empresaApi, rotaServicoAPI.getEmpresaFilial());
                } else {
                    // With no branch on the route, every branch of the company is processed in
                    // turn, each with its own token.
                    List<EmpresaFilial> empresasFiliais = empresaAPIRepository.consultarEmpresaFilialPorEmpresa(idEmpresaApi);
                    for (EmpresaFilial empresaFilial : empresasFiliais) {
                        // valida se é fluxo online e se a empresa filial é a da rota, se não pular para proxima.
                        if (rotaServicoAPI.isFluxoOnline()) {
                            Optional<FluxoOnline> fluxoOnline = fluxoOnlineRepository.consultarFluxoOnline(rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo());
                            // In an online flow bound to one branch, the other branches are
                            // skipped. For example, if the online flow has idEmpresaFilial 7 and
                            // the company has branches 5 and 7, only 7 runs. A missing flow or
                            // idEmpresaFilial 0 lets all branches run.
                            if (fluxoOnline.isPresent() && fluxoOnline.get().getIdEmpresaFilial() != 0 && !empresaFilial.getId().equals(fluxoOnline.get().getIdEmpresaFilial().longValue())) {
                                continue;
                            }
                        }

                        //Para cada filial da empresa será necessário criar um novo objeto e imputar o id da filial para executar corretamente.
                        RotaServicoAPI rotaServicoAPIFilial = rotaServicoAPI.copy();
                        // The copy keeps each branch's data off the shared route, so later
                        // iterations do not see an earlier branch.
                        rotaServicoAPIFilial.setEmpresaFilial(empresaFilial);
                        result = false;
                        if (rotaServicoAPIFilial.isAutenticador())
                            result = executarApi(empresaFilial, rotaServicoAPIFilial, rotaServicoAPIFilial.getLayoutComunicacao());
                        if (!result)
                            result = refreshToken(rotaServicoAPIFilial, empresaApi, empresaFilial);
                        if (!result) {
                        }
                    }
                    // After the loop the result is true whatever each branch returned; branch
                    // failures only show up in the tracking details.
                    result = true;
                }
            } else {

                // Single-company path: the same authenticate-then-refresh order as for one branch,
                // but using the company's own token fields.
                if (rotaServicoAPI.isAutenticador())
                    result = executarApi(empresaApi, rotaServicoAPI, rotaServicoAPI.getLayoutComunicacao());

                if(!result) {
                   // The refresh result becomes the final answer when the authentication call was
                   // skipped or failed.
                   return refreshToken(rotaServicoAPI, empresaApi, null);
                }
            }
            return result;
        } catch (Exception e) {
            log.error(e.getMessage());
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPIOriginal, e.getMessage());
            return false;
        }
    }

    /**
     * Loads the company's refresh-token route and runs it for the given branch, or for the company
     * when no branch is given. It returns false when no refresh route exists, when its layout is
     * empty or when the route is not flagged for refresh. Errors are logged with the route and
     * company ids and end the tracking detail.
     */
    public boolean refreshToken(RotaServicoAPI rotaServicoAPIOriginal, EmpresaApi empresaApi, EmpresaFilial empresaFilial) {

        Long idEmpresaApi = rotaServicoAPIOriginal.getIdEmpresaApi();
        long idRotaServico = rotaServicoAPIOriginal.getId();
        try {

            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPIOriginal, "Inicio da validação do refreshToken.", StatusCarga.INICIADO.getCodigo());

            // A null result means no route of this company is set up to refresh tokens.
            RotaServicoAPI rotaServicoAPI = rotaServicoAPIRepository.consultarRotaRefreshToken(idEmpresaApi);
            if (rotaServicoAPI == null) {
                String msg = String.format("A rota idRotaServico: %s, empresa idEmpresaApi: %s, não está marcada para relizar o refresh token", idRotaServico, idEmpresaApi);
                log.warn(msg);
                gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPIOriginal, msg);
                return false;
            }
            // atribuição de valores locais
            rotaServicoAPI.setFluxoOnline(rotaServicoAPIOriginal.isFluxoOnline());
            rotaServicoAPI.setIdFluxo(rotaServicoAPIOriginal.getIdFluxo());
            rotaServicoAPI.setEmpresaFilial(empresaFilial);

            if ("".equals(rotaServicoAPI.getLayoutComunicacao())) {
                String msg = "Layout de Comunicação não encontrado. Rota Serviço: ".concat(rotaServicoAPI.getId().toString());
                log.warn(msg);
                gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, msg);
                return false;
            }

            rotaServicoAPI.setFluxoOnline(rotaServicoAPIOriginal.isFluxoOnline());
            // Even a route returned by consultarRotaRefreshToken must carry the refresh flag to be
            // executed.
            if (!rotaServicoAPI.isRefreshToken())
                return false;

            if (empresaFilial != null) {
                return executarApi(empresaFilial, rotaServicoAPI, rotaServicoAPI.getLayoutComunicacao());
            } else {
                // Without a branch, only a company that is not multi-branch can be refreshed. A
                // null company, or a multi-branch one, yields false.
                if (empresaApi != null)
                    if (!empresaApi.isMultiFilial())
                        return executarApi(empresaApi, rotaServicoAPI, rotaServicoAPI.getLayoutComunicacao());

                return false;
            }

        } catch (Exception e) {
            String msg = String.format("Erro ao realizar o refreshToken; idRotaServico: %s; idEmpresaApi: %s; Erro: %s", idRotaServico, idEmpresaApi, e.getMessage());
            log.error(msg);
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPIOriginal, msg);
            return false;
        }
    }

    /**
     * T is expected to be EmpresaApi or EmpresaFilial; every type check treats anything other than
     * EmpresaApi as EmpresaFilial and casts it. Returns true when the stored token is still valid,
     * or when a new token was requested and the response carried no message.
     */
    private <T> boolean executarApi(T empresa, RotaServicoAPI rotaServicoAPI, String layoutJsonComunicacao) {

        List<VariaveisAPI> variaveisAPIGlobais = new ArrayList<>();
        List<VariaveisAPI> variaveisAPILocais = new ArrayList<>();

        try {

            gestaoFluxoOperations
                    .popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Busca de variáveis.", StatusCarga.INICIADO.getCodigo());

            // Separate cache entries per company and per branch. For example, company 10 with
            // branch code 02 gives "@Empresa-10:filial-02:auth:data-token".
            String chaveCache = (empresa instanceof EmpresaApi)
                    ? String.format("@Empresa-%s:auth:data-token", rotaServicoAPI.getIdEmpresaApi())
                    : String.format("@Empresa-%s:filial-%s:auth:data-token", rotaServicoAPI.getIdEmpresaApi(), ((EmpresaFilial) empresa).getCodEmpresaFilial());

            // Online flows read their variables for the route and flow only; for a branch, the
            // route's branch id narrows them. Local variables are not merged in this case.
            if (rotaServicoAPI.isFluxoOnline()) {
                if (empresa instanceof EmpresaApi) {
                    variaveisAPIGlobais = variaveisAPIRepository.consultaVariaveisFluxoOnline(rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo(), null);
                } else if (empresa instanceof EmpresaFilial) {
                    Long idEmpresaFilial = (rotaServicoAPI != null && rotaServicoAPI.getEmpresaFilial() != null) ? rotaServicoAPI.getEmpresaFilial().getId() : null;
                    variaveisAPIGlobais = variaveisAPIRepository.consultaVariaveisFluxoOnline(rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo(), idEmpresaFilial);
                }
            } else {

                // Batch runs combine global variables with those of the route for the company or
                // for the branch. Only variaveisAPIGlobais is read afterwards, so it holds the
                // merged set.
                variaveisAPIGlobais = variaveisAPIRepository.consultaVariaveisApiGlobais();
                if (empresa instanceof EmpresaApi) {
                    variaveisAPILocais = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
                } else if (empresa instanceof EmpresaFilial) {
                    variaveisAPILocais = variaveisAPIRepository.consultaVariaveisEmpresaFilial(rotaServicoAPI.getId(), ((EmpresaFilial) empresa).getId());
                }
                Util.mesclarVariaveisGlobaisComLocais(variaveisAPIGlobais, variaveisAPILocais);
            }

            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Validação do token.", StatusCarga.INICIADO.getCodigo());

            // Checked after loading the variables but before any HTTP call, so a valid stored
            // token costs no request.
            boolean tokenExpirado = (empresa instanceof EmpresaApi)
                    ? tokenExpirado((EmpresaApi) empresa) : tokenExpiradoFilial((EmpresaFilial) empresa);

            if (!tokenExpirado) {
                LocalDateTime dataExpiracao = (empresa instanceof EmpresaApi)
                        ? getDataExpiracao(((EmpresaApi) empresa).getDataSolicitacaoToken(), ((EmpresaApi) empresa).getTokenTempoExpiracao())
                        : getDataExpiracao(((EmpresaFilial) empresa).getDataSolicitacaoToken(), ((EmpresaFilial) empresa).getTempoExpiracaoAcessToken());

                // Refreshes the cached expiry from the stored request time and lifetime, then
                // reports success without calling the endpoint.
                gerenciadorCache.put(chaveCache, dataExpiracao);
                return true;
            }

            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Chamada da api Token: " + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());

            // variaveisAPIGlobais is reassigned above, so the lambda needs this effectively final
            // copy to capture it.
            List<VariaveisAPI> finalVariaveisAPIGlobais = variaveisAPIGlobais;
            // Substitutes the variables and the company or branch data into the communication
            // layout, then sends it through the generic connector. The time of the call is
            // measured and reported to the tracking service.
            RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da api Token: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()),
                    rotaServicoAPI, () -> {
                        if (empresa instanceof EmpresaApi) {
                            return conectorGenericoService.executar(Util.substituirVariaveisRetornoLayout(layoutJsonComunicacao,
                                    finalVariaveisAPIGlobais, (EmpresaApi) empresa, rotaServicoAPI.getIdFluxo()));
                        } else {
                            return conectorGenericoService.executar(Util.substituirVariaveisRetornoLayoutFilial(layoutJsonComunicacao,
                                    finalVariaveisAPIGlobais, (EmpresaFilial) empresa, rotaServicoAPI.getIdFluxo()));
                        }
                    }, gestaoFluxoOperations, log);

            // A request error closes the tracking detail, but execution goes on. Token extraction
            // and persistence still run on the failed response.
            if (respostaChamada.isErroRequisicao()) {
                gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem());
            }

            // The transformation is timed separately from the HTTP call, so each shows up as its
            // own entry.
            AuthToken authToken = TempoExecucaoUtils.medirTempo(String.format("[%s] Transformador layout Token: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()),
                    rotaServicoAPI, () -> getTokenJolt(rotaServicoAPI, respostaChamada), gestaoFluxoOperations, log);

            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Atualização do token de autenticação.", StatusCarga.INICIADO.getCodigo());

            if (empresa instanceof EmpresaApi) {
                // The company's token is written through TransactionIsolated, separate from the
                // transaction of the calling method.
                TransactionIsolated transactionIsolated = new TransactionIsolated(() -> empresaAPIRepository.atualizarTokenCliente(authToken, rotaServicoAPI.getIdEmpresaApi()));
                transactionIsolated.start();
            } else {
                TransactionIsolated transactionIsolated = new TransactionIsolated(() -> empresaAPIRepository.atualizarTokenClienteFilial(authToken, ((EmpresaFilial) empresa).getId()));
                transactionIsolated.start();
            }

            // The new expiry counts from now, using the lifetime stored on the entity rather than
            // any expiresIn in the response. For example, 3600 s gives now plus 3480 s.
            gerenciadorCache.put(chaveCache, getDataExpiracao(LocalDateTime.now(), (empresa instanceof EmpresaApi) ? ((EmpresaApi) empresa).getTokenTempoExpiracao() : ((EmpresaFilial) empresa).getTempoExpiracaoAcessToken()));

            // Success depends only on the response message being empty after tratarValorNulo. A
            // token may already have been stored when this returns false.
            return Util.tratarValorNulo(respostaChamada.getMenssagem()).isEmpty();

        } catch (Exception e) {
            String msg = String.format("Erro ao autenticar; idRotaServico: %s; idEmpresaApi: %s; Erro: %s", rotaServicoAPI.getId(), (empresa instanceof EmpresaApi) ? rotaServicoAPI.getIdEmpresaApi() : ((EmpresaFilial) empresa).getId(), e.getMessage());
            log.error(msg);
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, msg);
            return false;
        }
    }

    /**
     * Applies the route's Jolt transformation layout to the response body and reads the tokens
     * from the result. It accepts the snake_case or camelCase key for each token. With no layout,
     * an empty body or no access token after the transformation, it falls back to retornarToken.
     * This path never sets expiresIn.
     */
    private AuthToken getTokenJolt(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada) {

        String layout = Util.tratarNulo(rotaServicoAPI.getLayoutTransformacao());
        String dados = Util.tratarNulo(retornarBody(respostaChamada));

        if (layout.trim().isEmpty() || dados.trim().isEmpty())
            return retornarToken(respostaChamada);

        // The transformer is asked for a WeakHashMap, so the result is read as a plain map of keys
        // to values.
        Map<?, ?> bodyTransformado = (Map<?, ?>) transformadorLayout.transformarJson(WeakHashMap.class, layout, dados);

        String accessToken = (bodyTransformado.get("access_token") != null) ? bodyTransformado.get("access_token").toString()
                : (bodyTransformado.get("accessToken") != null) ? bodyTransformado.get("accessToken").toString() : null;
        String refreshToken = (bodyTransformado.get("refresh_token") != null) ? bodyTransformado.get("refresh_token").toString()
                : (bodyTransformado.get("refreshToken") != null) ? bodyTransformado.get("refreshToken").toString() : null;

        if (accessToken == null || accessToken.trim().isEmpty())
            return retornarToken(respostaChamada);

        return AuthToken
                .builder()
                .accessToken(accessToken)
                .refreshToken(refreshToken)
                .build();
    }

    /**
     * Expired when no request date is stored, when there is no access token, or when now is past
     * the margin-adjusted expiry of the branch token.
     */
    public boolean tokenExpiradoFilial(EmpresaFilial empresaApi) {
        if (empresaApi.getDataSolicitacaoToken() != null) {
            if (empresaApi.getAcessToken() == null) {
                return true;
            }
            LocalDateTime dataDeExpiracao = getDataExpiracao(empresaApi.getDataSolicitacaoToken(), empresaApi.getTempoExpiracaoAcessToken());
            return LocalDateTime.now().isAfter(dataDeExpiracao);
        }
        return true;
    }

    /**
     * Same rule as for branches, using the company's tokencliente and tokenTempoExpiracao.
     */
    public boolean tokenExpirado(EmpresaApi empresaApi) {
        if (empresaApi.getDataSolicitacaoToken() != null) {
            if (empresaApi.getTokencliente() == null) {
                return true;
            }
            LocalDateTime dataDeExpiracao = getDataExpiracao(empresaApi.getDataSolicitacaoToken(), empresaApi.getTokenTempoExpiracao());

            return LocalDateTime.now().isAfter(dataDeExpiracao);
        }
        return true;
    }

    /**
     * Subtracts the margin from the lifetime, replaces a non-positive result with the default, and
     * adds the seconds to the request time. For example, a token requested at 10:00 with 3600 s
     * expires at 10:58.
     */
    private LocalDateTime getDataExpiracao(LocalDateTime dataSolicitacaoToken, long tokenTempoExpiracao) {
        long tempoExpiracao = tokenTempoExpiracao - MARGEM_TEMPO_TOKEN;
        tempoExpiracao = tempoExpiracao <= 0 ? DEFAULT_TEMPO_TOKEN : tempoExpiracao;
        return dataSolicitacaoToken.plusSeconds(tempoExpiracao);
    }

    private AuthToken retornarToken(RespostaChamada respostaChamada) {

        String header = retornarHeader(respostaChamada);
        String body = retornarBody(respostaChamada);
        // A Set-Cookie header that contains "token" is used only when the body is empty. The header
        // string is then parsed as JSON by extrairToken.
        return header.contains("token") && body.trim().isEmpty() ? extrairToken(header) : extrairToken(body);
    }

    private String retornarBody(RespostaChamada respostaChamada) {
        // Converts the optional body to text, giving an empty string when the Optional is null or
        // empty.
        return !Objects.isNull(respostaChamada.getBody()) ? respostaChamada.getBody().map(Object::toString).orElse("") : "";
    }

    private String retornarHeader(RespostaChamada respostaChamada) {
        // Takes the first Set-Cookie value. If the headers lack it, getFirst yields null, the map
        // gives an empty Optional, and the result is an empty string.
        return !Objects.isNull(respostaChamada.getHeaders()) ? respostaChamada.getHeaders().map(headers -> headers.getFirst("Set-Cookie")).orElse("") : "";
    }

    /**
     * Never throws on bad input: a blank string or text that is not JSON yields an AuthToken with
     * no fields set.
     */
    private AuthToken extrairToken(String body) {

        if (body == null || body.trim().isEmpty())
            return AuthToken.builder().build();

        ObjectMapper mapper = new ObjectMapper();
        try {

            // Parses the JSON object into a map. A non-object document fails and lands in the
            // IOException branch.
            Map<String, Object> resultMap = mapper.readValue(body, HashMap.class);

            String token = extrairValor(resultMap, "access_token", "accessToken");
            String refreshToken = extrairValor(resultMap, "refresh_token", "refreshToken");
            // Keys are tried in the listed order. A non-integer value such as "3600.0" fails
            // parseInt and leaves expiresIn null.
            String expiresInStr = extrairValor(resultMap, "expires", "expiresIn", "expires_in");

            Integer expiresIn = null;

            if (expiresInStr != null) {
                try {
                    expiresIn = Integer.parseInt(expiresInStr);
                } catch (NumberFormatException e) {
                    expiresIn = null;
                }
            }

            return AuthToken
                    .builder()
                    .accessToken(token)
                    .refreshToken(refreshToken)
                    .expiresIn(expiresIn)
                    .build();

        } catch (IOException e) {
            return AuthToken.builder().build();
        }

    }

    /**
     * Returns the text of the first key whose value is non-null, so the order of the keys sets the
     * priority. For example, {"access_token":null,"accessToken":"abc"} gives "abc". Returns null
     * when no key matches.
     */
    private String extrairValor(Map<String, Object> map, String... keys) {
        for (String key : keys) {
            if (map.containsKey(key) && map.get(key) != null) {
                return map.get(key).toString();
            }
        }
        return null;
    }
}
