// Stand-in for the app's servers, for tests and local runs: the main menu's profile, commission, balance-enquiry and delete-account requests.
package backend;

final class Profiles extends Area {

    Profiles(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
