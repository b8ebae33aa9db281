package com.bradano.chuanqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bradano.chuanqi.config.UrlConstant;
import com.bradano.chuanqi.testutil.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/** The stand-in server logs in a seeded dealer and refuses a wrong password, at the address UrlConstant gives. */
public class ServerLoginTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConstant.BASE_URL_DEALER + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void seededDealerLogsIn() throws Exception {
        JsonObject r = post("api/Passport/agentLogin", "mobile", "13800000002", "password", "123456", "lang", "zh-us");
        assertEquals(200, r.get("code").getAsInt());
        assertEquals("2", r.getAsJsonObject("data").get("user_id").getAsString());
        assertEquals("13800000002", r.getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JsonObject r = post("api/Passport/agentLogin", "mobile", "13800000002", "password", "654321", "lang", "zh-us");
        assertNotEquals(200, r.get("code").getAsInt());
        assertEquals("账号或密码错误", r.get("msg").getAsString());
    }
}
