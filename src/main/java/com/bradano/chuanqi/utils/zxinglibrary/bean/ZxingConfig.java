package com.bradano.chuanqi.utils.zxinglibrary.bean;

import java.io.Serializable;

/** Options of a scan, passed to the scanner screen as the "zxingConfig" extra. */
public class ZxingConfig implements Serializable {
    /** Beep on a successful scan (callers also set it as the field playBeep). */
    public boolean playBeep = true;
    /**
     * The whole object travels as an Intent extra, so every field added must itself be
     * serializable.
     */
    private boolean shake = true;
    /**
     * showbottomLayout, showFlashLight and showAlbum have no setter, so they are always true.
     */
    private boolean showbottomLayout = true;
    private boolean showFlashLight = true;
    private boolean showAlbum = true;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isShowbottomLayout() {
        return showbottomLayout;
    }

    public boolean isShowFlashLight() {
        return showFlashLight;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }
}
