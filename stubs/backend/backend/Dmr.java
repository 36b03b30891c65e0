// Stand-in for the app's servers, for tests and local runs: the DMR-mode requests (express recharges and the DMR wallet).
package backend;

final class Dmr extends Area {

    Dmr(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
