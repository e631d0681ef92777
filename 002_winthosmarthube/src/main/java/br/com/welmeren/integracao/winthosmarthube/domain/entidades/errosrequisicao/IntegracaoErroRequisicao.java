/*
 * Carries one request-error record: an id, a transformed error layout text, two route ids and an
 * HTTP status. Instances come from the Lombok builder because the all-args constructor is
 * package-private, and setters can change every field afterwards. Equality, hashing and the string
 * form use the id, the layout and both route ids but leave the status out, so two records
 * differing only in status compare equal.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao;

import java.util.Objects;

import org.springframework.http.HttpStatus;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class IntegracaoErroRequisicao {

	private Long id;
	private String layoutErroTransformado;
	private Long idRotaErro;
	private Long idRotaExec;
	private HttpStatus httpStatus;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLayoutErroTransformado() {
		return layoutErroTransformado;
	}

	public void setLayoutErroTransformado(String layoutErroTransformado) {
		this.layoutErroTransformado = layoutErroTransformado;
	}

	public Long getIdRotaErro() {
		return idRotaErro;
	}

	public void setIdRotaErro(Long idRotaErro) {
		this.idRotaErro = idRotaErro;
	}

	public Long getIdRotaExec() {
		return idRotaExec;
	}

	public void setIdRotaExec(Long idRotaExec) {
		this.idRotaExec = idRotaExec;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(HttpStatus httpStatus) {
		this.httpStatus = httpStatus;
	}

	/**
	 * Converts a numeric code through HttpStatus.valueOf, so 404 becomes NOT_FOUND; a code with no
	 * matching constant throws IllegalArgumentException and leaves the field unchanged.
	 */
	public void setHttpStatus(int httpStatus) {
		this.httpStatus = HttpStatus.valueOf(httpStatus);
	}
	
	/**
	 * Uses the same four fields as equals, so records equal under equals always share a hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, idRotaErro, idRotaExec, layoutErroTransformado);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntegracaoErroRequisicao other = (IntegracaoErroRequisicao) obj;
		return Objects.equals(id, other.id) && Objects.equals(idRotaErro, other.idRotaErro)
				&& Objects.equals(idRotaExec, other.idRotaExec)
				&& Objects.equals(layoutErroTransformado, other.layoutErroTransformado);
	}

	@Override
	public String toString() {
		return "IntegracaoErroRequisicao [id=" + id + ", layoutErroTransformado=" + layoutErroTransformado
				+ ", idRotaErro=" + idRotaErro + ", idRotaExec=" + idRotaExec + "]";
	}	
}
