// Stand-in for the app's servers, for tests and local runs: the plan and offer API (MPLAN/Services/API.asmx): operator
// check, offers, plans, customer info. Every request carries its arguments in one parameter, Url=apikey=..|tel=..|...
// Answers come from data files: operators.csv (number prefix → operator), subscribers.csv (mobile customers),
// offers.csv (R-Offers per number), plans.csv (prepaid plans per operator and circle), dth_plans.csv,
// dth_subscribers.csv and landlines.csv (BSNL landline bills). A lookup that finds nothing answers with status 0
// and no records, which the app reports as not available.
package backend;

import backend.StubBackend.Reply;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each route runs the request through args, which merges the pipe-joined Url pairs into a
 * case-insensitive map. The handler then filters CSV rows that are re-read on every call from the
 * folder named by the stub.data property, or stubs/backend/data by default. Operator and circle
 * names match through same, ignoring case and anything but letters and digits, and replies are
 * JSON text built by found, none, groups, obj and q. The OTP map is the only state: JIO_OTP stores
 * a six-digit code, JIO_CHECK removes it on a match, otp reads it under the backend's lock, and
 * reset clears it.
 */
public final class Plans extends Area {

    private static final String API = "/MPLAN/Services/API.asmx/";
    private static final String[] DTH_PERIODS = {"1 MONTHS", "3 MONTHS", "6 MONTHS", "1 YEAR"};
    /** Jio number → the OTP last issued for it, until it is used. */
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Plans(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.route(p -> mobileCheck(args(p)), API + "Mobile_Check");
        backend.route(p -> rOffer(args(p)), API + "ROFFER");
        backend.route(p -> simple(args(p)), API + "SIMPLE");
        backend.route(p -> dthPlans(args(p)), API + "DTH");
        backend.route(p -> dthInfo(args(p)), API + "DTH_CUSTOMER_INFO");
        backend.route(p -> jioName(args(p)), API + "JIO_NAME_CHECK");
        backend.route(p -> jioOtp(args(p)), API + "JIO_OTP");
        backend.route(p -> jioCheck(args(p)), API + "JIO_CHECK");
        backend.route(p -> bsnl(args(p)), API + "BSNL");
    }

    @Override
    void reset() {
        otps.clear();
    }

    /** The OTP the backend last sent to this Jio number and that is not used yet, or null. */
    public String otp(String mobile) {
        synchronized (backend) {
            return otps.get(mobile);
        }
    }

    /** The request's arguments: its parameters, overlaid by the k=v pairs of Url (joined by |); names in any case. */
    private static Map<String, String> args(Map<String, String> params) {
        Map<String, String> a = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        a.putAll(params);
        for (String pair : params.getOrDefault("Url", "").split("\\|")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                a.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return a;
    }

    /** Mobile_Check: the operator of the longest prefix of operators.csv that starts the number. */
    private Reply mobileCheck(Map<String, String> a) {
        String tel = a.getOrDefault("tel", "");
        String operator = operatorOf(tel);
        if (operator == null) {
            return none(tel, "", "Operator not found");
        }
        return Reply.json("{\"tel\":" + q(tel) + ",\"records\":{\"Operator\":" + q(operator) + "},\"status\":1}");
    }

    /** ROFFER: the offers of offers.csv for this number and operator. */
    private Reply rOffer(Map<String, String> a) {
        String tel = a.getOrDefault("tel", ""), operator = a.getOrDefault("operator", "");
        List<String> records = new ArrayList<>();
        for (Map<String, String> r : rows("offers.csv")) {
            if (r.get("mobile").equals(tel) && same(r.get("operator"), operator)) {
                records.add(obj("rs", r.get("rs"), "desc", r.get("desc")));
            }
        }
        return records.isEmpty() ? none(tel, operator, "No offer for this number")
                : found(tel, operator, records);
    }

    /** SIMPLE: plans.csv's plans for the operator and circle (sent as "cricle"), grouped by category. */
    private Reply simple(Map<String, String> a) {
        String circle = a.containsKey("cricle") ? a.get("cricle") : a.getOrDefault("circle", "");
        Map<String, List<String>> categories = new LinkedHashMap<>();
        for (Map<String, String> r : rows("plans.csv")) {
            if (same(r.get("operator"), a.getOrDefault("operator", "")) && same(r.get("circle"), circle)) {
                categories.computeIfAbsent(r.get("category"), k -> new ArrayList<>()).add(obj("rs", r.get("rs"),
                        "desc", r.get("desc"), "validity", r.get("validity"), "last_update", r.get("last_update")));
            }
        }
        return categories.isEmpty() ? none("", a.getOrDefault("operator", ""), "No plans for this circle")
                : Reply.json("{\"records\":" + groups(categories) + ",\"status\":1}");
    }

    /** DTH: dth_plans.csv's packs of the operator by category, each with its price per period. */
    private Reply dthPlans(Map<String, String> a) {
        Map<String, List<String>> categories = new LinkedHashMap<>();
        for (Map<String, String> r : rows("dth_plans.csv")) {
            if (same(r.get("operator"), a.getOrDefault("operator", ""))) {
                List<String> prices = new ArrayList<>();
                for (String period : DTH_PERIODS) {
                    if (!r.get(period).isEmpty()) {
                        prices.add(q(period) + ":" + q(r.get(period)));
                    }
                }
                categories.computeIfAbsent(r.get("category"), k -> new ArrayList<>()).add("{\"rs\":{"
                        + String.join(",", prices) + "}," + obj("desc", r.get("desc"), "plan_name", r.get("plan_name"),
                        "last_update", r.get("last_update")).substring(1));
            }
        }
        return categories.isEmpty() ? none("", a.getOrDefault("operator", ""), "No plans for this operator")
                : Reply.json("{\"records\":" + groups(categories) + ",\"status\":1}");
    }

    /** DTH_CUSTOMER_INFO: the subscriber of dth_subscribers.csv with this operator and id. */
    private Reply dthInfo(Map<String, String> a) {
        String tel = a.getOrDefault("tel", ""), operator = a.getOrDefault("operator", "");
        for (Map<String, String> r : rows("dth_subscribers.csv")) {
            if (r.get("id").equals(tel) && same(r.get("operator"), operator)) {
                return found(tel, r.get("operator"), List.of(obj("MonthlyRecharge", r.get("monthly"),
                        "Balance", r.get("balance"), "customerName", r.get("name"), "status", r.get("status"),
                        "NextRechargeDate", r.get("nextdate"), "planname", r.get("plan"))));
            }
        }
        return none(tel, operator, "Customer not found");
    }

    /** JIO_NAME_CHECK: the name of a Jio subscriber. */
    private Reply jioName(Map<String, String> a) {
        String tel = a.getOrDefault("tel", "");
        Map<String, String> s = jioSubscriber(tel);
        return s == null ? none(tel, "Jio", "Not a Jio customer")
                : found(tel, "Jio", List.of(obj("CustomerName", s.get("name"))));
    }

    /** JIO_OTP: issues a new OTP for a Jio subscriber (read by otp(mobile)); status 1 when sent. */
    private Reply jioOtp(Map<String, String> a) {
        String tel = a.getOrDefault("tel", "");
        if (jioSubscriber(tel) == null) {
            return Reply.json("{\"tel\":" + q(tel) + ",\"status\":\"0\",\"records\":["
                    + obj("desc", "Not a Jio customer") + "]}");
        }
        String otp;
        do { // a new OTP, unlike the one it replaces
            otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        } while (otp.equals(otps.get(tel)));
        otps.put(tel, otp);
        return Reply.json("{\"tel\":" + q(tel) + ",\"status\":\"1\",\"records\":["
                + obj("desc", "OTP sent to " + tel) + "]}");
    }

    /** JIO_CHECK: with the OTP last issued for the number (used up by a match), the subscriber's plan details. */
    private Reply jioCheck(Map<String, String> a) {
        String tel = a.getOrDefault("tel", "");
        Map<String, String> s = jioSubscriber(tel);
        if (s == null || otps.get(tel) == null || !otps.get(tel).equals(a.get("otp"))) {
            return none(tel, "Jio", "Invalid OTP");
        }
        otps.remove(tel);
        return found(tel, "Jio", List.of(obj("CustomerName", s.get("name"), "PlanName", s.get("plan"),
                "Balance", s.get("balance"), "RemainingData", s.get("data"), "PlanVal", s.get("validity"))));
    }

    /** BSNL: prepaid (operator=BsnlPP) by circle code from subscribers.csv, landline (BsnlLL) by STD code from landlines.csv. */
    private Reply bsnl(Map<String, String> a) {
        String tel = a.getOrDefault("tel", ""), operator = a.getOrDefault("operator", "");
        if (operator.equalsIgnoreCase("BsnlLL")) {
            String std = a.getOrDefault("stdcode", "").replaceFirst("^0+", "");
            for (Map<String, String> r : rows("landlines.csv")) {
                if (r.get("number").equals(tel) && r.get("stdcode").replaceFirst("^0+", "").equals(std)) {
                    return found(tel, operator, List.of(obj("customerName", r.get("name"), "dueAmount", r.get("due"),
                            "dueDate", r.get("duedate"))));
                }
            }
        } else if (operator.equalsIgnoreCase("BsnlPP") && "BSNL".equalsIgnoreCase(operatorOf(tel))) {
            Map<String, String> s = subscriber(tel);
            if (s != null && s.get("circle").equalsIgnoreCase(a.getOrDefault("circle", ""))) {
                return found(tel, operator, List.of(obj("desc", "Plan " + s.get("plan") + ", Balance Rs "
                        + s.get("balance") + ", Data " + s.get("data") + ", Validity " + s.get("validity"))));
            }
        }
        return none(tel, operator, "Customer not found");
    }

    private String operatorOf(String tel) {
        String best = null;
        int length = 0;
        for (Map<String, String> r : rows("operators.csv")) {
            String prefix = r.get("prefix");
            if (tel.length() == 10 && tel.startsWith(prefix) && prefix.length() > length) {
                best = r.get("operator");
                length = prefix.length();
            }
        }
        return best;
    }

    private Map<String, String> subscriber(String mobile) {
        for (Map<String, String> r : rows("subscribers.csv")) {
            if (r.get("mobile").equals(mobile)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, String> jioSubscriber(String mobile) {
        return "Jio".equalsIgnoreCase(operatorOf(mobile)) ? subscriber(mobile) : null;
    }

    /** Operator names as the app spells them in different places ("Airtel dth", "Airteldth") are the same. */
    private static boolean same(String a, String b) {
        return a.replaceAll("[^A-Za-z0-9]", "").equalsIgnoreCase(b.replaceAll("[^A-Za-z0-9]", ""));
    }

    private static Reply found(String tel, String operator, List<String> records) {
        return Reply.json("{\"tel\":" + q(tel) + ",\"operator\":" + q(operator) + ",\"records\":["
                + String.join(",", records) + "],\"status\":1}");
    }

    private static Reply none(String tel, String operator, String message) {
        return Reply.json("{\"tel\":" + q(tel) + ",\"operator\":" + q(operator) + ",\"status\":0,\"message\":"
                + q(message) + "}");
    }

    private static String groups(Map<String, List<String>> categories) {
        List<String> parts = new ArrayList<>();
        categories.forEach((category, items) -> parts.add(q(category) + ":[" + String.join(",", items) + "]"));
        return "{" + String.join(",", parts) + "}";
    }

    /** A JSON object of string values from name, value, name, value... */
    private static String obj(String... nameValues) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            parts.add(q(nameValues[i]) + ":" + q(nameValues[i + 1]));
        }
        return "{" + String.join(",", parts) + "}";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * The rows of a data file as column → value: the first line not starting with # names the columns; the last
     * column takes the rest of the line, commas included.
     */
    private static List<Map<String, String>> rows(String file) {
        Path path = Path.of(System.getProperty("stub.data", "stubs/backend/data"), file);
        List<Map<String, String>> rows = new ArrayList<>();
        String[] columns = null;
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                if (columns == null) {
                    columns = line.split(",");
                    continue;
                }
                String[] f = line.split(",", columns.length);
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i].trim(), i < f.length ? f[i].trim() : "");
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path.toAbsolutePath(), e);
        }
        return rows;
    }
}
