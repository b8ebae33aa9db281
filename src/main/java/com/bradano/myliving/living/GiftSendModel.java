/*
 * Carries one gift event to a GiftFrameLayout: the sender's id, name and avatar, the gift's id and
 * image, and the count. Only the count is set by the constructor; every other field stays null
 * until its setter runs.
 */
package com.bradano.myliving.living;

/**
 * One gift shown by a GiftFrameLayout: who sent it, which gift and how many.
 */
public class GiftSendModel {
    /**
     * The count the gift animation shows. It is a plain int with no check, so zero or a negative
     * number passes through.
     */
    private int giftCount;
    private String gift_id;
    private String userId;
    private String nickname;
    private String sig;
    /**
     * Despite the Res suffix, this and giftRes are Strings, not Android resource ids.
     */
    private String userAvatarRes;
    private String giftRes;

    public GiftSendModel(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getUserAvatarRes() {
        return userAvatarRes;
    }

    public void setUserAvatarRes(String userAvatarRes) {
        this.userAvatarRes = userAvatarRes;
    }

    public String getGiftRes() {
        return giftRes;
    }

    public void setGiftRes(String giftRes) {
        this.giftRes = giftRes;
    }
}
