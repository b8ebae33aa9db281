/*
 * Holds one gift of the panel as strings, plus a local checked flag that GiftGridViewAdapter sets
 * and reads to highlight the selection.
 */
package com.bradano.myliving.living;

/**
 * A gift of the gift panel (server list), with its selection state in the grid.
 */
public class GiftModel {
    private String giftid;
    private String giftname;
    private String gifticon;
    private String continuous;
    /**
     * The price is kept as text and shown as it is by the grid.
     */
    private String needcoin;
    /**
     * Not a server field: false on creation and changed only through setChecked.
     */
    private boolean checked;

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGifticon() {
        return gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public String getContinuous() {
        return continuous;
    }

    public void setContinuous(String continuous) {
        this.continuous = continuous;
    }

    public String getNeedcoin() {
        return needcoin;
    }

    public void setNeedcoin(String needcoin) {
        this.needcoin = needcoin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
