/*
 * Collects the result of transforming one record: lists of external ids, internal ids with their
 * document types and codEmpresaFilial codes, optional customer and sales-order DTOs, the
 * transformed JSON text, an error message and import-validation maps.
 * getObjectNodeDadoTransformado parses the stored JSON text on demand into a Jackson ObjectNode,
 * so callers set the text first and read the tree afterwards. The full constructor fills the main
 * fields but leaves codEmpresaFilial and validarImportacao null until their setters are called.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.ClienteDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.PedidoVendaDto;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DadosTransformados {

	public static final String KEY_ATRIBUTO_ACESSO_DADOS_TRANSFORMADO = "_attr_access";

	/**
	 * With Gson set to honour Expose, this list is written when serializing but skipped when
	 * reading JSON back in, while fields without the annotation are excluded in both directions.
	 */
	@Expose(serialize = true, deserialize = false)
	private List<String> idExterno;
	// Tipo do documento interno para referenciar o id interno associado
	private List<String> tipoIdInterno;
	private List<String> idInterno;
	private List<String> codEmpresaFilial;
	private ClienteDto clienteDto;
	private PedidoVendaDto pedidoVendaDto;
	private String jsonDadosTransformados;
	private String msgErro;
	private List<Map<String, Object>> validarImportacao;

	/**
	 * Parameters arrive as idExterno, idInterno, tipoIdInterno, an order that differs from the
	 * field declarations, so positional callers must pass the internal ids before their types.
	 */
	public DadosTransformados(List<String> idExterno, List<String> idInterno, List<String> tipoIdInterno,
			ClienteDto clienteDto, PedidoVendaDto pedidoVendaDto, String jsonDadosTransformados, String msgErro) {
		this.idExterno = idExterno;
		this.idInterno = idInterno;
		this.tipoIdInterno = tipoIdInterno;
		this.clienteDto = clienteDto;
		this.pedidoVendaDto = pedidoVendaDto;
		this.jsonDadosTransformados = jsonDadosTransformados;
		this.msgErro = msgErro;
	}

	public DadosTransformados() {
		super();
	}

	public List<String> getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(List<String> idExterno) {
		this.idExterno = idExterno;
	}

	public List<String> getIdInterno() {
		return idInterno;
	}

	public void setIdInterno(List<String> idInterno) {
		this.idInterno = idInterno;
	}

	public List<String> getTipoIdInterno() {
		return tipoIdInterno;
	}

	public void setTipoIdInterno(List<String> tipoIdInterno) {
		this.tipoIdInterno = tipoIdInterno;
	}

	public ClienteDto getClienteDto() {
		return clienteDto;
	}

	public void setClienteDto(ClienteDto clienteDto) {
		this.clienteDto = clienteDto;
	}

	public PedidoVendaDto getPedidoVendaDto() {
		return pedidoVendaDto;
	}

	public void setPedidoVendaDto(PedidoVendaDto pedidoVendaDto) {
		this.pedidoVendaDto = pedidoVendaDto;
	}

	public String getJsonDadosTransformados() {
		return jsonDadosTransformados;
	}

	public void setJsonDadosTransformados(String jsonDadosTransformados) {
		this.jsonDadosTransformados = jsonDadosTransformados;
	}

	/**
	 * Returns empty for null or whitespace-only text such as "   "; otherwise it parses anew on
	 * every call, and a null conversion result also becomes empty through ofNullable.
	 */
	public Optional<ObjectNode> getObjectNodeDadoTransformado() {
		if (jsonDadosTransformados != null && !jsonDadosTransformados.trim().isEmpty()) {
			ObjectNode objectNode = Util.converterJsonEmClasse(jsonDadosTransformados, ObjectNode.class);
			return Optional.ofNullable(objectNode);
		} else {
			return Optional.empty();
		}
	}

	public String getMsgErro() {
		return msgErro;
	}

	public void setMsgErro(String msgErro) {
		this.msgErro = msgErro;
	}

	public List<Map<String, Object>> getValidarImportacao() {
		return validarImportacao;
	}

	public void setValidarImportacao(List<Map<String, Object>> validarImportacao) {
		this.validarImportacao = validarImportacao;
	}

	public List<String> getCodEmpresaFilial() {
		return codEmpresaFilial;
	}

	public void setCodEmpresaFilial(List<String> codEmpresaFilial) {
		this.codEmpresaFilial = codEmpresaFilial;
	}

	/**
	 * Omits codEmpresaFilial from the output.
	 */
	@Override
	public String toString() {
		return "DadosTransformados [idExterno=" + idExterno + ", idInterno=" + idInterno + ", tipoIdInterno="
				+ tipoIdInterno + ", clienteDto=" + clienteDto + ", pedidoVendaDto=" + pedidoVendaDto
				+ ", jsonDadosTransformados=" + jsonDadosTransformados + ", msgErro=" + msgErro + ", validarImportacao="
				+ validarImportacao + "]";
	}

}
