/*
 * Holds twenty BigDecimal totals for a note, one private field each, which Jackson binds by field
 * name and which are read back through getters that pass every field through Util.tratarValorNulo.
 * Setters store the argument unchanged, so the raw value, null included, stays in the field. The
 * treatment is applied again on each getter call, not once when the value is written. The class
 * has no accessor that returns a field without that treatment.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Totais da nota. Os getters devolvem o valor tratado por {@link Util#tratarValorNulo}.
 **/
public class TotalizadorDto {

    /**
     * The annotation makes Jackson treat the private field as a property named after the field,
     * and every field below follows the same pattern. Each field is null until JSON or a setter
     * supplies a value, since the class has no constructor or initialiser that sets one.
     */
    @JsonProperty
    private BigDecimal totalShippingAmount;

    @JsonProperty
    private BigDecimal totalValueBC;

    @JsonProperty
    private BigDecimal totalValueBCST;

    @JsonProperty
    private BigDecimal totalValueCOFINS;

    @JsonProperty
    private BigDecimal totalValueDesc;

    @JsonProperty
    private BigDecimal totalValueFCP;

    @JsonProperty
    private BigDecimal totalValueFCPST;

    @JsonProperty
    private BigDecimal totalValueFCPSTRet;

    @JsonProperty
    private BigDecimal totalValueICMS;

    @JsonProperty
    private BigDecimal totalValueICMSDeson;

    @JsonProperty
    private BigDecimal totalValueII;

    @JsonProperty
    private BigDecimal totalValueIPI;

    @JsonProperty
    private BigDecimal totalValueIPIDevol;

    @JsonProperty
    private BigDecimal totalValueNF;

    @JsonProperty
    private BigDecimal totalValueOutro;

    @JsonProperty
    private BigDecimal totalValuePIS;

    @JsonProperty
    private BigDecimal totalValueProduct;

    @JsonProperty
    private BigDecimal totalValueSeg;

    @JsonProperty
    private BigDecimal totalValueST;

    @JsonProperty
    private BigDecimal totalValueTotTrib;

    /**
     * Like every getter in this class, this returns what Util.tratarValorNulo gives for the field,
     * so what a caller sees for an unset field depends on that helper and not on this class. A
     * read never writes back to the field.
     */
    public BigDecimal getTotalShippingAmount() {
        return Util.tratarValorNulo(totalShippingAmount);
    }

    public BigDecimal getTotalValueBC() {
        return Util.tratarValorNulo(totalValueBC);
    }

    public BigDecimal getTotalValueBCST() {
        return Util.tratarValorNulo(totalValueBCST);
    }

    public BigDecimal getTotalValueCOFINS() {
        return Util.tratarValorNulo(totalValueCOFINS);
    }

    public BigDecimal getTotalValueDesc() {
        return Util.tratarValorNulo(totalValueDesc);
    }

    public BigDecimal getTotalValueFCP() {
        return Util.tratarValorNulo(totalValueFCP);
    }

    public BigDecimal getTotalValueFCPST() {
        return Util.tratarValorNulo(totalValueFCPST);
    }

    public BigDecimal getTotalValueFCPSTRet() {
        return Util.tratarValorNulo(totalValueFCPSTRet);
    }

    public BigDecimal getTotalValueICMS() {
        return Util.tratarValorNulo(totalValueICMS);
    }

    public BigDecimal getTotalValueICMSDeson() {
        return Util.tratarValorNulo(totalValueICMSDeson);
    }

    public BigDecimal getTotalValueII() {
        return Util.tratarValorNulo(totalValueII);
    }

    public BigDecimal getTotalValueIPI() {
        return Util.tratarValorNulo(totalValueIPI);
    }

    public BigDecimal getTotalValueIPIDevol() {
        return Util.tratarValorNulo(totalValueIPIDevol);
    }

    /**
     * Reads nothing from the other totals: each getter reports only its own field, so totalValueNF
     * is not derived from the product, tax or shipping totals here.
     */
    public BigDecimal getTotalValueNF() {
        return Util.tratarValorNulo(totalValueNF);
    }

    public BigDecimal getTotalValueOutro() {
        return Util.tratarValorNulo(totalValueOutro);
    }

    public BigDecimal getTotalValuePIS() {
        return Util.tratarValorNulo(totalValuePIS);
    }

    public BigDecimal getTotalValueProduct() {
        return Util.tratarValorNulo(totalValueProduct);
    }

    public BigDecimal getTotalValueSeg() {
        return Util.tratarValorNulo(totalValueSeg);
    }

    public BigDecimal getTotalValueST() {
        return Util.tratarValorNulo(totalValueST);
    }

    public BigDecimal getTotalValueTotTrib() {
        return Util.tratarValorNulo(totalValueTotTrib);
    }

    /**
     * Setters assign the argument as is, with no range or null check. Passing null returns the
     * field to its unset state, and later reads go through the same treatment as before.
     */
    public void setTotalShippingAmount(BigDecimal totalShippingAmount) {
        this.totalShippingAmount = totalShippingAmount;
    }

    public void setTotalValueBC(BigDecimal totalValueBC) {
        this.totalValueBC = totalValueBC;
    }

    public void setTotalValueBCST(BigDecimal totalValueBCST) {
        this.totalValueBCST = totalValueBCST;
    }

    public void setTotalValueCOFINS(BigDecimal totalValueCOFINS) {
        this.totalValueCOFINS = totalValueCOFINS;
    }

    public void setTotalValueDesc(BigDecimal totalValueDesc) {
        this.totalValueDesc = totalValueDesc;
    }

    public void setTotalValueFCP(BigDecimal totalValueFCP) {
        this.totalValueFCP = totalValueFCP;
    }

    public void setTotalValueFCPST(BigDecimal totalValueFCPST) {
        this.totalValueFCPST = totalValueFCPST;
    }

    public void setTotalValueFCPSTRet(BigDecimal totalValueFCPSTRet) {
        this.totalValueFCPSTRet = totalValueFCPSTRet;
    }

    public void setTotalValueICMS(BigDecimal totalValueICMS) {
        this.totalValueICMS = totalValueICMS;
    }

    public void setTotalValueICMSDeson(BigDecimal totalValueICMSDeson) {
        this.totalValueICMSDeson = totalValueICMSDeson;
    }

    public void setTotalValueII(BigDecimal totalValueII) {
        this.totalValueII = totalValueII;
    }

    public void setTotalValueIPI(BigDecimal totalValueIPI) {
        this.totalValueIPI = totalValueIPI;
    }

    public void setTotalValueIPIDevol(BigDecimal totalValueIPIDevol) {
        this.totalValueIPIDevol = totalValueIPIDevol;
    }

    public void setTotalValueNF(BigDecimal totalValueNF) {
        this.totalValueNF = totalValueNF;
    }

    public void setTotalValueOutro(BigDecimal totalValueOutro) {
        this.totalValueOutro = totalValueOutro;
    }

    public void setTotalValuePIS(BigDecimal totalValuePIS) {
        this.totalValuePIS = totalValuePIS;
    }

    public void setTotalValueProduct(BigDecimal totalValueProduct) {
        this.totalValueProduct = totalValueProduct;
    }

    public void setTotalValueSeg(BigDecimal totalValueSeg) {
        this.totalValueSeg = totalValueSeg;
    }

    public void setTotalValueST(BigDecimal totalValueST) {
        this.totalValueST = totalValueST;
    }

    /**
     * Last of the twenty setters. A new total needs a field, a getter wrapped in
     * Util.tratarValorNulo and a setter, or reads of it will not get the treatment the others get.
     */
    public void setTotalValueTotTrib(BigDecimal totalValueTotTrib) {
        this.totalValueTotTrib = totalValueTotTrib;
    }
}
