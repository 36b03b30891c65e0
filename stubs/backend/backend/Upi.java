// Stand-in for the app's servers, for tests and local runs: UPI add-balance: QR and payment links, their status, the merchant QR.
package backend;

final class Upi extends Area {

    Upi(StubBackend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
