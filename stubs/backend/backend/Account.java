// Stand-in for the app's servers, for tests and local runs: one account, as loaded from data/accounts.csv.
package backend;

import java.math.BigDecimal;

public final class Account {
    public final String mobile;
    public String pin;
    /** FOS, User, Dealer or Distributor. */
    public final String type;
    public final String name;
    /** Recharge wallet. */
    public BigDecimal balance;
    /** DMR wallet. */
    public BigDecimal dmrBalance;
    /** Mobile of the parent account, "" for none. */
    public final String parent;

    Account(String[] f) {
        mobile = f[0];
        pin = f[1];
        type = f[2];
        name = f[3];
        balance = new BigDecimal(f[4]);
        dmrBalance = new BigDecimal(f[5]);
        parent = f.length > 6 ? f[6] : "";
    }
}
