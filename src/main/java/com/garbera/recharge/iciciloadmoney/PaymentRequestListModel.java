/*
 * Plain mutable record of one payment request. Every field is a String as set, with no checks,
 * conversion or defaults, so an unset field reads null. PaymentRequestListAdapter reads each
 * getter to build one row's text.
 */
package com.garbera.recharge.iciciloadmoney;

public class PaymentRequestListModel {
    /**
     * Printed before the created date as the row's number, for example "3. ".
     */
    private String i;
    /**
     * The adapter shows parentBankDetails whole on its Parent Bank line, while the child side is
     * split into bank name and account number.
     */
    private String parentBankDetails;
    private String childBankName;
    private String childAccountNo;
    private String transferId;
    private String paymentType;
    /**
     * amount, approveAmount and outstanding are kept as text, so nothing here adds, compares or
     * rounds them; the adapter only prefixes each with Rs.
     */
    private String amount;
    private String approveAmount;
    private String outstanding;
    private String remark;
    private String createdBy;
    private String createdDate;
    /**
     * The adapter calls getPaymetStatus with this exact spelling, so renaming the accessor means
     * updating that call too.
     */
    private String paymetStatus;

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getParentBankDetails() {
        return parentBankDetails;
    }

    public void setParentBankDetails(String parentBankDetails) {
        this.parentBankDetails = parentBankDetails;
    }

    public String getChildBankName() {
        return childBankName;
    }

    public void setChildBankName(String childBankName) {
        this.childBankName = childBankName;
    }

    public String getChildAccountNo() {
        return childAccountNo;
    }

    public void setChildAccountNo(String childAccountNo) {
        this.childAccountNo = childAccountNo;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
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

    public String getApproveAmount() {
        return approveAmount;
    }

    public void setApproveAmount(String approveAmount) {
        this.approveAmount = approveAmount;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPaymetStatus() {
        return paymetStatus;
    }

    public void setPaymetStatus(String paymetStatus) {
        this.paymetStatus = paymetStatus;
    }
}
