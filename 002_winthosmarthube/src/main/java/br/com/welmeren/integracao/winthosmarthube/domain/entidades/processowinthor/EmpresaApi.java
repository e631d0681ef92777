/*
 * Holds the data of one API company: id, name, base URL, client token and branch code, plus the
 * time a token was requested and a token expiry number kept as a raw long. The two boolean flags,
 * wta and multiFilial, start as false. Callers build it empty, with only wta, or with id, name,
 * urlbase and token, and fill the rest through setters.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import java.time.LocalDateTime;

public class EmpresaApi {

    private String codigoFilial;
    private Long id;
    private String nome;
    private String tokencliente;
    private String urlbase;
    private boolean wta;
    /**
     * Set independently of tokenTempoExpiracao; neither value is read inside this class, so it
     * does no expiry check.
     */
    private LocalDateTime dataSolicitacaoToken;
    /**
     * The unit is not fixed here; the value is stored and returned unchanged and is 0 until set.
     */
    private long tokenTempoExpiracao;
    private boolean multiFilial;

    public EmpresaApi() {

    }

    /**
     * Leaves every other field at its default: null references, 0 expiry and multiFilial false.
     */
    public EmpresaApi(final boolean wta) {
        this.wta = wta;
    }

    /**
     * @param id
     * @param nome
     * @param urlbase
     * @param tokencliente
     */
    public EmpresaApi(final Long id, final String nome, final String urlbase, final String tokencliente) {
        super();
        // The fields not set here (codigoFilial, dataSolicitacaoToken, tokenTempoExpiracao, wta
        // and multiFilial) keep their defaults.
        this.id = id;
        this.nome = nome;
        this.urlbase = urlbase;
        this.tokencliente = tokencliente;
    }

    public String getCodigoFilial() {
        return this.codigoFilial;
    }

    public Long getId() {
        return this.id;
    }

    public String getNome() {
        return this.nome;
    }

    public String getTokencliente() {
        return this.tokencliente;
    }

    public String getUrlbase() {

        return this.urlbase;
    }

    public void setCodigoFilial(final String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public void setTokencliente(final String tokencliente) {
        this.tokencliente = tokencliente;
    }

    public void setUrlbase(final String urlbase) {
        this.urlbase = urlbase;
    }

    /**
     * Lists only codigoFilial, id, nome, tokencliente and urlbase; wta, the token date, the expiry
     * and multiFilial do not appear.
     */
    @Override
    public String toString() {
        return "EmpresaApi [codigoFilial=" + this.codigoFilial + ", id=" + this.id + ", nome=" + this.nome
                + ", tokencliente=" + this.tokencliente + ", urlbase=" + this.urlbase + "]";
    }

    /**
     * @return the wta
     */
    public boolean isWta() {
        return this.wta;
    }

    /**
     * @param wta the wta to set
     */
    public void setWta(final boolean wta) {
        this.wta = wta;
    }

    /**
     * @return the dataSolicitacaoToken
     */
    public LocalDateTime getDataSolicitacaoToken() {
        return dataSolicitacaoToken;
    }

    /**
     * @param dataSolicitacaoToken the dataSolicitacaoToken to set
     */
    public void setDataSolicitacaoToken(final LocalDateTime dataSolicitacaoToken) {
        this.dataSolicitacaoToken = dataSolicitacaoToken;
    }

    /**
     * @return the tokenTempoExpiracao
     */
    public long getTokenTempoExpiracao() {
        return tokenTempoExpiracao;
    }

    /**
     * @param tokenTempoExpiracao the tokenTempoExpiracao to set
     */
    public void setTokenTempoExpiracao(final long tokenTempoExpiracao) {
        this.tokenTempoExpiracao = tokenTempoExpiracao;
    }

    public boolean isMultiFilial() {
        return multiFilial;
    }

    public void setMultiFilial(boolean multiFilial) {
        this.multiFilial = multiFilial;
    }
}
