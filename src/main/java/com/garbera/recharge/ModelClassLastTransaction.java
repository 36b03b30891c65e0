/*
 * Holds one transaction's details as plain strings with a getter and setter each, doing no parsing
 * or checking; every field is null until set.
 */
package com.garbera.recharge;

public class ModelClassLastTransaction {
    /**
     * status is text here, unlike the int status of ModelClassRechargeReport, so callers compare
     * it as a string.
     */
    private String status;
    private String txnid;
    private String datetime;
    private String mobileno;
    private String operator;
    /**
     * amount, balance and commission are stored as given, so any arithmetic on them needs parsing
     * by the caller.
     */
    private String amount;
    private String balance;
    private String commission;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
