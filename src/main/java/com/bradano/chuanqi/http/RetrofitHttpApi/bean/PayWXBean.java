/*
 * Carries the seven string values of one payment request as a flat object, with no logic beyond
 * getters and setters.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import com.google.gson.annotations.SerializedName;

/** WeChat pay parameters, parsed from pay_response. */
public class PayWXBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java, so the field is named packageX and this Gson annotation
     * binds it to the key "package" both when reading and when writing; the accessors follow the
     * field name, so callers use getPackageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Held as a String, so its digits are kept exactly as received, with no numeric conversion or
     * overflow.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
