// Meetings area of the stub server (stand-in for the backend, see StubServer.java): dealer meetings, quota
// allotted down the dealer tree, applications (trip, invoice, gift shipping, refund), invitation / sign-in / gift
// codes and on-site check-in; also the dealer's shipping addresses, invoice titles and invoice requests, contract
// lists and share links. Tables: meetings, meeting_allots (quota a dealer holds: user_id, from_user_id, allot_num),
// meeting_applies, meeting_codes, addresses, invoices, invoice_requests, contracts.
// Outside services: paying for a meeting answers unpaid; e-sign and real-name verification answer with the
// account's stored state (unverified, nothing signed) and no provider page; a system contract (contracts row with
// is_system_contract "1") is signed in the app with the handwritten signature uploaded for it.
package stubserver;

import static stubserver.Account.bad;
import static stubserver.Generic.list;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class MeetingsRoutes {
    private MeetingsRoutes() {
    }

    static void define(StubServer s) {
        s.route("GET meeting/Meeting/index", list("meetings", "search=keywords:meeting_title shape=data.data"));
        s.route("GET meeting/Meeting/detail", MeetingsRoutes::detail);
        s.route("GET meeting/meeting_allot/confirm", MeetingsRoutes::confirm);
        s.route("POST meeting/meeting_allot/addAllot", MeetingsRoutes::apply);
        s.route("POST meeting/meeting_allot/toPay", MeetingsRoutes::toPay);
        s.route("GET meeting/meeting_apply/meetingList", MeetingsRoutes::myList);
        s.route("GET meeting/meeting_apply/meetingInfo", MeetingsRoutes::myInfo);
        s.route("POST meeting/meeting_apply/doTrip", MeetingsRoutes.applyEdit("start_vehicle", "start_schedule", "start_out_date",
                "start_arrive_date", "start_arrive_address", "back_vehicle", "back_schedule", "back_out_date", "back_out_division",
                "back_arrive_address", "cohabit_name"));
        s.route("POST meeting/meeting_apply/setInvoice", MeetingsRoutes.applyEdit("invoice_id", "inv_payee", "email"));
        s.route("POST meeting/meeting_apply/giftShip", MeetingsRoutes::giftShip);
        s.route("POST meeting/meeting_apply/applyRefund", MeetingsRoutes::refund);
        s.route("POST meeting/meeting_apply/delMeeting", MeetingsRoutes::delApply);
        s.route("GET meeting/meeting_invite/allotAgent", MeetingsRoutes::allotAgents);
        s.route("POST meeting/meeting_invite/allotNum", r -> allotMove(r, false));
        s.route("POST meeting/meeting_invite/allotRecall", r -> allotMove(r, true));
        s.route("GET meeting/meeting_invite/allotDetail", MeetingsRoutes::allotDetail);
        s.route("GET meeting/meeting_invite/meetingTotal", MeetingsRoutes::total);
        s.route("GET meeting/meeting_invite/codeList", MeetingsRoutes::codeList);
        s.route("POST meeting/meeting_invite/copyCode", MeetingsRoutes::copyCode);
        s.route("GET meeting/meeting_invite/signRecord", r -> record(r, "is_sign", "sign_code_time"));
        s.route("GET meeting/meeting_invite/giftRecord", r -> record(r, "is_gift", "gift_code_time"));
        s.route("GET meeting/meeting_office/signCodes", r -> officeCodes(r, "sign_code"));
        s.route("GET meeting/meeting_office/giftCodes", r -> officeCodes(r, "gift_code"));
        s.route("POST meeting/meeting_office/checkSign", r -> check(r, "sign_code", "is_sign", "sign_code_time"));
        s.route("POST meeting/meeting_office/checkGift", r -> check(r, "gift_code", "is_gift", "gift_code_time"));
        s.route("POST meeting/meeting_office/outlineSign", MeetingsRoutes::outline);
        // shipping addresses
        s.route("GET api/User/addressListPage", MeetingsRoutes::addressPage);
        s.route("GET api/User/addressList", list("addresses", "owner=user_id"));
        s.route("GET api/User/getAddressInfo", Generic.get("addresses", "owner=user_id id=address_id:address_id"));
        s.route("POST api/User/postAddress", MeetingsRoutes::addAddress);
        s.route("POST api/User/editAddress", MeetingsRoutes::editAddress);
        s.route("POST api/User/delAddress", Generic.delete("addresses", "owner=user_id id=address_id:address_id"));
        s.route("POST api/User/setAddressDefault", r -> setDefault(r, "addresses", "address_id"));
        s.route("GET api/Index/searchAddressType", Generic.config("searchAddressType", ""));
        // invoice titles and requests
        s.route("GET api/Invoice/userInvoice", list("invoices", "owner=user_id shape=page"));
        s.route("POST api/Invoice/addInvoice", MeetingsRoutes::addInvoice);
        s.route("POST api/Invoice/editInvoice", Generic.edit("invoices", "owner=user_id id=invoice_id:invoice_id"));
        s.route("POST api/Invoice/delInvoice", Generic.delete("invoices", "owner=user_id id=invoice_id:invoice_id"));
        s.route("POST api/Invoice/defaultInvoice", r -> setDefault(r, "invoices", "invoice_id"));
        s.route("GET api/Invoice/invoiceList", MeetingsRoutes::invoiceOrders);
        s.route("POST api/User_Invoice/doInvoice2", MeetingsRoutes::doInvoice);
        // contracts: only what the account has signed through the app's own flow (the stored rows)
        s.route("GET api/User/buySignList", list("contracts", "owner=user_id filter=type shape=page"));
        s.route("GET api/contract/brandSingList", list("contracts", "owner=user_id filter=type shape=data.data"));
        s.route("GET api/User/brandSingList", list("contracts", "owner=user_id filter=type shape=page"));
        s.route("POST api202303/User/fddVerifyUrl", MeetingsRoutes::unverified);
        s.route("POST api202303/User/resFddVerifyUrl", MeetingsRoutes::unverified);
        for (String p : new String[]{"api/User/subordinateAutoSign", "api/User/parentAutoSign", "api/User/sellSignContractAuto",
                "api/User/daanSignContractAuto", "api202303/Sign/buySignContract", "api/User/buySignContract"}) {
            s.route("POST " + p, MeetingsRoutes::unsigned);
        }
        s.route("POST api202303/Sign/uploadSignImage", MeetingsRoutes::signImage);
        s.route("POST api202303/Sign/signature", MeetingsRoutes::signature);
        // the buyer's own purchase order (DealerOrderShipmentWholesaleDetailsActivity2, is_myorder 1)
        s.route("POST api/User/orderInfo", MeetingsRoutes::buyerOrderInfo);
        // share links (the share itself is the share service's, which answers cancel in the app)
        s.route("GET api202303/invitation/agentShare", MeetingsRoutes::agentShare);
        s.route("GET api202303/invitation/goodsShare", MeetingsRoutes::goodsShare);
    }

    static JsonObject meeting(Req r) {
        return r.store.find("meetings", "meeting_id", r.p("meeting_id"));
    }

    static JsonObject quota(Req r, String userId, String meetingId) {
        return r.store.find("meeting_allots", "user_id", userId, "meeting_id", meetingId);
    }

    /** Quota the dealer holds less what he passed on and what was applied with it. */
    static long surplus(Req r, String userId, String meetingId) {
        JsonObject q = quota(r, userId, meetingId);
        if (q == null) return 0;
        long out = r.store.sum(r.store.where("meeting_allots", "from_user_id", userId, "meeting_id", meetingId), "allot_num");
        long used = 0;
        for (JsonObject a : r.store.where("meeting_applies", "allot_user_id", userId, "meeting_id", meetingId)) {
            if (!Store.s(a, "status").equals("4")) used++;
        }
        return Store.num(q, "allot_num") - out - used;
    }

    static Reply detail(Req r) {
        JsonObject m = meeting(r);
        if (m == null) return Generic.missing(r);
        JsonObject d = new JsonObject();
        JsonObject info = m.deepCopy();
        long applied = applied(r, Store.s(m, "meeting_id"));
        info.addProperty("apply_num", String.valueOf(applied));
        info.addProperty("allot_percentage", percent(applied, Store.num(m, "reception_num")));
        d.add("info", info);
        d.addProperty("allot_price", Store.s(m, "allot_price"));
        d.add("vehicles", r.store.config.has("vehicles") ? r.store.config.get("vehicles") : new JsonArray());
        return Reply.ok(d);
    }

    static long applied(Req r, String meetingId) {
        long n = Store.num(r.store.find("meetings", "meeting_id", meetingId), "initial_apply_num");
        for (JsonObject a : r.store.where("meeting_applies", "meeting_id", meetingId)) if (!Store.s(a, "status").equals("4")) n++;
        return n;
    }

    /** The dealer may apply when the meeting takes applications and he has quota left. */
    static Reply confirm(Req r) {
        JsonObject m = meeting(r);
        if (m == null) return Generic.missing(r);
        if (applied(r, Store.s(m, "meeting_id")) >= Store.num(m, "reception_num")) return bad(r, "名额已满", "The meeting is full");
        if (surplus(r, r.p("user_id"), r.p("meeting_id")) <= 0) return bad(r, "您没有可用的参会名额", "You have no places left for this meeting");
        return Reply.ok(new JsonObject());
    }

    /** Application with one of the dealer's places: waits for payment when the meeting has a fee. */
    static Reply apply(Req r) {
        Reply c = confirm(r);
        if (c.code != 200) return c;
        if (!r.has("contact_name") || !r.has("mobile")) return bad(r, "请填写联系人和手机号", "Please enter the contact and mobile");
        JsonObject m = meeting(r);
        JsonObject a = new JsonObject();
        Generic.copy(r, a, "id");
        a.addProperty("allot_user_id", r.p("user_id"));
        boolean fee = Store.num(m, "allot_price") > 0;
        a.addProperty("status", fee ? "0" : "1");
        a.addProperty("status_name", fee ? r.t("待付款", "To pay") : r.t("已报名", "Registered"));
        a.addProperty("pay_status", "0");
        a.addProperty("allot_price", Store.s(m, "allot_price"));
        a.addProperty("is_sign", "0");
        a.addProperty("is_gift", "0");
        a.addProperty("refund_status", "0");
        JsonObject saved = r.store.insert("meeting_applies", a);
        String id = Store.s(saved, "id");
        saved.addProperty("apply_id", id);
        saved.addProperty("apply_sn", "M" + Store.s(m, "meeting_id") + String.format("%06d", Long.parseLong(id)));
        saved.addProperty("sign_code", "S" + Store.s(m, "meeting_id") + String.format("%06d", Long.parseLong(id)));
        saved.addProperty("gift_code", "G" + Store.s(m, "meeting_id") + String.format("%06d", Long.parseLong(id)));
        return Reply.ok(r.t("报名成功", "Application sent"), Generic.obj("apply_id", id));
    }

    static JsonObject myApply(Req r) {
        return r.store.find("meeting_applies", "apply_id", r.p("apply_id"), "user_id", r.p("user_id"));
    }

    /** Payment is an outside service: nothing is paid here. */
    static Reply toPay(Req r) {
        JsonObject a = myApply(r);
        if (a == null) return Generic.missing(r);
        return bad(r, "支付未完成", "Payment not completed");
    }

    static JsonObject withMeeting(Req r, JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject m = r.store.find("meetings", "meeting_id", Store.s(a, "meeting_id"));
        if (m != null) {
            JsonObject info = m.deepCopy();
            // the application's meeting_info carries the extra options as text (MyMeetingDetailBean)
            if (info.has("other_options_content")) info.addProperty("other_options_content", info.get("other_options_content").toString());
            o.add("meeting_info", info);
            o.addProperty("meeting_title", Store.s(m, "meeting_title"));
        }
        return o;
    }

    static JsonObject pageOf(Req r, List<JsonObject> rows) {
        Reply p = Generic.listReply(rows, "data.data", r);
        JsonObject d = p.data.getAsJsonObject();
        d.addProperty("last_page", d.getAsJsonObject("pager").get("page_count").getAsString());
        return d;
    }

    static Reply myList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.store.where("meeting_applies", "user_id", r.p("user_id"))) {
            if (!inTab(a, r.p("status"))) continue;
            rows.add(withMeeting(r, a));
        }
        return Reply.ok(pageOf(r, rows));
    }

    /** The list tabs: 0 all, 1 signed in, 2 to pay, 3 done, 4 gift to ship. */
    static boolean inTab(JsonObject a, String tab) {
        switch (tab) {
            case "1": return Store.s(a, "is_sign").equals("1");
            case "2": return Store.s(a, "status").equals("0");
            case "3": return Store.s(a, "status").equals("1");
            case "4": return !Store.s(a, "gift_address").isEmpty() && Store.s(a, "is_gift").equals("0");
            default: return true;
        }
    }

    static Reply myInfo(Req r) {
        JsonObject a = myApply(r);
        return a == null ? Generic.missing(r) : Reply.ok(withMeeting(r, a));
    }

    static StubServer.Handler applyEdit(String... fields) {
        return r -> {
            JsonObject a = myApply(r);
            if (a == null) return Generic.missing(r);
            for (String f : fields) if (r.has(f)) a.addProperty(f, r.p(f));
            return Reply.ok(r.t("提交成功", "Saved"), new JsonObject());
        };
    }

    /** Where the gift is to be sent (the screen sends consignee, mobile and address; the applicant's own mobile stays). */
    static Reply giftShip(Req r) {
        JsonObject a = myApply(r);
        if (a == null) return Generic.missing(r);
        if (!r.has("consignee") || !r.has("mobile") || !r.has("address")) return bad(r, "请填写收货信息", "Please fill in the delivery details");
        for (String f : new String[]{"consignee", "mobile", "address"}) a.addProperty("gift_" + f, r.p(f));
        return Reply.ok(r.t("提交成功", "Saved"), new JsonObject());
    }

    static Reply refund(Req r) {
        JsonObject a = myApply(r);
        if (a == null) return Generic.missing(r);
        if (!Store.s(a, "pay_status").equals("1")) return bad(r, "该报名未付款", "This application was not paid");
        if (!Store.s(a, "refund_status").equals("0")) return bad(r, "已申请退款", "A refund was already requested");
        a.addProperty("refund_status", "1");
        a.addProperty("refund_reason", r.p("refund_reason"));
        a.addProperty("status", "4");
        a.addProperty("status_name", r.t("待退款", "Refund pending"));
        return Reply.ok(r.t("已提交退款申请", "Refund requested"), new JsonObject());
    }

    static Reply delApply(Req r) {
        JsonObject a = myApply(r);
        if (a == null) return Generic.missing(r);
        if (Store.s(a, "status").equals("1") && Store.s(a, "is_sign").equals("0")) {
            return bad(r, "报名进行中，不能删除", "An open application cannot be deleted");
        }
        r.store.table("meeting_applies").remove(a);
        return Reply.ok(r.t("删除成功", "Deleted"), new JsonObject());
    }

    /** Sub-dealers of the user with the places passed to each and used by them. */
    static Reply allotAgents(Req r) {
        String me = r.p("user_id");
        String mid = r.p("meeting_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.store.where("users", "parent_id", me)) {
            String uid = Store.s(u, "id");
            if (r.has("rank_id") && !Store.s(u, "rank_id").equals(r.p("rank_id"))) continue;
            if (r.has("keywords") && !(Store.s(u, "user_name") + Store.s(u, "mobile")).contains(r.p("keywords"))) continue;
            JsonObject q = r.store.find("meeting_allots", "user_id", uid, "meeting_id", mid, "from_user_id", me);
            long allot = Store.num(q, "allot_num");
            if (r.p("status").equals("1") && allot == 0) continue;
            if (r.p("status").equals("0") && allot > 0) continue;
            long used = r.store.where("meeting_applies", "allot_user_id", uid, "meeting_id", mid).size();
            JsonObject o = new JsonObject();
            o.addProperty("user_id", uid);
            for (String f : new String[]{"user_name", "wechat_name", "head_img", "mobile"}) o.addProperty(f, Store.s(u, f));
            o.addProperty("rank_name", rankName(r, Store.s(u, "rank_id")));
            o.addProperty("meeting_allot_num", String.valueOf(allot));
            o.addProperty("meeting_apply_num", String.valueOf(used));
            o.addProperty("allot_percentage", allot == 0 ? "0" : String.valueOf(used * 100 / allot));
            rows.add(o);
        }
        JsonObject d = pageOf(r, rows);
        d.addProperty("surplus_allot_num", String.valueOf(surplus(r, me, mid)));
        JsonObject m = meeting(r);
        if (m != null) d.add("meeting_info", m.deepCopy());
        return Reply.ok(d);
    }

    static String rankName(Req r, String rankId) {
        if (!r.store.config.has("rankList")) return "";
        for (com.google.gson.JsonElement e : r.store.config.getAsJsonArray("rankList")) {
            if (Store.s(e.getAsJsonObject(), "rank_id").equals(rankId)) return Store.s(e.getAsJsonObject(), "rank_name");
        }
        return "";
    }

    /** Passes places to a sub-dealer (out of the user's surplus) or takes unused ones back. */
    static Reply allotMove(Req r, boolean recall) {
        String me = r.p("user_id");
        String to = r.p("to_user_id");
        String mid = r.p("meeting_id");
        long n;
        try {
            n = Long.parseLong(r.p("allot_num"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n <= 0) return bad(r, "请输入分配数量", "Please enter the number of places");
        JsonObject sub = r.store.find("users", "id", to, "parent_id", me);
        if (sub == null) return bad(r, "该经销商不是您的下级", "This dealer is not one of yours");
        JsonObject q = r.store.find("meeting_allots", "user_id", to, "meeting_id", mid, "from_user_id", me);
        if (recall) {
            if (q == null || surplus(r, to, mid) < n) return bad(r, "可撤回名额不足", "Not enough unused places to recall");
            q.addProperty("allot_num", String.valueOf(Store.num(q, "allot_num") - n));
            return Reply.ok(r.t("撤回成功", "Places recalled"), new JsonObject());
        }
        if (surplus(r, me, mid) < n) return bad(r, "剩余名额不足", "Not enough places left");
        if (q == null) {
            q = new JsonObject();
            q.addProperty("user_id", to);
            q.addProperty("from_user_id", me);
            q.addProperty("meeting_id", mid);
            q.addProperty("allot_num", "0");
            r.store.insert("meeting_allots", q);
        }
        q.addProperty("allot_num", String.valueOf(Store.num(q, "allot_num") + n));
        return Reply.ok(r.t("分配成功", "Places allotted"), new JsonObject());
    }

    /** Applications made with a sub-dealer's places, and places per rank. */
    static Reply allotDetail(Req r) {
        // without to_user_id (the statistics screen's customer tile): the user's own places
        String to = r.has("to_user_id") ? r.p("to_user_id") : r.p("user_id");
        JsonArray list = new JsonArray();
        for (JsonObject a : r.store.where("meeting_applies", "allot_user_id", to, "meeting_id", r.p("meeting_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("user_name", Store.s(a, "contact_name"));
            o.addProperty("sex_name", Store.s(a, "sex").equals("2") ? r.t("女", "Female") : r.t("男", "Male"));
            o.addProperty("format_sign_reward_time", Store.s(a, "sign_code_time"));
            o.addProperty("format_gift_reward_time", Store.s(a, "gift_code_time"));
            JsonObject u = r.store.find("users", "id", Store.s(a, "user_id"));
            o.add("self_rank_data", Generic.obj("rank_name", rankName(r, Store.s(u, "rank_id"))));
            list.add(o);
        }
        JsonArray ranks = new JsonArray();
        for (JsonObject u : r.store.where("users", "parent_id", to)) {
            JsonObject q = r.store.find("meeting_allots", "user_id", Store.s(u, "id"), "meeting_id", r.p("meeting_id"));
            JsonObject o = Generic.obj("rank_name", rankName(r, Store.s(u, "rank_id")));
            o.addProperty("allot_num", String.valueOf(Store.num(q, "allot_num")));
            ranks.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        d.add("rank_total", ranks);
        return Reply.ok(d);
    }

    static Reply total(Req r) {
        JsonObject m = meeting(r);
        if (m == null) return Generic.missing(r);
        long applied = applied(r, Store.s(m, "meeting_id"));
        long reception = Store.num(m, "reception_num");
        JsonObject d = new JsonObject();
        d.addProperty("apply_num", String.valueOf(applied));
        d.addProperty("reception_num", String.valueOf(reception));
        d.addProperty("allot_percentage", percent(applied, reception));
        return Reply.ok(d);
    }

    /** Places applied for out of the meeting's places, as the screens show it ("1%"). */
    static String percent(long applied, long reception) {
        return (reception == 0 ? "0" : String.valueOf(applied * 100 / reception)) + "%";
    }

    static JsonObject statusTotal(List<JsonObject> rows, String usedField) {
        long used = 0;
        for (JsonObject o : rows) if (Store.s(o, usedField).equals("1")) used++;
        JsonObject t = new JsonObject();
        t.addProperty("total", String.valueOf(rows.size()));
        t.addProperty("used", String.valueOf(used));
        t.addProperty("wait", String.valueOf(rows.size() - used));
        return t;
    }

    /** The user's invitation codes of a meeting (stored status 1 = used, 0 = unused; the app's tabs ask 1 unused, 2 used); keywords search the code. */
    static Reply codeList(Req r) {
        List<JsonObject> all = r.store.where("meeting_codes", "user_id", r.p("user_id"), "meeting_id", r.p("meeting_id"));
        List<JsonObject> rows = new ArrayList<>();
        String used = r.p("status").equals("2") ? "1" : "0";
        for (JsonObject c : all) {
            if (r.has("status") && !Store.s(c, "status").equals(used)) continue;
            if (r.has("keywords") && !Store.s(c, "code").contains(r.p("keywords"))) continue;
            if (r.has("copy") && !Store.s(c, "is_copy").equals(r.p("copy"))) continue;
            rows.add(c);
        }
        JsonObject d = pageOf(r, rows);
        d.add("status_total", statusTotal(all, "status"));
        return Reply.ok(d);
    }

    static Reply copyCode(Req r) {
        // the screens send the code itself as code_id
        JsonObject c = r.store.find("meeting_codes", "code", r.p("code_id"), "user_id", r.p("user_id"));
        if (c == null) c = r.store.find("meeting_codes", "id", r.p("code_id"), "user_id", r.p("user_id"));
        for (String f : new String[]{"sign_code", "gift_code", "id"}) {
            if (c == null) c = r.store.find("meeting_applies", f, r.p("code_id"), "allot_user_id", r.p("user_id"));
        }
        if (c == null) return Generic.missing(r);
        c.addProperty("is_copy", "1");
        return Reply.ok(r.t("复制成功", "Copied"), new JsonObject());
    }

    /** Sign-in or gift records of the applications made with the user's places. */
    static Reply record(Req r, String flag, String timeField) {
        List<JsonObject> all = r.store.where("meeting_applies", "allot_user_id", r.p("user_id"), "meeting_id", r.p("meeting_id"));
        List<JsonObject> rows = new ArrayList<>();
        String done = r.p("status").equals("2") ? "1" : "0"; // the screens' tabs: 2 used, 1 not yet
        for (JsonObject a : all) {
            if (r.has("status") && !Store.s(a, flag).equals(done)) continue;
            if (r.has("keywords") && !(Store.s(a, "contact_name") + Store.s(a, "mobile")).contains(r.p("keywords"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(a, "id"));
            o.addProperty("code", Store.s(a, flag.equals("is_sign") ? "sign_code" : "gift_code"));
            o.addProperty("is_copy", Store.s(a, "is_copy"));
            o.addProperty("user_name", Store.s(a, "contact_name"));
            o.addProperty("wechat_name", Store.s(a, "wechat"));
            o.addProperty("mobile", Store.s(a, "mobile"));
            o.addProperty("format_sign_reward_time", Store.s(a, timeField));
            o.addProperty("format_gift_reward_time", Store.s(a, timeField));
            rows.add(o);
        }
        JsonObject d = pageOf(r, rows);
        d.add("status_total", statusTotal(all, flag));
        return Reply.ok(d);
    }

    /** Codes of the meeting's paid-up applications, for checking offline. */
    static Reply officeCodes(Req r, String field) {
        JsonArray a = new JsonArray();
        for (JsonObject ap : r.store.where("meeting_applies", "meeting_id", r.p("meeting_id"), "status", "1")) {
            a.add(Generic.obj("code", Store.s(ap, field)));
        }
        return Reply.ok(a);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** One scanned code: the application of this meeting holding it is signed in (or gets its gift), once. */
    static Reply check(Req r, String codeField, String flag, String timeField) {
        // the scanning screen is the meeting staff's (an admin sub-account's); it sends the code read off the attendee's QR
        if (!r.p("is_admin_login").equals("1")) return bad(r, "请使用会务账号核销", "Codes are checked with a meeting staff account");
        String code = r.has("code") ? r.p("code") : r.p("codes");
        if (code.isEmpty()) return bad(r, "请扫描二维码", "Please scan a code");
        JsonObject a = r.has("meeting_id") ? r.store.find("meeting_applies", "meeting_id", r.p("meeting_id"), codeField, code)
                : r.store.find("meeting_applies", codeField, code);
        if (a == null || !(Store.s(a, "status").equals("1") || Store.s(a, "status").equals("3"))) return bad(r, "无效的二维码", "Invalid code");
        if (Store.s(a, flag).equals("1")) return bad(r, "该码已使用", "This code was already used");
        a.addProperty(flag, "1");
        a.addProperty(timeField, now());
        return Reply.ok(r.t("核销成功", "Checked"), new JsonObject());
    }

    /** Codes checked offline, sent later as a comma-separated list: each valid, unused one is marked. */
    static Reply outline(Req r) {
        int n = 0;
        for (String code : r.p("codes").split(",")) {
            for (String[] f : new String[][]{{"sign_code", "is_sign", "sign_code_time"}, {"gift_code", "is_gift", "gift_code_time"}}) {
                // the screen sends the codes alone (no meeting_id)
                JsonObject a = r.has("meeting_id") ? r.store.find("meeting_applies", "meeting_id", r.p("meeting_id"), f[0], code.trim())
                        : r.store.find("meeting_applies", f[0], code.trim());
                if (a != null && Store.s(a, "status").equals("1") && !Store.s(a, f[1]).equals("1")) {
                    a.addProperty(f[1], "1");
                    a.addProperty(f[2], now());
                    n++;
                }
            }
        }
        return Reply.ok(r.t("已同步", "Synced"), Generic.obj("num", String.valueOf(n)));
    }

    // ---- addresses ----

    static Reply addressPage(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.store.where("addresses", "user_id", r.p("user_id"))) {
            String k = r.p("keywords");
            if (!k.isEmpty() && !(Store.s(a, "consignee") + Store.s(a, "mobile") + Store.s(a, "address")).contains(k)) continue;
            JsonObject o = a.deepCopy();
            for (String f : new String[]{"country", "province", "city", "district"}) {
                o.addProperty(f + "_name", regionName(r.store.config.get("regions"), Store.s(a, f)));
            }
            rows.add(o);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** The name of a region of the region tree (countries, their province, city and district lists), "" if none. */
    static String regionName(com.google.gson.JsonElement list, String id) {
        if (list == null || !list.isJsonArray()) return "";
        for (com.google.gson.JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (Store.s(o, "region_id").equals(id)) return Store.s(o, "region_name");
            for (String sub : new String[]{"province", "city", "district"}) {
                String n = regionName(o.get(sub), id);
                if (!n.isEmpty()) return n;
            }
        }
        return "";
    }

    static Reply checkAddress(Req r) {
        if (!r.has("consignee")) return bad(r, "请输入收货人", "Please enter the consignee");
        if (!r.has("mobile")) return bad(r, "请输入手机号", "Please enter the mobile number");
        if (!r.has("address")) return bad(r, "请输入详细地址", "Please enter the address");
        return null;
    }

    static void clearDefault(Req r, String table, JsonObject keep) {
        for (JsonObject o : r.store.where(table, "user_id", r.p("user_id"))) if (o != keep) o.addProperty("is_default", "0");
    }

    static Reply addAddress(Req r) {
        Reply bad = checkAddress(r);
        if (bad != null) return bad;
        JsonObject a = new JsonObject();
        Generic.copy(r, a, "id", "address_id");
        JsonObject saved = r.store.insert("addresses", a);
        saved.addProperty("address_id", Store.s(saved, "id"));
        if (r.p("is_default").equals("1")) clearDefault(r, "addresses", saved);
        return Reply.ok(r.t("添加成功", "Added"), Generic.obj("address_id", Store.s(saved, "id")));
    }

    static Reply editAddress(Req r) {
        JsonObject a = r.store.find("addresses", "address_id", r.p("address_id"), "user_id", r.p("user_id"));
        if (a == null) return Generic.missing(r);
        Reply bad = checkAddress(r);
        if (bad != null) return bad;
        Generic.copy(r, a, "id");
        if (r.p("is_default").equals("1")) clearDefault(r, "addresses", a);
        return Reply.ok(r.t("修改成功", "Saved"), new JsonObject());
    }

    static Reply setDefault(Req r, String table, String idField) {
        JsonObject a = r.store.find(table, idField, r.p(idField), "user_id", r.p("user_id"));
        if (a == null) return Generic.missing(r);
        a.addProperty("is_default", "1");
        clearDefault(r, table, a);
        return Reply.ok(r.t("设置成功", "Done"), new JsonObject());
    }

    // ---- invoices ----

    static Reply addInvoice(Req r) {
        if (!r.has("inv_payee")) return bad(r, "请输入发票抬头", "Please enter the invoice title");
        JsonObject i = new JsonObject();
        for (String f : new String[]{"inv_payee_type", "vat_inv_taxpayer_id", "email"}) i.addProperty(f, "");
        Generic.copy(r, i, "id", "invoice_id");
        i.addProperty("is_default", r.p("is_default").equals("1") ? "1" : "0");
        JsonObject saved = r.store.insert("invoices", i);
        saved.addProperty("invoice_id", Store.s(saved, "id"));
        if (r.p("is_default").equals("1")) clearDefault(r, "invoices", saved);
        return Reply.ok(r.t("添加成功", "Added"), Generic.obj("invoice_id", Store.s(saved, "id")));
    }

    /** The user's paid orders with their invoice state (inv_status 0 none, 1 requested); status 1/2 keeps one of them. */
    static Reply invoiceOrders(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : r.store.where("orders", "user_id", r.p("user_id"))) {
            if (Store.s(o, "pay_status").equals("0")) continue;
            JsonObject req = r.store.find("invoice_requests", "order_id", Store.s(o, "id"));
            String st = req == null ? "0" : "1";
            if (r.p("status").equals("1") && !st.equals("1") || r.p("status").equals("2") && !st.equals("0")) continue;
            JsonObject x = new JsonObject();
            x.addProperty("order_id", Store.s(o, "id"));
            x.addProperty("oms_order_id", Store.s(o, "oms_order_id").isEmpty() ? Store.s(o, "id") : Store.s(o, "oms_order_id"));
            x.addProperty("order_sn", Store.s(o, "order_sn"));
            x.addProperty("order_type", Store.s(o, "order_type"));
            x.addProperty("order_amount", Store.s(o, "order_amount"));
            x.addProperty("inv_status", st);
            a.add(x);
        }
        JsonObject d = new JsonObject();
        d.add("list", a);
        return Reply.ok(d);
    }

    /** An invoice request for the chosen orders (order_ids, comma-separated) with one of the user's titles. */
    static Reply doInvoice(Req r) {
        JsonObject title = r.store.find("invoices", "invoice_id", r.p("invoice_id"), "user_id", r.p("user_id"));
        if (title == null) return bad(r, "请选择发票抬头", "Please choose an invoice title");
        String ids = r.has("order_ids") ? r.p("order_ids") : r.p("order_id");
        if (ids.isEmpty()) return bad(r, "请选择订单", "Please choose the orders");
        for (String id : ids.split(",")) {
            JsonObject o = r.store.find("orders", "id", id.trim(), "user_id", r.p("user_id"));
            if (o == null) return Generic.missing(r);
            if (r.store.find("invoice_requests", "order_id", id.trim()) != null) return bad(r, "该订单已申请开票", "An invoice was already requested for this order");
        }
        for (String id : ids.split(",")) {
            JsonObject q = new JsonObject();
            q.addProperty("order_id", id.trim());
            q.addProperty("user_id", r.p("user_id"));
            q.addProperty("invoice_id", r.p("invoice_id"));
            r.store.insert("invoice_requests", q);
        }
        return Reply.ok(r.t("申请成功", "Invoice requested"), new JsonObject());
    }

    // ---- e-sign / real-name: the provider is outside; the stand-in has no provider page to offer ----

    static Reply unverified(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        return bad(r, "实名认证服务暂不可用，当前账号未实名认证", "Real-name verification is not available; this account is not verified");
    }

    /** Signing runs on the e-sign provider's page, which the stand-in has not: the contract stays unsigned. */
    static Reply unsigned(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        return bad(r, "电子签章服务暂不可用，合同未签署", "E-signing is not available; the contract is not signed");
    }

    /**
     * api/User/subordinateSign, api202303/Sign/subordinateSign: the account's reseller agreement with its parent. A system
     * contract (an unsigned contracts row of the account: type 1, is_system_contract "1", status "0") is answered to be
     * signed in the app by hand (is_system_contract "1"); any other agreement is the e-sign provider's (unsigned).
     */
    static Reply subordinateSign(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject c = r.store.find("contracts", "user_id", Store.s(u, "id"), "type", "1", "is_system_contract", "1", "status", "0");
        if (c == null) return unsigned(r);
        JsonObject d = new JsonObject();
        d.addProperty("contract_id", Store.s(c, "id"));
        d.addProperty("parent_sign_id", Store.s(c, "parent_sign_id"));
        d.addProperty("is_system_contract", "1");
        d.addProperty("is_show_botton", "1");
        d.addProperty("jump_type", "");
        d.addProperty("url", base(r) + "contract/" + Store.s(c, "id"));
        return Reply.ok(d);
    }

    /** api202303/Sign/signature: a system contract of the account is signed with the handwritten signature stored for it. */
    static Reply signature(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        String id = Store.s(u, "id");
        JsonObject c = r.store.find("contracts", "id", r.p("contract_id"), "user_id", id, "is_system_contract", "1");
        if (c == null) return Generic.missing(r);
        if (Store.s(c, "status").equals("1")) return bad(r, "合同已签署", "The contract is already signed");
        List<JsonObject> sigs = r.store.where("contract_signatures", "user_id", id, "contract_id", Store.s(c, "id"));
        if (sigs.isEmpty()) return bad(r, "请先签名", "Please sign first");
        c.addProperty("status", "1");
        c.addProperty("sign_img", Store.s(sigs.get(sigs.size() - 1), "sign_img"));
        c.addProperty("sign_time", now());
        if (Store.s(c, "type").equals("1")) u.addProperty("is_parent_sign", "1");
        return Reply.ok(r.t("签署成功", "Signed"), Generic.obj("order_id", Store.s(c, "order_id")));
    }

    /** A handwritten signature (an uploaded image) kept for the contract; answers the contract page to show it on. */
    static Reply signImage(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        if (!r.has("sign_img")) return bad(r, "请先签名", "Please sign first");
        JsonObject sig = new JsonObject();
        for (String f : new String[]{"user_id", "contract_id", "type_id", "sign_img"}) sig.addProperty(f, r.p(f));
        r.store.insert("contract_signatures", sig);
        return Reply.ok(r.t("签名已上传", "Signature uploaded"), Generic.obj("url", base(r) + "contract/" + r.p("contract_id")));
    }

    /**
     * The seller's view of the order (SalesRoutes), and for the buyer of his own order (is_myorder 1) what he may do:
     * order_handle 6 (cancel, or sign the purchase contract) while unpaid, 4 (confirm receipt) once shipped.
     */
    static Reply buyerOrderInfo(Req r) {
        Reply rep = SalesRoutes.orderInfo(r);
        JsonObject o = r.store.find("orders", "id", SalesRoutes.orderId(r), "user_id", r.p("user_id"));
        if (rep.code != 200 || !r.p("is_myorder").equals("1") || o == null) return rep;
        JsonObject v = rep.data.getAsJsonObject();
        String status = Store.s(o, "status");
        v.addProperty("order_status", 1);
        v.addProperty("order_handle", status.equals("0") ? "6" : status.equals("2") ? "4" : "0");
        return rep;
    }

    // ---- share links: the link comes from the server; sending it is the share service's ----

    static String base(Req r) {
        return r.store.config.has("shareBase") ? r.store.config.get("shareBase").getAsString() : "https://share.invalid/";
    }

    static Reply agentShare(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject d = new JsonObject();
        d.addProperty("title", r.t("邀请您成为经销商", "Join as a dealer") + " - " + Store.s(u, "user_name"));
        d.addProperty("content", r.t("点击链接注册", "Open the link to register"));
        d.addProperty("head_img", Store.s(u, "head_img"));
        d.addProperty("share_url", base(r) + "invite?parent_id=" + Store.s(u, "id") + "&type=" + r.p("type"));
        d.addProperty("browser_share_url", base(r) + "invite?parent_id=" + Store.s(u, "id") + "&type=" + r.p("type"));
        return Reply.ok(d);
    }

    /** No goods: the dealer's retail shop link. */
    static Reply retailShare(Req r, JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("goods_img", Store.s(u, "head_img"));
        d.addProperty("title", r.t("零售商城", "Retail shop") + " - " + Store.s(u, "user_name"));
        d.addProperty("content", r.t("点击链接选购", "Open the link to shop"));
        d.addProperty("mini_name", "");
        d.addProperty("share_url", base(r) + "shop?parent_id=" + Store.s(u, "id"));
        d.addProperty("browser_share_url", base(r) + "shop?parent_id=" + Store.s(u, "id"));
        return Reply.ok(d);
    }

    static Reply goodsShare(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        if (r.p("goods_id").isEmpty()) return retailShare(r, u);
        JsonObject g = r.store.find("goods", "goods_id", r.p("goods_id"));
        if (g == null) g = r.store.find("goods", "id", r.p("goods_id"));
        if (g == null) return Generic.missing(r);
        JsonObject d = new JsonObject();
        d.addProperty("goods_img", Store.s(g, "goods_img"));
        d.addProperty("title", Store.s(g, "goods_name"));
        d.addProperty("content", Store.s(g, "goods_brief"));
        d.addProperty("mini_name", "");
        d.addProperty("share_url", base(r) + "goods?goods_id=" + r.p("goods_id") + "&parent_id=" + Store.s(u, "id"));
        d.addProperty("browser_share_url", base(r) + "goods?goods_id=" + r.p("goods_id") + "&parent_id=" + Store.s(u, "id"));
        return Reply.ok(d);
    }
}
