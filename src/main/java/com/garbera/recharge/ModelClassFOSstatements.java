/*
 * Holds one statement entry as eighteen private properties: Integer ids and types, String dates
 * and descriptions, and Double amounts, including an opening balance and a difference. Each getter
 * returns exactly what its setter stored. The class neither converts nor checks values, and
 * nothing links one field to another.
 */
package com.garbera.recharge;

public class ModelClassFOSstatements {

	/**
	 * All fields use boxed types, so any field not yet set reads as null rather than 0 or 0.0.
	 */
	private Integer Id;
	private String CreateDate;
	private String Remark;
	private String Type;
	private Integer PaymentTypeId;
	private String PaymentType;
	private Double Amount;
	private Double UserAmount;
	private String UserName;
	/**
	 * Kept separately from the String Type field; the class never checks that the two agree.
	 */
	private Integer TransactionType;
	private Integer RechargeId;
	private Integer PayTrfId;
	private String RechargeInfo;
	private String PayTransferInfo;
	private String MobileNo;
	private String POSName;
	
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public Integer getPaymentTypeId() {
		return PaymentTypeId;
	}
	public void setPaymentTypeId(Integer paymentTypeId) {
		PaymentTypeId = paymentTypeId;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}
	
	public Double getAmount() {
		return Amount;
	}
	public void setAmount(Double amount) {
		Amount = amount;
	}
	public Double getUserAmount() {
		return UserAmount;
	}
	public void setUserAmount(Double userAmount) {
		UserAmount = userAmount;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public Integer getTransactionType() {
		return TransactionType;
	}
	public void setTransactionType(Integer transactionType) {
		TransactionType = transactionType;
	}
	public Integer getRechargeId() {
		return RechargeId;
	}
	public void setRechargeId(Integer rechargeId) {
		RechargeId = rechargeId;
	}
	public Integer getPayTrfId() {
		return PayTrfId;
	}
	public void setPayTrfId(Integer payTrfId) {
		PayTrfId = payTrfId;
	}
	public String getRechargeInfo() {
		return RechargeInfo;
	}
	public void setRechargeInfo(String rechargeInfo) {
		RechargeInfo = rechargeInfo;
	}
	public String getPayTransferInfo() {
		return PayTransferInfo;
	}
	public void setPayTransferInfo(String payTransferInfo) {
		PayTransferInfo = payTransferInfo;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getPOSName() {
		return POSName;
	}
	/**
	 * Same pattern as the others, despite the lowercase parameter name.
	 */
	public void setPOSName(String posName) {
		POSName = posName;
	}

	/**
	 * Declared apart from the other fields but works the same way, starting as null until set.
	 */
	private Double OpeningBal;

	public Double getOpeningBal() {
		return OpeningBal;
	}
	public void setOpeningBal(Double openingBal) {
		OpeningBal = openingBal;
	}

	/**
	 * Returns the stored value only; it is not computed from OpeningBal, Amount or UserAmount, so
	 * it is null unless setDifference was called.
	 */
	public Double getDifference() {
		return difference;
	}

	public void setDifference(Double difference) {
		this.difference = difference;
	}

	private Double difference;
}
