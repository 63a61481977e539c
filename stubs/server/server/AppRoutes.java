/* Routes of the back-end stand-in for the app's own back end (/app/... and /front/...). */
package server;

final class AppRoutes {
    private AppRoutes() {
    }

    static void register(BackEnd server) {
    }
}
