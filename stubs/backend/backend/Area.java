// Stand-in for the app's servers, for tests and local runs: one area of requests, registered on the backend.
package backend;

abstract class Area {
    final StubBackend backend;

    Area(StubBackend backend) {
        this.backend = backend;
    }

    /** Adds this area's routes and commands to the backend. */
    abstract void register();

    /** Forgets this area's state; the backend calls it at start and on reset. */
    void reset() {
    }
}
