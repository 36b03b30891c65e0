/*
 * Plain mutable record of one transaction reply, with a getter and setter per field. Every value,
 * including amount, balance and date, stays the String it was set to, with no parsing, checks or
 * defaults, so an unset field reads null.
 */
package com.garbera.recharge.iciciloadmoney;

public class UPIResponseBean {
    private String txnid;
    private String status;
    /**
     * amount and balance are text, so comparing or summing them needs parsing by the caller.
     */
    private String amount;
    private String balance;
    private String bankrrn;
    private String icicirefno;
    /**
     * date keeps whatever format it was set in; nothing here parses it.
     */
    private String date;
    private String payername;
    private String payerva;

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getBankrrn() {
        return bankrrn;
    }

    public void setBankrrn(String bankrrn) {
        this.bankrrn = bankrrn;
    }

    public String getIcicirefno() {
        return icicirefno;
    }

    public void setIcicirefno(String icicirefno) {
        this.icicirefno = icicirefno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPayername() {
        return payername;
    }

    public void setPayername(String payername) {
        this.payername = payername;
    }

    public String getPayerva() {
        return payerva;
    }

    public void setPayerva(String payerva) {
        this.payerva = payerva;
    }
}
