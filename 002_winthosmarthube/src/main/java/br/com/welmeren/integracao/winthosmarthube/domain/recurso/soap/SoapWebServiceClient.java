/*
 * Runs one SOAP route of an integration flow as a Spring service. executar loads the company API
 * record, stops on routes flagged as authenticators, reads the WSDL layout, decodes the request
 * template and fills variables into the headers and endpoint. If the flow reports a dependent
 * route, every RECEBIDO record is loaded page by page, and each one gets its own request body, is
 * sent, and is marked PROCESSADO or REJEITADO before one batch update. Otherwise a single request
 * is sent and its response goes to the ZIP or JSON return processor. Progress is reported through
 * GestaoFluxoOperations, and the finally block closes its entries on every exit.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.ProcessaRetornoJson;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.ProcessaRetornoZip;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.GerenciadorVariaveis;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.HeaderWsdl;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.RootWsdl;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.SoapParamRequest;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoexecucao.FluxoExecucaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class SoapWebServiceClient extends SoapUtils implements Recurso {

    private static final Logger LOG = LoggerFactory.getLogger(SoapWebServiceClient.class);
    /**
     * Marker looked for in a record's DADOSTRANSFORMADOS text; when present, the loop fills the
     * SOAP template from that record's transformed data using this marker, instead of from the
     * route variables.
     */
    private static final String PCINTEGRACAOCORE_DADOSTRANSFORMADOS_REF = ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS->";
    private ProcessaRetornoJson processadorRetornoJson;
    private ProcessaRetornoZip processadorRetornoZip;
    private SoapRequestSender soapRequestSender;
    private VariaveisAPIRepository variaveisAPIRepository;
    private EmpresaAPIRepository empresaAPIRepository;
    private FluxoExecucaoRepository fluxoExecucaoRepository;
    private IntegracaoCoreRepository integracaoCoreRepository;
    private GerenciadorVariaveis gerenciadorVariaveis;
    private GestaoFluxoOperations gestaoFluxoOperations;


    /**
     * All collaborators arrive through constructor injection and are only stored here; no work
     * happens until executar is called.
     */
    @Autowired
    public SoapWebServiceClient(ProcessaRetornoJson processadorRetornoJson, ProcessaRetornoZip processadorRetornoZip,
                                SoapRequestSender soapRequestSender, VariaveisAPIRepository variaveisAPIRepository,
                                EmpresaAPIRepository empresaAPIRepository, FluxoExecucaoRepository fluxoExecucaoRepository,
                                IntegracaoCoreRepository integracaoCoreRepository, GerenciadorVariaveis gerenciadorVariaveis, GestaoFluxoOperations gestaoFluxoOperations) {
        this.processadorRetornoJson = processadorRetornoJson;
        this.processadorRetornoZip = processadorRetornoZip;
        this.soapRequestSender = soapRequestSender;
        this.variaveisAPIRepository = variaveisAPIRepository;
        this.empresaAPIRepository = empresaAPIRepository;
        this.fluxoExecucaoRepository = fluxoExecucaoRepository;
        this.integracaoCoreRepository = integracaoCoreRepository;
        this.gerenciadorVariaveis = gerenciadorVariaveis;
        this.gestaoFluxoOperations = gestaoFluxoOperations;
    }

    @Override
    public boolean executar(RotaServicoAPI rotaServicoAPI) {
        try {
            //1 - Validar e carregar configurações
            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
            EmpresaApi empresaApi = getEmpresaApi(rotaServicoAPI);
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Validando autenticação.", StatusCarga.INICIADO.getCodigo());
            // isValidAuthentication returns true when the route is flagged as an authenticator, so
            // a true result here ends the run with false and no request is sent.
            if (isValidAuthentication(rotaServicoAPI, empresaApi)) {
                return false;
            }
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Carregando as configurações WSDL.", StatusCarga.INICIADO.getCodigo());
            RootWsdl rootWsdl = parseJsonConfig(rotaServicoAPI.getLayoutComunicacao());
            // The request template is stored Base64-encoded inside the layout; it is decoded once
            // and the same text is reused for every record in the loop.
            String soapBodyDecoded = decodeBase64Request(rootWsdl.operacao.request);
            String addressSoap = formatWsdlURL(rootWsdl.urlWsdl);
            // formatWsdlURL may yield null or an empty string; either one ends the run with false
            // before any variable lookup or SOAP call.
            if (addressSoap == null || addressSoap.isEmpty()) {
                LOG.warn("endpoint não encontrado.");
                return false;
            }
            //2 - Consulta variaveis
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Consultando variáveis.", StatusCarga.INICIADO.getCodigo());
            List<VariaveisAPI> variablesAPI = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
            // Headers and endpoint get variables and company data substituted once per run, while
            // the body is substituted later, at each call, because in the loop it can differ from
            // record to record.
            List<HeaderWsdl> modifiedHeaders = replaceVariables(rootWsdl.header, variablesAPI,empresaApi);
            String serviceEndpoint = replaceVariables(addressSoap, variablesAPI,empresaApi);
            //3 - Verificar rota dependente
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Consultando rota dependente.", StatusCarga.INICIADO.getCodigo());
            // A positive id from getRotaDependente selects the per-record loop; zero or a negative
            // value selects one single call.
            long dependentId = fluxoExecucaoRepository.getRotaDependente(rotaServicoAPI.getIdFluxo(), rotaServicoAPI.getId());
            if (dependentId > 0) {
                executeIntegrationLoop(rotaServicoAPI, soapBodyDecoded, serviceEndpoint, variablesAPI, modifiedHeaders, dependentId, empresaApi);
            } else {
                executeSingleIntegration(rotaServicoAPI, soapBodyDecoded, serviceEndpoint, variablesAPI, modifiedHeaders);
            }
            return true;
        } catch (Exception e) {
            LOG.error("Erro ao executar SOAP request: " + e.getMessage());
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
        } finally {
            gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }
        return false;
    }

    /**
     * Builds the body from the route variables, sends it once and stores the response on the
     * route. Both steps are timed and reported through medirTempo under a label carrying the
     * service name.
     */
    private void executeSingleIntegration(RotaServicoAPI rotaServicoAPI, String soapBodyDecoded, String serviceEndpoint,
                                          List<VariaveisAPI> variablesAPI, List<HeaderWsdl> modifiedHeaders) {
        String modifiedSoapBody = TempoExecucaoUtils.medirTempo(String.format("[%s] replace variables SOAP: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> replaceVariables(soapBodyDecoded, variablesAPI), gestaoFluxoOperations, LOG);
        final RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da API SOAP: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> sendSoapRequestAndGetResponse(serviceEndpoint, modifiedSoapBody, modifiedHeaders), gestaoFluxoOperations, LOG);
        assignResponseToRotaServicoAPI(rotaServicoAPI, respostaChamada);
    }

    /**
     * Sends one SOAP request per pending record. The list is fully loaded before the first call,
     * so records that reach RECEBIDO while the loop runs are not part of this run.
     */
    private void executeIntegrationLoop(RotaServicoAPI rotaServicoAPI, String soapBodyDecoded, String serviceEndpoint,
                                        List<VariaveisAPI> variablesAPI, List<HeaderWsdl> modifiedHeaders,
                                        long dependentId, EmpresaApi empresaApi) throws IOException {

        List<IntegracaoCore> integrationList = this.buscarTodosRegistrosPaginado(rotaServicoAPI);
        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Chamada: " + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());
        for (IntegracaoCore integracaoCore : integrationList) {
            String modifiedSoapBody;
            // A template holding the {{CLIENT_JSON}} placeholder is built per record:
            // tratarVariaveis fills variables from the record into a route copy, Util substitutes
            // them and company data into the template, and the resulting text is converted to the
            // XML body.
            if (soapBodyDecoded.contains("{{CLIENT_JSON}}")){
                // Per-record variables live on this copy, and both timings below are reported
                // against it; the loop keeps passing the original route to the SOAP call and the
                // batch update.
                RotaServicoAPI rotaServicoAPIClone = rotaServicoAPI.copy();
                TempoExecucaoUtils.medirTempo(
                        String.format("[%s] tratar variaveis para envio SOAP: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPIClone,
                        () -> {gerenciadorVariaveis.tratarVariaveis(rotaServicoAPIClone, integracaoCore);}, gestaoFluxoOperations, null);
                String body = Util.substituirVariaveisRetornoString(soapBodyDecoded, rotaServicoAPIClone.getVariaveisAPI(), empresaApi);
                modifiedSoapBody = TempoExecucaoUtils.medirTempo(
                        String.format("[%s] Converter Json para XML envio SOAP: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPIClone,
                        () -> jsonToXmlPadraoRotina2650(body), gestaoFluxoOperations, null);
            }else {
                // Without the placeholder, a record whose transformed data holds the marker
                // supplies the values itself; every other record gets the body filled from the
                // route variables.
                if(integracaoCore.getDadosTransformados().contains(PCINTEGRACAOCORE_DADOSTRANSFORMADOS_REF)){
                    modifiedSoapBody = replaceVariables(soapBodyDecoded,integracaoCore.getDadosTransformados(), PCINTEGRACAOCORE_DADOSTRANSFORMADOS_REF);
                }else {
                    modifiedSoapBody = replaceVariables(soapBodyDecoded, variablesAPI);
                }
            }
            final RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da API SOAP: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> sendSoapRequestAndGetResponse(serviceEndpoint, modifiedSoapBody, modifiedHeaders), gestaoFluxoOperations, LOG);
            // Only an HTTP 200 whose body parses as JSON and passes the success check marks the
            // record PROCESSADO; any other status, or a failed check, marks it REJEITADO. A 200
            // with an empty or non-JSON body counts as a failed check and marks it REJEITADO.
            if (respostaChamada.getStatus() == HttpStatus.OK) {
                ObjectMapper mapper = new ObjectMapper();
                String body = respostaChamada.getBody().map(Object::toString).orElse("");
                boolean isSucess;
                try {
                    // The body is read into a generic Object, such as a map, list or scalar, and
                    // Util.validarJsonRespostaSucess decides from that structure whether the call
                    // counts as a success.
                    Object jsonResponse = mapper.readValue(body, Object.class);
                    isSucess = Util.validarJsonRespostaSucess(jsonResponse);
                } catch (IOException e) {
                    LOG.warn("Resposta SOAP não é um JSON válido: " + e.getMessage());
                    isSucess = false;
                }
                if (isSucess) {
                    integracaoCore.setStatus(Status.PROCESSADO.getCodigo());
                } else {
                    integracaoCore.setStatus(Status.REJEITADO.getCodigo());
                }
            } else {
                integracaoCore.setStatus(Status.REJEITADO.getCodigo());
            }
            // The response body, or an empty string, is stored as the observation for every
            // record, whatever status it received, so a rejected record carries the reply that
            // came back for it.
            integracaoCore.setObservacao(respostaChamada.getBody().map(Object::toString).orElse(""));
        }
        // Statuses are saved in one batch after the loop. If any call throws earlier,
        // none of the records changed so far is saved.
        TempoExecucaoUtils.medirTempo(String.format("[%s] Envio atualizar status IntegracoesCore: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {integracaoCoreRepository.atualizarEmLote(integrationList);}, gestaoFluxoOperations, null);
    }

    /**
     * Collects every RECEBIDO record of this flow and route by requesting page after page,
     * starting at page 1, until the returned page has no next page. With a configured page size of
     * 100 and 250 matching records, pages 1, 2 and 3 are read (100, 100 and 50 records), and the
     * loop stops after the third, whose hasNext is false.
     */
    private List<IntegracaoCore> buscarTodosRegistrosPaginado(RotaServicoAPI rotaServicoAPI) {
        List<IntegracaoCore> todosRegistros = new ArrayList<>();
        int page = 1;
        // The filter carries id 0 and the RECEBIDO status code; the flow id and route id are
        // passed to the query separately.
        IntegracaoCore params = new IntegracaoCore(0l, Long.valueOf(Status.RECEBIDO.getCodigo()));
        Long idRotaEnvioStatusRecebido = rotaServicoAPI.getId();
        boolean hasNext;
        int pageSize = ParametrosConfigProcessamento.getApp_task_buscarintegracao_tamanho();
        do {
            // The detail entry is written again for each page, so its text shows the page
            // currently being read.
            gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Busca paginada dos registros com status recebido, página: " + page, "");
            Page<IntegracaoCore> integracaoCorePages = integracaoCoreRepository.consultar(page, pageSize, params, rotaServicoAPI.getIdFluxo(), idRotaEnvioStatusRecebido, false);
            todosRegistros.addAll(integracaoCorePages.getContent());
            hasNext = integracaoCorePages.hasNext();
            LOG.info("Fluxo {}; Página {} carregada - {} registros. Total acumulado: {}", rotaServicoAPI.getIdFluxo(), page, integracaoCorePages.getContent().size(), todosRegistros.size());
            page++;
        } while (hasNext);
        return todosRegistros;
    }

    private List<IntegracaoCore> getIntegrationList(long dependentId, IntegracaoCore integracaoCoreParam) {
        if (dependentId > 0) {
            return integracaoCoreRepository.consultar(integracaoCoreParam);
        } else {
            return Arrays.asList(new IntegracaoCore());
        }
    }

    /**
     * Returns true only when the route is flagged as an authenticator, after logging a warning
     * that names the route id and points to the SoapAutenticacao class.
     */
    public boolean isValidAuthentication(RotaServicoAPI rotaServicoAPIOriginal, EmpresaApi empresaApi) {
        if (rotaServicoAPIOriginal.isAutenticador()) {
            LOG.warn("Rota serviço com ID {} está marcada como 'Autenticador'. Se não for um autenticador, altere o valor para 'N' no campo correspondente. " +
                    "Caso contrário, utilize a classe/plugin \"SoapAutenticacao\" para autenticação", rotaServicoAPIOriginal.getId());
            return true;
        }
        return false;
    }

    /**
     * Looks up the company API record by the route's idEmpresaApi. The result feeds variable
     * substitution in the headers, the endpoint and the CLIENT_JSON body.
     */
    private EmpresaApi getEmpresaApi(RotaServicoAPI rotaServicoAPI) {
        EmpresaApi empresaApiParam = new EmpresaApi();
        empresaApiParam.setId(rotaServicoAPI.getIdEmpresaApi());
        EmpresaApi empresaApi = empresaAPIRepository.consultar(empresaApiParam);
        return empresaApi;
    }

    /**
     * Packs endpoint, body and headers into one SoapParamRequest and returns the RespostaChamada
     * the sender produces, which both call paths then read for status and body.
     */
    private RespostaChamada sendSoapRequestAndGetResponse(String address, String soapBody, List<HeaderWsdl> header) {
        return soapRequestSender.sendSoapRequest(SoapParamRequest.builder().address(address).soapBody(soapBody).header(header).build());
    }

    /**
     * Each single call gets a fresh random UUID as its request id. The response is set on the
     * route before the return processors run, because they receive only the route.
     */
    private void assignResponseToRotaServicoAPI(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada) {
        rotaServicoAPI.setIdRequisicao(UUID.randomUUID().toString());
        rotaServicoAPI.setRespostaChamada(respostaChamada);
        tratarRespostaChamada(rotaServicoAPI, respostaChamada);
    }

    /**
     * Dispatches on the upper-cased return type: only ZIP goes to the ZIP processor, and every
     * other value, such as JSON or XML, goes to the JSON processor.
     */
    private void tratarRespostaChamada(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada) {
        switch (respostaChamada.getTipoRetorno().toUpperCase()) {
            case "ZIP": {
                processadorRetornoZip.executar(rotaServicoAPI);
                break;
            }
            default:
                processadorRetornoJson.executar(rotaServicoAPI);
                break;
        }
    }
}
