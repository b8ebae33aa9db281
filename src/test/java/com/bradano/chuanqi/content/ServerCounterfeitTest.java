package com.bradano.chuanqi.content;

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

/** The stand-in server checks product codes (first and later checks) and lists the prizes of the code's owner. */
public class ServerCounterfeitTest {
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
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConstant.BASE_URL_CODE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void storedCodeIsGenuineAndASecondCheckIsReported() throws Exception {
        JsonObject first = post("api/barcode/newQuery", "barcode", "880001");
        assertEquals(200, first.get("code").getAsInt());
        assertEquals("1", first.getAsJsonObject("data").get("codeState").getAsString());
        assertEquals("张三", first.getAsJsonObject("data").getAsJsonObject("other_info").get("user_name").getAsString());
        JsonObject second = post("api/barcode/newQuery", "barcode", "880001");
        assertEquals("2", second.getAsJsonObject("data").get("codeState").getAsString());
        assertEquals(2, second.getAsJsonObject("data").getAsJsonArray("llist").size());
        assertEquals(1, post("api/Lottery/checkBarcode", "barcode", "880001").get("code").getAsInt());
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        JsonObject r = post("api/barcode/newQuery", "barcode", "123", "lang", "zh-cn");
        assertNotEquals(200, r.get("code").getAsInt());
        assertEquals("该码不存在，谨防假冒", r.get("msg").getAsString());
    }

    @Test
    public void prizesBelongToTheCodeOwner() throws Exception {
        JsonObject mine = post("api/Lottery/recordList", "user_id", "2");
        assertEquals(1, mine.get("code").getAsInt());
        assertEquals(1, mine.getAsJsonObject("data").getAsJsonObject("record_list").getAsJsonArray("lists").size());
        JsonObject other = post("api/Lottery/recordList", "user_id", "1");
        assertEquals(0, other.getAsJsonObject("data").getAsJsonObject("record_list").getAsJsonArray("lists").size());
        assertEquals(1, post("api/Lottery/recordDetail", "user_id", "2", "barcode", "880001").get("code").getAsInt());
        assertNotEquals(1, post("api/Lottery/recordDetail", "user_id", "1", "id", "1").get("code").getAsInt());
    }
}
