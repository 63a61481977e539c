/* Routes of the back-end stand-in for the door and talkback module's servers. */
package server;

final class DoorRoutes {
    private DoorRoutes() {
    }

    static void register(BackEnd server) {
    }
}
