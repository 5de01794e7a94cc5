/*
 * Wraps every outgoing call in the app's encrypted envelope. It reads the request body as JSON and
 * adds common fields: token, unless the URL contains "device/get", plus app version, client type,
 * API version and device type. The result is AES-encrypted under a "body" key and resent as a text
 * POST with the app's User-Agent. Page start and end events are logged under the URL path. For a
 * 200 response it decrypts the "body" field and removes "status" when it equals "ok". It then
 * hands the plain JSON on as the new body. Other status codes pass through unchanged.
 */
package com.zalravia.logicprocessor.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.ScreenUtil;
import com.zalravia.logicprocessor.model.user.YQUserInfo;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 对请求进行加密，对响应进行解密
 */

public class YQRequestEncryptInterceptor implements Interceptor {

    /**
     * Empty content yields an empty object with no common fields at all. If the text is not valid
     * JSON, the constructor throws, the exception is printed, and null is returned.
     */
    private JSONObject injectPublicParams(String oldContent, boolean isDevice) {
        if (TextUtils.isEmpty(oldContent)) {
            return new JSONObject();
        }
        JSONObject injectContent = null;
        try {
            injectContent = new JSONObject(oldContent);
            if (!isDevice) {
                String token = "";
                token = TextUtils.isEmpty(token) ? YQUserInfo.getInstance().getToken() : token;
                injectContent.put("token", token);
            }
            // These four fields are added to every request that has content.
            injectContent.put("app_version", ScreenUtil.getInstance().getAppVersion());
            injectContent.put("client_type", "app");
            injectContent.put("api_version", 8);
            injectContent.put("device_type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return injectContent;
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String requestContent = "";
        RequestBody requestBody = originalRequest.body();
        // A request without a body keeps an empty content.
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // UTF-8 is used unless the body's content type declares another charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            requestContent = buffer.readString(charset);
        }


        JSONObject encryptRequestContent = new JSONObject();

        try {
            String device_url = "device/get";
            String originalContent = originalRequest.url().toString();
            // The device check is a substring test on the whole URL string, query included.
            JSONObject injectContent = injectPublicParams(requestContent, originalContent.contains(device_url));
            String encrypt = AesEncryptor.encrypt(injectContent.toString());
            encryptRequestContent.put("body",encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Every call is rewritten as a text POST, whatever its original method. The User-Agent
            // header is replaced rather than added to.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), encryptRequestContent.toString());
            originalRequest = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ScreenUtil.getUserAgent())
                    .post(body).build();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 获取到url的path
        String pointTitle = "";
        int i = 0;
        while (i <originalRequest.url().pathSegments().size()) {
            if (i != originalRequest.url().pathSegments().size() - 1) {
                pointTitle += originalRequest.url().pathSegments().get(i) + "\\";
            } else {
                pointTitle += originalRequest.url().pathSegments().get(i);
            }

            i++;
        }

        // 发送请求
        ClickTracker.getInstance().trackPageStart(pointTitle);
        Response response = chain.proceed(originalRequest);
        // The end event and decryption happen only for status 200; any other response is returned
        // as received, without a page-end event.
        if (response.code() == 200) {
            try {
                pointTitle = "";
                i = 0;
                // Rebuilds the same path title for the end event.
                while (i < response.request().url().pathSegments().size()) {
                    if (i!= originalRequest.url().pathSegments().size() - 1) {
                      pointTitle += originalRequest.url().pathSegments().get(i)+ "\\";
                    } else {
                       pointTitle += originalRequest.url().pathSegments().get(i);
                    }

                    i++;
                }

                ClickTracker.getInstance().trackPageEnd(pointTitle);
                ResponseBody body = response.body();
                if (body != null) {
                    // string() consumes the body, so the response is rebuilt below with a new one.
                    String responseContent = body.string();
                    JSONObject encryptResponseContent = new JSONObject(responseContent);
                    // optString gives an empty string when the "body" field is missing.
                    String encryptContent = encryptResponseContent.optString("body");
                    String decryptContent = AesDecryptor.decrypt(encryptContent);
                    JSONObject decryptRonponseBodyContent = new JSONObject(decryptContent);
                    String status = decryptRonponseBodyContent.optString("status");
                    // Only "ok" is removed; any other status stays in the JSON passed on to the
                    // converters.
                    if (status.equals("ok")) {
                        decryptRonponseBodyContent.remove("status");
                    }

                    ResponseBody decryptResponseBody = ResponseBody.create(MediaType.parse("text/plain; charset=utf-8"), decryptRonponseBodyContent.toString());
                    response = response.newBuilder()
                            .body(decryptResponseBody)
                            .build();
                    LoggerHttpResponse(response, decryptRonponseBodyContent.toString());
                    decryptResponseBody.close();
                }
            } catch (Exception e) {
                // Parse or decryption failures are printed, and the response is returned without
                // the decrypted body.
                e.printStackTrace();
            }
        }
        return response;
    }

    private void LoggerHttpResponse(Response response, String message) {
    }
}
