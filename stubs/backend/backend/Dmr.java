// Stand-in for the app's servers, for tests and local runs: the DMR-mode requests (express recharges and the DMR wallet).
// The express commands EXR/EXS/EXD of MainActivityDMR and FragmentDashboard always pay from the DMR wallet; they take
// the checks of Recharges.recharge, and what they serve and their commission come from data/express.csv. The DMR
// balance and news go by the shared commands bal/news (with &Balance=DMR), and Postpaid by PP, of the Recharges area.
package backend;

final class Dmr extends Area {

    Dmr(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.command((params, words) -> backend.recharges.recharge(params, words, true), "EXR", "EXS", "EXD");
    }
}
