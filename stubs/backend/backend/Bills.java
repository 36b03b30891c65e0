// Stand-in for the app's servers, for tests and local runs: bill payment, bill details and DTH booking.
// Bills come from data/bills.csv, DTH operators and schemes from data/dth.csv; payments and bookings move the
// account's wallet and go into the shared transaction log.
package backend;

import backend.StubBackend.Reply;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Bills extends Area {

    /** bills.csv rows: kind, code, consumer, name, amount, billdate, duedate. */
    private final List<String[]> bills = new ArrayList<>();
    /** dth.csv rows: serviceId, operator, scheme, amount, offer. */
    private final List<String[]> schemes = new ArrayList<>();

    Bills(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.command(this::billPay, "BP");
        backend.route(p -> billInfo(p, "ELECTRICITY"), "/MPLAN/Services/API.asmx/ELECTRICITY_INFO");
        backend.route(p -> billInfo(p, "GAS"), "/MPLAN/Services/API.asmx/GAS_INFO");
        backend.cmd(this::dthOperators, "DSM");
        backend.cmd(this::dthSchemes, "DSN");
        backend.cmd(this::dthBook, "DTHBook");
    }

    @Override
    void reset() {
        read("bills.csv", bills);
        read("dth.csv", schemes);
    }

    private static void read(String name, List<String[]> rows) {
        Path file = Path.of(System.getProperty("stub.data", "stubs/backend/data"), name);
        rows.clear();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s*,\\s*", -1);
                if (!f[0].isEmpty() && !f[0].startsWith("#") && !f[0].equals("kind") && !f[0].equals("serviceId")) {
                    rows.add(f);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file.toAbsolutePath(), e);
        }
    }

    /** "BP <operator> <account>-<cycle|city|NA>-<billing unit|NA>-<Name_>-<mobile> <amount> <PIN>". */
    private Reply billPay(Map<String, String> params, String[] words) {
        Account a = words.length == 5 ? backend.auth(params, words[4]) : null;
        if (a == null) {
            return Reply.text("Failure! Invalid Mobile Number or PIN.");
        }
        String[] bill = words[2].split("-", -1);
        BigDecimal amount;
        try {
            amount = new BigDecimal(words[3]);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (bill.length != 5 || bill[0].isEmpty() || amount.signum() <= 0) {
            return Reply.text("Failure! Invalid bill details or amount.");
        }
        if (a.balance.compareTo(amount) < 0) {
            return Reply.text("Failure! Insufficient balance. Your Balance is " + StubBackend.money(a.balance) + " Rs");
        }
        Txn t = backend.record(a, false, "BillPay", amount.negate());
        t.operator = words[1];
        t.number = bill[0];
        t.remark = bill[3].replace('_', ' ') + " " + bill[4]
                + (bill[1].equals("NA") ? "" : " " + bill[1] + (bill[2].equals("NA") ? "" : "/" + bill[2]));
        return Reply.text("Success! " + t.operator + " bill of " + t.number + " paid Rs " + StubBackend.money(amount)
                + " TxnId " + t.id + " Balance " + StubBackend.money(a.balance) + " Rs");
    }

    /** Url=apikey=..|offer=roffer|tel=<consumer>|operator=<code> → one JSON object with the bill in records. */
    private Reply billInfo(Map<String, String> params, String kind) {
        Map<String, String> url = new LinkedHashMap<>();
        for (String pair : params.getOrDefault("Url", "").split("\\|")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                url.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String tel = url.getOrDefault("tel", ""), code = url.getOrDefault("operator", "");
        StringBuilder records = new StringBuilder();
        for (String[] b : bills) {
            if (b[0].equals(kind) && b[1].equalsIgnoreCase(code) && b[2].equals(tel)) {
                records.append(records.length() == 0 ? "" : ",").append("{\"Billamount\":").append(quote(b[4]))
                        .append(",\"CustomerName\":").append(quote(b[3])).append(",\"Billdate\":").append(quote(b[5]))
                        .append(",\"Duedate\":").append(quote(b[6])).append('}');
            }
        }
        return Reply.json("{\"tel\":" + quote(tel) + ",\"operator\":" + quote(code) + ",\"status\":\""
                + (records.length() > 0 ? 1 : 0) + "\",\"records\":[" + records + "]}");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Cmd=DSM: "<ServiceId>,<Name>#...#END"; the app reads every segment before the last '#'. */
    private Reply dthOperators(Map<String, String> params) {
        if (backend.auth(params, null) == null) {
            return Reply.text("Invalid Mobile Number or PIN");
        }
        Map<String, String> operators = new LinkedHashMap<>();
        for (String[] s : schemes) {
            operators.put(s[0], s[1]);
        }
        StringBuilder out = new StringBuilder();
        operators.forEach((id, name) -> out.append(id).append(',').append(name).append('#'));
        return Reply.text(out + "END");
    }

    /** Cmd=DSN&ServiceId=..: "<Scheme>,<Amount>,<Offer>#...#END". */
    private Reply dthSchemes(Map<String, String> params) {
        if (backend.auth(params, null) == null) {
            return Reply.text("Invalid Mobile Number or PIN");
        }
        StringBuilder out = new StringBuilder();
        for (String[] s : schemes) {
            if (s[0].equals(params.get("ServiceId"))) {
                out.append(s[2]).append(',').append(s[3]).append(',').append(s[4]).append('#');
            }
        }
        return Reply.text(out + "END");
    }

    /** POST Cmd=DTHBook with the form's 13 fields: the scheme's amount leaves the wallet, a pending Booking is logged. */
    private Reply dthBook(Map<String, String> params) {
        for (String field : List.of("ReqMobileno", "AltMobileno", "Name", "Address", "offerddetails", "Amount",
                "SchemeName", "ServiceId", "pincode")) {
            if (params.getOrDefault(field, "").isBlank()) {
                return Reply.text("Booking failed: " + field + " is missing.");
            }
        }
        Account a = backend.auth(params, null);
        if (a == null) {
            return Reply.text("Booking failed: Invalid Mobile Number or PIN.");
        }
        String[] scheme = null;
        for (String[] s : schemes) {
            if (s[0].equals(params.get("ServiceId")) && s[2].equals(params.get("SchemeName"))) {
                scheme = s;
            }
        }
        if (scheme == null || new BigDecimal(scheme[3]).compareTo(new BigDecimal(params.get("Amount"))) != 0) {
            return Reply.text("Booking failed: no such scheme at that amount.");
        }
        BigDecimal amount = new BigDecimal(scheme[3]);
        if (a.balance.compareTo(amount) < 0) {
            return Reply.text("Booking failed: Insufficient balance. Your Balance is " + StubBackend.money(a.balance) + " Rs");
        }
        Txn t = backend.record(a, false, "Booking", amount.negate());
        t.operator = scheme[1];
        t.number = params.get("ReqMobileno");
        t.status = "Pending";
        t.remark = scheme[2] + "; " + params.get("Name") + ", " + params.get("Address") + " " + params.get("pincode")
                + "; alt " + params.get("AltMobileno");
        return Reply.text("DTH booking request submitted. Ref " + t.id + ": " + t.operator + " " + scheme[2] + " Rs "
                + StubBackend.money(amount) + " for " + params.get("Name") + ". Balance " + StubBackend.money(a.balance) + " Rs");
    }
}
