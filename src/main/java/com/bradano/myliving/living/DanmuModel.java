/*
 * Holds one chat-room message as strings, with a getter and a setter for each field, plus a
 * fastjson object for extra data.
 */
package com.bradano.myliving.living;

import com.alibaba.fastjson.JSONObject;

/**
 * A chat-room message, sent as its JSON text. type: 1 chat, 2 gift, 3 system, 5 left, 6 joined, 7 host danmu,
 * 20 live ended.
 */
public class DanmuModel {
    /**
     * Kept as text, so the codes listed on the class compare as strings such as "1" or "20", not
     * as numbers.
     */
    private String type;
    private String userName;
    private String userLevel;
    private String content;
    private String userId;
    private String avatar;
    /**
     * Extra data as a raw fastjson object; null until setOther is called.
     */
    private JSONObject other;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public JSONObject getOther() {
        return other;
    }

    public void setOther(JSONObject other) {
        this.other = other;
    }
}
