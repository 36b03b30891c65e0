// Stand-in for the app's servers, for tests and local runs: the main menu's profile, commission, balance-enquiry and delete-account requests.
package backend;

import backend.StubBackend.Reply;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Profiles extends Area {

    /** The profile fields, as GetUserInfo answers them and UpdateUserInfo takes them. */
    static final String[] FIELDS = {"UserName", "Email", "PhoneNo", "FirstName", "LastName", "PinNumber", "Address",
            "CompanyName", "AddharNo", "PanNo", "GSTNo", "StateId", "CityId"};

    /** Mobile → profile field → value; accounts without a row in data/profiles.csv start with their name and mobile. */
    final Map<String, Map<String, String>> profiles = new HashMap<>();

    Profiles(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        String api = "/ReCharge/AndroidApi.asmx/";
        backend.route(this::getUserInfo, api + "GetUserInfo");
        backend.route(this::updateUserInfo, api + "UpdateUserInfo");
        backend.route(this::states, api + "statelist");
        backend.route(this::cities, api + "citylist");
        backend.route(this::remove, api + "RemoveUserAccount");
        backend.route(this::commissionList, api + "CommissionList");
        backend.route(this::dateWiseCommission, api + "DateWiseCommission");
    }

    @Override
    void reset() {
        profiles.clear();
        List<String[]> rows = rows("profiles.csv");
        for (String[] row : rows.subList(1, rows.size())) {
            Map<String, String> p = new LinkedHashMap<>();
            for (int i = 1; i < row.length; i++) {
                p.put(rows.get(0)[i], row[i]);
            }
            profiles.put(row[0], p);
        }
    }

    /** Rows of a CSV file in the data dir, header first, without comments and blank lines. */
    static List<String[]> rows(String name) {
        Path file = Path.of(System.getProperty("stub.data", "stubs/backend/data"), name);
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.trim().split("\\s*,\\s*", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file.toAbsolutePath(), e);
        }
        return rows;
    }

    private Map<String, String> profile(Account a) {
        return profiles.computeIfAbsent(a.mobile, m -> {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("UserName", a.name);
            p.put("PhoneNo", a.mobile);
            return p;
        });
    }

    private Reply getUserInfo(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        Map<String, String> p = profile(a);
        StringBuilder data = new StringBuilder("[{");
        for (String field : FIELDS) {
            data.append(data.length() == 2 ? "" : ",").append(q(field)).append(':').append(q(p.getOrDefault(field, "")));
        }
        data.append("}]");
        return status(true, "Success", data.toString());
    }

    /** Saves every field given; the city must be one of the state's. */
    private Reply updateUserInfo(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        String state = params.getOrDefault("StateId", "");
        boolean cityOfState = false;
        for (String[] city : rows("cities.csv")) {
            cityOfState |= city[0].equals(params.get("CityId")) && city[1].equals(state);
        }
        if (!cityOfState) {
            return status(false, "Invalid State or City.", null);
        }
        Map<String, String> p = profile(a);
        for (String field : FIELDS) {
            if (params.containsKey(field)) {
                p.put(field, params.get(field).trim());
            }
        }
        return status(true, "Profile updated successfully.", null);
    }

    private Reply states(Map<String, String> params) {
        if (backend.auth(params, null) == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        return list(rows("states.csv"), null, "StateId", "StateName");
    }

    private Reply cities(Map<String, String> params) {
        if (backend.auth(params, null) == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        return list(rows("cities.csv"), params.getOrDefault("StateId", ""), "CityId", "CityName");
    }

    /** Rows id,[state,]name (of the state, when given) as Data objects; none → "No record found". */
    private Reply list(List<String[]> rows, String state, String idKey, String nameKey) {
        StringBuilder data = new StringBuilder();
        for (String[] row : rows.subList(1, rows.size())) {
            if (state == null || row[1].equals(state)) {
                data.append(data.length() == 0 ? "[" : ",").append('{').append(q(idKey)).append(':').append(q(row[0]))
                        .append(',').append(q(nameKey)).append(':').append(q(row[row.length - 1])).append('}');
            }
        }
        return data.length() == 0 ? status(false, "No record found", "[]") : status(true, "Success", data + "]");
    }

    /** Removes the account (and its profile): its mobile and PIN no longer log in. */
    private Reply remove(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        backend.accounts.remove(a.mobile);
        profiles.remove(a.mobile);
        return status(true, "Account deleted successfully.", null);
    }

    /** Every rate of the wallet's table (data/commission.csv, or express.csv when Balance=DMR), named by operator and command. */
    private Reply commissionList(Map<String, String> params) {
        if (backend.auth(params, null) == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        StringBuilder data = new StringBuilder();
        for (String[] rate : backend.recharges.rates("DMR".equalsIgnoreCase(params.get("Balance")))) {
            data.append(data.length() == 0 ? "[" : ",").append("{\"ServiceName\":").append(q(rate[1] + " " + rate[0]))
                    .append(",\"Commission\":").append(q(rate[2])).append('}');
        }
        return data.length() == 0 ? status(false, "No record found", "[]") : status(true, "Success", data + "]");
    }

    /** The account's successful recharges of Date (MM-dd-yyyy) per operator: amount and the commission each earned. */
    private Reply dateWiseCommission(Map<String, String> params) {
        Account a = backend.auth(params, null);
        if (a == null) {
            return status(false, "Invalid Mobile Number or PIN.", null);
        }
        LocalDate date;
        try {
            date = LocalDate.parse(params.getOrDefault("Date", ""), DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        } catch (DateTimeParseException e) {
            return status(false, "Invalid Date.", "[]");
        }
        boolean dmr = "DMR".equalsIgnoreCase(params.get("Balance"));
        Map<String, BigDecimal[]> byOperator = new LinkedHashMap<>();
        for (Txn t : backend.txns) {
            if (t.mobile.equals(a.mobile) && t.dmr == dmr && t.kind.equals("Recharge") && t.status.equals("Success")
                    && t.time.toLocalDate().equals(date)) {
                BigDecimal[] sums = byOperator.computeIfAbsent(t.operator, o -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                sums[0] = sums[0].add(t.amount);
                sums[1] = sums[1].add(t.commission);
            }
        }
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, BigDecimal[]> row : byOperator.entrySet()) {
            data.append(data.length() == 0 ? "[" : ",").append("{\"ServiceName\":").append(q(row.getKey()))
                    .append(",\"RechargeAmount\":").append(q(StubBackend.money(row.getValue()[0])))
                    .append(",\"Commission\":").append(q(StubBackend.money(row.getValue()[1]))).append('}');
        }
        return data.length() == 0 ? status(false, "No record found", "[]") : status(true, "Success", data + "]");
    }

    /** {"Status":..,"Message":..[,"Data":data]} */
    private static Reply status(boolean ok, String message, String data) {
        return Reply.json("{\"Status\":" + q(ok ? "True" : "False") + ",\"Message\":" + q(message)
                + (data == null ? "" : ",\"Data\":" + data) + "}");
    }

    private static String q(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }
}
