// Stand-in for the app's servers, for tests and local runs: money transfer (DMT): senders, beneficiaries, OTPs and transfers.
package backend;

final class Dmt extends Area {

    Dmt(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
