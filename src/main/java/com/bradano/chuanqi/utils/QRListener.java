/*
 * Callback that receives QR data as a single string.
 */
package com.bradano.chuanqi.utils;

public interface QRListener {
    void getQRData(String str);
}
