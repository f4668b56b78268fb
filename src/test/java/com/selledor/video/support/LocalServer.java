package com.selledor.video.support;

import com.selledor.stubserver.StubServer;

import java.io.IOException;

/**
 * The stand-in server for tests: started once per class loader (one Robolectric sandbox) on a free port,
 * with the system property selledor.server set to it. Call server() from @BeforeClass: Robolectric runs that
 * in the sandbox before it creates the Application, so NetConstant reads the property after it is set.
 * Tests call reset() themselves.
 */
public final class LocalServer {

    private static StubServer server;

    private LocalServer() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("selledor.server", server.baseUrl());
        return server;
    }
}
