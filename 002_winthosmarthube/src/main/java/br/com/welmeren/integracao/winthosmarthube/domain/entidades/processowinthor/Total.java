/*
 * Plain mutable holder of twenty BigDecimal totals, each with one getter and one setter and no
 * logic between them. No constructor is declared, so the implicit no-argument one leaves every
 * field null until its setter runs. Nothing sums, rounds or checks the values, so any relation
 * between them, such as one total built from others, must be kept by whoever fills the object.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import java.math.BigDecimal;

/**
 * Declares no equals, hashCode or toString, so two instances holding equal values are not equal
 * under equals and print in the default Object form.
 */
public class Total {
	/**
	 * Each total is a BigDecimal reference, not a primitive, so an absent total stays null instead
	 * of becoming zero, and callers doing arithmetic must handle null. BigDecimal keeps scale, so
	 * 10.0 and 10.00 differ under equals though compareTo treats them as equal.
	 */
	private BigDecimal valorTotalBC;
	private BigDecimal valorTotalBCST;
	private BigDecimal valorTotalCOFINS;
	private BigDecimal valorTotalDesc;
	private BigDecimal valorTotalFCP;
	private BigDecimal valorTotalFCPST;
	private BigDecimal valorTotalFCPSTRet;
	private BigDecimal valorTotalFrete;
	private BigDecimal valorTotalICMS;
	private BigDecimal valorTotalICMSDeson;
	private BigDecimal valorTotalII;
	private BigDecimal valorTotalIPI;
	private BigDecimal valorTotalIPIDevol;
	private BigDecimal valorTotalNF;
	private BigDecimal valorTotalOutro;
	private BigDecimal valorTotalPIS;
	private BigDecimal valorTotalProduto;
	private BigDecimal valorTotalSeg;
	private BigDecimal valorTotalST;
	private BigDecimal valorTotalTotTrib;
	/**
	 * Getters return the stored reference as is; BigDecimal is immutable, so handing it out cannot
	 * change this object.
	 */
	public BigDecimal getValorTotalBC() {
		return valorTotalBC;
	}
	public BigDecimal getValorTotalBCST() {
		return valorTotalBCST;
	}
	public BigDecimal getValorTotalCOFINS() {
		return valorTotalCOFINS;
	}
	public BigDecimal getValorTotalDesc() {
		return valorTotalDesc;
	}
	public BigDecimal getValorTotalFCP() {
		return valorTotalFCP;
	}
	public BigDecimal getValorTotalFCPST() {
		return valorTotalFCPST;
	}
	public BigDecimal getValorTotalFCPSTRet() {
		return valorTotalFCPSTRet;
	}
	public BigDecimal getValorTotalFrete() {
		return valorTotalFrete;
	}
	public BigDecimal getValorTotalICMS() {
		return valorTotalICMS;
	}
	public BigDecimal getValorTotalICMSDeson() {
		return valorTotalICMSDeson;
	}
	public BigDecimal getValorTotalII() {
		return valorTotalII;
	}
	public BigDecimal getValorTotalIPI() {
		return valorTotalIPI;
	}
	public BigDecimal getValorTotalIPIDevol() {
		return valorTotalIPIDevol;
	}
	public BigDecimal getValorTotalNF() {
		return valorTotalNF;
	}
	public BigDecimal getValorTotalOutro() {
		return valorTotalOutro;
	}
	public BigDecimal getValorTotalPIS() {
		return valorTotalPIS;
	}
	public BigDecimal getValorTotalProduto() {
		return valorTotalProduto;
	}
	public BigDecimal getValorTotalSeg() {
		return valorTotalSeg;
	}
	public BigDecimal getValorTotalST() {
		return valorTotalST;
	}
	public BigDecimal getValorTotalTotTrib() {
		return valorTotalTotTrib;
	}
	/**
	 * Setters take null, negative or any-scale values without checks, and the last call wins.
	 * Example: setValorTotalNF(new BigDecimal("100")) then setValorTotalNF(null) leaves the field
	 * null.
	 */
	public void setValorTotalBC(BigDecimal valorTotalBC) {
		this.valorTotalBC = valorTotalBC;
	}
	public void setValorTotalBCST(BigDecimal valorTotalBCST) {
		this.valorTotalBCST = valorTotalBCST;
	}
	public void setValorTotalCOFINS(BigDecimal valorTotalCOFINS) {
		this.valorTotalCOFINS = valorTotalCOFINS;
	}
	public void setValorTotalDesc(BigDecimal valorTotalDesc) {
		this.valorTotalDesc = valorTotalDesc;
	}
	public void setValorTotalFCP(BigDecimal valorTotalFCP) {
		this.valorTotalFCP = valorTotalFCP;
	}
	public void setValorTotalFCPST(BigDecimal valorTotalFCPST) {
		this.valorTotalFCPST = valorTotalFCPST;
	}
	public void setValorTotalFCPSTRet(BigDecimal valorTotalFCPSTRet) {
		this.valorTotalFCPSTRet = valorTotalFCPSTRet;
	}
	public void setValorTotalFrete(BigDecimal valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}
	public void setValorTotalICMS(BigDecimal valorTotalICMS) {
		this.valorTotalICMS = valorTotalICMS;
	}
	public void setValorTotalICMSDeson(BigDecimal valorTotalICMSDeson) {
		this.valorTotalICMSDeson = valorTotalICMSDeson;
	}
	public void setValorTotalII(BigDecimal valorTotalII) {
		this.valorTotalII = valorTotalII;
	}
	public void setValorTotalIPI(BigDecimal valorTotalIPI) {
		this.valorTotalIPI = valorTotalIPI;
	}
	public void setValorTotalIPIDevol(BigDecimal valorTotalIPIDevol) {
		this.valorTotalIPIDevol = valorTotalIPIDevol;
	}
	public void setValorTotalNF(BigDecimal valorTotalNF) {
		this.valorTotalNF = valorTotalNF;
	}
	public void setValorTotalOutro(BigDecimal valorTotalOutro) {
		this.valorTotalOutro = valorTotalOutro;
	}
	public void setValorTotalPIS(BigDecimal valorTotalPIS) {
		this.valorTotalPIS = valorTotalPIS;
	}
	public void setValorTotalProduto(BigDecimal valorTotalProduto) {
		this.valorTotalProduto = valorTotalProduto;
	}
	public void setValorTotalSeg(BigDecimal valorTotalSeg) {
		this.valorTotalSeg = valorTotalSeg;
	}
	public void setValorTotalST(BigDecimal valorTotalST) {
		this.valorTotalST = valorTotalST;
	}
	public void setValorTotalTotTrib(BigDecimal valorTotalTotTrib) {
		this.valorTotalTotTrib = valorTotalTotTrib;
	}
}
