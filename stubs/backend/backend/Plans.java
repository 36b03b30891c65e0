// Stand-in for the app's servers, for tests and local runs: the plan and offer API (MPLAN/Services/API.asmx): operator check, offers, plans, customer info.
package backend;

final class Plans extends Area {

    Plans(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
