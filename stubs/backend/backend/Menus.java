// Stand-in for the app's servers, for tests and local runs: the main menu's screens: balance transfer, downline, credit/debit list, create user, change PIN, complaints.
package backend;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Registers four handlers with the shared backend: GETCHILD through cmd, which passes only the
 * parameters, and TRF, RegAc and CPIN through command, which also passes the split words. Each
 * handler first authenticates through backend.auth, then reads or changes backend.accounts, where
 * an account's downline is every account whose parent equals its mobile. A transfer records a
 * debit and a credit through backend.record on the wallet chosen by Balance=DMR, and its reply
 * quotes the debit's closing balance.
 */
final class Menus extends Area {

    Menus(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.cmd(this::children, "GETCHILD");
        backend.command(this::transfer, "TRF");
        backend.command(this::register, "RegAc");
        backend.command(this::changePin, "CPIN");
    }

    private static boolean dmr(Map<String, String> params) {
        return "DMR".equalsIgnoreCase(params.get("Balance"));
    }

    /** Cmd=GETCHILD: the accounts under this one, "mobile,name,balance#" each, balance of the chosen wallet. */
    private StubBackend.Reply children(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return StubBackend.Reply.text("Invalid Mobile Number or PIN.");
        }
        StringBuilder out = new StringBuilder();
        for (Account c : backend.accounts.values()) {
            if (c.parent.equals(a.mobile)) {
                out.append(c.mobile).append(',').append(c.name).append(',')
                        .append(StubBackend.money(dmr(params) ? c.dmrBalance : c.balance)).append('#');
            }
        }
        return StubBackend.Reply.text(out.toString());
    }

    /** "TRF <mobile> <amount> <PIN>": moves the amount from this account's wallet to a downline account's same wallet. */
    private StubBackend.Reply transfer(Map<String, String> params, String[] words) {
        Account a = backend.auth(params, words.length > 3 ? words[3] : "");
        if (a == null) {
            return StubBackend.Reply.text("Invalid PIN.");
        }
        Account to = backend.accounts.get(words[1]);
        if (to == null || !to.parent.equals(a.mobile)) {
            return StubBackend.Reply.text("User not found in your downline.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(words[2]);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        boolean dmr = dmr(params);
        if (amount.signum() <= 0) {
            return StubBackend.Reply.text("Invalid Amount.");
        }
        if ((dmr ? a.dmrBalance : a.balance).compareTo(amount) < 0) {
            return StubBackend.Reply.text("Insufficient Balance.");
        }
        Txn out = backend.record(a, dmr, "Debit", amount.negate());
        out.number = to.mobile;
        Txn in = backend.record(to, dmr, "Credit", amount);
        in.number = a.mobile;
        out.operator = in.operator = "Balance Transfer";
        return StubBackend.Reply.text("Rs." + StubBackend.money(amount) + " transferred to " + to.name + " (" + to.mobile
                + "). Transaction ID " + out.id + ".</br>Your Balance is " + StubBackend.money(out.closing) + " Rs");
    }

    /** "RegAc <name> <mobile> <PIN>": a new account under this one; its PIN is the mobile's last four digits. */
    private StubBackend.Reply register(Map<String, String> params, String[] words) {
        Account a = backend.auth(params, words.length > 3 ? words[3] : "");
        if (a == null) {
            return StubBackend.Reply.text("Invalid PIN.");
        }
        String mobile = words[2];
        if (!mobile.matches("\\d{10}")) {
            return StubBackend.Reply.text("Invalid Mobile Number.");
        }
        if (backend.accounts.containsKey(mobile)) {
            return StubBackend.Reply.text("Mobile Number " + mobile + " is already registered.");
        }
        String type = a.type.equals("Distributor") ? "Dealer" : "User";
        backend.accounts.put(mobile, new Account(new String[] {mobile, mobile.substring(6), type, words[1], "0", "0", a.mobile}));
        return StubBackend.Reply.text(type + " " + words[1] + " (" + mobile + ") created under " + a.name
                + ". Login PIN sent to " + mobile + ".");
    }

    /** "CPIN <old PIN> <new PIN>". */
    private StubBackend.Reply changePin(Map<String, String> params, String[] words) {
        Account a = backend.auth(params, words.length > 1 ? words[1] : "");
        if (a == null) {
            return StubBackend.Reply.text("Invalid old PIN.");
        }
        if (words.length < 3) {
            return StubBackend.Reply.text("Invalid new PIN.");
        }
        a.pin = words[2];
        return StubBackend.Reply.text("PIN changed successfully.");
    }
}
