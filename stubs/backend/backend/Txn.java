// Stand-in for the app's servers, for tests and local runs: one movement of a wallet, as the reports list it.
package backend;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public final class Txn {
    public final long id;
    /** The account whose wallet moved. */
    public final String mobile;
    public final boolean dmr;
    /** Recharge, BillPay, Debit (transfer out), Credit (transfer in), Refund, Commission, Verification, DMT... */
    public final String kind;
    public final BigDecimal opening;
    public BigDecimal amount;
    public BigDecimal closing;
    public BigDecimal commission = BigDecimal.ZERO;
    /** Operator or service name. */
    public String operator = "";
    /** Recharged number, or the other account of a transfer. */
    public String number = "";
    /** Success, Failure, Pending or Refund. */
    public String status = "Success";
    public String remark = "";
    public LocalDateTime time = LocalDateTime.now();

    Txn(long id, String mobile, boolean dmr, String kind, BigDecimal opening) {
        this.id = id;
        this.mobile = mobile;
        this.dmr = dmr;
        this.kind = kind;
        this.opening = opening;
    }
}
