package app.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.core2.AppConfig;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The {"body": AES(json)} envelope around API calls, and the vendor host types that skip it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryInterceptorTest {
    private static final String KEY = "test-key-16bytes";
    private static final String IV = "test-iv-16-bytes";
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor()).build();

    @Before
    public void setUp() throws Exception {
        new AppConfig.Builder().setToken(KEY).setSessionId(IV).setDeviceId("6.1.0").setNickname("66");
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        new AppConfig.Builder().setToken("").setSessionId("").setDeviceId("").setNickname("");
    }

    private static byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    private static String envelope(String json) throws Exception {
        byte[] raw = json.getBytes(StandardCharsets.UTF_8);
        return "{\"body\":\"" + Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(raw, (raw.length + 15) / 16 * 16))) + "\"}";
    }

    private static JSONObject open(String envelope) throws Exception {
        String sealed = new JSONObject(envelope).getString("body");
        String plain = new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8);
        return new JSONObject(plain.replace("\u0000", ""));
    }

    private Response post(String hostType, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url("/user/info"))
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        if (hostType != null) request.header("URL_HOST_TYPE", hostType).header("URL_PATH", "p");
        return client.newCall(request.build()).execute();
    }

    @Test
    public void requestIsSealedWithCommonParamsAndReplyIsOpened() throws Exception {
        server.enqueue(new MockResponse().setBody(envelope("{\"status\":\"ok\",\"data\":{\"id\":7}}")));
        Response response = post(null, "{\"user_id\":7,\"app_version\":\"5.0\"}");

        JSONObject reply = new JSONObject(response.body().string());
        assertEquals(7, reply.getJSONObject("data").getInt("id"));
        assertEquals(false, reply.has("status"));

        RecordedRequest sent = server.takeRequest();
        JSONObject body = open(sent.getBody().readUtf8());
        assertEquals(7, body.getInt("user_id"));
        assertEquals("5.0", body.getString("app_version"));
        assertEquals("app", body.getString("client_type"));
        assertEquals("66", body.getString("api_version"));
        assertEquals("android", body.getString("device_type"));
        assertNull(sent.getHeader("URL_HOST_TYPE"));
        assertEquals(true, sent.getHeader("User-Agent").startsWith("Android/"));
    }

    @Test
    public void failedStatusStaysInTheReplyAndErrorsPassThrough() throws Exception {
        server.enqueue(new MockResponse().setBody(envelope("{\"status\":\"fail\",\"msg\":\"x\"}")));
        assertEquals("fail", new JSONObject(post(null, "{}").body().string()).getString("status"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        Response error = post(null, "{}");
        assertEquals(500, error.code());
        assertEquals("down", error.body().string());
    }

    @Test
    public void unreadableReplyIsRetriedOnceAndReturnedRaw() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setBody("raw"));
        assertEquals("raw", post(null, "{\"a\":1}").body().string());
        assertEquals(2, server.getRequestCount());
        assertEquals(1, open(server.takeRequest().getBody().readUtf8()).getInt("a"));
        assertEquals(1, open(server.takeRequest().getBody().readUtf8()).getInt("a"));
    }

    @Test
    public void vendorHostTypesSendThePlainBody() throws Exception {
        server.enqueue(new MockResponse().setBody("v"));
        server.enqueue(new MockResponse().setBody("h"));
        server.enqueue(new MockResponse().setBody("x"));
        post("URL_TYPE_VIVO_TRAIL", "{\"a\":1}");
        post("URL_TYPE_HUAWEI_TRAIL", "{\"a\":1}");
        post("URL_TYPE_XIAOMI_TRAIL", "{\"a\":1}");

        RecordedRequest vivo = server.takeRequest();
        assertEquals("{\"a\":1}", vivo.getBody().readUtf8());
        assertEquals("text/plain; charset=utf-8", vivo.getHeader("Content-Type"));
        assertNull(vivo.getHeader("URL_HOST_TYPE"));
        RecordedRequest huawei = server.takeRequest();
        assertEquals("{\"a\":1}", huawei.getBody().readUtf8());
        assertEquals(true, huawei.getHeader("Content-Type").startsWith("application/json"));
        RecordedRequest xiaomi = server.takeRequest();
        assertEquals("GET", xiaomi.getMethod());
        assertEquals("application/x-www-form-urlencoded", xiaomi.getHeader("Content-Type"));
        assertNull(xiaomi.getHeader("URL_PATH"));
    }

    @Test
    public void otherHostTypeGoesOutUnchanged() throws Exception {
        server.enqueue(new MockResponse().setBody("m"));
        assertEquals("m", post("URL_TYPE_MIDDLE", "{\"a\":1}").body().string());
        RecordedRequest sent = server.takeRequest();
        assertEquals("{\"a\":1}", sent.getBody().readUtf8());
        assertEquals("URL_TYPE_MIDDLE", sent.getHeader("URL_HOST_TYPE"));
    }
}
