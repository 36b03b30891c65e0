// Stand-in for the app's servers, for tests and local runs: the report screens (AndroidApi.asmx report requests and
// APIAndroid.aspx?Cmd=FosStatement), answered from the transaction log. The wallet is the DMR one when Balance=DMR.
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Reports extends Area {

    private static final Set<String> RECHARGES = Set.of("Recharge", "BillPay", "DMT", "Booking", "Verification");

    Reports(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        String api = "/ReCharge/AndroidApi.asmx/";
        backend.route(p -> report(p, Set.of("*"), this::statementRow), api + "Statement", api + "StatementDMR");
        backend.route(p -> report(p, RECHARGES, this::rechargeRow), api + "RechargeSearch", api + "RechargeSearchDMR");
        backend.route(p -> report(p, Set.of("Credit"), this::transferRow), api + "MyTopUp", api + "MyTopUpDMR",
                api + "MyTopUpDate", api + "MyTopUpDateDMR");
        backend.route(p -> report(p, Set.of("Debit"), this::transferRow), api + "MydownLinePayment",
                api + "MydownLinePaymentDMR", api + "MydownLinePaymentDate", api + "MydownLinePaymentDateDMR");
        backend.route(p -> report(p, Set.of("Refund"), this::refundRow), api + "RefundReport", api + "RefundReportDate");
        backend.cmd(p -> report(p, Set.of("*"), this::fosRow), "FosStatement");
    }

    /** {"Status","Message","Data":[rows]} of the account's txns of these kinds in its wallet, newest first, within
     *  StartDate..EndDate (their day, both included) when given. */
    private StubBackend.Reply report(Map<String, String> p, Set<String> kinds, Function<Txn, Map<String, Object>> row) {
        Account a = backend.auth(p, null);
        if (a == null) {
            return StubBackend.Reply.json("{\"Status\":\"False\",\"Message\":\"Invalid Mobile Number or PIN\",\"Data\":[]}");
        }
        boolean dmr = "DMR".equalsIgnoreCase(p.get("Balance"));
        LocalDate from = day(p.get("StartDate"));
        LocalDate to = day(p.get("EndDate"));
        List<String> rows = new ArrayList<>();
        for (int i = backend.txns.size() - 1; i >= 0; i--) {
            Txn t = backend.txns.get(i);
            LocalDate d = t.time.toLocalDate();
            if (t.mobile.equals(a.mobile) && t.dmr == dmr && (kinds.contains("*") || kinds.contains(t.kind))
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                rows.add(json(row.apply(t)));
            }
        }
        return StubBackend.Reply.json("{\"Status\":\"True\",\"Message\":\"" + (rows.isEmpty() ? "No Record Found" : "Success")
                + "\",\"Data\":[" + String.join(",", rows) + "]}");
    }

    /** Statement row (StatementReportActivity). */
    private Map<String, Object> statementRow(Txn t) {
        Map<String, Object> r = new LinkedHashMap<>();
        boolean transfer = t.kind.equals("Debit") || t.kind.equals("Credit");
        r.put("CreateDate", date(t));
        r.put("Remark", t.remark.isEmpty() ? (t.kind + " " + t.number).trim() : t.remark);
        r.put("PaymentType", debit(t) ? "Debit" : "Credit");
        r.put("Amount", StubBackend.money(t.amount));
        r.put("UserAmount", StubBackend.money(t.closing));
        r.put("TransactionType", type(t.kind));
        r.put("UserName", name(transfer ? t.number : t.mobile));
        r.put("MobileNo", t.number);
        r.put("RechargeId", transfer ? 0 : t.id);
        r.put("PayTrfId", transfer ? t.id : 0);
        return r;
    }

    /** FOS statement row (ModelClassFOSstatements): the statement row with typed numbers and D/C. */
    private Map<String, Object> fosRow(Txn t) {
        Map<String, Object> r = statementRow(t);
        r.put("Id", t.id);
        r.put("Type", debit(t) ? "D" : "C");
        r.put("Amount", t.amount);
        r.put("UserAmount", t.closing);
        r.put("OpeningBal", t.opening);
        return r;
    }

    /** Recharge report row (LazyAdapterRechargeReportGridView); Status 1 Fail, 2 Success, 3 Pending. */
    private Map<String, Object> rechargeRow(Txn t) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", t.id);
        r.put("RequestDate", date(t));
        r.put("ServiceName", t.operator);
        r.put("MobileNo", t.number);
        r.put("OpeningBal", StubBackend.money(t.opening));
        r.put("Amount", StubBackend.money(t.amount));
        r.put("ClosingBal", StubBackend.money(t.closing));
        r.put("Commission", StubBackend.money(t.commission));
        r.put("Surcharge", "0.00");
        r.put("PSurcharge", "0.00");
        r.put("Incentive", "0.00");
        r.put("RechargeType", t.kind);
        r.put("TransactionId", t.id);
        r.put("ClientTxid", t.id);
        r.put("Source", "ANDROID");
        r.put("Circle", "");
        r.put("Status", t.status.equals("Success") ? 2 : t.status.equals("Pending") ? 3 : 1);
        return r;
    }

    /** Credit/Debit report row (DebitReportsActivity): UserName paid, CreditUserName received. */
    private Map<String, Object> transferRow(Txn t) {
        Map<String, Object> r = new LinkedHashMap<>();
        boolean out = t.closing.compareTo(t.opening) < 0;
        r.put("Amount", StubBackend.money(t.amount));
        r.put("CurrentAmount", StubBackend.money(t.closing));
        r.put("Remark", t.remark);
        r.put("UserName", name(out ? t.mobile : t.number));
        r.put("CreditUserName", name(out ? t.number : t.mobile));
        r.put("PayTrfId", t.id);
        r.put("DebitTypeName", t.kind);
        r.put("PaymentTypeName", t.dmr ? "DMR Wallet" : "Recharge Wallet");
        r.put("CreatedDate", date(t));
        return r;
    }

    /** Refund report row (RefundReportsActivity): the refund with the failed recharge it gave back. */
    private Map<String, Object> refundRow(Txn t) {
        Txn rc = t;
        for (Txn x : backend.txns) {
            if (x.id < t.id && x.mobile.equals(t.mobile) && x.dmr == t.dmr && RECHARGES.contains(x.kind)
                    && !x.status.equals("Success") && x.amount.compareTo(t.amount) == 0
                    && (t.number.isEmpty() || t.number.equals(x.number))) {
                rc = x;
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("CreditCreatedDate", date(t));
        r.put("CreditAmount", StubBackend.money(t.amount));
        r.put("OpeningBal", StubBackend.money(t.opening));
        r.put("ClosingBal", StubBackend.money(t.closing));
        r.put("RechargeType", rc.kind);
        r.put("ServiceName", rc.operator);
        r.put("MobileNo", rc.number);
        r.put("Amount", StubBackend.money(rc.amount));
        r.put("Status", rc.status);
        r.put("RechargeId", rc.id);
        r.put("UserName", name(t.mobile));
        r.put("Remark", t.remark);
        r.put("Reason", rc.remark);
        return r;
    }

    private static boolean debit(Txn t) {
        return t.closing.compareTo(t.opening) < 0;
    }

    /** The statements' TransactionType: 1 Balance, 2 Recharge, 3 Commission, 4 Revert, 5 Refund, 6 Surcharge. */
    private static int type(String kind) {
        return switch (kind) {
            case "Commission" -> 3;
            case "Revert" -> 4;
            case "Refund" -> 5;
            case "Surcharge" -> 6;
            default -> RECHARGES.contains(kind) ? 2 : 1;
        };
    }

    private String name(String mobile) {
        Account a = backend.accounts.get(mobile);
        return a == null ? mobile : a.name;
    }

    private static String date(Txn t) {
        return "/Date(" + t.time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/";
    }

    /** "yyyy-MM-dd[ time]" → its day; null when absent or empty. */
    private static LocalDate day(String value) {
        return value == null || value.trim().length() < 10 ? null : LocalDate.parse(value.trim().substring(0, 10));
    }

    private static String json(Map<String, Object> row) {
        StringBuilder s = new StringBuilder("{");
        for (Map.Entry<String, Object> e : row.entrySet()) {
            s.append(s.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":");
            Object v = e.getValue();
            if (v instanceof Number) {
                s.append(v instanceof BigDecimal b ? b.toPlainString() : v.toString());
            } else {
                s.append('"').append(v.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return s.append('}').toString();
    }
}
