/*
 * Holds one record as seven text properties: date-time, transaction type, user name, payment type,
 * current amount, amount and remark. Every value is kept as a String with no parsing or
 * validation, so the amounts are not numbers here.
 */
package com.garbera.recharge;

public class ModelClassCrDr {

	private String DateTime;
	private String TxnType;
	private String UserName;
	private String PaymentType;
	public String getDateTime() {
		return DateTime;
	}
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}
	public String getTxnType() {
		return TxnType;
	}
	public void setTxnType(String txnType) {
		TxnType = txnType;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}
	public String getCurrentAmt() {
		return CurrentAmt;
	}
	public void setCurrentAmt(String currentAmt) {
		CurrentAmt = currentAmt;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * Declared after the accessors but behave like the others: null until their setters are
	 * called.
	 */
	private String CurrentAmt;
	private String Amount;
	private String Remark;
}
