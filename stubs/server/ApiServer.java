// Stand-in for the SDK's API server: HTTP on 127.0.0.1 port 80. A POST is the RSA-encrypted app info request;
// it answers, encrypted with the private key that matches SignUtil's public key, the URL and MD5 of the
// package file of that name in the folder it serves. A GET serves that file.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class ApiServer {
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBALji/k4S+aDuHLJm+zrBfO7xvcT06V7CxMnzJGFm2MpMvguPb1VBuJgyiqH8H6uRqscrXS+s9LthIyQcj4R8D+IwUxpVfPaPEiv6oiD5F6Zx2By6DSAsjs6zC6JFTGnEpOg2ZN7LZi4g7aSn1kERGFOm/Yp7QEbODWLNAOr0uEMPAgMBAAECgYB6qKXceDxCpxZEyYuNPIa9I4Yp3+3fn0ndTUDqmcfj1qwSkVNkdZiY6JcOxmzgb2CkiEFnetBWbChbMdOJKqGB5n3GeL6Ib5Jgn4h7v2NMNHZdp/ozZKbtH8BfGBd9I0cIzm5SrG0Wg+A6f6i1XBMgmohfLp+lJFc94PI0H8D9UQJBAOG340gYrF1R/wDzbJ3KHtAu0Q2iHHFJQ85fP4d4QnS4Y0xqoefAin83vGVqiw7lz4EjunkRvLkpxE4y7Np3tBcCQQDRsMbZdF5dnFpA+PYH8pTyCJ64ZpcwX8xKxEMV33mCN6LziGUKUfXwWFEfpUVeUorZrF8UIQ62Z1wOHx2b5CvJAkEAvGFkZr9w21GbqYd/lxEhNk5cWyx44HNtC8eilcVgcVmSRiyYg3rGG/bAXUPWWtChpf3Tm0eaYk7hbwJBevN8cQJBALgTIgxkni45AfXFV11UszHhJUwlKxWZEyKTNXzvB6CrLI3yrxgnKOnK7bQFBmctuJwrN+/YsSyogWQYJorh+xkCQQC3Nl1wVGChiHck6ecx29a6sQSsmLQ0S0KDEi+6nUcg9SCoeo5c9arMPWHcQ4MgLdFwSc8Xv1VJcGofOaYUVUTf";
    private final HttpServer mServer;
    private final File mFolder;
    private final PrivateKey mKey;

    public ApiServer(File folder) throws Exception {
        mFolder = folder;
        mKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if ("GET".equals(exchange.getRequestMethod())) {
                File file = new File(mFolder, exchange.getRequestURI().getPath().substring(1));
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                send(exchange, Files.readAllBytes(file.toPath()));
                return;
            }
            String request = new String(rsa(Cipher.DECRYPT_MODE, exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8);
            String esPackage = new Gson().fromJson(request, JsonObject.class).getAsJsonObject("client").get("es_package").getAsString();
            File file = new File(mFolder, esPackage);
            Map<String, Object> answer = new HashMap<>();
            if (file.isFile()) {
                Map<String, String> data = new HashMap<>();
                String md5 = plainMd5(Files.readAllBytes(file.toPath()));
                data.put("tvpackage", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + esPackage + "?md5=" + md5);
                data.put("tvpackagemd5", md5);
                answer.put("code", 0);
                answer.put("data", data);
            } else {
                answer.put("code", 404);
                answer.put("msg", "没有找到应用: " + esPackage);
            }
            send(exchange, rsa(Cipher.ENCRYPT_MODE, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The SDK checks the MD5 after undoing an encrypted package's byte swap (the first and last 100 bytes
    // exchanged), so the MD5 of a package that is not a plain zip is that of its swapped bytes.
    private static String plainMd5(byte[] bytes) throws Exception {
        if (bytes.length >= 200 && !(bytes[0] == 'P' && bytes[1] == 'K')) {
            for (int i = 0; i < 100; i++) {
                byte current = bytes[i];
                bytes[i] = bytes[bytes.length - i - 1];
                bytes[bytes.length - i - 1] = current;
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private byte[] rsa(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, mKey);
        int block = mode == Cipher.ENCRYPT_MODE ? 117 : 128;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
