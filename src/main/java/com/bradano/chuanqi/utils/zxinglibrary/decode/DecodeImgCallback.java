package com.bradano.chuanqi.utils.zxinglibrary.decode;

import com.google.zxing.Result;

/** Result of decoding a code from a picture. */
public interface DecodeImgCallback {
    void onImageDecodeSuccess(Result result);

    /**
     * Called for an empty path, an unloadable file, or a picture with no code.
     */
    void onImageDecodeFailed();
}
