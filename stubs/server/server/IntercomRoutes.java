/* Routes of the back-end stand-in for the D-Power and community intercom servers. */
package server;

final class IntercomRoutes {
    private IntercomRoutes() {
    }

    static void register(BackEnd server) {
    }
}
