/*
 * Draws a random four-character code onto a 200 by 70 bitmap and keeps the text, so a typed answer
 * can be compared with getCode. A single shared instance holds that text, so each createBitmap
 * call replaces the code the previous call made.
 */
package com.bradano.chuanqi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** Picture check code: createBitmap draws a new random code, getCode gives the code last drawn. */
public class CodeUtils {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 70, LENGTH = 4;
    private static CodeUtils instance;
    private final Random random = new Random();
    private String code = "";

    /**
     * Created on the first call; every later caller shares it and the code it stores.
     */
    public static CodeUtils getInstance() {
        if (instance == null) instance = new CodeUtils();
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        // Each character is picked on its own, so a repeat such as "aa" can occur. The code keeps
        // its case, and how the typed answer is compared is up to the caller.
        for (int i = 0; i < LENGTH; i++) sb.append(CHARS[random.nextInt(CHARS.length)]);
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            // Text colour channels stay below 160, so each character is darker than the white
            // background.
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            paint.setFakeBoldText(random.nextBoolean());
            // x uses integer division: for i = 0 to 3 it is 15, 57, 100 and 142, since 170 * i / 4
            // is truncated. The baseline is 49 plus a random 0 to 9.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * (WIDTH - 30) / LENGTH, HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        // Three lines with colour channels from 0 to 254, drawn after the text so they cross over
        // it.
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
