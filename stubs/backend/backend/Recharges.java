// Stand-in for the app's servers, for tests and local runs: the recharge screen's text commands (news, balance, last transactions, recharges, complaints) and banners.
package backend;

import backend.StubBackend.Reply;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Recharges extends Area {

    /** A complaint on one of an account's transactions. */
    static final class Complaint {
        final long no;
        final Txn txn;
        final String remark;
        String state = "Open";

        Complaint(long no, Txn txn, String remark) {
            this.no = no;
            this.txn = txn;
            this.remark = remark;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** What each recharge command pays for, as the replies and the transaction remark name it. */
    private static final Map<String, String> SERVICES = Map.of("RR", "Prepaid Recharge", "STV", "Special Recharge",
            "PP", "Postpaid Bill", "DTH", "DTH Recharge", "LL", "Landline Bill", "EXR", "Express Recharge",
            "EXS", "Express Recharge", "EXD", "Express Recharge");
    /** Transaction id → its complaint. */
    final Map<Long, Complaint> complaints = new LinkedHashMap<>();

    Recharges(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.command(this::news, "news");
        backend.command(this::balance, "bal");
        backend.command(this::last5, "last5");
        backend.command((params, words) -> recharge(params, words, false), "rr", "stv", "pp", "dth", "ll");
        backend.command(this::complaint, "com");
        backend.command(this::complaintStatus, "comstatus");
        backend.route(this::banners, "/ReCharge/AndroidApi.asmx/MobileBannerList");
        for (String[] banner : rows("banners.csv")) {
            backend.route(params -> Reply.bytes("image/png", bytes("banner.png")), "/Recharge/uploadimages/" + banner[1]);
        }
    }

    @Override
    void reset() {
        complaints.clear();
    }

    /** Commission percent of a command (Rr, STV, PP, DTH, LL, EXR, ...) on an operator code, any case; null = not served. */
    BigDecimal rate(String command, String operator, boolean dmr) {
        for (String[] r : rates(dmr)) {
            if (r[0].equalsIgnoreCase(command) && r[1].equalsIgnoreCase(operator)) {
                return new BigDecimal(r[2]);
            }
        }
        return null;
    }

    /** The wallet's rate table (data/commission.csv, express.csv for the DMR wallet): rows of command, operator code, percent. */
    List<String[]> rates(boolean dmr) {
        return rows(dmr ? "express.csv" : "commission.csv");
    }

    /** Operator and circle of a mobile number by its series (data/operators.csv), or null when no series has it. */
    String[] series(String number) {
        for (String[] r : rows("operators.csv")) {
            if (number.startsWith(r[0])) {
                return new String[] {r[1], r[2]};
            }
        }
        return null;
    }

    private Reply news(Map<String, String> params, String[] words) {
        if (account(params, words, 1) == null) {
            return Reply.text("Invalid Mobile Number or PIN.");
        }
        StringBuilder news = new StringBuilder();
        for (String line : lines("news.txt")) {
            if (!line.startsWith("#")) {
                news.append(line).append(' ');
            }
        }
        return Reply.text(news.toString().trim());
    }

    private Reply balance(Map<String, String> params, String[] words) {
        Account a = account(params, words, 1);
        if (a == null) {
            return Reply.text("Invalid Mobile Number or PIN.");
        }
        return Reply.text("Your Balance is " + StubBackend.money(dmr(params) ? a.dmrBalance : a.balance) + " Rs");
    }

    /** The account's five latest recharges and bill payments, newest first: Status:S*id*number*operator*opening*amount*closing*commission*time<br>. */
    private Reply last5(Map<String, String> params, String[] words) {
        Account a = account(params, words, 1);
        if (a == null) {
            return Reply.text("Invalid Mobile Number or PIN.");
        }
        StringBuilder rows = new StringBuilder();
        int n = 0;
        for (int i = backend.txns.size() - 1; i >= 0 && n < 5; i--) {
            Txn t = backend.txns.get(i);
            if (t.mobile.equals(a.mobile) && t.dmr == dmr(params) && (t.kind.equals("Recharge") || t.kind.equals("BillPay"))) {
                rows.append("Status:").append(t.status).append('*').append(t.id).append('*').append(t.number).append('*')
                        .append(t.operator).append('*').append(StubBackend.money(t.opening)).append('*')
                        .append(StubBackend.money(t.amount)).append('*').append(StubBackend.money(t.closing)).append('*')
                        .append(StubBackend.money(t.commission)).append('*').append(TIME.format(t.time)).append("<br>");
                n++;
            }
        }
        return Reply.text(n == 0 ? "No transactions found." : rows.toString());
    }

    /** "Rr|STV|PP|DTH|LL <operator> <number> <amount> <pin> [<account no>]", or EXR|EXS|EXD paid from the DMR wallet. */
    Reply recharge(Map<String, String> params, String[] words, boolean dmr) {
        if (words.length < 5) {
            return Reply.text("Invalid request format. Request not accepted.");
        }
        String service = SERVICES.get(words[0].toUpperCase());
        String operator = words[1];
        String number = words[2];
        Account a = backend.auth(params, words[4]);
        if (a == null) {
            return Reply.text("Invalid PIN. Request not accepted.");
        }
        BigDecimal percent = rate(words[0], operator, dmr);
        if (percent == null) {
            return Reply.text("Invalid Operator " + operator + ". Request not accepted.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(words[3]);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return Reply.text("Invalid Amount. Request not accepted.");
        }
        BigDecimal balance = dmr ? a.dmrBalance : a.balance;
        String balanceIs = dmr ? ". Your DMR Balance is " : ". Your Balance is ";
        if (balance.compareTo(amount) < 0) {
            return Reply.text("Insufficient Balance. Request not accepted" + balanceIs + StubBackend.money(balance) + " Rs");
        }
        Txn t = backend.record(a, dmr, "Recharge", amount.negate());
        t.operator = operator;
        t.number = number;
        t.remark = service + (words.length > 5 ? " Account No " + words[5] : "");
        String what = "Txn Id: " + t.id + ", " + operator + " " + number + " Rs " + StubBackend.money(amount);
        boolean mobile = !List.of("DTH", "LL", "EXD").contains(words[0].toUpperCase());
        if (mobile && series(number) == null) {
            t.status = "Failure";
            Txn refund = backend.record(a, dmr, "Refund", amount);
            refund.operator = operator;
            refund.number = number;
            refund.remark = "Refund of Txn " + t.id;
            return Reply.text(service + " Failed: number " + number + " is not served. " + what
                    + " refunded" + balanceIs + StubBackend.money(refund.closing) + " Rs");
        }
        t.commission = amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return Reply.text(service + " Successful. " + what + ", Commission Rs " + StubBackend.money(t.commission)
                + balanceIs + StubBackend.money(t.closing) + " Rs");
    }

    /** "com <txn id> <pin> <remark...>". */
    private Reply complaint(Map<String, String> params, String[] words) {
        Account a = account(params, words, 2);
        if (a == null) {
            return Reply.text("Invalid Mobile Number or PIN.");
        }
        Txn t = txn(a, words);
        if (t == null) {
            return Reply.text("Invalid Transaction Id " + words[1] + ". Complaint not registered.");
        }
        Complaint c = complaints.get(t.id);
        if (c != null) {
            return Reply.text("Complaint already registered</br>Complaint No: " + c.no + "</br>Status: " + c.state);
        }
        String remark = String.join(" ", List.of(words).subList(Math.min(3, words.length), words.length));
        c = new Complaint(501 + complaints.size(), t, remark);
        complaints.put(t.id, c);
        return Reply.text("Complaint registered</br>Complaint No: " + c.no + "</br>Txn Id: " + t.id);
    }

    /** "comstatus <txn id> <pin>". */
    private Reply complaintStatus(Map<String, String> params, String[] words) {
        Account a = account(params, words, 2);
        if (a == null) {
            return Reply.text("Invalid Mobile Number or PIN.");
        }
        Txn t = txn(a, words);
        if (t == null) {
            return Reply.text("Invalid Transaction Id " + words[1] + ".");
        }
        Complaint c = complaints.get(t.id);
        if (c == null) {
            return Reply.text("No complaint registered on Txn Id " + t.id + ".");
        }
        return Reply.text("Complaint No: " + c.no + "</br>Txn Id: " + t.id + "</br>Remark: " + c.remark + "</br>Status: " + c.state);
    }

    /** MobileBannerList?MobileNo=&PinNo= → {"Status","Message","Data":[{"Id","ImageName"}]}. */
    private Reply banners(Map<String, String> params) {
        if (backend.auth(params, null) == null) {
            return Reply.json("{\"Status\":\"False\",\"Message\":\"Invalid Mobile Number or PIN.\",\"Data\":[]}");
        }
        List<String> data = new ArrayList<>();
        for (String[] b : rows("banners.csv")) {
            data.add("{\"Id\":\"" + b[0] + "\",\"ImageName\":\"" + b[1] + "\"}");
        }
        return Reply.json("{\"Status\":\"True\",\"Message\":\"Success\",\"Data\":[" + String.join(",", data) + "]}");
    }

    /** The account of Mob whose PIN is words[pinAt], or null. */
    private Account account(Map<String, String> params, String[] words, int pinAt) {
        return words.length > pinAt ? backend.auth(params, words[pinAt]) : null;
    }

    /** The account's transaction whose id is words[1], or null. */
    private Txn txn(Account a, String[] words) {
        for (Txn t : backend.txns) {
            if (words.length > 1 && String.valueOf(t.id).equals(words[1]) && t.mobile.equals(a.mobile)) {
                return t;
            }
        }
        return null;
    }

    private static boolean dmr(Map<String, String> params) {
        return "DMR".equalsIgnoreCase(params.get("Balance"));
    }

    /** A data CSV's rows, split on commas, without comments and its header line. */
    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(file)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\s*,\\s*", -1));
            }
        }
        rows.remove(0);
        return rows;
    }

    private static List<String> lines(String file) {
        try {
            return Files.readAllLines(data(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] bytes(String file) {
        try {
            return Files.readAllBytes(data(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path data(String file) {
        return Path.of(System.getProperty("stub.data", "stubs/backend/data"), file);
    }
}
