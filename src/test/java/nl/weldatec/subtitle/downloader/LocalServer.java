package nl.weldatec.subtitle.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import java.util.Collections;

import javax.net.ssl.SSLContext;

import okhttp3.Protocol;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The stand-in for every outside server: HTTPS on 127.0.0.1:443, where the test JVM's hosts file
 * (src/test/resources/hosts) sends each host name the app uses, with a certificate the test JVM
 * trusts (local-tls.p12). The dispatcher computes each answer from the request; its Host header
 * names the server asked.
 */
final class LocalServer implements AutoCloseable {
    private MockWebServer server;

    LocalServer(Dispatcher dispatcher) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalServer.class.getResourceAsStream("/local-tls.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // another build on this machine may hold the port for a moment
        for (int attempt = 0; ; attempt++) {
            server = new MockWebServer();
            server.useHttps(tls.getSocketFactory(), false);
            // HTTP/1.1, so that every request carries the Host header the dispatcher routes on
            server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            server.setDispatcher(dispatcher);
            try {
                server.start(InetAddress.getByName("127.0.0.1"), 443);
                return;
            } catch (BindException e) {
                if (attempt == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    MockWebServer server() {
        return server;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
