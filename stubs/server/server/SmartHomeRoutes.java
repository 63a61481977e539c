/* Routes of the back-end stand-in for the smart-home REST server. */
package server;

final class SmartHomeRoutes {
    private SmartHomeRoutes() {
    }

    static void register(BackEnd server) {
    }
}
