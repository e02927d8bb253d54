package com.renvofen.hmm2cproject.shell;

import com.lzy.okgo.OkGo;
import com.renvofen.hmm2cproject.Wait;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** The network down: every request, the backend stand-in's too, goes to a proxy address where nothing listens. */
final class NetworkDown {
    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

    /** Runs action with the network down and runs the main looper until done holds; then the network is back. */
    static void during(Runnable action, BooleanSupplier done) throws Exception {
        int closed;
        try (ServerSocket probe = new ServerSocket(0)) {
            closed = probe.getLocalPort();
        }
        // Open connections to the stand-in would skip the proxy.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty(KEYS[0], "127.0.0.1");
        System.setProperty(KEYS[1], String.valueOf(closed));
        System.setProperty(KEYS[2], "");
        try {
            action.run();
            Wait.until(done);
        } finally {
            for (String key : KEYS) System.clearProperty(key);
        }
    }
}
