/*
 * Plain data holder for one API variable: a key and its value with key and value types, plus the
 * ids of the service route, company and company branch it belongs to. It has no logic beyond
 * getters, setters and a text form.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

public class VariaveisAPI {

	private String chave;
	private Long id;
	private Long idRotaServico;
	private String tipoChave;
	private String tipoValor;
	private String valor;
	private Long idEmpresa;
	private Long idEmpresaFilial;
	
	
	
	public VariaveisAPI() {
		super();
	}

	/**
	 * Sets only id, chave, valor and tipoChave. The other fields stay null until their setters are
	 * called.
	 */
	public VariaveisAPI(Long id, String chave, String valor, String tipoChave) {
		super();
		this.id = id;
		this.chave = chave;
		this.valor = valor;
		this.tipoChave = tipoChave;
	}

	public String getChave() {
		return chave;
	}
	
	public Long getId() {
		return id;
	}
	
	public Long getIdRotaServico() {
		return idRotaServico;
	}
	
	public String getTipoChave() {
		return tipoChave;
	}
	
	public String getTipoValor() {
		return tipoValor;
	}
	
	public String getValor() {
		return valor;
	}
	
	public void setChave(String chave) {
		this.chave = chave;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setIdRotaServico(Long idRotaServico) {
		this.idRotaServico = idRotaServico;
	}
	
	public void setTipoChave(String tipoChave) {
		this.tipoChave = tipoChave;
	}
	
	public void setTipoValor(String tipoValor) {
		this.tipoValor = tipoValor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}
	
	public Long getIdEmpresa() {
		return idEmpresa;
	}



	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}



	public Long getIdEmpresaFilial() {
		return idEmpresaFilial;
	}



	public void setIdEmpresaFilial(Long idEmpresaFilial) {
		this.idEmpresaFilial = idEmpresaFilial;
	}



	@Override
	public String toString() {
		// Lists id, key, value, both types and the route id. idEmpresa and idEmpresaFilial are not
		// included.
		return "VariaveisAPI [id=" + id + ", chave=" + chave+ ", valor=" + valor+ ", tipoChave=" + tipoChave+ ", tipoValor=" + tipoValor+ ", idRotaServico=" + idRotaServico +"]";
	}
	
}
