/*
 * Holds one order line item as a Jackson-bound bean. Every field carries @JsonProperty, so JSON
 * keys matching the field names are read into and written from these private fields, while the
 * getters and setters give Java code the same values. Prices, costs, percentages and quantities
 * are BigDecimal, so amounts stay exact decimals rather than binary floating point, and the item's
 * tax data hangs off the nested impostoDto. PedidoVendaDto holds a list of these items. Only one
 * accessor changes a value on the way out: getProductSKUERPReferenceKey, which passes the field
 * through Util.tratarNulo.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ItemPedidoDto {
	@JsonProperty
	private BigDecimal accountingCost;
	@JsonProperty
	private BigDecimal basePriceRCA;
	@JsonProperty
	private BigDecimal comissionPercent;
	@JsonProperty
	private BigDecimal discountPercentage;
	@JsonProperty
	private BigDecimal discountValueReduction;
	@JsonProperty
	private BigDecimal fecp;
	@JsonProperty
	private BigDecimal financialCost;
	/**
	 * Primitive boolean, so an item whose JSON lacks this key reads as false; there is no separate
	 * "unknown" state.
	 */
	@JsonProperty
	private boolean gift;
	@JsonProperty
	private BigDecimal giftPrice;
	@JsonProperty
	private BigDecimal issValue;
	/**
	 * BigInteger holds a whole number of any size, so a packing id longer than a long can carry
	 * still fits.
	 */
	@JsonProperty
	private BigInteger packingId;
	/**
	 * Primitive int, so a missing key leaves 0, which a caller cannot tell apart from an explicit
	 * position 0.
	 */
	@JsonProperty
	private int position;
	@JsonProperty
	private String productId;
	@JsonProperty
	private String productSKUERPReferenceKey;
	@JsonProperty
	private BigDecimal quantity;
	@JsonProperty
	private BigDecimal realCost;
	@JsonProperty
	private BigDecimal replacementCost;
	@JsonProperty
	private BigDecimal resourceValueCMV;
	@JsonProperty
	private BigDecimal resourceValueCustumerCMV;
	@JsonProperty
	private BigDecimal sellPrice;
	@JsonProperty
	private BigDecimal sellPriceBaseST;
	@JsonProperty
	private BigDecimal sellPriceIPI;
	@JsonProperty
	private BigDecimal sellPriceST;
	@JsonProperty
	private BigDecimal stGNRE;
	@JsonProperty
	private BigDecimal tablePrice;
	@JsonProperty
	private BigDecimal tablePriceIPI;
	@JsonProperty
	private BigDecimal tablePriceST;
	/**
	 * Primitive long defaults to 0 when the key is absent, unlike cfop below, which is a Long and
	 * stays null.
	 */
	@JsonProperty
	private long taxFigureId;
	/**
	 * Like gift, a primitive boolean that reads false when the key is absent.
	 */
	@JsonProperty
	private boolean truncItem;
	@JsonProperty
	private BigDecimal wantageQuantity;
	@JsonProperty
	private String warehouseBranchId;
	@JsonProperty
	private String ean;
	@JsonProperty
	private String productDescription;
	@JsonProperty
	private String ncm;
	@JsonProperty
	private String cest;
	/**
	 * Wrapper Long rather than long, so "not sent" (null) stays distinct from 0; unboxing it into
	 * a long while null throws NullPointerException.
	 */
	@JsonProperty
	private Long cfop;
	@JsonProperty
	private String unitMeasurement;
	/**
	 * PedidoVendaDto has its own orderIdMktplace; the two fields are set separately, and nothing
	 * in these classes copies one into the other.
	 */
	@JsonProperty
	private String orderIdMktplace;
	/**
	 * Nested tax object bound as a whole from the JSON object under this key; it stays null when
	 * the key is absent, so callers must check before reading it.
	 */
	@JsonProperty
	private ImpostoDto impostoDto;
	
	
	public BigDecimal getAccountingCost() {
		return accountingCost;
	}
	public BigDecimal getBasePriceRCA() {
		return basePriceRCA;
	}
	public BigDecimal getComissionPercent() {
		return comissionPercent;
	}
	public BigDecimal getDiscountPercentage() {
		return discountPercentage;
	}
	public BigDecimal getDiscountValueReduction() {
		return discountValueReduction;
	}
	public BigDecimal getFecp() {
		return fecp;
	}
	public BigDecimal getFinancialCost() {
		return financialCost;
	}
	public BigDecimal getGiftPrice() {
		return giftPrice;
	}
	public BigDecimal getIssValue() {
		return issValue;
	}
	public BigInteger getPackingId() {
		return packingId;
	}
	public int getPosition() {
		return position;
	}
	public String getProductId() {
		return productId;
	}
	/**
	 * Unlike every other getter here, this returns the field after Util.tratarNulo rather than the
	 * raw value. The setter stores its argument unchanged, and toString prints the raw field, so
	 * the logged text and this getter's result can differ.
	 */
	public String getProductSKUERPReferenceKey() {
		return Util.tratarNulo(productSKUERPReferenceKey);
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public BigDecimal getRealCost() {
		return realCost;
	}
	public BigDecimal getReplacementCost() {
		return replacementCost;
	}
	public BigDecimal getResourceValueCMV() {
		return resourceValueCMV;
	}
	public BigDecimal getResourceValueCustumerCMV() {
		return resourceValueCustumerCMV;
	}
	public BigDecimal getSellPrice() {
		return sellPrice;
	}
	public BigDecimal getSellPriceBaseST() {
		return sellPriceBaseST;
	}
	public BigDecimal getSellPriceIPI() {
		return sellPriceIPI;
	}
	public BigDecimal getSellPriceST() {
		return sellPriceST;
	}
	public BigDecimal getStGNRE() {
		return stGNRE;
	}
	public BigDecimal getTablePrice() {
		return tablePrice;
	}
	public BigDecimal getTablePriceIPI() {
		return tablePriceIPI;
	}
	public BigDecimal getTablePriceST() {
		return tablePriceST;
	}
	public long getTaxFigureId() {
		return taxFigureId;
	}
	public BigDecimal getWantageQuantity() {
		return wantageQuantity;
	}
	public String getWarehouseBranchId() {
		return warehouseBranchId;
	}
	/**
	 * Boolean properties use the "is" prefix, so the bean property name stays "gift" and matches
	 * the JSON key.
	 */
	public boolean isGift() {
		return gift;
	}
	public boolean isTruncItem() {
		return truncItem;
	}
	
	public void setAccountingCost(BigDecimal accountingCost) {
		this.accountingCost = accountingCost;
	}
	public void setBasePriceRCA(BigDecimal basePriceRCA) {
		this.basePriceRCA = basePriceRCA;
	}
	public void setComissionPercent(BigDecimal comissionPercent) {
		this.comissionPercent = comissionPercent;
	}
	public void setDiscountPercentage(BigDecimal discountPercentage) {
		this.discountPercentage = discountPercentage;
	}
	public void setDiscountValueReduction(BigDecimal discountValueReduction) {
		this.discountValueReduction = discountValueReduction;
	}
	public void setFecp(BigDecimal fecp) {
		this.fecp = fecp;
	}
	public void setFinancialCost(BigDecimal financialCost) {
		this.financialCost = financialCost;
	}
	public void setGift(boolean gift) {
		this.gift = gift;
	}
	public void setGiftPrice(BigDecimal giftPrice) {
		this.giftPrice = giftPrice;
	}
	public void setIssValue(BigDecimal issValue) {
		this.issValue = issValue;
	}
	public void setPackingId(BigInteger packingId) {
		this.packingId = packingId;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductSKUERPReferenceKey(String productSKUERPReferenceKey) {
		this.productSKUERPReferenceKey = productSKUERPReferenceKey;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public void setRealCost(BigDecimal realCost) {
		this.realCost = realCost;
	}
	public void setReplacementCost(BigDecimal replacementCost) {
		this.replacementCost = replacementCost;
	}
	public void setResourceValueCMV(BigDecimal resourceValueCMV) {
		this.resourceValueCMV = resourceValueCMV;
	}
	public void setResourceValueCustumerCMV(BigDecimal resourceValueCustumerCMV) {
		this.resourceValueCustumerCMV = resourceValueCustumerCMV;
	}
	public void setSellPrice(BigDecimal sellPrice) {
		this.sellPrice = sellPrice;
	}
	public void setSellPriceBaseST(BigDecimal sellPriceBaseST) {
		this.sellPriceBaseST = sellPriceBaseST;
	}
	public void setSellPriceIPI(BigDecimal sellPriceIPI) {
		this.sellPriceIPI = sellPriceIPI;
	}
	public void setSellPriceST(BigDecimal sellPriceST) {
		this.sellPriceST = sellPriceST;
	}
	public void setStGNRE(BigDecimal stGNRE) {
		this.stGNRE = stGNRE;
	}
	public void setTablePrice(BigDecimal tablePrice) {
		this.tablePrice = tablePrice;
	}
	public void setTablePriceIPI(BigDecimal tablePriceIPI) {
		this.tablePriceIPI = tablePriceIPI;
	}
	public void setTablePriceST(BigDecimal tablePriceST) {
		this.tablePriceST = tablePriceST;
	}
	public void setTaxFigureId(long taxFigureId) {
		this.taxFigureId = taxFigureId;
	}
	public void setTruncItem(boolean truncItem) {
		this.truncItem = truncItem;
	}
	public void setWantageQuantity(BigDecimal wantageQuantity) {
		this.wantageQuantity = wantageQuantity;
	}
	public void setWarehouseBranchId(String warehouseBranchId) {
		this.warehouseBranchId = warehouseBranchId;
	}
	@Override
	public String toString() {
		// Prints only eight fields: the raw productSKUERPReferenceKey, without Util.tratarNulo,
		// and a few price and quantity values. Costs, tax figures and impostoDto do not appear in
		// the output.
		return "ItemPedidoDto [basePriceRCA=" + basePriceRCA + ", gift=" + gift + ", position=" + position
				+ ", productSKUERPReferenceKey=" + productSKUERPReferenceKey + ", quantity=" + quantity + ", sellPrice="
				+ sellPrice + ", tablePrice=" + tablePrice + ", warehouseBranchId=" + warehouseBranchId + "]";
	}
	public String getEan() {
		return ean;
	}
	public void setEan(String ean) {
		this.ean = ean;
	}
	public String getProductDescription() {
		return productDescription;
	}
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	public String getNcm() {
		return ncm;
	}
	public void setNcm(String ncm) {
		this.ncm = ncm;
	}
	public Long getCfop() {
		return cfop;
	}
	public void setCfop(Long cfop) {
		this.cfop = cfop;
	}
	public String getUnitMeasurement() {
		return unitMeasurement;
	}
	public void setUnitMeasurement(String unitMeasurement) {
		this.unitMeasurement = unitMeasurement;
	}
	public String getCest() {
		return cest;
	}
	public void setCest(String cest) {
		this.cest = cest;
	}
	public String getOrderIdMktplace() {
		return orderIdMktplace;
	}
	public void setOrderIdMktplace(String orderIdMktplace) {
		this.orderIdMktplace = orderIdMktplace;
	}
	public ImpostoDto getImpostoDto() {
		return impostoDto;
	}
	public void setImpostoDto(ImpostoDto impostoDto) {
		this.impostoDto = impostoDto;
	}
}
