/*
 * Carries a customer record: identity, contact details, three address sets (billing, business or
 * commercial, and delivery), and reference ids such as city, country, seller and payment plan.
 * Every private field has @JsonProperty, so Jackson binds it under the field's own name, and
 * renaming a field changes its JSON key. Fifteen getters pass their field through Util.tratarNulo
 * before returning it, while the other getters and toString return the raw field. Code that reads
 * a field directly may therefore see a different value than its getter returns.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;

public class ClienteDto {

	/**
	 * This is a wrapper Long, so it stays null when the JSON omits it.
	 */
	@JsonProperty
	private Long activityId;
	@JsonProperty
	private String addressInfo;
	/**
	 * Billing address group: address, number, district, state and zip code, plus
	 * complementBillingAddress and billingId. It has no billing city field.
	 */
	@JsonProperty
	private String billingAddress;
	@JsonProperty
	private String billingAddressNumber;
	@JsonProperty
	private String billingDistrict;
	/**
	 * Typed String, unlike the Long ids such as cityId and countryId.
	 */
	@JsonProperty
	private String billingId;
	@JsonProperty
	private String billingState;
	@JsonProperty
	private String billingZipCode;
	@JsonProperty
	private String branchId;
	@JsonProperty
	private String branchParameterId;
	/**
	 * The business address is split across two prefixes. businessCity, businessDistrict,
	 * businessState and businessCityId sit here. commercialAddress, commercialAddressNumber,
	 * commercialZipCode and complementBusinessAddress follow below.
	 */
	@JsonProperty
	private String businessCity;
	@JsonProperty
	private String businessDistrict;
	@JsonProperty
	private String businessState;
	/**
	 * cityId and businessCityId are separate ids, and only cityId's getter goes through
	 * Util.tratarNulo.
	 */
	@JsonProperty
	private Long cityId;
	@JsonProperty
	private Long businessCityId;
	@JsonProperty
	private String cnaeId;
	@JsonProperty
	private String commercialAddress;
	@JsonProperty
	private String commercialAddressNumber;
	@JsonProperty
	private String commercialZipCode;
	@JsonProperty
	private String complementBillingAddress;
	@JsonProperty
	private String complementBusinessAddress;
	@JsonProperty
	private String complementDeliveryAddress;
	/**
	 * Primitive boolean, so it stays false when absent from the JSON and can never be null.
	 */
	@JsonProperty
	private boolean corporate;
	@JsonProperty
	private String corporatePhone;
	@JsonProperty
	private Long countryId;
	/**
	 * createDate and lastChange are LocalDateTime values that are stored and returned without
	 * conversion.
	 */
	@JsonProperty
	private LocalDateTime createDate;
	@JsonProperty
	private String customerOrigin;
	/**
	 * Delivery address group: address, number, district, state and zip code, plus
	 * complementDeliveryAddress. None of its getters calls Util.tratarNulo.
	 */
	@JsonProperty
	private String deliveryAddress;
	@JsonProperty
	private String deliveryAddressNumber;
	@JsonProperty
	private String deliveryDistrict;
	@JsonProperty
	private String deliveryState;
	@JsonProperty
	private String deliveryZipCode;
	@JsonProperty
	private String document;
	@JsonProperty
	private String documentType;
	/**
	 * Of the contact fields, getEmail and getCorporatePhone go through Util.tratarNulo, while
	 * getPhone returns the raw field.
	 */
	@JsonProperty
	private String email;
	/**
	 * The JSON key is spelled finalCostumer, exactly as the field, and its getter is
	 * isFinalCostumer.
	 */
	@JsonProperty
	private boolean finalCostumer;
	/**
	 * Primitive long, so it reads 0 when not set. It is the only field the one-argument
	 * constructor fills.
	 */
	@JsonProperty
	private long id;
	@JsonProperty
	private LocalDateTime lastChange;
	@JsonProperty
	private String name;
	/**
	 * Primitive long, unlike the Long ids, so it reads 0 rather than null when absent.
	 */
	@JsonProperty
	private long paymentPlanId;
	@JsonProperty
	private String personIdentificationNumber;
	@JsonProperty
	private String phone;
	@JsonProperty
	private Long sellerId;
	@JsonProperty
	private Long squareId;
	@JsonProperty
	private String stateInscription;
	@JsonProperty
	private String tradeName;

	/**
	 * Jackson needs this no-argument constructor, because the class also declares a constructor
	 * with arguments.
	 */
	public ClienteDto() {
	}

	/**
	 * Creates a customer that carries only its id. Every other field keeps its default: null,
	 * false or 0.
	 */
	public ClienteDto(long id) {
		this.id = id;
	}

	/**
	 * Util.tratarNulo is called on both Long and String fields and returns the matching type. Its
	 * result, not the raw field, is what callers receive.
	 */
	public Long getActivityId() {
		return Util.tratarNulo(activityId);
	}

	public String getAddressInfo() {
		return Util.tratarNulo(addressInfo);
	}

	public String getBillingAddress() {
		return Util.tratarNulo(billingAddress);
	}

	public String getBillingAddressNumber() {
		return billingAddressNumber;
	}

	public String getBillingDistrict() {
		return billingDistrict;
	}

	public String getBillingId() {
		return billingId;
	}

	public String getBillingState() {
		return billingState;
	}

	public String getBillingZipCode() {
		return Util.tratarNulo(billingZipCode);
	}

	public String getBranchId() {
		return branchId;
	}

	public String getBranchParameterId() {
		return branchParameterId;
	}

	public Long getBusinessCityId() {
		return businessCityId;
	}

	/**
	 * Stores the value unchanged, as every setter in this class does.
	 */
	public void setBusinessCityId(Long businessCityId) {
		this.businessCityId = businessCityId;
	}

	public String getBusinessCity() {
		return businessCity;
	}

	public String getBusinessDistrict() {
		return Util.tratarNulo(businessDistrict);
	}

	public String getBusinessState() {
		return businessState;
	}

	public Long getCityId() {
		return Util.tratarNulo(cityId);
	}

	public String getCnaeId() {
		return cnaeId;
	}

	public String getCommercialAddress() {
		return Util.tratarNulo(commercialAddress);
	}

	public String getCommercialAddressNumber() {
		return commercialAddressNumber;
	}

	public String getCommercialZipCode() {
		return Util.tratarNulo(commercialZipCode);
	}

	public String getComplementBillingAddress() {
		return complementBillingAddress;
	}

	public String getComplementBusinessAddress() {
		return complementBusinessAddress;
	}

	public String getComplementDeliveryAddress() {
		return complementDeliveryAddress;
	}

	public String getCorporatePhone() {
		return Util.tratarNulo(corporatePhone);
	}

	public Long getCountryId() {
		return Util.tratarNulo(countryId);
	}

	public LocalDateTime getCreateDate() {
		return createDate;
	}

	public String getCustomerOrigin() {
		return customerOrigin;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public String getDeliveryAddressNumber() {
		return deliveryAddressNumber;
	}

	public String getDeliveryDistrict() {
		return deliveryDistrict;
	}

	public String getDeliveryState() {
		return deliveryState;
	}

	public String getDeliveryZipCode() {
		return deliveryZipCode;
	}

	public String getDocument() {
		return document;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getEmail() {
		return Util.tratarNulo(email);
	}

	public long getId() {
		return id;
	}

	public LocalDateTime getLastChange() {
		return lastChange;
	}

	public String getName() {
		return name;
	}

	public long getPaymentPlanId() {
		return paymentPlanId;
	}

	public String getPersonIdentificationNumber() {
		return personIdentificationNumber;
	}

	public String getPhone() {
		return phone;
	}

	public Long getSellerId() {
		return Util.tratarNulo(sellerId);
	}

	public Long getSquareId() {
		return Util.tratarNulo(squareId);
	}

	public String getStateInscription() {
		return Util.tratarNulo(stateInscription);
	}

	public String getTradeName() {
		return Util.tratarNulo(tradeName);
	}

	public boolean isCorporate() {
		return corporate;
	}

	public boolean isFinalCostumer() {
		return finalCostumer;
	}

	/**
	 * The setters do no null handling. The Util.tratarNulo call in some getters is the only
	 * processing any field receives.
	 */
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}

	public void setBillingAddressNumber(String billingAddressNumber) {
		this.billingAddressNumber = billingAddressNumber;
	}

	public void setBillingDistrict(String billingDistrict) {
		this.billingDistrict = billingDistrict;
	}

	public void setBillingId(String billingId) {
		this.billingId = billingId;
	}

	public void setBillingState(String billingState) {
		this.billingState = billingState;
	}

	public void setBillingZipCode(String billingZipCode) {
		this.billingZipCode = billingZipCode;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setBranchParameterId(String branchParameterId) {
		this.branchParameterId = branchParameterId;
	}

	public void setBusinessCity(String businessCity) {
		this.businessCity = businessCity;
	}

	public void setBusinessDistrict(String businessDistrict) {
		this.businessDistrict = businessDistrict;
	}

	public void setBusinessState(String businessState) {
		this.businessState = businessState;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public void setCnaeId(String cnaeId) {
		this.cnaeId = cnaeId;
	}

	public void setCommercialAddress(String commercialAddress) {
		this.commercialAddress = commercialAddress;
	}

	public void setCommercialAddressNumber(String commercialAddressNumber) {
		this.commercialAddressNumber = commercialAddressNumber;
	}

	public void setCommercialZipCode(String commercialZipCode) {
		this.commercialZipCode = commercialZipCode;
	}

	public void setComplementBillingAddress(String complementBillingAddress) {
		this.complementBillingAddress = complementBillingAddress;
	}

	public void setComplementBusinessAddress(String complementBusinessAddress) {
		this.complementBusinessAddress = complementBusinessAddress;
	}

	public void setComplementDeliveryAddress(String complementDeliveryAddress) {
		this.complementDeliveryAddress = complementDeliveryAddress;
	}

	public void setCorporate(boolean corporate) {
		this.corporate = corporate;
	}

	public void setCorporatePhone(String corporatePhone) {
		this.corporatePhone = corporatePhone;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	public void setCreateDate(LocalDateTime createDate) {
		this.createDate = createDate;
	}

	public void setCustomerOrigin(String customerOrigin) {
		this.customerOrigin = customerOrigin;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setDeliveryAddressNumber(String deliveryAddressNumber) {
		this.deliveryAddressNumber = deliveryAddressNumber;
	}

	public void setDeliveryDistrict(String deliveryDistrict) {
		this.deliveryDistrict = deliveryDistrict;
	}

	public void setDeliveryState(String deliveryState) {
		this.deliveryState = deliveryState;
	}

	public void setDeliveryZipCode(String deliveryZipCode) {
		this.deliveryZipCode = deliveryZipCode;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFinalCostumer(boolean finalCostumer) {
		this.finalCostumer = finalCostumer;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastChange(LocalDateTime lastChange) {
		this.lastChange = lastChange;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaymentPlanId(long paymentPlanId) {
		this.paymentPlanId = paymentPlanId;
	}

	public void setPersonIdentificationNumber(String personIdentificationNumber) {
		this.personIdentificationNumber = personIdentificationNumber;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public void setSquareId(Long squareId) {
		this.squareId = squareId;
	}

	public void setStateInscription(String stateInscription) {
		this.stateInscription = stateInscription;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	/**
	 * Reads the raw id and tradeName fields rather than getTradeName, so an unset trade name
	 * prints as null. For example, id 5 with trade name Loja gives "ClienteDto [id=5
	 * tradeName=Loja]".
	 */
	@Override
	public String toString() {
		return "ClienteDto [id=" + id + " tradeName=" + tradeName + "]";
	}

}
