// Stand-in for the app's servers, for tests and local runs: bill payment, bill details and DTH booking.
package backend;

final class Bills extends Area {

    Bills(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
