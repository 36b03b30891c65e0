// Stand-in for the app's servers, for tests and local runs: money transfer (DMT): senders, beneficiaries, OTPs and transfers.
// Banks, states, IFSC branches, gateways and charges come from data/dmt-*.csv. Transfers and beneficiary verifications
// are paid from the retailer's DMR wallet. NEFT transfers stay Pending until their status is checked (the stand-in's
// NEFT batch), IMPS transfers succeed at once.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import backend.StubBackend.Reply;

public final class Dmt extends Area {
    private static final String GO = "/ReCharge/gomoneytransfer.asmx/";
    private static final int MAX_PIECE = 5000;

    static final class Sender {
        String mobile, name, address, city, state, pincode;
        final List<Ben> bens = new ArrayList<>();
    }

    static final class Ben {
        String id, name, account, ifsc, bank;
        boolean active, verified;
    }

    /** An OTP waiting for the sender: adds (or deletes) the beneficiary when verified. */
    record Pending(String mobile, Ben ben, boolean delete, String otp) {
    }

    static final class Transfer {
        Txn txn;
        String sender, service, status;
        Ben ben;
        BigDecimal amount;
    }

    private final Map<String, Sender> senders = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final Random random = new Random();
    private int nextId;

    Dmt(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.route(this::gateways, "/Recharge/MoneyTransfer.asmx/DMRGateWay");
        backend.route(this::validate, GO + "ValidateCustomer");
        backend.route(this::states, GO + "StateList");
        backend.route(this::registerCustomer, GO + "RegisterCustomer");
        backend.route(this::banks, GO + "BankList");
        backend.route(this::ifsc, GO + "VarifyIFSC");
        backend.route(this::addBen, GO + "AddBeneficiary");
        backend.route(this::deleteBen, GO + "DeleteBeneficiary");
        backend.route(this::verifyOtp, GO + "VerifyOTP");
        backend.route(this::verifyBen, GO + "BeneficiaryVerification");
        backend.route(this::charges, GO + "DMRCharges");
        backend.route(this::transfer, GO + "MoneyTransfer");
        backend.route(this::senderTransfers, GO + "TransactionList");
        backend.route(this::statusCheck, GO + "StatusCheck");
        backend.route(this::transfersByDate, "/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay");
    }

    @Override
    void reset() {
        senders.clear();
        pending.clear();
        otps.clear();
        transfers.clear();
        nextId = 1001;
    }

    /** The last OTP sent to the sender's mobile, or null. */
    public synchronized String otp(String senderMobile) {
        return otps.get(senderMobile);
    }

    // ---- requests ----

    private Reply gateways(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        if (backend.auth(p, null) != null) {
            for (String[] g : csv("dmt-gateways.csv")) {
                list.add(obj("DMRGatewayName", g[0], "IsActive", Boolean.parseBoolean(g[1]), "DMRVerificationCharges", g[2]));
            }
        }
        return json(list);
    }

    private Reply validate(Map<String, String> p) {
        if (backend.auth(p, null) == null) {
            return json(obj("status", "False", "message", "Invalid Mobile Number or PIN"));
        }
        String mobile = p.getOrDefault("MobileNumber", "");
        if (!mobile.matches("\\d{10}")) {
            return json(obj("status", "False", "message", "Invalid sender mobile number"));
        }
        Sender s = senders.get(mobile);
        if (s == null) {
            return json(obj("status", "True", "message", "Customer not found",
                    "data", obj("status", "False", "message", "Sender " + mobile + " is not registered")));
        }
        List<Object> list = new ArrayList<>();
        for (Ben b : s.bens) {
            if (b.active) {
                list.add(obj("beneficiary_id", b.id, "beneficiary_name", b.name, "beneficiary_account_no", b.account,
                        "beneficiary_ifsc_code", b.ifsc, "beneficiary_bank_code", b.bank, "is_active", "1",
                        "is_verified", b.verified ? "1" : "0", "verification_available", b.verified ? "0" : "1",
                        "delete_available", "1", "disabled_available", "0", "enable_available", "0"));
            }
        }
        return json(obj("status", "True", "message", "Customer found", "data", obj("status", "True", "message", s.name,
                "data", obj("remaining_limit", StubBackend.money(remaining(mobile)), "beneficiary", list))));
    }

    private Reply states(Map<String, String> p) {
        if (backend.auth(p, null) == null) {
            return json(obj("status", "False", "message", "Invalid Mobile Number or PIN", "data", null));
        }
        List<Object> list = new ArrayList<>();
        for (String[] s : csv("dmt-states.csv")) {
            list.add(obj("state_name", s[1], "state_code", s[0]));
        }
        return json(obj("status", "True", "message", "ok", "data", list));
    }

    private Reply registerCustomer(Map<String, String> p) {
        String error = null;
        String mobile = p.getOrDefault("MobileNumber", "");
        if (backend.auth(p, null) == null) {
            error = "Invalid Mobile Number or PIN";
        } else if (!mobile.matches("\\d{10}")) {
            error = "Invalid sender mobile number";
        } else if (senders.containsKey(mobile)) {
            error = "Sender " + mobile + " is already registered";
        } else if (find("dmt-states.csv", 0, p.getOrDefault("StateCode", "")) == null) {
            error = "Invalid state";
        } else if (!p.getOrDefault("PinCode", "").matches("\\d{6}")) {
            error = "Invalid pincode";
        } else if (p.getOrDefault("UserName", "").isBlank()) {
            error = "Invalid name";
        }
        if (error != null) {
            return json(obj("status", "True", "message", "ok", "data", obj("status", "False", "message", error)));
        }
        Sender s = new Sender();
        s.mobile = mobile;
        s.name = p.get("UserName").trim();
        s.address = p.getOrDefault("Address", "");
        s.city = p.getOrDefault("City", "");
        s.state = p.get("StateCode");
        s.pincode = p.get("PinCode");
        senders.put(mobile, s);
        return json(obj("status", "True", "message", "ok",
                "data", obj("status", "True", "message", "Sender " + s.name + " registered")));
    }

    private Reply banks(Map<String, String> p) {
        if (backend.auth(p, null) == null) {
            return json(obj("Status", "False", "Message", "Invalid Mobile Number or PIN", "Data", null));
        }
        List<Object> list = new ArrayList<>();
        for (String[] b : csv("dmt-banks.csv")) {
            list.add(obj("bank_id", b[0], "bank_name", b[1], "bank_code", b[2], "is_without_ifsc", b[3]));
        }
        return json(obj("Status", "True", "Message", "ok", "Data", list));
    }

    private Reply ifsc(Map<String, String> p) {
        if (backend.auth(p, null) == null) {
            return json(obj("Status", "False", "Message", "Invalid Mobile Number or PIN", "Data", null));
        }
        String code = p.getOrDefault("IFSC", "").trim().toUpperCase();
        String[] branch = find("dmt-ifsc.csv", 0, code);
        String[] bank = code.length() < 4 ? null : find("dmt-banks.csv", 2, code.substring(0, 4));
        if (branch == null || bank == null) {
            return json(obj("Status", "False", "Message", "IFSC " + code + " not found", "Data", obj("Data", null)));
        }
        return json(obj("Status", "True", "Message", "ok", "Data", obj("Data", obj("bank_name", bank[1],
                "ifsc_code", branch[0], "branch_name", branch[1], "branch_address", branch[2], "branch_city", branch[3],
                "branch_district", branch[4], "branch_state_name", branch[5], "branch_contact_no", branch[6]))));
    }

    private Reply addBen(Map<String, String> p) {
        Sender s = senders.get(p.getOrDefault("MobileNumber", ""));
        String account = p.getOrDefault("AccountNo", "").trim();
        String ifsc = p.getOrDefault("IFSC", "").trim().toUpperCase();
        String[] bank = find("dmt-banks.csv", 2, p.getOrDefault("BankCode", ""));
        String error = null;
        if (backend.auth(p, null) == null) {
            error = "Invalid Mobile Number or PIN";
        } else if (s == null) {
            error = "Sender is not registered";
        } else if (p.getOrDefault("BenName", "").isBlank()) {
            error = "Invalid beneficiary name";
        } else if (!account.matches("\\d{6,18}")) {
            error = "Invalid account number";
        } else if (bank == null) {
            error = "Invalid bank";
        } else if (bank[3].equals("0") && (!ifsc.startsWith(bank[2]) || find("dmt-ifsc.csv", 0, ifsc) == null)) {
            error = "Invalid IFSC code for " + bank[1];
        } else if (s.bens.stream().anyMatch(b -> b.active && b.account.equals(account) && b.bank.equals(bank[2]))) {
            error = "Account already added";
        }
        if (error != null) {
            return json(obj("status", "True", "message", "ok", "data", obj("status", "False", "message", error, "data", null)));
        }
        Ben b = new Ben();
        b.id = String.valueOf(nextId++);
        b.name = p.get("BenName").trim();
        b.account = account;
        b.ifsc = bank[3].equals("0") ? ifsc : "";
        b.bank = bank[2];
        s.bens.add(b);
        return otpReply(s, b, false, "Beneficiary registration initiated");
    }

    private Reply deleteBen(Map<String, String> p) {
        Sender s = senders.get(p.getOrDefault("MobileNumber", ""));
        Ben b = s == null ? null : ben(s, p.get("BeneficiaryId"));
        if (backend.auth(p, null) == null || b == null) {
            return json(obj("status", "True", "message", "ok", "data", obj("status", "False",
                    "message", b == null ? "Beneficiary not found" : "Invalid Mobile Number or PIN", "data", null)));
        }
        return otpReply(s, b, true, "Beneficiary delete initiated");
    }

    private Reply otpReply(Sender s, Ben b, boolean delete, String message) {
        String transId = (delete ? "DEL" : "BEN") + nextId++;
        String otp = String.format("%06d", random.nextInt(1000000));
        pending.put(transId, new Pending(s.mobile, b, delete, otp));
        // The OTP is only kept in this map and handed back by otp(); nothing is delivered to the
        // sender's phone, although the reply says "OTP sent", while a live money-transfer gateway
        // sends it to the sender by SMS and never returns it.
        otps.put(s.mobile, otp);
        return json(obj("status", "True", "message", "ok", "data", obj("status", "True", "message", message,
                "data", obj("status", "1", "message", "OTP sent", "otp_status", "1",
                        "remarks", "Enter the OTP sent to " + s.mobile, "trans_id", transId))));
    }

    private Reply verifyOtp(Map<String, String> p) {
        Pending o = pending.get(p.getOrDefault("TransactionId", ""));
        String error = null;
        if (backend.auth(p, null) == null) {
            error = "Invalid Mobile Number or PIN";
        } else if (o == null || !o.mobile().equals(p.get("MobileNumber"))) {
            error = "Invalid transaction";
        } else if (!o.otp().equals(p.get("OTP"))) {
            error = "Invalid OTP";
        }
        if (error != null) {
            return json(obj("status", "True", "message", "ok", "data", obj("status", "False", "message", error)));
        }
        pending.remove(p.get("TransactionId"));
        if (o.delete()) {
            senders.get(o.mobile()).bens.remove(o.ben());
        } else {
            o.ben().active = true;
        }
        return json(obj("status", "True", "message", "ok", "data", obj("status", "True",
                "message", "Beneficiary " + o.ben().name + (o.delete() ? " deleted" : " added"))));
    }

    private Reply verifyBen(Map<String, String> p) {
        Account a = backend.auth(p, null);
        Sender s = senders.get(p.getOrDefault("MobileNumber", ""));
        Ben b = s == null ? null : ben(s, p.get("BenId"));
        BigDecimal fee = new BigDecimal(find("dmt-gateways.csv", 0, "GO")[2]);
        String error = null;
        if (a == null) {
            error = "Invalid Mobile Number or PIN";
        } else if (b == null) {
            error = "Beneficiary not found";
        } else if (b.verified) {
            error = "Beneficiary " + b.name + " is already verified";
        } else if (a.dmrBalance.compareTo(fee) < 0) {
            error = "Insufficient DMR balance for the verification charge of Rs." + StubBackend.money(fee);
        }
        if (error != null) {
            return json(obj("status", "False", "message", error, "data", null));
        }
        Txn t = backend.record(a, true, "Verification", fee.negate());
        t.operator = "GO";
        t.number = b.account;
        t.remark = "Account of " + b.name + " verified for sender " + s.mobile;
        b.verified = true;
        return json(obj("status", "True", "message", "Beneficiary verified. Name: " + b.name.toUpperCase()
                + ". Charge Rs." + StubBackend.money(fee), "data", obj()));
    }

    private Reply charges(Map<String, String> p) {
        int amount = parseInt(p.get("Amount"));
        if (backend.auth(p, null) == null || amount <= 0) {
            return json(obj("Status", "False", "Message", amount <= 0 ? "Invalid amount" : "Invalid Mobile Number or PIN",
                    "DMRCharge", "0.00"));
        }
        BigDecimal total = BigDecimal.ZERO;
        for (int left = amount; left > 0; left -= MAX_PIECE) {
            total = total.add(charge(Math.min(left, MAX_PIECE)));
        }
        return json(obj("Status", "True", "Message", "DMR Charge", "DMRCharge", StubBackend.money(total)));
    }

    private Reply transfer(Map<String, String> p) {
        Account a = backend.auth(p, null);
        Sender s = senders.get(p.getOrDefault("SenderMobileNo", ""));
        Ben b = s == null ? null : ben(s, p.get("RecipientId"));
        String service = p.getOrDefault("Service", "").toUpperCase();
        int amount = parseInt(p.get("Amount"));
        BigDecimal total = amount > 0 && amount <= MAX_PIECE ? charge(amount).add(BigDecimal.valueOf(amount)) : null;
        String error = null;
        if (a == null) {
            error = "Invalid Mobile Number or PIN";
        } else if (b == null) {
            error = "Beneficiary not found";
        } else if (!service.equals("IMPS") && !service.equals("NEFT")) {
            error = "Invalid service";
        } else if (total == null) {
            error = "Amount must be from 1 to " + MAX_PIECE;
        } else if (remaining(s.mobile).compareTo(BigDecimal.valueOf(amount)) < 0) {
            error = "Sender limit exceeded. Remaining limit Rs." + StubBackend.money(remaining(s.mobile));
        } else if (a.dmrBalance.compareTo(total) < 0) {
            error = "Insufficient DMR balance";
        }
        if (error != null) {
            return json(obj("status", "False", "message", "Transaction Failed. " + error));
        }
        Transfer tr = new Transfer();
        tr.txn = backend.record(a, true, "DMT", total.negate());
        tr.txn.operator = service;
        tr.txn.number = b.account;
        tr.txn.status = service.equals("IMPS") ? "Success" : "Pending";
        tr.txn.remark = "Sender " + s.mobile + " to " + b.name + " Rs." + amount + " + charge Rs." + StubBackend.money(charge(amount));
        tr.sender = s.mobile;
        tr.service = service;
        tr.ben = b;
        tr.amount = BigDecimal.valueOf(amount);
        transfers.add(tr);
        return json(obj("status", "True", "message", "Transaction " + tr.txn.status + ". RechargeId " + tr.txn.id
                + ", TransactionId " + transId(tr) + (tr.txn.status.equals("Success") ? ", Bank Ref " + bankRef(tr) : "")));
    }

    private Reply senderTransfers(Map<String, String> p) {
        Account a = backend.auth(p, null);
        List<Object> rows = new ArrayList<>();
        for (Transfer tr : transfers) {
            if (a != null && tr.sender.equals(p.get("SenderMobileno"))) {
                rows.add(row(tr));
            }
        }
        return json(obj("status", a == null ? "False" : "True", "message", a == null ? "Invalid Mobile Number or PIN" : "ok",
                "data", rows));
    }

    private Reply transfersByDate(Map<String, String> p) {
        Account a = backend.auth(p, null);
        List<Object> rows = new ArrayList<>();
        try {
            LocalDate from = LocalDate.parse(p.getOrDefault("StartDate", ""));
            LocalDate to = LocalDate.parse(p.getOrDefault("EndDate", ""));
            for (Transfer tr : transfers) {
                LocalDate day = tr.txn.time.toLocalDate();
                if (a != null && tr.txn.mobile.equals(a.mobile) && !day.isBefore(from) && !day.isAfter(to)) {
                    rows.add(row(tr));
                }
            }
        } catch (RuntimeException e) {
            return json(obj("Status", "False", "Message", "Invalid date", "Data", rows));
        }
        return json(obj("Status", a == null ? "False" : "True", "Message", "ok", "Data", rows));
    }

    private Reply statusCheck(Map<String, String> p) {
        Account a = backend.auth(p, null);
        for (Transfer tr : transfers) {
            if (a != null && tr.txn.mobile.equals(a.mobile) && transId(tr).equals(p.get("TransactionId"))
                    && String.valueOf(tr.txn.id).equals(p.get("RechargeId"))) {
                if (tr.txn.status.equals("Pending")) {
                    tr.txn.status = "Success"; // the NEFT batch has run
                }
                return json(obj("Status", "True", "Message", "ok", "Data", obj("Message", "Transaction " + transId(tr)
                        + " of Rs." + tr.amount + " to " + tr.ben.name + " by " + tr.service + " is "
                        + tr.txn.status.toUpperCase() + ". Bank Ref " + bankRef(tr))));
            }
        }
        return json(obj("Status", "False", "Message", "Transaction not found", "Data", null));
    }

    // ---- helpers ----

    private Map<String, Object> row(Transfer tr) {
        String code = tr.txn.status.equals("Success") ? "7" : tr.txn.status.equals("Pending") ? "5" : "6";
        String[] bank = find("dmt-banks.csv", 2, tr.ben.bank);
        Account a = backend.accounts.get(tr.txn.mobile);
        return obj("Id", String.valueOf(tr.txn.id), "MobileNo", tr.sender, "RecipientId", tr.ben.id, "recipient_mobile", "",
                "recipient_name", tr.ben.name, "accountno", tr.ben.account, "bankName", bank[1], "ifsc", tr.ben.ifsc,
                "Amount", tr.amount.toPlainString(), "ServiceName", tr.service, "CreateByUserName", a == null ? "" : a.name,
                "CreatedDate", "/Date(" + tr.txn.time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/",
                "RechargeId", String.valueOf(tr.txn.id), "TransactionId", transId(tr),
                "BankRefrenceNo", code.equals("7") ? bankRef(tr) : "", "TransactionStatus", code, "recipient_id_type", "GO");
    }

    private static String transId(Transfer tr) {
        return "TX" + tr.txn.id;
    }

    private static String bankRef(Transfer tr) {
        return tr.txn.status.equals("Success") ? "BR" + (tr.txn.id * 7919) : "";
    }

    private BigDecimal remaining(String sender) {
        BigDecimal left = new BigDecimal(find("dmt-gateways.csv", 0, "GO")[3]);
        for (Transfer tr : transfers) {
            if (tr.sender.equals(sender)) {
                left = left.subtract(tr.amount);
            }
        }
        return left;
    }

    private BigDecimal charge(int amount) {
        for (String[] slab : csv("dmt-charges.csv")) {
            if (amount <= Integer.parseInt(slab[0])) {
                return new BigDecimal(slab[1]);
            }
        }
        throw new IllegalArgumentException("No charge for " + amount);
    }

    private static Ben ben(Sender s, String id) {
        for (Ben b : s.bens) {
            if (b.active && b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The row of data/<file> whose column equals value (any case), or null. */
    private static String[] find(String file, int column, String value) {
        for (String[] row : csv(file)) {
            if (row[column].equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of data/<file>, without comments and the header line. */
    private static List<String[]> csv(String file) {
        Path path = Path.of(System.getProperty("stub.data", "stubs/backend/data"), file);
        try {
            List<String[]> rows = new ArrayList<>();
            Iterator<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8).stream()
                    .filter(l -> !l.isBlank() && !l.startsWith("#")).iterator();
            lines.next();
            lines.forEachRemaining(l -> rows.add(l.trim().split("\\s*,\\s*", -1)));
            return rows;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path.toAbsolutePath(), e);
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return Reply.json(out.toString());
    }

    private static void write(StringBuilder out, Object v) {
        if (v instanceof Map<?, ?> m) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                out.append(sep);
                write(out, e.getKey());
                out.append(':');
                write(out, e.getValue());
                sep = ",";
            }
            out.append('}');
        } else if (v instanceof List<?> l) {
            out.append('[');
            for (int i = 0; i < l.size(); i++) {
                out.append(i > 0 ? "," : "");
                write(out, l.get(i));
            }
            out.append(']');
        } else if (v == null || v instanceof Boolean) {
            out.append(v);
        } else {
            out.append('"');
            for (char c : v.toString().toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            out.append('"');
        }
    }
}
