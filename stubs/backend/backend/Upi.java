// Stand-in for the app's servers, for tests and local runs: UPI add-balance: QR and payment links, their status, the merchant QR.
// The payer's side (a UPI app and its bank) can't be had: every QR or link stays PENDING until a test calls pay(...)
// or payMerchant(...), which credits the account's recharge wallet (Txn kind "Credit", operator "UPI", number = the
// payer's VPA) and marks the request SUCCESS. Limits and VPAs come from data/upi.csv.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Upi extends Area {

    /** One QR, payment link or merchant-QR payment of an account: a payment request. */
    private static final class Request {
        String id, type, remark, payee, iciciRef, rrn = "", payerName = "", payerVa = "", status = "PENDING";
        Account account;
        BigDecimal amount;
        LocalDateTime time = LocalDateTime.now();
        Txn txn;
    }

    private final Map<String, String> settings = new HashMap<>();
    /** SystemTransactionId → request, oldest first. */
    private final Map<String, Request> requests = new LinkedHashMap<>();
    /** Mobile → display name of the account's merchant QR. */
    private final Map<String, String> merchantNames = new HashMap<>();

    Upi(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        String p = "/ReCharge/ICICIUPITransfer.asmx/";
        backend.route(this::limit, p + "LoadWalletlimit");
        backend.route(this::generate, p + "GenerateQrCode");
        backend.route(this::status, p + "StatusCheckfromlocal", p + "StatusCheckfromBank");
        backend.route(this::merchantQr, p + "GetMNOGenerateQrCode");
        backend.route(params -> nameQr(params, true), p + "MNOGenerateQrCode");
        backend.route(params -> nameQr(params, false), p + "UpdateMNOGenerateQrCode");
        backend.route(this::history, "/ReCharge/AndroidApi.asmx/PaymentRequestList");
    }

    @Override
    void reset() {
        requests.clear();
        merchantNames.clear();
        settings.clear();
        Path file = Path.of(System.getProperty("stub.data", "stubs/backend/data"), "upi.csv");
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s*,\\s*", 2);
                if (f.length == 2 && !f[0].startsWith("#")) {
                    settings.put(f[0], f[1]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file.toAbsolutePath(), e);
        }
    }

    /** The payer's bank pays the QR or link id in full; returns the bank RRN the payer's UPI app reports. */
    public synchronized String pay(String id, String payerName, String payerVa) {
        Request r = requests.get(id);
        if (r == null || r.txn != null) {
            throw new IllegalArgumentException("No pending UPI request " + id);
        }
        return credit(r, payerName, payerVa);
    }

    /** A payer pays amount to the merchant QR with this VPA (pa= of the QR); returns the bank RRN. */
    public synchronized String payMerchant(String vpa, String amount, String payerName, String payerVa) {
        for (Account a : backend.accounts.values()) {
            if (merchantNames.containsKey(a.mobile) && merchantVpa(a).equals(vpa)) {
                return credit(add(a, new BigDecimal(amount), "UPI Merchant QR", "Merchant QR", vpa), payerName, payerVa);
            }
        }
        throw new IllegalArgumentException("No merchant QR " + vpa);
    }

    private String credit(Request r, String payerName, String payerVa) {
        r.rrn = String.valueOf(400000000000L + backend.txns.size() * 1000L + requests.size());
        r.payerName = payerName;
        r.payerVa = payerVa;
        r.status = "SUCCESS";
        r.time = LocalDateTime.now();
        r.txn = backend.record(r.account, false, "Credit", r.amount);
        r.txn.operator = "UPI";
        r.txn.number = payerVa;
        r.txn.remark = r.type + " " + r.id + " RRN " + r.rrn;
        return r.rrn;
    }

    private Request add(Account a, BigDecimal amount, String type, String remark, String payee) {
        Request r = new Request();
        r.id = "UPI" + (100001 + requests.size());
        r.iciciRef = "ICI" + (700001 + requests.size());
        r.account = a;
        r.amount = amount;
        r.type = type;
        r.remark = remark;
        r.payee = payee;
        requests.put(r.id, r);
        return r;
    }

    private int minimum(Account a) {
        return Integer.parseInt(settings.get("minimum." + a.type));
    }

    private String merchantVpa(Account a) {
        return settings.get("merchant.vpa").replace("<mobile>", a.mobile);
    }

    /** LoadWalletlimit: the account type's least load amount, as a whole number of rupees. */
    private StubBackend.Reply limit(Map<String, String> params) {
        Account a = backend.auth(params, null);
        return a == null ? fail("Invalid Mobile Number or PIN") : StubBackend.Reply.json(obj("Wallet", "" + minimum(a)));
    }

    /** GenerateQrCode: a PENDING request for the amount and its UPI payment link (QR content). */
    private StubBackend.Reply generate(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return fail("Invalid Mobile Number or PIN");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(params.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            return fail("Invalid Amount");
        }
        if (amount.compareTo(BigDecimal.valueOf(minimum(a))) < 0) {
            return fail("Minimum load amount Rs." + minimum(a) + " required.");
        }
        Request r = add(a, amount, "UPI QR", params.getOrDefault("Remark", ""), settings.get("payee.vpa"));
        String url = "upi://pay?pa=" + r.payee + "&pn=" + enc(settings.get("payee.name")) + "&tr=" + r.id
                + "&am=" + StubBackend.money(amount) + "&cu=INR";
        return StubBackend.Reply.json("{\"Status\":\"True\",\"Message\":\"QR Code Generated\",\"iCICIJsonGenQRResponseData\":"
                + obj("SystemTransactionId", r.id, "Url", url) + "}");
    }

    /** StatusCheckfromlocal / StatusCheckfromBank: the request's state; paid ones carry the receipt fields. */
    private StubBackend.Reply status(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return fail("Invalid Mobile Number or PIN");
        }
        Request r = requests.get(params.getOrDefault("systemtransactionId", ""));
        if (r == null || r.account != a) {
            return fail("Transaction not found");
        }
        boolean paid = r.txn != null;
        long millis = r.time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String data = obj("Status", r.status, "Id", paid ? "" + r.txn.id : "", "QrTxID", r.iciciRef,
                "Amount", StubBackend.money(r.amount), "NewBalance", paid ? StubBackend.money(r.txn.closing) : "",
                "BankRefNo", r.rrn, "CreatedDate", "/Date(" + millis + ")/",
                "Response", paid ? "{" + q("PayerName") + ":" + q(r.payerName) + "||" + q("PayerVA") + ":" + q(r.payerVa) + "}" : "");
        return StubBackend.Reply.json("{\"Status\":\"True\",\"Message\":" + q(paid ? "Transaction Successful" : "Transaction Pending")
                + ",\"iCICIJsonGenQRResponseData\":" + data + "}");
    }

    /** GetMNOGenerateQrCode: the account's merchant QR, if it has one. */
    private StubBackend.Reply merchantQr(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return fail("Invalid Mobile Number or PIN");
        }
        return merchantNames.containsKey(a.mobile) ? qrReply(a, "Success") : fail("QR Code not found");
    }

    /** MNOGenerateQrCode (create) / UpdateMNOGenerateQrCode (rename) with DisplayName. */
    private StubBackend.Reply nameQr(Map<String, String> params, boolean create) {
        Account a = backend.auth(params, null);
        String name = params.getOrDefault("DisplayName", "").trim();
        if (a == null) {
            return fail("Invalid Mobile Number or PIN");
        } else if (name.isEmpty()) {
            return fail("Display name required");
        } else if (create == merchantNames.containsKey(a.mobile)) {
            return fail(create ? "QR Code already generated" : "QR Code not found");
        }
        merchantNames.put(a.mobile, name);
        return qrReply(a, create ? "QR Code generated successfully" : "Display name updated successfully");
    }

    private StubBackend.Reply qrReply(Account a, String message) {
        String name = merchantNames.get(a.mobile);
        String qr = "upi://pay?pa=" + merchantVpa(a) + "&pn=" + enc(name) + "&cu=INR";
        return StubBackend.Reply.json("{\"Status\":\"True\",\"Message\":" + q(message) + ",\"iCICIMnoQrCodeListDTO\":"
                + obj("UPIQrCode", qr, "DisplayName", name) + "}");
    }

    /** PaymentRequestList: the account's QRs, links and merchant-QR payments, oldest first. */
    private StubBackend.Reply history(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return fail("Invalid Mobile Number or PIN");
        }
        List<String> rows = new ArrayList<>();
        for (Request r : requests.values()) {
            if (r.account == a) {
                boolean paid = r.txn != null;
                rows.add(obj("parentBankDetails", settings.get("bank") + " - " + r.payee, "ChildBankName", "UPI",
                        "ChildAccountNo", r.payerVa, "TransferId", r.id, "PaymentType", r.type,
                        "Amount", StubBackend.money(r.amount), "Remark", r.remark,
                        "CreatedDate", r.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                        "PaymetStatus", r.status, "ApproveAmount", StubBackend.money(paid ? r.amount : BigDecimal.ZERO),
                        "Outstanding", StubBackend.money(paid ? BigDecimal.ZERO : r.amount), "CreatedBY", a.mobile));
            }
        }
        return StubBackend.Reply.json("{\"Status\":" + q(rows.isEmpty() ? "False" : "True") + ",\"Message\":"
                + q(rows.isEmpty() ? "No Record Found" : "Success") + ",\"Data\":[" + String.join(",", rows) + "]}");
    }

    private static StubBackend.Reply fail(String message) {
        return StubBackend.Reply.json(obj("Status", "False", "Message", message));
    }

    /** A flat JSON object of string values from name, value pairs. */
    private static String obj(String... kv) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            s.append(i == 0 ? "" : ",").append(q(kv[i])).append(':').append(q(kv[i + 1]));
        }
        return s.append('}').toString();
    }

    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
