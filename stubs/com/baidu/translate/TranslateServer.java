/*
 * Stand-in for Baidu's translation server, which can't be had here. On 127.0.0.1 it takes the same
 * request (q, from, to, appid, salt, sign) and gives the same JSON reply, translating through
 * stubs/translate-glossary.txt ("chinese|english" a line) from zh to en or back; text that the
 * glossary lacks comes back unchanged. A missing q, from or to, or a sign that is not the MD5 hex
 * of appid + q + salt + the key it was given, gets an error_code reply instead.
 */
package com.baidu.translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

    private final Map<String, String> zhToEn = new HashMap<>();
    private final Map<String, String> enToZh = new HashMap<>();
    private final HttpServer server;

    public TranslateServer(final String secretKey) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/translate-glossary.txt"), StandardCharsets.UTF_8)) {
            String[] pair = line.split("\\|");
            if (pair.length == 2) {
                zhToEn.put(pair[0], pair[1]);
                enToZh.put(pair[1], pair[0]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    byte[] body = reply(exchange.getRequestURI().getRawQuery(), secretKey).getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    /** The address to give the client as its endpoint. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/trans/vip/translate";
    }

    public void stop() {
        server.stop(0);
    }

    private String reply(String query, String secretKey) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            // Only the URL query is read; a POST form body, which Baidu's service also accepts, is
            // ignored here.
            params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String q = params.get("q");
        String from = params.get("from");
        String to = params.get("to");
        if (q == null || q.isEmpty() || from == null || to == null) {
            return new JSONObject().put("error_code", "54000").put("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY").toString();
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                (params.get("appid") + q + params.get("salt") + secretKey).getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(params.get("sign"))) {
            return new JSONObject().put("error_code", "54001").put("error_msg", "INVALID_SIGN").toString();
        }
        // Direction depends on from alone, and to is never consulted; from=auto, which Baidu
        // detects, is looked up as English.
        Map<String, String> glossary = "zh".equals(from) ? zhToEn : enToZh;
        // Only an exact match of the whole q is replaced, and a single trans_result always comes
        // back, whereas Baidu splits q at newlines into several.
        String dst = glossary.containsKey(q) ? glossary.get(q) : q;
        return new JSONObject().put("from", from).put("to", to).put("trans_result",
                new JSONArray().put(new JSONObject().put("src", q).put("dst", dst))).toString();
    }
}
