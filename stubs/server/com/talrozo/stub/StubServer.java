// Stand-in for the app's remote hosts (config.example, api.pinterest.com, img.example): a local
// HTTPS server on 127.0.0.1:443 that serves the files of a data folder by request path.
package com.talrozo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String DATA_PROPERTY = "stub.data";

    private StubServer() {
    }

    /**
     * Points the server at dataDir and starts it unless one already runs in this JVM (maybe
     * started by another class loader: it then serves dataDir too, as the root is read from the
     * "stub.data" system property on each request).
     */
    public static synchronized void serve(File dataDir) {
        System.setProperty(DATA_PROPERTY, dataDir.getAbsolutePath());
        try {
            SSLContext ssl = sslContext();
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
            } catch (BindException alreadyRunning) {
                return;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", new FileHandler());
            server.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "stub-server");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            startDaemon(server);
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** Starts from a daemon thread so that the server's dispatcher thread is a daemon too. */
    private static void startDaemon(final HttpsServer server) throws InterruptedException {
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) {
            throw new IllegalStateException("system property stub.keystore is not set");
        }
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static final class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path == null || path.contains("..")) {
                    send(exchange, 400, "text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.endsWith("/")) {
                    path += "index.json";
                }
                // Only the request path picks the file; the host and query string are ignored, so
                // every stood-in host shares one data folder.
                File file = new File(System.getProperty(DATA_PROPERTY, "."), path);
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } finally {
                exchange.close();
            }
        }

        private static void send(HttpExchange exchange, int status, String type, byte[] body)
                throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            // -1 means no body; a length of 0 would mean a chunked body to the JDK server.
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
            if (!head) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        }

        private static String contentType(String name) {
            if (name.endsWith(".json")) {
                return "application/json";
            } else if (name.endsWith(".png")) {
                return "image/png";
            } else if (name.endsWith(".jpg")) {
                return "image/jpeg";
            }
            return "application/octet-stream";
        }
    }
}
