// Stand-in for the app's servers, for tests and local runs: the report screens (AndroidApi.asmx report requests), answered from the transaction log.
package backend;

final class Reports extends Area {

    Reports(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
