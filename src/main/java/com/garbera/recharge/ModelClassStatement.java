/*
 * Holds one statement line as ten strings with a getter and setter each and no logic; unset fields
 * read back as null.
 */
package com.garbera.recharge;

public class ModelClassStatement {
    /**
     * createDate keeps whatever text it is given, with no date parsing or format check here.
     */
    private String createDate;
    private String remark;
    /**
     * paymentType and paymentTypeId are stored independently, so a caller that sets one must set
     * the other itself to keep them in step.
     */
    private String paymentType;
    private String amount;
    /**
     * amount and userAmount are separate text values; nothing here derives one from the other or
     * parses either.
     */
    private String userAmount;
    private String paymentTypeId;
    private String userName;
    private String mobileNo;
    /**
     * rechargeId and payTrfId are both optional here, and no check requires either one or stops
     * both from being set.
     */
    private String rechargeId;
    private String payTrfId;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getPayTrfId() {
        return payTrfId;
    }

    public void setPayTrfId(String payTrfId) {
        this.payTrfId = payTrfId;
    }
}
