/*
 * Resolves the values of API variables for a service route before a request is built. Variables
 * come from global and route-local lists merged through Util, plus temporary variables tied to a
 * request. Each value is then rewritten according to its form. A ':SOURCE->field' reference is
 * read from the integration's received, transformed or dependent JSON. A SELECT value is replaced
 * by a database query result. A key containing {{CLIENT_JSON}} can take a whole payload. The
 * IntegracaoCore passed in is shared state: in the non-memory modes its payload fields are
 * reloaded from the database, and its transformed data is rewritten with temporary variables.
 * Resolved lists are stored back on the RotaServicoAPI, or, in the response-layout path,
 * substituted straight into a layout string.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos.DadosRecebidosRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.ExcecutorGenericoDeDMLRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GerenciadorVariaveis {

    private static final Logger LOG = LoggerFactory.getLogger(GerenciadorVariaveis.class);
    private ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository;
    private VariavelTemporariaRepository variavelTemporariaRepository;
    private VariaveisAPIRepository variaveisAPIRepository;
    private DadosRecebidosRepository dadosRecebidosRepository;
    private IntegracaoCoreRepository integracaoCoreRepository;

    @Autowired
    public GerenciadorVariaveis(VariavelTemporariaRepository variavelTemporariaRepository, ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository, VariaveisAPIRepository variaveisAPIRepository, DadosRecebidosRepository dadosRecebidosRepository, IntegracaoCoreRepository integracaoCoreRepository) {
        this.variavelTemporariaRepository = variavelTemporariaRepository;
        this.excecutorGenericoDeDMLRepository = excecutorGenericoDeDMLRepository;
        this.variaveisAPIRepository = variaveisAPIRepository;
        this.dadosRecebidosRepository = dadosRecebidosRepository;
        this.integracaoCoreRepository = integracaoCoreRepository;
    }

    /**
     * Variant for when the IntegracaoCore already holds its received and transformed data, so
     * nothing is reloaded from the database.
     */
    public void tratarVariaveis(RotaServicoAPI rotaServicoAPI, IntegracaoCore integracaoCore){
        tratarVariaveis(rotaServicoAPI, integracaoCore, true);
    }

    /**
     * Variant that reloads received and transformed data from the database into the IntegracaoCore
     * before reading them.
     */
    public void tratarVariaveisDadosConsultaBanco(RotaServicoAPI rotaServicoAPI, IntegracaoCore integracaoCore) {
        tratarVariaveis(rotaServicoAPI, integracaoCore, false);
    }

    /**
     * Each variable's value is changed in place and the list ends up on the route. The
     * IntegracaoCore may also change, through reloaded payloads and rewritten transformed data.
     * Any exception inside is logged together with the current list and rethrown as Excecao.
     */
    public void tratarVariaveis( RotaServicoAPI rotaServicoAPI, IntegracaoCore integracaoCore, boolean usarDadosEmMemoria) {
        List<VariaveisAPI> variaveisAPI = null;
        try {
            variaveisAPI = retornarVariaveis(rotaServicoAPI);
            // Temporary variables of the sending request are appended after the global and local
            // ones, and they go through the same resolution below.
            variaveisAPI.addAll(buscarVariaveisTemporariaEnvio(integracaoCore.getIdRequisicaoEnvio()));

            if (Objects.isNull(variaveisAPI)) {
                LOG.error("As variaveis retornadas da rota de servico nao estao preenchidas. Layout: " + rotaServicoAPI.getLayoutTransformacao());
            }

            for (VariaveisAPI p : variaveisAPI) {
                // References have the form ':SOURCE->field', for example
                // ':PCINTEGRACAOCORE.DADOSRECEBIDOS->pedido'. The trimmed value is split on '->',
                // so valor[0] names the source and valor[1], when present, names the JSON key.
                if (p.getValor().startsWith(":") && p.getValor().contains("->")) {
                    String[] valor = p.getValor().trim().split("->");

                    switch (valor[0]) {
                        case ":PCINTEGRACAOCORE.DADOSRECEBIDOS":
                            if (!usarDadosEmMemoria) {
                                String dadosRecebidos = dadosRecebidosRepository.consultaDadosRecebidosPorId(integracaoCore.getIdDadosRecebido());
                                integracaoCore.setDadosRecebidos(dadosRecebidos);
                            }
                            p.setValor(retornarValorVariavel(integracaoCore.getDadosRecebidos(), valor));
                            // The continue skips the SELECT and body checks below, so a reference
                            // variable is resolved only once, from JSON.
                            continue;

                        case ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS":
                            if (!usarDadosEmMemoria) {
                                String dadosTransformados = integracaoCoreRepository.consultaDadosTransformadosPorIdIntegracao(integracaoCore.getId());
                                integracaoCore.setDadosTransformados(dadosTransformados);
                            }
                            p.setValor(retornarValorVariavel(integracaoCore.getDadosTransformados(), valor));
                            continue;

                        // Any other prefix is looked up in the dependent data, whatever its text,
                        // and nothing is reloaded in either mode.
                        default:
                            p.setValor(retornarValorVariavel(integracaoCore.getDadosDependentes(), valor));
                            continue;
                    }
                }

                // A SELECT variable holds SQL text. Only the placeholders that actually appear in
                // it are bound, so a query without a placeholder gets no entry for it.
                if ("SELECT".equals(p.getTipoValor())) {
                    Map<String, Object> params = new WeakHashMap<>();

                    if (p.getValor().contains(":IDROTASERVICO")) {
                        params.put("IDROTASERVICO", p.getIdRotaServico());
                    }

                    if (p.getValor().contains(":IDEMPRESAFILIAL")) {
                        // This id is bound as a String, while the other two ids are bound as they
                        // come.
                        params.put("IDEMPRESAFILIAL", p.getIdEmpresaFilial().toString());
                    }

                    if (p.getValor().contains(":IDINTEGRACAOCORE")) {
                        params.put("IDINTEGRACAOCORE", integracaoCore.getId());
                    }

                    String novoValor = excecutorGenericoDeDMLRepository.consultarMultiParam(p.getValor(), params);

                    p.setValor(novoValor);

                    // The type is re-tagged from the result. For example, '42' becomes INTEGER,
                    // while '4.2', an empty result, null or a number beyond int range fails
                    // Integer.valueOf and becomes STRING.
                    try{
                        Integer.valueOf(novoValor);
                        p.setTipoValor("INTEGER");
                    } catch (NumberFormatException e){
                        p.setTipoValor("STRING");
                    }
                }
                else if (rotaServicoAPI.hasBodyRaw() || (rotaServicoAPI.isTipoArquiteturaXml() && rotaServicoAPI.hasUrlWsdl()) ) {
                    if (usarDadosEmMemoria) {
                        p.setValor(valorDadosTransformados(integracaoCore, p));
                    } else {
                        p.setValor(valorDadosTransformadosConsultaBanco(integracaoCore, p));
                    }
                }
            }

            // This runs after the loop, so within this call the references above read the
            // transformed data before the temporary-variable replacement.
            atualizarDadosTransformadoPorVariavelTemporaria(integracaoCore);
            rotaServicoAPI.setVariaveisAPI(variaveisAPI);

        } catch (Exception e) {
            LOG.error("Erro ao tratar variaveis: " + String.valueOf(variaveisAPI) + " - Mensagem de erro: {}", e.getMessage());
            throw new Excecao(e,"Erro ao tratar variaveis",e.getMessage());
        }
    }

    /**
     * Returns an empty list instead of null, so the result can be passed to addAll directly. Only
     * key and value are carried over from each temporary variable.
     */
    private List<VariaveisAPI> buscarVariaveisTemporariaEnvio(String idRequisicaoEnvio) {
        List<VariavelTemporaria> variaveisTemporarias = variavelTemporariaRepository.consultarVariaveisPorIdRequisicaoEnvio(idRequisicaoEnvio);

        if (Objects.nonNull(variaveisTemporarias)) {
            return variaveisTemporarias.stream().map(vt -> new VariaveisAPI(0L, vt.getChave(), vt.getValor(), "")).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Uses the temporary variables of the request id, not the sending request id. For each one,
     * every literal occurrence of the key, trimmed and upper-cased, in the transformed data is
     * replaced by its value. For example, the key ' {{token}} ' replaces '{{TOKEN}}'. Replacements
     * run in list order, each on the result of the previous one.
     */
    protected void atualizarDadosTransformadoPorVariavelTemporaria(IntegracaoCore integracaoCore){
        List<VariavelTemporaria> variaveisTemporarias = variavelTemporariaRepository.consultarVariaveisPorIdRequisicao(integracaoCore.getIdRequisicao());

        if(Objects.nonNull(variaveisTemporarias) && variaveisTemporarias.size() > 0){
            for(VariavelTemporaria variavel : variaveisTemporarias){
                String json = integracaoCore.getDadosTransformados();
                json = json.replace(variavel.getChave().trim().toUpperCase(), variavel.getValor());
                integracaoCore.setDadosTransformados(json);
            }
        }
    }

    /**
     * Local variables come from one of three queries. Online flow uses route, flow and filial id,
     * with a null filial allowed. A set filial uses route and filial id. Otherwise the route id
     * alone is used. The globals list object is what gets returned after the merge call.
     */
    private List<VariaveisAPI> retornarVariaveis(RotaServicoAPI rotaServicoAPI) {
        List<VariaveisAPI> variaveisGlobais = variaveisAPIRepository.consultaVariaveisApiGlobais();
        List<VariaveisAPI> variaveisLocais = new ArrayList<>();
        //Busco as variaveis locais
        if(rotaServicoAPI.isFluxoOnline()){
            Long idEmpresaFilial = rotaServicoAPI != null && rotaServicoAPI.getEmpresaFilial() != null ? rotaServicoAPI.getEmpresaFilial().getId() : null;
            variaveisLocais = variaveisAPIRepository.consultaVariaveisFluxoOnline(rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo(), idEmpresaFilial);
        }
        else if (rotaServicoAPI.getEmpresaFilial() != null) {
            variaveisLocais = variaveisAPIRepository.consultaVariaveisEmpresaFilial(rotaServicoAPI.getId(), rotaServicoAPI.getEmpresaFilial().getId());
        } else {
            variaveisLocais = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
        }
        Util.mesclarVariaveisGlobaisComLocais(variaveisGlobais, variaveisLocais);
        return variaveisGlobais;
    }

    /**
     * Combines the variables of a fetch route and a send route. Globals are fetched first. Then
     * fetch-route locals, send-route locals and the temporary variables of the sending request are
     * merged into the globals list in that order, and that list is returned. Fetch-route locals
     * are looked up by the filial code, while send-route locals use the filial id. The online
     * flag, flow id and filial all come from rotaServico.
     */
    public List<VariaveisAPI> buscarVariaveisRotaBuscaERotaEnvio(Long idRotaBusca, Long idRotaEnvio, String idRequisicaoEnvio, RotaServicoAPI rotaServico) {
        Integer idFLuxo = rotaServico.getIdFluxo();
        List<VariaveisAPI> variaveisGlobais = variaveisAPIRepository.consultaVariaveisApiGlobais();
        List<VariavelTemporaria> variaveisTemporárias = variavelTemporariaRepository.consultarVariaveisPorIdRequisicaoEnvio(idRequisicaoEnvio);
        List<VariaveisAPI> variaveisLocaisBusca = new ArrayList<>();
        List<VariaveisAPI> variaveisLocaisEnvio = new ArrayList<>();
        if(rotaServico.isFluxoOnline() == false){
            if(rotaServico.getEmpresaFilial() != null){
                variaveisLocaisBusca = variaveisAPIRepository.consultaVariaveisEmpresaCodFilial(idRotaBusca, rotaServico.getEmpresaFilial().getCodEmpresaFilial());
                variaveisLocaisEnvio = variaveisAPIRepository.consultaVariaveisEmpresaFilial(idRotaEnvio, rotaServico.getEmpresaFilial().getId());
            }
            else{
                variaveisLocaisBusca = variaveisAPIRepository.consultaVariaveisApi(idRotaBusca);
                variaveisLocaisEnvio = variaveisAPIRepository.consultaVariaveisApi(idRotaEnvio);
            }
        }
        else {
            if(rotaServico.getEmpresaFilial() != null){
                variaveisLocaisBusca = variaveisAPIRepository.consultaVariaveisFluxoOnlinePorCodFilial(idRotaBusca, idFLuxo, rotaServico.getEmpresaFilial().getCodEmpresaFilial());
                variaveisLocaisEnvio = variaveisAPIRepository.consultaVariaveisFluxoOnline(idRotaEnvio, idFLuxo, rotaServico.getEmpresaFilial().getId());
            }
            else{
                variaveisLocaisBusca = variaveisAPIRepository.consultaVariaveisFluxoOnline(idRotaBusca, idFLuxo, null);
                variaveisLocaisEnvio = variaveisAPIRepository.consultaVariaveisFluxoOnline(idRotaEnvio, idFLuxo, null);
            }
        }
        Util.mesclarVariaveisGlobaisComLocais(variaveisGlobais, variaveisLocaisBusca);
        Util.mesclarVariaveisGlobaisComLocais(variaveisGlobais, variaveisLocaisEnvio);
        Util.mesclarVariaveisGlobaisComTemporarias(variaveisGlobais, variaveisTemporárias);
        return variaveisGlobais;
    }

    /**
     * A variable is replaced only when its key contains {{CLIENT_JSON}} and its value is exactly a
     * source marker, with no '->'. It then gets the whole in-memory received or transformed
     * payload. Any other value is returned unchanged.
     */
    protected String valorDadosTransformados(IntegracaoCore integracaoCore, VariaveisAPI variavel) {
        if(variavel.getChave().contains("{{CLIENT_JSON}}")){
            switch (variavel.getValor()) {
                case ":PCINTEGRACAOCORE.DADOSRECEBIDOS":
                    return integracaoCore.getDadosRecebidos();

                case ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS":
                    return integracaoCore.getDadosTransformados();

                default:
                    return variavel.getValor();
            }
        }
        return variavel.getValor();
    }

    /**
     * Follows the same rule as valorDadosTransformados, but first reloads the chosen payload from
     * the database and stores it on the IntegracaoCore, so later reads in the same call see that
     * copy.
     */
    protected String valorDadosTransformadosConsultaBanco(IntegracaoCore integracaoCore, VariaveisAPI variavel) {
        if(variavel.getChave().contains("{{CLIENT_JSON}}")){
            switch (variavel.getValor()) {
                case ":PCINTEGRACAOCORE.DADOSRECEBIDOS":
                    String dadosRecebidos = dadosRecebidosRepository.consultaDadosRecebidosPorId(integracaoCore.getIdDadosRecebido());
                    integracaoCore.setDadosRecebidos(dadosRecebidos);
                    return integracaoCore.getDadosRecebidos();

                case ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS":
                    String dadosTransformados = integracaoCoreRepository.consultaDadosTransformadosPorIdIntegracao(integracaoCore.getId());
                    integracaoCore.setDadosTransformados(dadosTransformados);
                    return integracaoCore.getDadosTransformados();

                default:
                    return variavel.getValor();
            }
        }

        return variavel.getValor();
    }

    /**
     * The fallback result is the whole payload written as a JSON string literal, quoted and
     * escaped. It is returned when valor has no key part (length 1, as for ':X->'), when the
     * payload parses to an empty map, or when no top-level key matches valor[1] ignoring case. On
     * a match, the value is turned into text with every backslash and double quote removed. For
     * example, {"pedido":"12"} with valor[1] 'PEDIDO' gives 12. A JSON failure is rethrown as
     * Excecao.
     */
    protected String retornarValorVariavel(String dadosJson, String[] valor)  {
        String dadosRetorno = "";
        try {
            dadosRetorno = new ObjectMapper().writeValueAsString(dadosJson);

            Map<String, Object> myMap = Util.convertJsonIntoMap(dadosJson);

            for (Map.Entry<String, Object> map : myMap.entrySet()) {
                if (valor.length == 1){
                    return dadosRetorno;
                }
                if (map.getKey().equalsIgnoreCase(valor[1])) {
                    dadosRetorno = String.valueOf(map.getValue()).replaceAll("[\\\\\"]","");
                    break;
                }
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            throw new Excecao(e,"Erro ao retornar valor variavel", e.getMessage());
        }

        return dadosRetorno;    }

    /**
     * Resolves global and route-local variables, without temporary ones, and substitutes each key
     * in the layout with its value, returning the new layout. References here always reload their
     * payload from the database, and an unknown source leaves the value as it is.
     */
    public String tratarVariavelTransformacaoRespostaEnvio(IntegracaoCore integracaoCore, RotaServicoAPI rotaServicoAPI, String layoutTransformacao) {
        List<VariaveisAPI> variaveisAPI = retornarVariaveis(rotaServicoAPI);
        String dadosTransformados;
        String dadosRecebidos;

        for (VariaveisAPI p : variaveisAPI) {
            if (p.getValor().startsWith(":") && p.getValor().contains("->")) {
                String[] valor = p.getValor().trim().split("->");

                switch (valor[0]) {
                    case ":PCINTEGRACAOCORE.DADOSRECEBIDOS":
                        dadosRecebidos = dadosRecebidosRepository.consultaDadosRecebidosPorId(integracaoCore.getIdDadosRecebido());
                        integracaoCore.setDadosRecebidos(dadosRecebidos);
                        p.setValor(retornarValorVariavel(integracaoCore.getDadosRecebidos(), valor));
                        // Uses break, not continue, so a reference variable still goes on to the
                        // SELECT check and the layout replacement below.
                        break;

                    case ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS":
                        dadosTransformados = integracaoCoreRepository.consultaDadosTransformadosPorIdIntegracao(integracaoCore.getId());
                        integracaoCore.setDadosTransformados(dadosTransformados);
                        p.setValor(retornarValorVariavel(integracaoCore.getDadosTransformados(), valor));
                        break;

                    default:
                        break;
                }
            }

            if ("SELECT".equals(p.getTipoValor())) {
                Map<String, Object> params = new WeakHashMap<>();

                if (p.getValor().contains(":IDROTASERVICO")) {
                    params.put("IDROTASERVICO", p.getIdRotaServico());
                }

                if (p.getValor().contains(":IDEMPRESAFILIAL")) {
                    params.put("IDEMPRESAFILIAL", p.getIdEmpresaFilial().toString());
                }

                if (p.getValor().contains(":IDINTEGRACAOCORE")) {
                    params.put("IDINTEGRACAOCORE", integracaoCore.getId());
                }

                String novoValor = excecutorGenericoDeDMLRepository.consultarMultiParam(p.getValor(), params);

                p.setValor(novoValor);

                // Here a query result is always tagged STRING, with no integer check.
                p.setTipoValor("STRING");
            }

            // Each key is replaced literally at every occurrence, in list order, so a later key
            // can match text inserted by an earlier value.
            layoutTransformacao = layoutTransformacao.replace(p.getChave(), p.getValor());
        }

        return layoutTransformacao;
    }
}
