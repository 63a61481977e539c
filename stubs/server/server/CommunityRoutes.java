/* Routes of the back-end stand-in for the community SDK's server (<leelin_host>/api/...). */
package server;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(BackEnd server) {
    }
}
