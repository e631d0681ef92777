/*
 * Holds one sales order as a Jackson-bound bean. It carries header data plus nested objects: the
 * customer as ClienteDto, the line items as a list of ItemPedidoDto, and the totals as
 * TotalizadorDto. Fields are bound through @JsonProperty, and most accessors just read or write
 * the field. The two invoice output dates are the exception: they keep whatever String their
 * setters receive and are parsed into LocalDateTime on every getter call, so a badly shaped value
 * only fails when it is read. toString concatenates the nested objects, so it pulls in their own
 * toString output, including every item in the list.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

public class PedidoVendaDto {
	@JsonProperty
	private String branchId;
	@JsonProperty
	private Long carrierId;
	@JsonProperty
	private String chargingId;
	/**
	 * The pattern needs exactly six fraction digits (microseconds). The bracketed XXX makes an
	 * offset such as "-03:00" optional, and "##default" is JsonFormat's marker for no explicit
	 * zone. Both "...T10:15:30.123456" and "...T10:15:30.123456-03:00" match. Because the target
	 * is LocalDateTime, a parsed offset is not kept. A value with three fraction digits does not
	 * match this pattern.
	 */
	@JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS[XXX]",
            timezone="##default")
	@JsonProperty
	private LocalDateTime createData;
	@JsonProperty
	private ClienteDto customer;
	@JsonProperty
	private LocalDateTime dateUniqueSequentialNumber;
	@JsonProperty
	private String freightDispatch;
	@JsonProperty
	private String idIntermediaryEmployer;
	@JsonProperty
	private String intermediaryCompanyName;
	@JsonProperty
	private String itemReserveId;
	@JsonProperty
	private LocalDateTime lastChange;
	/**
	 * Bound from a JSON array of item objects and left null when the key is absent. The getter
	 * hands back this same list instance, so changes made through it change this order.
	 */
	@JsonProperty
	private List<ItemPedidoDto> listOfOrderItem;
	@JsonProperty
	private String orderId;
	@JsonProperty
	private String orderIdHube;
	@JsonProperty
	private String orderIdMktplace;
	@JsonProperty
	private String orderStatus;
	@JsonProperty
	private BigDecimal otherExpenses;
	/**
	 * Primitive long reads as 0 when the key is absent, while carrierId, seller and
	 * uniqueSequentialNumber are Long and stay null in that case.
	 */
	@JsonProperty
	private long paymentPlanId;
	@JsonProperty
	private String saleOrigin;
	/**
	 * Integer rather than int, so an absent saleType is null; unboxing it into an int in that
	 * state throws NullPointerException.
	 */
	@JsonProperty
	private Integer saleType;
	@JsonProperty
	private String saleTypePayment;
	@JsonProperty
	private Long seller;
	/**
	 * Held as text, unlike otherExpenses and valueFreight, which are BigDecimal; no arithmetic on
	 * it happens in this class.
	 */
	@JsonProperty
	private String totalValue;
	@JsonProperty
	private String trackingNumber;
	@JsonProperty
	private Long uniqueSequentialNumber;
	@JsonProperty
	private BigDecimal valueFreight;
	@JsonProperty
	private TotalizadorDto totalizadorDto;
	/**
	 * invoiceSeries and invoiceNumber are primitive ints, so an order without invoice data reports
	 * 0 for both.
	 */
	@JsonProperty
	private int invoiceSeries;
	@JsonProperty
	private int invoiceNumber;
	/**
	 * Stored as the raw String; the getter returns a LocalDateTime built with its own pattern,
	 * which does not read the pattern in this annotation.
	 */
	@JsonProperty
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private String invoiceDateOutput;
	@JsonProperty
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private String invoiceDateOutputNF;
	@JsonProperty
	private String typePrint;
	@JsonProperty
	private String issueType;
	@JsonProperty
	private String nfeEnvironment;
	@JsonProperty
	private String nfePurpose;
	@JsonProperty
	private String nfeKey;
	
	public String getBranchId() {
		return branchId;
	}
	public Long getCarrierId() {
		return carrierId;
	}
	public String getChargingId() {
		return chargingId;
	}
	public LocalDateTime getCreateData() {
		return createData;
	}
	public ClienteDto getCustomer() {
		return customer;
	}
	public LocalDateTime getDateUniqueSequentialNumber() {
		return dateUniqueSequentialNumber;
	}
	public String getFreightDispatch() {
		return freightDispatch;
	}
	public String getIdIntermediaryEmployer() {
		return idIntermediaryEmployer;
	}
	public String getIntermediaryCompanyName() {
		return intermediaryCompanyName;
	}
	public String getItemReserveId() {
		return itemReserveId;
	}
	public LocalDateTime getLastChange() {
		return lastChange;
	}
	public List<ItemPedidoDto> getListOfOrderItem() {
		return listOfOrderItem;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderIdHube() {
		return orderIdHube;
	}
	public String getOrderIdMktplace() {
		return orderIdMktplace;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public BigDecimal getOtherExpenses() {
		return otherExpenses;
	}
	public long getPaymentPlanId() {
		return paymentPlanId;
	}
	public String getSaleOrigin() {
		return saleOrigin;
	}
	public Integer getSaleType() {
		return saleType;
	}
	public String getSaleTypePayment() {
		return saleTypePayment;
	}
	public Long getSeller() {
		return seller;
	}
	public String getTotalValue() {
		return totalValue;
	}
	public String getTrackingNumber() {
		return trackingNumber;
	}
	public Long getUniqueSequentialNumber() {
		return uniqueSequentialNumber;
	}
	public BigDecimal getValueFreight() {
		return valueFreight;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public void setCarrierId(Long carrierId) {
		this.carrierId = carrierId;
	}
	public void setChargingId(String chargingId) {
		this.chargingId = chargingId;
	}
	public void setCreateData(LocalDateTime createData) {
		this.createData = createData;
	}
	public void setCustomer(ClienteDto customer) {
		this.customer = customer;
	}
	public void setDateUniqueSequentialNumber(LocalDateTime dateUniqueSequentialNumber) {
		this.dateUniqueSequentialNumber = dateUniqueSequentialNumber;
	}
	public void setFreightDispatch(String freightDispatch) {
		this.freightDispatch = freightDispatch;
	}
	public void setIdIntermediaryEmployer(String idIntermediaryEmployer) {
		this.idIntermediaryEmployer = idIntermediaryEmployer;
	}
	public void setIntermediaryCompanyName(String intermediaryCompanyName) {
		this.intermediaryCompanyName = intermediaryCompanyName;
	}
	public void setItemReserveId(String itemReserveId) {
		this.itemReserveId = itemReserveId;
	}
	public void setLastChange(LocalDateTime lastChange) {
		this.lastChange = lastChange;
	}
	public void setListOfOrderItem(List<ItemPedidoDto> listOfOrderItem) {
		this.listOfOrderItem = listOfOrderItem;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderIdHube(String orderIdHube) {
		this.orderIdHube = orderIdHube;
	}
	public void setOrderIdMktplace(String orderIdMktplace) {
		this.orderIdMktplace = orderIdMktplace;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setOtherExpenses(BigDecimal otherExpenses) {
		this.otherExpenses = otherExpenses;
	}
	public void setPaymentPlanId(long paymentPlanId) {
		this.paymentPlanId = paymentPlanId;
	}
	public void setSaleOrigin(String saleOrigin) {
		this.saleOrigin = saleOrigin;
	}
	public void setSaleType(Integer saleType) {
		this.saleType = saleType;
	}
	public void setSaleTypePayment(String saleTypePayment) {
		this.saleTypePayment = saleTypePayment;
	}
	public void setSeller(Long seller) {
		this.seller = seller;
	}
	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}
	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
	public void setUniqueSequentialNumber(Long uniqueSequentialNumber) {
		this.uniqueSequentialNumber = uniqueSequentialNumber;
	}
	public void setValueFreight(BigDecimal valueFreight) {
		this.valueFreight = valueFreight;
	}
	public TotalizadorDto getTotalizadorDto() {
		return totalizadorDto;
	}
	public void setTotalizadorDto(TotalizadorDto totalizadorDto) {
		this.totalizadorDto = totalizadorDto;
	}
	public int getInvoiceSeries() {
		return invoiceSeries;
	}
	public void setInvoiceSeries(int invoiceSeries) {
		this.invoiceSeries = invoiceSeries;
	}
	public int getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(int invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	/**
	 * In this pattern "-03:00" is literal text, not an offset letter, since digits, '-' and ':'
	 * are matched as written. For example, "...T14:30:00-03:00" yields 14:30:00 with no shift to
	 * another zone, while a value ending in "Z" or "-02:00", or with fraction digits, throws
	 * DateTimeParseException. A null field returns null before Util.tratarValorNulo is called.
	 */
	public LocalDateTime getInvoiceDateOutput() {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss-03:00");
		LocalDateTime result = Objects.isNull(this.invoiceDateOutput) ? null: LocalDateTime.parse(Util.tratarValorNulo(this.invoiceDateOutput), format);
		return result;
	}
	/**
	 * Stores the text without checking it; a bad format only surfaces when getInvoiceDateOutput
	 * parses it.
	 */
	public void setInvoiceDateOutput(String invoiceDateOutput) {
		this.invoiceDateOutput = invoiceDateOutput;
	}
	/**
	 * Follows the same parsing rules as getInvoiceDateOutput, applied to the separate NF field;
	 * the two dates are parsed independently.
	 */
	public LocalDateTime getInvoiceDateOutputNF() {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss-03:00");
		LocalDateTime result = Objects.isNull(this.invoiceDateOutputNF) ? null: LocalDateTime.parse(Util.tratarValorNulo(this.invoiceDateOutputNF), format);
		return result;
	}
	/**
	 * Like setInvoiceDateOutput, this takes the String unchecked, leaving the format check to the
	 * getter.
	 */
	public void setInvoiceDateOutputNF(String invoiceDateOutputNF) {
		this.invoiceDateOutputNF = invoiceDateOutputNF;
	}
	public String getTypePrint() {
		return typePrint;
	}
	public void setTypePrint(String typePrint) {
		this.typePrint = typePrint;
	}
	public String getIssueType() {
		return issueType;
	}
	public void setIssueType(String issueType) {
		this.issueType = issueType;
	}
	public String getNfeEnvironment() {
		return nfeEnvironment;
	}
	public void setNfeEnvironment(String nfeEnvironment) {
		this.nfeEnvironment = nfeEnvironment;
	}
	public String getNfePurpose() {
		return nfePurpose;
	}
	public void setNfePurpose(String nfePurpose) {
		this.nfePurpose = nfePurpose;
	}
	public String getNfeKey() {
		return nfeKey;
	}
	public void setNfeKey(String nfeKey) {
		this.nfeKey = nfeKey;
	}
	@Override
	public String toString() {
		// Prints the raw invoice date strings rather than the parsed LocalDateTime values, and
		// labels invoiceNumber as "invoice". Customer, totalizadorDto and each item are rendered
		// through their own toString, so the text grows with the number of items.
		return "PedidoVendaDto [branchId=" + branchId + ", carrierId=" + carrierId + ", chargingId=" + chargingId
				+ ", createData=" + createData + ", customer=" + customer + ", dateUniqueSequentialNumber="
				+ dateUniqueSequentialNumber + ", freightDispatch=" + freightDispatch + ", idIntermediaryEmployer="
				+ idIntermediaryEmployer + ", intermediaryCompanyName=" + intermediaryCompanyName + ", itemReserveId="
				+ itemReserveId + ", lastChange=" + lastChange + ", listOfOrderItem=" + listOfOrderItem + ", orderId="
				+ orderId + ", orderIdHube=" + orderIdHube + ", orderIdMktplace=" + orderIdMktplace + ", orderStatus="
				+ orderStatus + ", otherExpenses=" + otherExpenses + ", paymentPlanId=" + paymentPlanId
				+ ", saleOrigin=" + saleOrigin + ", saleType=" + saleType + ", saleTypePayment=" + saleTypePayment
				+ ", seller=" + seller + ", totalValue=" + totalValue + ", trackingNumber=" + trackingNumber
				+ ", uniqueSequentialNumber=" + uniqueSequentialNumber + ", valueFreight=" + valueFreight
				+ ", totalizadorDto=" + totalizadorDto + ", invoiceSeries=" + invoiceSeries + ", invoice="
				+ invoiceNumber + ", invoiceDateOutput=" + invoiceDateOutput + ", invoiceDateOutputNF="
				+ invoiceDateOutputNF  + ", typePrint="
				+ typePrint + ", issueType=" + issueType + ", nfeEnvironment=" + nfeEnvironment + ", nfePurpose="
				+ nfePurpose + ", nfeKey=" + nfeKey +"]";
	}

}
