/*
 * Plain mutable container for a named exchange: an optional request, a list of response objects,
 * three caminho strings and a flow id. Only the request gets special handling, being wrapped in an
 * Optional when set, and toString reads every field through its getter.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao;

import java.util.List;
import java.util.Optional;

public class Root {

    private String name;
    /**
     * Stays null, not Optional.empty(), until setRequest is first called, so callers of getRequest
     * must check for a null reference before using Optional methods.
     */
    private Optional<Request> request;
    private List<Object> response;
    private String caminhoAcessoXml;
    private String caminhoDeletePastaTemp;
    private String caminhoArquivoZip;
    private Integer idFluxo;

    public Root() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Optional<Request> getRequest() {
        return request;
    }

    /**
     * Wraps with Optional.of, so passing null throws NullPointerException, and this setter offers
     * no way to reset the field to empty.
     */
    public void setRequest(Request request) {
        this.request = Optional.of(request);
    }

    public List<Object> getResponse() {
        return response;
    }

    public void setResponse(List<Object> response) {
        this.response = response;
    }

    public String getCaminhoAcessoXml() {
        return caminhoAcessoXml;
    }

    public void setCaminhoAcessoXml(String caminhoAcessoXml) {
        this.caminhoAcessoXml = caminhoAcessoXml;
    }

    public String getCaminhoDeletePastaTemp() {
        return caminhoDeletePastaTemp;
    }

    public void setCaminhoDeletePastaTemp(String caminhoDeletePastaTemp) {
        this.caminhoDeletePastaTemp = caminhoDeletePastaTemp;
    }

    public String getCaminhoArquivoZip() {
        return caminhoArquivoZip;
    }

    public void setCaminhoArquivoZip(String caminhoArquivoZip) {
        this.caminhoArquivoZip = caminhoArquivoZip;
    }

    public void setIdFluxo(Integer idFluxo) {
        this.idFluxo = idFluxo;
    }

    public Integer getIdFluxo() {
        return idFluxo;
    }

    @Override
    public String toString() {
        return "Root(name=" + this.getName() + ", "
                + "request=" + this.getRequest() + ", "
                + "response=" + this.getResponse() + ", "
                + "caminhoAcessoXml=" + this.getCaminhoAcessoXml() + ", "
                + "caminhoDeletePastaTemp=" + this.getCaminhoDeletePastaTemp() + ", "
                + "caminhoArquivoZip=" + this.getCaminhoArquivoZip()
                + ", idFluxo=" + this.getIdFluxo() + ")";
    }

}
