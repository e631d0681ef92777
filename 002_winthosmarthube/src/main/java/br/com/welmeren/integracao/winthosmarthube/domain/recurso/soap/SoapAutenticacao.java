/*
 * Refreshes a company's API token through a SOAP authentication call, but only when the stored
 * token is missing or expired. executar wraps autenticar with flow-tracking calls on
 * gestaoFluxoOperations and closes that tracking in a finally block whatever the outcome.
 * autenticar loads the company, validates the route, and returns early while the token is still
 * valid. Otherwise it builds the endpoint and body from the route's JSON layout and stored
 * variables, sends them through SoapRequestSender, transforms the reply and stores the extracted
 * token. Both public entry points are synchronized on the bean, so one authentication runs at a
 * time.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.RootWsdl;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.SoapParamRequest;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SoapAutenticacao extends SoapUtils implements Recurso {

	private static final Logger LOG = LoggerFactory.getLogger(SoapAutenticacao.class);
	/**
	 * Top-level JSON field that extrairToken reads after the route's layout has transformed the
	 * SOAP reply.
	 */
	private static final String NAME_TOKEN = "token";

	/**
	 * Fallback lifetime for getDataExpiracao when the configured lifetime minus the margin is zero
	 * or negative.
	 */
	private static final long DEFAULT_TEMPO_TOKEN = 3600L; // 1 hora em segundos
	/**
	 * Subtracted from the configured lifetime so that the token is renewed shortly before it
	 * really expires.
	 */
	private static final long MARGEM_TEMPO_TOKEN = 120L; // 2 minutos em segundos

	private RotaServicoRepository rotaServicoAPIRepository;
	private TransformadorLayout transformadorLayout;
	private SoapRequestSender soapRequestSender;
	private EmpresaAPIRepository empresaAPIRepository;
	private VariaveisAPIRepository variaveisAPIRepository;
	private GestaoFluxoOperations gestaoFluxoOperations;

	@Autowired
	public SoapAutenticacao(RotaServicoRepository rotaServicoAPIRepository, TransformadorLayout transformadorLayout,
			SoapRequestSender soapRequestSender, EmpresaAPIRepository empresaAPIRepository,
			VariaveisAPIRepository variaveisAPIRepository, GestaoFluxoOperations gestaoFluxoOperations) {
		this.rotaServicoAPIRepository = rotaServicoAPIRepository;
		this.transformadorLayout = transformadorLayout;
		this.soapRequestSender = soapRequestSender;
		this.empresaAPIRepository = empresaAPIRepository;
		this.variaveisAPIRepository = variaveisAPIRepository;
		this.gestaoFluxoOperations = gestaoFluxoOperations;
	}

	@Override
	public synchronized boolean executar(RotaServicoAPI rotaServicoAPI) {

		try {

			// The resource is registered under the upper-cased simple class name before any detail
			// entries are written for it.
			gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
			return autenticar(rotaServicoAPI);

		} catch (Exception e) {
			// autenticar catches its own exceptions and returns false, so an exception reaching
			// here comes from registering the resource; the current thread's detail is closed with
			// the error before the finally block runs.
			LOG.error(e.getMessage());
			// TODO: avaliar se o sequecial correto é esse ao lançar um erro
			// na thread atual
			gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
			return false;
		} finally {
			// Runs on success, on failure and after the catch alike, closing every thread's
			// details first and the resource last.
			gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
		}

	}

	/**
	 * Returns true when the token is still valid or was refreshed, and false on a failed
	 * validation, a missing endpoint, a missing token in the reply or any exception, which is
	 * logged rather than rethrown. Each step records a progress detail for the current thread
	 * before it runs.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public synchronized boolean autenticar(RotaServicoAPI rotaServicoAPI) {

		try {

			gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Inicio da autenticação SOAP.",
					StatusCarga.INICIADO.getCodigo());

			// Looks the company up by the route's idEmpresaApi; its token fields drive both the
			// validation and the expiry check below.
			EmpresaApi empresaApi = getEmpresaApi(rotaServicoAPI);

			gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI,
					"Verificando se a rota é autenticadora.", StatusCarga.INICIADO.getCodigo());
			if (!isValidAuthentication(rotaServicoAPI, empresaApi)) {
				return false;
			}

			gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Verificando se o token está expirado.",
					StatusCarga.INICIADO.getCodigo());
			// A token still within its lifetime ends the run successfully without any SOAP call.
			if (!isTokenExpired(empresaApi)) {
				return true;
			}

			gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI,
					"Autenticando: " + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());

			// Parse JSON configuration
			RootWsdl rootWsdl = parseJsonConfig(rotaServicoAPI.getLayoutComunicacao());
			// The SOAP envelope is kept Base64-encoded in the layout's operation request and is
			// decoded here, before variable substitution.
			String soapBodyDecode = decodeBase64Request(rootWsdl.operacao.request);

			String addressSoap = formatWsdlURL(rootWsdl.urlWsdl);

			// A missing or empty endpoint stops authentication before any variables are loaded.
			if (addressSoap == null || addressSoap.isEmpty()) {
				LOG.warn("endpoint não encontrado.");
				return false;
			}

			// Replace variables in the address and SOAP body
			List<VariaveisAPI> listVariablesAPI = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
			// The address substitution also receives the company, while the body substitution uses
			// only the route's variables.
			String address = replaceVariables(addressSoap, listVariablesAPI, empresaApi);
			String modifiedSoapBody = replaceVariables(soapBodyDecode, listVariablesAPI);

			if (address == null) {
				return true;
			}

			// Send SOAP request
			RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(
					String.format("[%s] Chamada da API SOAP: %s", getClass().getSimpleName(),
							rotaServicoAPI.getServico()),
					rotaServicoAPI,
					() -> sendSoapRequestAndGetResponse(address, modifiedSoapBody),
					gestaoFluxoOperations,
					LOG);

			// SoapRequestSender sets a body on every path, including HTTP errors and exceptions,
			// so get() finds a value; the transformed JSON must carry a top-level token field.
			DadosTransformados dadosTransformados = transformadorLayout.transformar(rotaServicoAPI,
					respostaChamada.getBody().get().toString());
			String token = extrairToken(dadosTransformados.getJsonDadosTransformados());

			if (token != null) {

				gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Atualizando token da empresa.",
						StatusCarga.INICIADO.getCodigo());
				// The token is stored against the company loaded at the start; when no token is
				// found, the stored one is left as it is and the method returns false.
				empresaAPIRepository.atualizarTokenCliente(token, empresaApi.getId().longValue());
				return true;
			}
			return false;
		} catch (Exception e) {
			LOG.error(e.getMessage());
			return false;
		}
	}

	/**
	 * No extra headers are passed, so only the sender's default SOAP headers are sent.
	 */
	private RespostaChamada sendSoapRequestAndGetResponse(String address, String soapBody) {

		return soapRequestSender
				.sendSoapRequest(SoapParamRequest.builder().address(address).soapBody(soapBody).header(null).build());
	}

	/**
	 * Checks run in order. The incoming route must be flagged as authenticator, and a company with
	 * no stored token passes at once. Otherwise the company's authentication route is looked up,
	 * and it must exist, be flagged as authenticator and have a non-blank layout. Any exception,
	 * for example from a null company, is logged and yields false.
	 */
	public boolean isValidAuthentication(RotaServicoAPI rotaServicoAPIOriginal, EmpresaApi empresaApi) {
		try {
			if (rotaServicoAPIOriginal == null) {
				LOG.warn("A RotaServicoAPIOriginal recebida é nula.");
				return false;
			}

			if (!rotaServicoAPIOriginal.isAutenticador()) {
				// Se o campo autenticador está marcado como "N", retorna "false"
				LOG.warn(
						"Rota serviço com ID {} não está marcada como 'Autenticador'. Se for um autenticador, altere o valor para 'S' no campo correspondente. Caso contrário, utilize a classe/plugin \"SoapWebServiceClient\" para outras requisições Soap",
						rotaServicoAPIOriginal.getId());
				return false;
			}

			if (empresaApi.getTokencliente() == null) {
				// Caso o tokencliente esteja nulo, reprograma para uma nova autenticação
				LOG.warn("O campo \"Tokencliente\" está nulo, reprogramando para nova autenticação");
				return true;
			}

			// Obtém o ID da empresa da API do objeto original
			Long idEmpresaApi = rotaServicoAPIOriginal.getIdEmpresaApi();

			// Consulta a rota de autenticação pelo ID da empresa usando o repositório
			RotaServicoAPI rotaServicoAPI = rotaServicoAPIRepository.consultarRotaAutenticacao(idEmpresaApi);

			// Verifica se a consulta retornou uma rota válida
			if (rotaServicoAPI == null) {
				LOG.warn("Nenhuma RotaServicoAPI encontrada para o idEmpresaApi: {}", idEmpresaApi);
				return false;
			}

			if (!rotaServicoAPI.isAutenticador()) {
				// Se o campo autenticador da rota de autenticação está marcado como "N",
				// retorna "false"
				return false;
			}

			// Verifica se o layoutComunicacao é nulo ou vazio
			String layoutComunicacao = rotaServicoAPI.getLayoutComunicacao();
			// trim() makes a layout made only of whitespace count as missing.
			if (layoutComunicacao == null || layoutComunicacao.trim().isEmpty()) {
				String msg = "Layout de Comunicação não encontrado para a Rota Serviço com ID: " + rotaServicoAPI.getId();
				LOG.warn(msg);
				return false;
			}

			// Se todas as condições forem atendidas, retorna "true"
			return true;

		} catch (Exception e) {
			// Registra a exceção para depuração
			LOG.error("Erro ao validar a autenticação da RotaServicoAPI. Erro: {}", e.getMessage(), e);
			return false;
		}
	}

	/**
	 * A missing request time or token counts as expired, which forces a new authentication;
	 * otherwise the token expires at the request time plus the margin-adjusted lifetime.
	 */
	public boolean isTokenExpired(EmpresaApi empresaApi) {
		if (empresaApi.getDataSolicitacaoToken() == null || empresaApi.getTokencliente() == null) {
			return true;
		}
		LocalDateTime dataDeExpiracao = getDataExpiracao(empresaApi.getDataSolicitacaoToken(), empresaApi);
		return LocalDateTime.now().isAfter(dataDeExpiracao);
	}

	/**
	 * Queries with an example object that carries only the id taken from the route.
	 */
	private EmpresaApi getEmpresaApi(RotaServicoAPI rotaServicoAPI) {
		EmpresaApi empresaApiParam = new EmpresaApi();
		empresaApiParam.setId(rotaServicoAPI.getIdEmpresaApi());
		EmpresaApi empresaApi = empresaAPIRepository.consultar(empresaApiParam);
		return empresaApi;
	}

	/**
	 * Example: a lifetime of 3600 gives 3600 - 120 = 3480 seconds after the request, while a
	 * lifetime of 100 gives -20, so the 3600-second default is used instead.
	 */
	private LocalDateTime getDataExpiracao(LocalDateTime dataSolicitacaoToken, EmpresaApi empresaApi) {

		// Aplica a margem de tempo
		long tempoExpiracaoComMargem = empresaApi.getTokenTempoExpiracao() - MARGEM_TEMPO_TOKEN;

		// Se o tempo com margem for inválido, usa o valor padrão
		long tempoExpiracao = tempoExpiracaoComMargem <= 0 ? DEFAULT_TEMPO_TOKEN : tempoExpiracaoComMargem;

		return dataSolicitacaoToken.plusSeconds(tempoExpiracao);
	}

	/**
	 * Parses the JSON and returns the text of its top-level token field. A missing or JSON-null
	 * field logs the expected shape and returns null, and a parse failure is logged and also
	 * returns null.
	 */
	public static String extrairToken(String json) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			JsonNode rootNode = objectMapper.readTree(json);
			JsonNode tokenNode = rootNode.get(NAME_TOKEN);
			if (tokenNode != null && !tokenNode.isNull()) {
				return tokenNode.asText();
			}

			// Sample of the expected transformed output, used only in the warning.
			String tokenExample = "{\r\n" + "  \"token\" : \"1a2b3c4d5e6f7g8h9i\"\r\n" + "}";

			LOG.warn(
					"Token não encontrado no JSON. Utilize o Jolt para transformar a saída json conforme o exemplo {}",
					tokenExample);

		} catch (Exception e) {
			LOG.error("Erro ao extrair token: " + e.getMessage());
		}
		return null;
	}

}
