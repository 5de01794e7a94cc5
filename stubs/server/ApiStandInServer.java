/*
 * Stand-in for the app's own API server, which can't be had: an okhttp MockWebServer on this
 * machine. It answers each endpoint path with the JSON that the run or test gives it, inside the
 * app's envelope {"body": AES(json)} (AES/CBC, zero-padded, Base64), with the key and IV that the
 * run gives the native stand-in (system properties yqencryption.key and yqencryption.iv). A path
 * with no answer gets 404. The app is pointed at it by the system property api.url.
 */
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiStandInServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> paths = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    /** Gives the JSON that the endpoint path (e.g. "/user/info") answers. */
    public ApiStandInServer answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** Starts the server on this machine and points the app at it; returns its base URL. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        String url = server.url("/").toString();
        System.setProperty("api.url", url);
        return url;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The paths requested so far, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The bodies that the app sent to the path so far, decrypted from its envelope, in order. */
    public synchronized List<String> bodies(String path) {
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) sent.add(bodies.get(i));
        }
        return sent;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String body = request.getBody().readUtf8();
        try {
            body = decrypt(new org.json.JSONObject(body).getString("body"));
        } catch (Exception notEnveloped) {
            // a request outside the envelope (a GET, a plain form) is kept as it came
        }
        synchronized (this) {
            paths.add(path);
            bodies.add(body);
        }
        String json = answers.get(path);
        if (json == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setBody("{\"body\":\"" + encrypt(json) + "\"}");
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode,
                new SecretKeySpec(System.getProperty("yqencryption.key").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(System.getProperty("yqencryption.iv").getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static String decrypt(String base64) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) end--;
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }

    private static String encrypt(String json) throws Exception {
        byte[] raw = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(raw.length + 15) / 16 * 16];
        System.arraycopy(raw, 0, padded, 0, raw.length);
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded));
    }
}
