/*
 * translate builds a signed GET URL on the caller's thread, then fetches and parses the JSON reply
 * on a new thread. It hands one string to the callback on the main looper: the first translated
 * text on success, or "code message" or the exception text on failure. The Handler is the only
 * thing shared between calls, so calls may overlap and their callbacks arrive in the order the
 * replies finish.
 */
package it.obvono.chatbot.translate;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Client of the Baidu translation HTTP API. The request runs on its own thread; the callback runs
 * on the main thread. The system property "translate.url" points it at another endpoint.
 */
public class TranslateUtils {

    private static final String TRANS_API_HOST = "http://api.fanyi.baidu.com/api/trans/vip/translate";
    // 请替换为翻译开放平台上注册应用得到的App ID和密钥
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECURITY_KEY = "YOUR_SECRET_KEY";

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread calls
     * translate.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws before any thread starts if URL encoding or MD5 fails. After that, any exception
     * inside the thread becomes an onFailure call.
     */
    public void translate(final String q, final String from, final String to, final HttpCallBack callback)
            throws Exception {
        // The salt changes every millisecond, so the same text gets a different sign on each call.
        String salt = String.valueOf(System.currentTimeMillis());
        // sign is the MD5 hex of appid + q + salt + key, over the text as it is, not URL-encoded.
        final String url = System.getProperty("translate.url", TRANS_API_HOST)
                + "?q=" + URLEncoder.encode(q, "UTF-8") + "&from=" + from + "&to=" + to
                + "&appid=" + APP_ID + "&salt=" + salt + "&sign=" + md5(APP_ID + q + salt + SECURITY_KEY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop; every other count is
                    // copied as it comes.
                    for (int size = in.read(buffer); size >= 0; size = in.read(buffer)) {
                        out.write(buffer, 0, size);
                    }
                    in.close();
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    // An error reply carries error_code and error_msg; for a bad sign the tests
                    // expect "54001 INVALID_SIGN".
                    if (json.has("error_code")) {
                        result = json.optString("error_code") + " " + json.optString("error_msg");
                    } else {
                        // Only the first trans_result entry is used. A missing or empty array
                        // throws, and that ends up as a failure.
                        result = json.getJSONArray("trans_result").getJSONObject(0).getString("dst");
                        success = true;
                    }
                } catch (Exception e) {
                    result = e.toString();
                }
                // Copied into final locals so the posted Runnable can capture them.
                final String message = result;
                final boolean ok = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(message);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 reads the digest as a positive number, and %032x restores the leading zeros
        // BigInteger would drop. A digest starting with byte 0x0a gives "0a…", not "a…".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
