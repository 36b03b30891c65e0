// Stand-in for the app's servers, for tests and local runs: the main menu's screens: balance transfer, downline, credit/debit list, create user, change PIN, complaints.
package backend;

final class Menus extends Area {

    Menus(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
