// Stand-in for the app's servers, for tests and local runs: the recharge screen's text commands (news, balance, last transactions, recharges, complaints) and banners.
package backend;

final class Recharges extends Area {

    Recharges(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
