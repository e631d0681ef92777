/*
 * Mutable record of a temporary key/value pair tied to a request id, a sending-request id and a
 * service route. It also carries a closed flag kept as a "S"/"N" text.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

public class VariavelTemporaria {

	/**
	 * Primitive long, so it reads 0 when never set, as does idRotaServico.
	 */
	private long id;
	private String chave;
	private String valor;
	private String idRequisicao;
	private String idRequisicaoEnvio;
	/**
	 * Holds "S" or "N" when set through the boolean setter. The String setter stores any text as
	 * given.
	 */
	private String encerrado;
	private long idRotaServico;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getChave() {
		return chave;
	}
	
	public void setChave(String chave) {
		this.chave = chave;
	}
	
	public String getValor() {
		return valor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}
	
	public String getIdRequisicao() {
		return idRequisicao;
	}
	
	public void setIdRequisicao(String idRequisicao) {
		this.idRequisicao = idRequisicao;
	}
	
	public String getEncerrado() {
		return encerrado;
	}
	
	public void setEncerrado(String encerrado) {
		this.encerrado = encerrado;
	}
	
	public void setEncerrado(boolean encerrado) {
		// true becomes "S" and false becomes "N", so isEncerrado reads back the same boolean.
		this.encerrado = encerrado ? "S" : "N";
	}
	
	public boolean isEncerrado() {
		// Only an exact "S" counts as closed. null, "N", "s" or any other text gives false.
		return "S".equals(encerrado);
	}
	
	public long getIdRotaServico() {
		return idRotaServico;
	}
	
	public void setIdRotaServico(long idRotaServico) {
		this.idRotaServico = idRotaServico;
	}
	
	public String getIdRequisicaoEnvio() {
		return idRequisicaoEnvio;
	}
	
	public void setIdRequisicaoEnvio(String idRequisicaoEnvio) {
		this.idRequisicaoEnvio = idRequisicaoEnvio;
	}
}
