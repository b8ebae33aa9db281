// Account handlers of the stub server (stand-in for the backend, see StubServer.java): log-in with the stored
// account and password, the captcha page, SMS codes (stored, later checked), register, reset/change password, bind
// phone and WeChat, user info and status, admin sub-account menu, close account. Tables: users, admins, sms_codes,
// captcha_tickets, close_requests; counts read stock, orders, returns and messages when those tables hold rows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

public final class Account {
    private static final Random RANDOM = new Random();

    private Account() {
    }

    static Reply bad(Req r, String zh, String en) {
        return Reply.fail(400, r.t(zh, en));
    }

    static JsonObject user(Req r) {
        return r.has("user_id") ? r.store.find("users", "id", r.p("user_id")) : null;
    }

    static JsonObject byToken(Req r) {
        return r.has("token") ? r.store.find("users", "token", r.p("token")) : null;
    }

    static Reply noUser(Req r) {
        return Reply.fail(400, r.t("请先登录", "Please log in first"));
    }

    static boolean closed(JsonObject u) {
        return Store.s(u, "is_close").equals("1");
    }

    // ---- SMS codes: one row per sent code; a code is good for one check, which may issue a verify_code ----

    /** shop/user/appTencentCaptchaView: the captcha page (stand-in for Tencent's captcha); passing it hands the app a ticket issued here. */
    public static Reply captchaPage(Req r) {
        JsonObject t = new JsonObject();
        t.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("randstr", String.format("@%06d", RANDOM.nextInt(1000000)));
        t.addProperty("used", "0");
        r.store.insert("captcha_tickets", t);
        String result = "{\"ret\":0,\"ticket\":\"" + Store.s(t, "ticket") + "\",\"randstr\":\"" + Store.s(t, "randstr") + "\"}";
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + "<button onclick=\"android.getData('" + result + "')\">" + r.t("点击完成验证", "Tap to verify") + "</button>"
                + "<button onclick=\"android.close()\">" + r.t("关闭", "Close") + "</button></body></html>");
    }

    /** api/Verify/getSmsCode (send_type 1 register: number must be new; 2 reset/bind: must exist; a captcha ticket, when sent, must be one issued and unused) and user/sendSMS. */
    public static Reply sendSms(Req r) {
        String mobile = r.has("mobile") ? r.p("mobile") : r.p("mobile_num");
        if (mobile.isEmpty()) return bad(r, "请输入手机号", "Please enter the mobile number");
        JsonObject ticket = r.store.find("captcha_tickets", "ticket", r.p("ticket"), "randstr", r.p("randstr"), "used", "0");
        if (r.has("ticket") && ticket == null) return bad(r, "验证失败，请重试", "Verification failed, please try again");
        JsonObject u = r.store.find("users", "mobile", mobile);
        if (r.p("send_type").equals("1") && u != null) return bad(r, "该手机号已注册", "This number is already registered");
        if (r.p("send_type").equals("2") && u == null) return bad(r, "该手机号未注册", "This number is not registered");
        String session = session(r);
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.addProperty("send_type", r.p("send_type"));
        row.addProperty("session", session);
        row.addProperty("used", "0");
        r.store.insert("sms_codes", row);
        if (ticket != null) ticket.addProperty("used", "1");
        return Reply.ok(r.t("发送成功", "Code sent"), new JsonObject()).cookie("PHPSESSID=" + session + "; path=/");
    }

    static String session(Req r) {
        String c = r.cookie == null ? "" : r.cookie;
        int i = c.indexOf("PHPSESSID=");
        if (i >= 0) return c.substring(i + 10).split(";")[0];
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The last code sent to the number (for tests), or null. */
    public static String lastCode(Store st, String mobile) {
        List<JsonObject> rows = st.where("sms_codes", "mobile", mobile);
        return rows.isEmpty() ? null : Store.s(rows.get(rows.size() - 1), "code");
    }

    /** Uses up the latest unused code of the number when it matches; returns its row or null. */
    static JsonObject check(Req r, String mobile, String code) {
        List<JsonObject> rows = r.store.where("sms_codes", "mobile", mobile, "used", "0");
        if (code.isEmpty() || rows.isEmpty()) return null;
        JsonObject last = rows.get(rows.size() - 1);
        if (!Store.s(last, "code").equals(code)) return null;
        last.addProperty("used", "1");
        return last;
    }

    static Reply wrongCode(Req r) {
        return bad(r, "验证码错误", "Wrong verification code");
    }

    /** api/Passport/validatePhone: checks mobile_code, answers data.verify_code for the reset that follows. */
    public static Reply validatePhone(Req r) {
        JsonObject sms = check(r, r.p("mobile"), r.p("mobile_code"));
        if (sms == null) return wrongCode(r);
        String verify = UUID.randomUUID().toString().replace("-", "");
        sms.addProperty("verify_code", verify);
        return Reply.ok(Generic.obj("verify_code", verify));
    }

    /** user/check_varcode_public: checks the code without using it up; the reset or bind that follows sends it again. */
    public static Reply checkCode(Req r) {
        List<JsonObject> rows = r.store.where("sms_codes", "mobile", r.p("mobile_num"), "used", "0");
        boolean ok = r.has("varcode") && !rows.isEmpty() && Store.s(rows.get(rows.size() - 1), "code").equals(r.p("varcode"));
        return ok ? Reply.ok(new JsonObject()) : wrongCode(r);
    }

    // ---- dealer log-in, register, password ----

    /** api/Passport/agentLogin: mobile + password of a stored user. */
    public static Reply agentLogin(Req r) {
        if (!r.has("mobile") || !r.has("password") && !r.has("mobile_code")) return bad(r, "请输入账号和密码", "Please enter account and password");
        // an admin sub-account logs in with its username and acts for its dealer; mobile_code logs in by SMS code
        JsonObject admin = r.store.find("admins", "username", r.p("mobile"));
        boolean asAdmin = admin != null && Store.s(admin, "password").equals(r.p("password"));
        JsonObject u = asAdmin ? r.store.find("users", "id", Store.s(admin, "user_id")) : r.store.find("users", "mobile", r.p("mobile"));
        if (r.has("mobile_code") && u != null && !closed(u)) {
            if (check(r, r.p("mobile"), r.p("mobile_code")) == null) return wrongCode(r);
        } else if (u == null || !asAdmin && (Store.s(u, "password").isEmpty() || !Store.s(u, "password").equals(r.p("password"))) || closed(u)) {
            return bad(r, "账号或密码错误", "Wrong account or password");
        }
        u.addProperty("app_version", r.p("app_version"));
        u.addProperty("system_version", r.p("system_version"));
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject d = new JsonObject();
        for (String f : new String[]{"user_id", "mobile", "user_name", "rank_id", "token", "status", "is_first_login"}) {
            d.addProperty(f, f.equals("user_id") ? Store.s(u, "id") : Store.s(u, f));
        }
        // the stored profile the log-in answer carries (the app keeps it for the "me" tab and the profile screens)
        for (java.util.Map.Entry<String, JsonElement> e : profile(r, u).entrySet()) if (!d.has(e.getKey())) d.add(e.getKey(), e.getValue());
        d.addProperty("is_admin_login", asAdmin || Store.s(u, "is_admin").equals("1") ? "1" : "0");
        JsonObject mess = new JsonObject();
        mess.addProperty("agent_order_mess_count", String.valueOf(r.store.where("orders", "parent_id", Store.s(u, "id"), "status", "0").size()));
        mess.addProperty("examine_mess_count", String.valueOf(r.store.where("users", "parent_id", Store.s(u, "id"), "status", "0").size()));
        d.add("mess_count", mess);
        return Reply.ok(r.t("登录成功", "Logged in"), d);
    }

    /** api/invite_agent/register: checks the SMS code, creates the dealer (pending, no password until reset). */
    public static Reply inviteRegister(Req r) {
        if (!r.has("mobile")) return bad(r, "请输入手机号", "Please enter the mobile number");
        if (r.store.find("users", "mobile", r.p("mobile")) != null) return bad(r, "该手机号已注册", "This number is already registered");
        if (check(r, r.p("mobile"), r.p("verify_code")) == null) return wrongCode(r);
        JsonObject u = new JsonObject();
        u.addProperty("mobile", r.p("mobile"));
        u.addProperty("nationcode", r.p("nationcode"));
        u.addProperty("user_name", r.p("mobile"));
        u.addProperty("password", "");
        u.addProperty("parent_id", r.has("parent_id") ? r.p("parent_id") : "0");
        u.addProperty("rank_id", "0");
        u.addProperty("status", "0");
        u.addProperty("is_first_login", "1");
        JsonObject saved = r.store.insert("users", u);
        return Reply.ok(r.t("注册成功，请设置密码", "Registered, please set a password"), Generic.obj("user_id", Store.s(saved, "id")));
    }

    /** api/Passport/resetPassword: verify_code from validatePhone (or an unused SMS code), password == com_password. */
    public static Reply resetPassword(Req r) {
        JsonObject u = r.store.find("users", "mobile", r.p("mobile"));
        if (u == null) u = user(r);
        if (u == null) return bad(r, "该手机号未注册", "This number is not registered");
        String mobile = Store.s(u, "mobile");
        Reply bad = newPassword(r, r.p("password"), r.p("com_password"));
        if (bad != null) return bad;
        JsonObject sms = r.store.find("sms_codes", "mobile", mobile, "verify_code", r.p("verify_code"));
        if (!r.has("verify_code") || (sms == null && check(r, mobile, r.p("verify_code")) == null)) return wrongCode(r);
        if (sms != null) sms.addProperty("verify_code", "");
        u.addProperty("password", r.p("password"));
        return Reply.ok(r.t("密码设置成功", "Password saved"), new JsonObject());
    }

    static Reply newPassword(Req r, String pw, String again) {
        if (pw.length() < 6) return bad(r, "密码至少6位", "The password needs at least 6 characters");
        if (!pw.equals(again)) return bad(r, "两次密码不一致", "The passwords do not match");
        return null;
    }

    // ---- live backend (token) ----

    static JsonObject info(JsonObject u) {
        JsonObject i = new JsonObject();
        i.addProperty("id", Store.s(u, "id"));
        i.addProperty("user_id", Store.s(u, "id"));
        for (String f : new String[]{"mobile", "avatar", "sex", "is_host", "signature", "user_nicename", "true_name", "user_status"}) {
            i.addProperty(f, Store.s(u, f));
        }
        return i;
    }

    static Reply session(Req r, JsonObject u, String zh, String en) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", token);
        JsonArray info = new JsonArray();
        info.add(info(u));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.add("info", info);
        Reply rep = Reply.ok(r.t(zh, en), d);
        rep.top.addProperty("token", token);
        rep.top.add("info", info);
        return rep;
    }

    /** user/login: mobile_num + password. */
    public static Reply liveLogin(Req r) {
        JsonObject u = r.store.find("users", "mobile", r.p("mobile_num"));
        if (u == null || Store.s(u, "password").isEmpty() || !Store.s(u, "password").equals(r.p("password")) || closed(u)) {
            return bad(r, "账号或密码错误", "Wrong account or password");
        }
        return session(r, u, "登录成功", "Logged in");
    }

    /** user/register: varcode, password == repassword, a new number. */
    public static Reply liveRegister(Req r) {
        if (r.store.find("users", "mobile", r.p("mobile_num")) != null) return bad(r, "该手机号已注册", "This number is already registered");
        Reply bad = newPassword(r, r.p("password"), r.p("repassword"));
        if (bad != null) return bad;
        if (check(r, r.p("mobile_num"), r.p("varcode")) == null) return wrongCode(r);
        JsonObject u = new JsonObject();
        u.addProperty("mobile", r.p("mobile_num"));
        u.addProperty("user_name", r.p("mobile_num"));
        u.addProperty("user_nicename", r.p("mobile_num"));
        u.addProperty("password", r.p("password"));
        u.addProperty("parent_id", "0");
        u.addProperty("rank_id", "0");
        u.addProperty("status", "0");
        return session(r, r.store.insert("users", u), "注册成功", "Registered");
    }

    /** user/retrievePassword: varcode, then the new password. */
    public static Reply retrievePassword(Req r) {
        JsonObject u = r.store.find("users", "mobile", r.p("mobile_num"));
        if (u == null) return bad(r, "该手机号未注册", "This number is not registered");
        Reply bad = newPassword(r, r.p("password"), r.p("repassword"));
        if (bad != null) return bad;
        if (check(r, r.p("mobile_num"), r.p("varcode")) == null) return wrongCode(r);
        u.addProperty("password", r.p("password"));
        return Reply.ok(r.t("密码修改成功", "Password changed"), new JsonObject());
    }

    /** user/changePassword: token, oldpassword, password == repassword. */
    public static Reply changePassword(Req r) {
        JsonObject u = byToken(r);
        if (u == null) return noUser(r);
        if (!Store.s(u, "password").equals(r.p("oldpassword"))) return bad(r, "原密码错误", "Wrong old password");
        Reply bad = newPassword(r, r.p("password"), r.p("repassword"));
        if (bad != null) return bad;
        u.addProperty("password", r.p("password"));
        return Reply.ok(r.t("密码修改成功", "Password changed"), new JsonObject());
    }

    /** user/BindingMobile: the old number (when sent) must be the user's; varcode is the code sent to the new number. */
    public static Reply bindMobile(Req r) {
        JsonObject u = byToken(r);
        if (u == null) u = user(r);
        if (u == null) return noUser(r);
        if (r.has("old_mobile_num") && !Store.s(u, "mobile").equals(r.p("old_mobile_num"))) {
            return bad(r, "原手机号不正确", "The old number is not this account's");
        }
        String mobile = r.p("mobile_num");
        JsonObject other = r.store.find("users", "mobile", mobile);
        if (other != null && other != u) return bad(r, "该手机号已注册", "This number is already registered");
        if (check(r, mobile, r.has("varcode") ? r.p("varcode") : r.p("mobile_code")) == null) return wrongCode(r);
        u.addProperty("mobile", mobile);
        return Reply.ok(r.t("绑定成功", "Phone bound"), new JsonObject());
    }

    /** user/logout. */
    public static Reply logout(Req r) {
        JsonObject u = byToken(r);
        if (u != null) u.addProperty("token", "");
        return Reply.ok(new JsonObject());
    }

    /** user/get_userinfo: info by token. */
    public static Reply getUserInfo(Req r) {
        JsonObject u = byToken(r);
        if (u == null) return noUser(r);
        Reply rep = Reply.ok(info(u));
        rep.top.add("info", info(u));
        return rep;
    }

    /** user/change_userinfo: nickname, sex, true name (each screen sends the others empty), head image (multipart). */
    public static Reply changeUserInfo(Req r) {
        JsonObject u = byToken(r);
        if (u == null) return noUser(r);
        for (String f : new String[]{"user_nicename", "sex", "true_name"}) if (r.has(f)) u.addProperty(f, r.p(f));
        for (String v : r.files.values()) u.addProperty("avatar", v);
        return Reply.ok(r.t("修改成功", "Saved"), info(u));
    }

    // ---- dealer profile and status ----

    /** api/User/agentInfo: the stored profile. */
    public static Reply agentInfo(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        return Reply.ok(profile(r, u));
    }

    /** The dealer's stored profile, as agentInfo and the log-in answer carry it. */
    static JsonObject profile(Req r, JsonObject u) {
        JsonObject d = Store.without(u, "password", "token");
        d.addProperty("user_id", Store.s(u, "id"));
        // bound while a WeChat account (openid) is stored: bindWechat stores one, unbindWechat clears it
        d.addProperty("is_bind_wechat", Store.s(u, "is_third_login").equals("1") || !Store.s(u, "openid").isEmpty() ? "1" : "0");
        d.addProperty("head_img", Store.s(u, "avatar"));
        d.addProperty("rank_name", Store.s(findIn(r.store.config.get("rankList"), "rank_id", Store.s(u, "rank_id")), "rank_name"));
        // the fields the profile screens read, empty while the dealer has not given them
        for (String f : new String[]{"business_license", "certify_type_pic1", "certify_type_pic2", "certify_type_pic3",
                "wechat_name", "company_type", "address", "id_number", "country_id", "province_id", "city_id", "district_id",
                "country_name", "province_name", "city_name", "district_name"}) {
            if (!d.has(f)) d.addProperty(f, "");
        }
        return d;
    }

    /** api202303/User/updateUserInfo. */
    public static Reply updateUserInfo(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        Generic.copy(r, u, "user_id", "id", "password", "mobile", "token");
        return Reply.ok(r.t("修改成功", "Saved"), new JsonObject());
    }

    /** api202303/User/updateUserStatus: the user's flags, with stock and message counts computed from the store. */
    public static Reply updateUserStatus(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        String id = Store.s(u, "id");
        JsonObject d = new JsonObject();
        d.addProperty("user_id", id);
        for (String f : new String[]{"user_name", "rank_id", "parent_id", "status", "is_real_verification", "is_daan_sign",
                "is_parent_sign", "is_first_login", "is_third_login", "is_selling", "is_manage_dealers", "is_upload_auth",
                "use_sign_system", "auth_code", "auth_file", "limit_number", "minimum_quantity"}) {
            d.addProperty(f, Store.s(u, f));
        }
        JsonObject rank = findIn(r.store.config.get("rankList"), "rank_id", Store.s(u, "rank_id"));
        d.addProperty("rank_name", Store.s(rank, "rank_name"));
        d.addProperty("head_img", Store.s(u, "avatar")); // the personal info screen shows it
        List<JsonObject> stock = r.store.where("stock", "user_id", id);
        d.addProperty("real_number", String.valueOf(r.store.sum(stock, "real_number")));
        d.addProperty("virtual_number", String.valueOf(r.store.sum(stock, "virtual_number")));
        d.addProperty("stock_number", String.valueOf(r.store.sum(stock, "real_number") + r.store.sum(stock, "virtual_number")));
        d.addProperty("delivery_number", String.valueOf(r.store.where("orders", "parent_id", id, "status", "1").size()));
        JsonObject mess = new JsonObject(); // the workbench badges
        mess.addProperty("agent_order_mess_count", String.valueOf(r.store.where("orders", "parent_id", id, "status", "0").size()));
        mess.addProperty("examine_mess_count", String.valueOf(r.store.where("users", "parent_id", id, "status", "0").size()));
        mess.addProperty("retail_order_mess_count", String.valueOf(r.store.where("orders", "parent_id", id, "order_type", "2", "status", "1").size()));
        mess.addProperty("apply_mess_count", String.valueOf(r.store.where("returns", "parent_id", id, "status", "0").size()));
        mess.addProperty("retail_upgrade_num", "0");
        mess.addProperty("tencent_exception_order_number", "0");
        d.add("new_mess", mess);
        d.addProperty("tencent_return_order_audit_number", String.valueOf(r.store.where("returns", "parent_id", id, "status", "0").size()));
        return Reply.ok(d);
    }

    static JsonObject findIn(JsonElement list, String field, String value) {
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject() && Store.s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** api/User/getStockNumber: the user's stock total, in msg (the admin screen shows msg). */
    public static Reply stockNumber(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        List<JsonObject> stock = r.store.where("stock", "user_id", Store.s(u, "id"));
        long n = r.store.sum(stock, "real_number") + r.store.sum(stock, "virtual_number");
        return Reply.ok(r.t("总库存：", "Total stock: ") + n, Generic.obj("stock_number", String.valueOf(n)));
    }

    /** api202303/User/agentSubmit: the dealer application; stored on the user, who then waits for the parent's audit. */
    public static Reply agentSubmit(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        if (r.has("com_password")) {
            if (r.p("com_password").length() < 6) return bad(r, "密码至少6位", "The password needs at least 6 characters");
            u.addProperty("password", r.p("com_password"));
        }
        Generic.copy(r, u, "user_id", "id", "mobile", "token", "com_password", "password");
        u.addProperty("status", "0");
        u.addProperty("is_first_login", "0");
        return Reply.ok(r.t("提交成功，请等待审核", "Submitted, please wait for the review"), Generic.obj("fdd_url", ""));
    }

    /** api202303/User/updateAgent: changed applicant details (the password only when com_password is sent). */
    public static Reply updateAgent(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        if (r.has("com_password")) u.addProperty("password", r.p("com_password"));
        Generic.copy(r, u, "user_id", "id", "mobile", "token", "com_password", "password");
        return Reply.ok(r.t("修改成功", "Saved"), new JsonObject());
    }

    /** api/User/uploadLicense: the business_license file part becomes the user's licence and his authorization (auth_file). */
    public static Reply uploadLicense(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        if (!r.files.containsKey("business_license")) return bad(r, "请上传营业执照", "Please upload the business licence");
        u.addProperty("business_license", r.files.get("business_license"));
        u.addProperty("auth_file", r.files.get("business_license"));
        u.addProperty("is_upload_auth", "1");
        return Reply.ok(r.t("上传成功", "Uploaded"), Generic.obj("url", r.files.get("business_license")));
    }

    /** api/common/uploadFile: the stored file's path (relative to the base URL, served back under upload/). */
    public static Reply uploadFile(Req r) {
        if (r.files.isEmpty()) return bad(r, "请选择文件", "Please choose a file");
        String path = r.files.values().iterator().next();
        JsonObject d = Generic.obj("url", path);
        if (r.files.containsKey("file[0]")) { // files sent as file[0], file[1]... are answered as a list of urls
            JsonArray urls = new JsonArray();
            for (int i = 0; r.files.containsKey("file[" + i + "]"); i++) urls.add(r.files.get("file[" + i + "]"));
            d.add("url", urls);
        }
        d.addProperty("file", path);
        d.addProperty("file_name", path.substring(path.indexOf('_') + 1));
        return Reply.ok(r.t("上传成功", "Uploaded"), d);
    }

    /** api/User/bindWechat and api/User/unbindWechat. */
    public static Reply bindWechat(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        for (String f : new String[]{"openid", "unionid", "wechat_name", "wechat_avatar"}) u.addProperty(f, r.p(f));
        return Reply.ok(r.t("绑定成功", "Bound"), new JsonObject());
    }

    public static Reply unbindWechat(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        for (String f : new String[]{"openid", "unionid", "wechat_name", "wechat_avatar"}) u.addProperty(f, "");
        u.addProperty("is_third_login", "0");
        return Reply.ok(r.t("解绑成功", "Unbound"), new JsonObject());
    }

    /** api/admin_app/getMenu: an admin sub-account (username + password) and the menu entries it may use. */
    public static Reply adminMenu(Req r) {
        JsonObject a = r.store.find("admins", "username", r.p("username"));
        if (a == null || !Store.s(a, "password").equals(r.p("password"))) return bad(r, "账号或密码错误", "Wrong account or password");
        JsonArray menu = new JsonArray();
        List<String> allowed = java.util.Arrays.asList(Store.s(a, "menu").split(","));
        JsonElement all = r.store.config.get("adminMenu");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (allowed.contains(Store.s(e.getAsJsonObject(), "id"))) menu.add(e);
            }
        }
        JsonObject d = Store.without(a, "password", "menu");
        d.add("menu", menu);
        return Reply.ok(d);
    }

    // ---- close account ----

    /** user/close_user/apply: is_set=0 checks (orders, stock, returns), is_set=1 closes when every check passes; 500 = refused. */
    public static Reply closeApply(Req r) {
        JsonObject u = user(r);
        if (u == null) return noUser(r);
        String id = Store.s(u, "id");
        boolean order = true;
        for (JsonObject o : r.store.where("orders", "user_id", id)) {
            if (java.util.Arrays.asList("0", "1", "2").contains(Store.s(o, "status"))) order = false;
        }
        List<JsonObject> stock = r.store.where("stock", "user_id", id);
        boolean stockOk = r.store.sum(stock, "real_number") + r.store.sum(stock, "virtual_number") == 0;
        boolean action = r.store.where("returns", "user_id", id, "status", "0").isEmpty();
        JsonObject d = new JsonObject();
        d.addProperty("is_pass_order", order ? "1" : "0");
        d.addProperty("is_pass_stock", stockOk ? "1" : "0");
        d.addProperty("is_pass_action", action ? "1" : "0");
        boolean pass = order && stockOk && action;
        d.addProperty("status", pass ? "1" : "0");
        if (r.p("is_set").equals("1")) {
            if (!pass) return Reply.fail(500, r.t("账号暂不满足注销条件", "The account cannot be closed yet"));
            JsonObject req = new JsonObject();
            req.addProperty("user_id", id);
            req.addProperty("reason", r.p("reason"));
            req.addProperty("status", "1");
            r.store.insert("close_requests", req);
            u.addProperty("is_close", "1");
            u.addProperty("token", "");
        }
        return Reply.ok(d);
    }

    /** user/close_user/closeReason: data.list of reason texts. */
    public static Reply closeReasons(Req r) {
        JsonObject d = new JsonObject();
        JsonElement reasons = r.store.config.get("closeReasons");
        d.add("list", reasons == null ? new JsonArray() : reasons);
        return Reply.ok(d);
    }

    /** api/Index/defaultArticle, api/article/defaultArticle: the article of a type_id; user/close_user/agreement by fixed type. */
    public static StubServer.Handler article(String fixedType) {
        return r -> {
            String type = fixedType != null ? fixedType : r.p("type_id");
            JsonObject a = r.store.find("articles", "type_id", type);
            return a == null ? Generic.missing(r) : Reply.ok(a);
        };
    }
}
