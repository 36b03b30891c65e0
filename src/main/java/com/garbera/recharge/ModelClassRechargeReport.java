/*
 * Carries one recharge report row: sixteen text values and an int status, each with a getter and
 * setter and no logic, so whatever the caller sets comes back unchanged.
 */
package com.garbera.recharge;

public class ModelClassRechargeReport {
    private String id;
    private String requestDate;
    private String serviceName;
    private String mobileNo;
    /**
     * openingBal, amount and closingBal are independent strings. Nothing here keeps closingBal
     * consistent with the other two, and a caller must parse them before any arithmetic.
     */
    private String openingBal;
    private String amount;
    private String closingBal;
    /**
     * commission, surcharge, PSurcharge and incentive are likewise plain strings, and each stays
     * null when a row leaves it unset.
     */
    private String commission;
    private String surcharge;
    /**
     * This field name starts with an upper-case P, and its accessors are getPSurcharge and
     * setPSurcharge.
     */
    private String PSurcharge;
    private String incentive;
    private String rechargeType;
    /**
     * transactionId and clientTxid are stored separately, and nothing here links or checks either
     * of them.
     */
    private String transactionId;
    private String clientTxid;
    private String source;
    private String circle;
    /**
     * The only non-string field: it defaults to 0 rather than null when never set, so an unset row
     * cannot be told apart from one with status 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getPSurcharge() {
        return PSurcharge;
    }

    public void setPSurcharge(String PSurcharge) {
        this.PSurcharge = PSurcharge;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getClientTxid() {
        return clientTxid;
    }

    public void setClientTxid(String clientTxid) {
        this.clientTxid = clientTxid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
