// Stand-in for the app's servers, for tests and local runs: the DMR-mode requests (express recharges and the DMR wallet).
// The express commands EXR/EXS/EXD of MainActivityDMR and FragmentDashboard always pay from the DMR wallet; what
// they serve and their commission come from data/express.csv. The DMR balance and news go by the shared commands
// bal/news (with &Balance=DMR), and Postpaid by PP, of the Recharges area.
package backend;

import backend.StubBackend.Reply;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

final class Dmr extends Area {

    Dmr(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.command(this::express, "EXR", "EXS", "EXD");
    }

    /** "EXR|EXS|EXD <operator> <number> <amount> <pin>": a recharge paid from the DMR wallet. */
    private Reply express(Map<String, String> params, String[] words) {
        if (words.length < 5) {
            return Reply.text("Invalid request format. Request not accepted.");
        }
        Account a = backend.auth(params, words[4]);
        if (a == null) {
            return Reply.text("Invalid PIN. Request not accepted.");
        }
        BigDecimal percent = rate(words[0], words[1]);
        if (percent == null) {
            return Reply.text("Invalid Operator " + words[1] + ". Request not accepted.");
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
        if (a.dmrBalance.compareTo(amount) < 0) {
            return Reply.text("Insufficient Balance. Request not accepted. Your DMR Balance is "
                    + StubBackend.money(a.dmrBalance) + " Rs");
        }
        Txn t = backend.record(a, true, "Recharge", amount.negate());
        t.operator = words[1];
        t.number = words[2];
        t.remark = "Express Recharge";
        t.commission = amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return Reply.text("Express Recharge Successful. Txn Id: " + t.id + ", " + t.operator + " " + t.number + " Rs "
                + StubBackend.money(amount) + ", Commission Rs " + StubBackend.money(t.commission)
                + ". Your DMR Balance is " + StubBackend.money(a.dmrBalance) + " Rs");
    }

    /** Commission percent of an express command on an operator (data/express.csv), any case; null = not served. */
    private static BigDecimal rate(String command, String operator) {
        try {
            for (String line : Files.readAllLines(Path.of(System.getProperty("stub.data", "stubs/backend/data"),
                    "express.csv"), StandardCharsets.UTF_8)) {
                String[] r = line.trim().split("\\s*,\\s*");
                if (r.length == 3 && r[0].equalsIgnoreCase(command) && r[1].equalsIgnoreCase(operator)) {
                    return new BigDecimal(r[2]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }
}
