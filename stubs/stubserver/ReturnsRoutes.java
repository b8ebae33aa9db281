// Stub server routes of dealer returns and after-sales, audits, upgrades and the team (stand-in for the backend,
// see StubServer.java). Tables: returns (a dealer returns goods to his parent: user_id -> parent_id), tx_returns
// (after-sales returns of the second channel, handled by auditor_id), recommends (a member proposed to a new
// parent), retail_applies (retail to reseller requests), upgrades (rank upgrade requests); it reads and moves
// users, goods, stock (user_id, goods_id, real_number, virtual_number), barcodes (barcode -> goods_id, user_id)
// and stock_log. A return moves stock when the parent receives it: out of the returner's stock in hand, into the
// parent's; an approved application makes the applicant an active dealer under his parent; an approved
// recommendation changes the parent; an upgrade changes the rank.
package stubserver;

import static stubserver.Generic.addTo;
import static stubserver.Generic.arr;
import static stubserver.Generic.bad;
import static stubserver.Generic.goods;
import static stubserver.Generic.now;
import static stubserver.Generic.stock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ReturnsRoutes {
    private ReturnsRoutes() {
    }

    static void define(StubServer s) {
        for (String base : new String[]{"api/return_goods/", "shopping/return_goods/"}) {
            s.route("* " + base + "goodsList", ReturnsRoutes::goodsList);
            s.route("POST " + base + "returnNumberChoose", ReturnsRoutes::numberChoose);
            s.route("POST " + base + "submitReturn", ReturnsRoutes::submitReturn);
            s.route("POST " + base + "applyReturnList", ReturnsRoutes::applyList);
            s.route("POST " + base + "returnGoodsInfo", ReturnsRoutes::info);
            s.route("POST " + base + "examineReturn", ReturnsRoutes::examine);
            s.route("POST " + base + "receiptReturnGoods", ReturnsRoutes::receipt);
            s.route("POST " + base + "scanCodeStorage", ReturnsRoutes::receipt);
            s.route("POST " + base + "transferCloud", ReturnsRoutes::transferCloud);
            s.route("POST " + base + "changePay", ReturnsRoutes::changePay);
            s.route("POST " + base + "submitPay", ReturnsRoutes::submitPay);
        }
        s.route("POST api/return_goods/comfirmDeliver", ReturnsRoutes::deliver);
        s.route("POST shopping/return_goods/confirmDeliver", ReturnsRoutes::deliver);
        s.route("POST api/User/applyExamine", ReturnsRoutes::applyExamine);
        s.route("POST api/User/applyApprove", ReturnsRoutes::applyExamine);
        s.route("POST api/barcode/getBarcode_back", r -> barcode(r, true));
        s.route("POST api/barcode/getBarcode_storage", r -> barcode(r, false));
        // after-sales returns of the second channel
        s.route("POST shopping/return_order/backStatus", Generic.config("txBackStatus", ""));
        s.route("POST shopping/return_order/myList", ReturnsRoutes::txList);
        s.route("POST shopping/return_order/detail", ReturnsRoutes::txDetail);
        s.route("POST shopping/return_order/examine", ReturnsRoutes::txExamine);
        s.route("POST shopping/return_order/confirm", ReturnsRoutes::txReceive);
        s.route("POST shopping/return_order/scanCodeStorage", ReturnsRoutes::txReceive);
        // dealer applications, recommendations, retail to reseller
        s.route("GET api/User/examineList", ReturnsRoutes::examineList);
        s.route("GET api/User/examineInfo", ReturnsRoutes::examineInfo);
        s.route("GET api/User/postExamine", ReturnsRoutes::postExamine);
        s.route("GET api/User/examineDelete", ReturnsRoutes::examineDelete);
        s.route("POST api/User/recommendParentList", ReturnsRoutes::recommendList);
        s.route("GET api/User/exameRecommendParent", ReturnsRoutes::recommendExamine);
        s.route("POST api/User/recommendConfirm", ReturnsRoutes::recommendConfirm);
        s.route("POST api/User/recommendSumbit", ReturnsRoutes::recommendSubmit);
        s.route("GET api/retail_to_reseller/index", ReturnsRoutes::retailList);
        s.route("GET api/retail_to_reseller/changeStatus", ReturnsRoutes::retailStatus);
        // upgrades
        s.route("POST api/User/upgradeManage", ReturnsRoutes::upgradeManage);
        s.route("POST api/User/submitUpgrade", ReturnsRoutes::submitUpgrade);
        s.route("POST api/dealer_upgrade/index", ReturnsRoutes::upgradeList);
        // the team
        s.route("GET api/User/relationshipList", ReturnsRoutes::relationshipList);
        s.route("GET api/User/relationshipInfo", ReturnsRoutes::relationshipInfo);
        s.route("POST api202303/User/turnWholesaleRetail", ReturnsRoutes::turnWholesaleRetail);
        s.route("GET api/Report/myAgentTeamTotal", ReturnsRoutes::teamTotal);
        s.route("GET api/Report/myAgentTeamChart", ReturnsRoutes::teamChart);
        s.route("GET api/Report/myAgentTeamAgent", ReturnsRoutes::teamAgent);
    }

    // ---- helpers

    static JsonObject me(Req r) {
        return r.has("user_id") ? r.store.find("users", "id", r.p("user_id")) : null;
    }

    static void log(Req r, String userId, String goodsId, String typeName, long number) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("goods_id", goodsId);
        row.addProperty("goods_name", Store.s(goods(r.store, goodsId), "goods_name"));
        row.addProperty("change_type", "return");
        row.addProperty("type_name", typeName);
        row.addProperty("number", String.valueOf(number));
        row.addProperty("change_time", now());
        row.addProperty("date", now().substring(0, 10));
        r.store.insert("stock_log", row);
    }

    static JsonArray parseArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject page(Req r, List<JsonObject> rows) {
        return Generic.listReply(rows, "page", r).data.getAsJsonObject();
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(Store.num(b, "id"), Store.num(a, "id")));
        return out;
    }

    static String rankName(Req r, String rankId) {
        return Store.s(Account.findIn(r.store.config.get("rankList"), "rank_id", rankId), "rank_name");
    }

    static String status(Req r, String table, String value) {
        return Store.s(Account.findIn(r.store.config.get(table), "status_code", value), "status_name");
    }

    // ---- returns to the parent: status 0 waiting for audit, 1 agreed, 2 refused, 3 received.
    // status_back says who acts next: "4" the returner ships, "1" the parent scans the goods in.

    /** goodsList: the goods the dealer holds and may return, with his stock of each. */
    static Reply goodsList(Req r) {
        JsonObject u = me(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : r.store.where("stock", "user_id", Store.s(u, "id"))) {
            JsonObject g = goods(r.store, Store.s(st, "goods_id"));
            if (g == null || Store.num(st, "real_number") + Store.num(st, "virtual_number") <= 0) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"goods_id", "goods_name", "goods_img", "goods_price", "goods_format", "inventory_unit", "sales_type"}) {
                o.addProperty(f, Store.s(g, f));
            }
            o.addProperty("format_goods_price", "¥" + Store.s(g, "goods_price"));
            o.addProperty("real_stock", Store.s(st, "real_number"));
            o.addProperty("virtual_stock", Store.s(st, "virtual_number"));
            JsonObject so = new JsonObject();
            so.addProperty("real_stock", Store.s(st, "real_number"));
            so.addProperty("virtual_stock", Store.s(st, "virtual_number"));
            o.add("stock", so);
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    /** returnNumberChoose: the goods must be in stock; answers the gifts the dealer may return with it. */
    static Reply numberChoose(Req r) {
        JsonObject u = me(r);
        if (u == null) return Account.noUser(r);
        JsonObject st = r.store.find("stock", "user_id", Store.s(u, "id"), "goods_id", r.p("goods_id"));
        if (Store.num(st, "real_number") <= 0) return bad(r, "该商品没有可退的库存", "No stock of this goods to return");
        JsonArray gifts = new JsonArray();
        for (JsonObject gs : r.store.where("stock", "user_id", Store.s(u, "id"))) {
            JsonObject g = goods(r.store, Store.s(gs, "goods_id"));
            if (g == null || !Store.s(g, "sales_type").equals("2") || Store.num(gs, "real_number") <= 0) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"goods_id", "goods_name", "goods_img", "goods_format", "inventory_unit"}) o.addProperty(f, Store.s(g, f));
            o.addProperty("goods_number", Store.s(gs, "real_number"));
            o.addProperty("selected", false);
            gifts.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("gift_list", gifts);
        return Reply.ok(d);
    }

    /** submitReturn: goods_id, number, type_id (1 third party, 2 offline with codes, 3 registration), code_str, gift_goods_list. */
    static Reply submitReturn(Req r) {
        JsonObject u = me(r);
        if (u == null) return Account.noUser(r);
        String uid = Store.s(u, "id");
        if (Store.s(u, "parent_id").isEmpty() || Store.s(u, "parent_id").equals("0")) return bad(r, "没有上级，无法退货", "There is no parent dealer to return to");
        JsonObject g = goods(r.store, r.p("goods_id"));
        if (g == null) return bad(r, "请选择商品", "Please choose the goods");
        long n = Store.num(Generic.obj("n", r.p("number")), "n");
        if (n <= 0) return bad(r, "请输入退货数量", "Please enter the number to return");
        if (Store.num(r.store.find("stock", "user_id", uid, "goods_id", r.p("goods_id")), "real_number") < n) {
            return bad(r, "退货数量超过库存", "The number is more than the stock");
        }
        JsonArray codes = new JsonArray();
        if (r.has("code_str")) {
            JsonArray in = parseArray(r.p("code_str"));
            if (in == null) return bad(r, "条码格式错误", "Wrong code list");
            for (JsonElement e : in) {
                String code = e.isJsonObject() ? Store.s(e.getAsJsonObject(), "code") : e.getAsString();
                JsonObject bc = r.store.find("barcodes", "barcode", code);
                if (bc == null || !Store.s(bc, "user_id").equals(uid) || !Store.s(bc, "goods_id").equals(r.p("goods_id"))) {
                    return bad(r, "条码" + code + "不属于该商品或不在您的库存中", "Code " + code + " is not one of yours for this goods");
                }
                codes.add(code);
            }
        }
        JsonArray gifts = new JsonArray();
        if (r.has("gift_goods_list")) {
            JsonArray in = parseArray(r.p("gift_goods_list"));
            if (in == null) return bad(r, "赠品格式错误", "Wrong gift list");
            for (JsonElement e : in) {
                JsonObject gi = e.getAsJsonObject();
                JsonObject gg = goods(r.store, Store.s(gi, "goods_id"));
                long gn = Store.num(gi, "number");
                if (gg == null || gn <= 0) continue;
                if (Store.num(r.store.find("stock", "user_id", uid, "goods_id", Store.s(gi, "goods_id")), "real_number") < gn) {
                    return bad(r, Store.s(gg, "goods_name") + "库存不足", Store.s(gg, "goods_name") + ": not enough stock");
                }
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", Store.s(gg, "goods_id"));
                o.addProperty("goods_name", Store.s(gg, "goods_name"));
                o.addProperty("goods_img", Store.s(gg, "goods_img"));
                o.addProperty("inventory_unit", Store.s(gg, "inventory_unit"));
                o.addProperty("return_number", String.valueOf(gn));
                gifts.add(o);
            }
        }
        double money = n * Double.parseDouble(Store.s(g, "goods_price").isEmpty() ? "0" : Store.s(g, "goods_price"));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", uid);
        row.addProperty("user_name", Store.s(u, "user_name"));
        row.addProperty("parent_id", Store.s(u, "parent_id"));
        row.addProperty("return_sn", "R" + System.currentTimeMillis());
        row.addProperty("refund_type", r.p("type_id"));
        row.addProperty("goods_id", Store.s(g, "goods_id"));
        row.addProperty("goods_name", Store.s(g, "goods_name"));
        row.addProperty("goods_img", Store.s(g, "goods_img"));
        row.addProperty("inventory_unit", Store.s(g, "inventory_unit"));
        row.addProperty("return_number", String.valueOf(n));
        row.addProperty("total_money", String.format(java.util.Locale.US, "%.2f", money));
        row.addProperty("format_total_money", String.format(java.util.Locale.US, "¥%.2f", money));
        row.add("codes", codes);
        row.add("gift_goods", gifts);
        row.addProperty("status", "0");
        row.addProperty("status_back", "");
        row.addProperty("back_handle", "0");
        row.addProperty("is_package", "0");
        row.addProperty("add_time", now());
        JsonObject saved = r.store.insert("returns", row);
        saved.addProperty("back_id", Store.s(saved, "id"));
        return Reply.ok(r.t("退货申请已提交", "Return submitted"), Generic.obj("back_id", Store.s(saved, "id")));
    }

    static JsonObject listLine(Req r, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("codes");
        o.addProperty("back_id", Store.s(row, "id"));
        o.addProperty("status_name", status(r, "returnStatusList", Store.s(row, "status")));
        return o;
    }

    /** applyReturnList: the dealer's own returns and those of his sub-dealers, newest first, by status. */
    static Reply applyList(Req r) {
        JsonObject u = me(r);
        if (u == null) return Account.noUser(r);
        String uid = Store.s(u, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(r.store.table("returns"))) {
            if (!Store.s(row, "user_id").equals(uid) && !Store.s(row, "parent_id").equals(uid)) continue;
            if (r.has("status") && !Store.s(row, "status").equals(r.p("status"))) continue;
            rows.add(listLine(r, row));
        }
        return Reply.ok(page(r, rows));
    }

    /** The return named by back_id (or return_id), when the user is its returner or its receiver. */
    static JsonObject ret(Req r) {
        String id = r.has("back_id") ? r.p("back_id") : r.p("return_id");
        JsonObject row = r.store.find("returns", "id", id);
        if (row == null) return null;
        return Store.s(row, "user_id").equals(r.p("user_id")) || Store.s(row, "parent_id").equals(r.p("user_id")) ? row : null;
    }

    /** returnGoodsInfo: the return with its goods line, gifts and the receiving address. */
    static Reply info(Req r) {
        JsonObject row = ret(r);
        if (row == null) return Generic.missing(r);
        JsonObject d = listLine(r, row);
        int st = (int) Store.num(row, "status");
        d.addProperty("status", st);
        d.addProperty("code", st);
        d.addProperty("type", 1);
        d.addProperty("status_text", Store.s(d, "status_name"));
        d.addProperty("code_text", Store.s(d, "status_name"));
        d.addProperty("back_number", Store.s(row, "return_sn"));
        d.addProperty("is_new_order", "1");
        d.addProperty("price_refund", Store.s(row, "format_total_money"));
        d.addProperty("goods_amount", Store.s(row, "total_money"));
        d.addProperty("total_amount", Store.s(row, "total_money"));
        d.addProperty("return_shipping", "0.00");
        d.addProperty("discount_amount", "0.00");
        JsonObject line = new JsonObject();
        for (String f : new String[]{"goods_id", "goods_name", "goods_img", "inventory_unit", "return_number", "total_money", "format_total_money"}) {
            line.addProperty(f, Store.s(row, f));
        }
        JsonArray lines = new JsonArray();
        lines.add(line);
        d.add("goods_info", lines);
        JsonArray ways = new JsonArray();
        JsonObject way = new JsonObject();
        way.addProperty("choose_way_id", "1");
        way.addProperty("choose_way_name", r.t("快递", "Courier"));
        ways.add(way);
        d.add("choose_way", ways);
        // the receiver's next step: "2" a shipped return to receive, "9" a received one to move into cloud stock
        if (Store.s(row, "parent_id").equals(r.p("user_id"))) {
            if (st == 1 && Store.s(row, "status_back").equals("1")) d.addProperty("status_back", "2");
            if (st == 3 && !Store.s(row, "transferred").equals("1")) d.addProperty("status_back", "9");
        }
        String addr = Store.s(row, "province_name") + Store.s(row, "city_name") + Store.s(row, "district_name") + Store.s(row, "address");
        if (!addr.isEmpty()) d.addProperty("shipping_address_text", Store.s(row, "consignee") + " " + Store.s(row, "mobile") + " " + addr);
        return Reply.ok(d);
    }

    /** examineReturn: the parent agrees (is_agree 1: the returner ships next) or refuses (2) a waiting return. */
    static Reply examine(Req r) {
        JsonObject row = ret(r);
        if (row == null || !Store.s(row, "parent_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (!Store.s(row, "status").equals("0")) return bad(r, "该退货已审核", "This return has been examined");
        return decide(r, row, r.p("is_agree").equals("1"), r.p("remark"));
    }

    static Reply decide(Req r, JsonObject row, boolean agree, String remark) {
        if (agree) {
            row.addProperty("status", "1");
            row.addProperty("status_back", "4");
            for (String f : new String[]{"consignee", "mobile", "province", "city", "district", "country", "address_id", "choose_way_id"}) {
                if (r.has(f)) row.addProperty(f, r.p(f));
            }
            JsonObject parent = r.store.find("users", "id", Store.s(row, "parent_id"));
            if (!row.has("consignee")) row.addProperty("consignee", Store.s(parent, "user_name"));
            if (!row.has("mobile")) row.addProperty("mobile", Store.s(parent, "mobile"));
        } else {
            row.addProperty("status", "2");
            row.addProperty("status_back", "");
        }
        if (!remark.isEmpty()) row.addProperty("refund_reason", remark);
        row.addProperty("examine_time", now());
        JsonObject d = new JsonObject();
        d.addProperty("back_id", Store.s(row, "id"));
        d.addProperty("jump_status", "1");
        return Reply.ok(r.t("审核成功", "Examined"), d);
    }

    /** applyExamine / applyApprove: the same decision from the list, for one or more apply_id (comma separated); status 1 agree. */
    static Reply applyExamine(Req r) {
        int done = 0;
        for (String id : r.p("apply_id").split(",")) {
            JsonObject row = r.store.find("returns", "id", id.trim());
            if (row == null || !Store.s(row, "parent_id").equals(r.p("user_id")) || !Store.s(row, "status").equals("0")) continue;
            decide(r, row, r.p("status").equals("1"), r.p("remark"));
            done++;
        }
        return done == 0 ? bad(r, "没有可审核的退货", "No return to examine") : Reply.ok(r.t("审核成功", "Examined"), new JsonObject());
    }

    /** comfirmDeliver: the returner ships an agreed return; the parent receives it next. */
    static Reply deliver(Req r) {
        JsonObject row = ret(r);
        if (row == null) row = r.store.find("returns", "id", r.p("order_id"));
        if (row == null || !Store.s(row, "user_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (!Store.s(row, "status").equals("1") || !Store.s(row, "status_back").equals("4")) return bad(r, "该退货不能发货", "This return can not be shipped");
        row.addProperty("status_back", "1");
        for (String f : new String[]{"shipping_id", "logistics_name", "logistics_number", "shipping_way"}) {
            if (r.has(f)) row.addProperty(f, r.p(f));
        }
        row.addProperty("shipping_time", now());
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.s(row, "id"));
        d.addProperty("goods_name", Store.s(row, "goods_name"));
        d.addProperty("goods_img", Store.s(row, "goods_img"));
        d.addProperty("goods_number", Store.s(row, "return_number"));
        d.addProperty("send_number", Store.s(row, "return_number"));
        return Reply.ok(r.t("发货成功", "Shipped"), d);
    }

    /** receiptReturnGoods / scanCodeStorage: the parent receives; the goods, gifts and codes move from the returner to him. */
    static Reply receipt(Req r) {
        JsonObject row = ret(r);
        if (row == null || !Store.s(row, "parent_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (!Store.s(row, "status").equals("1")) return bad(r, "该退货不能入库", "This return can not be received");
        String from = Store.s(row, "user_id");
        String to = Store.s(row, "parent_id");
        long n = Store.num(row, "return_number");
        if (r.has("code_str")) {
            JsonArray in = parseArray(r.p("code_str"));
            if (in == null) return bad(r, "条码格式错误", "Wrong code list");
            long count = 0;
            for (JsonElement e : in) {
                JsonObject c = e.getAsJsonObject();
                JsonObject bc = r.store.find("barcodes", "barcode", Store.s(c, "code"));
                if (bc == null || !Store.s(bc, "user_id").equals(from) || !Store.s(bc, "goods_id").equals(Store.s(row, "goods_id"))) {
                    return bad(r, "条码" + Store.s(c, "code") + "不是该退货的商品", "Code " + Store.s(c, "code") + " is not of this return");
                }
                count += Math.max(1, Store.num(c, "count"));
            }
            if (count != n) return bad(r, "扫码数量与退货数量不符", "The scanned number differs from the return");
            for (JsonElement e : in) r.store.find("barcodes", "barcode", Store.s(e.getAsJsonObject(), "code")).addProperty("user_id", to);
        }
        List<String[]> moves = new ArrayList<>();
        moves.add(new String[]{Store.s(row, "goods_id"), String.valueOf(n)});
        for (JsonElement e : arr(row, "gift_goods")) {
            moves.add(new String[]{Store.s(e.getAsJsonObject(), "goods_id"), Store.s(e.getAsJsonObject(), "return_number")});
        }
        for (String[] m : moves) {
            if (Store.num(stock(r.store, from, m[0]), "real_number") < Long.parseLong(m[1])) {
                return bad(r, Store.s(goods(r.store, m[0]), "goods_name") + "：退货方库存不足", Store.s(goods(r.store, m[0]), "goods_name") + ": the returner lacks the stock");
            }
        }
        for (String[] m : moves) {
            long k = Long.parseLong(m[1]);
            addTo(stock(r.store, from, m[0]), "real_number", -k);
            addTo(stock(r.store, to, m[0]), "real_number", k);
            log(r, from, m[0], r.t("退货出库", "Returned out"), k);
            log(r, to, m[0], r.t("退货入库", "Return received"), k);
        }
        row.addProperty("status", "3");
        row.addProperty("status_back", "");
        row.addProperty("complete_time", now());
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.s(row, "id"));
        d.addProperty("goods_name", Store.s(row, "goods_name"));
        d.addProperty("goods_number", String.valueOf(n));
        return Reply.ok(r.t("入库成功", "Received into stock"), d);
    }

    /** transferCloud: the parent moves a received return from his stock in hand into cloud stock, once. */
    static Reply transferCloud(Req r) {
        JsonObject row = ret(r);
        if (row == null || !Store.s(row, "parent_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (!Store.s(row, "status").equals("3") || Store.s(row, "transferred").equals("1")) return bad(r, "该退货不能转入云仓", "This return can not go to cloud stock");
        long n = Store.num(row, "return_number");
        JsonObject st = stock(r.store, r.p("user_id"), Store.s(row, "goods_id"));
        if (Store.num(st, "real_number") < n) return bad(r, "库存不足", "Not enough stock");
        addTo(st, "real_number", -n);
        addTo(st, "virtual_number", n);
        log(r, r.p("user_id"), Store.s(row, "goods_id"), r.t("退货转云仓", "Return to cloud stock"), n);
        row.addProperty("transferred", "1");
        return Reply.ok(r.t("已转入云仓", "Moved to cloud stock"), new JsonObject());
    }

    /** getBarcode_back (the returner's own code) / getBarcode_storage (a code of the return being received). */
    static Reply barcode(Req r, boolean back) {
        String code = r.has("new_barcode") ? r.p("new_barcode") : r.p("barcode");
        JsonObject bc = r.store.find("barcodes", "barcode", code);
        String owner = back ? r.p("user_id") : r.p("back_user_id");
        if (bc == null || (!owner.isEmpty() && !Store.s(bc, "user_id").equals(owner))
                || (r.has("goods_id") && !Store.s(bc, "goods_id").equals(r.p("goods_id")))) {
            return bad(r, "无效的条码", "Invalid code");
        }
        JsonObject d = new JsonObject();
        d.addProperty("barcode", code);
        d.addProperty("type", Store.s(bc, "type").isEmpty() ? "1" : Store.s(bc, "type"));
        d.addProperty("count_s", Math.max(1, Store.num(bc, "count")));
        d.addProperty("total_price", Store.s(goods(r.store, Store.s(bc, "goods_id")), "goods_price"));
        return Reply.ok(d);
    }

    // ---- after-sales returns of the second channel: back_status 1 waiting, 2 agreed (goods on the way), 3 received, 4 refused

    static Reply txList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(r.store.where("tx_returns", "auditor_id", r.p("user_id")))) {
            if (r.has("back_status") && !Store.s(row, "back_status").equals(r.p("back_status"))) continue;
            rows.add(txLine(r, row));
        }
        return Reply.ok(page(r, rows));
    }

    static JsonObject txLine(Req r, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.addProperty("return_id", Store.s(row, "id"));
        o.addProperty("back_status_name", status(r, "txBackStatus", Store.s(row, "back_status")));
        return o;
    }

    static JsonObject txRow(Req r) {
        JsonObject row = r.store.find("tx_returns", "id", r.p("return_id"));
        return row != null && Store.s(row, "auditor_id").equals(r.p("user_id")) ? row : null;
    }

    static Reply txDetail(Req r) {
        JsonObject row = txRow(r);
        return row == null ? Generic.missing(r) : Reply.ok(txLine(r, row));
    }

    static Reply txExamine(Req r) {
        JsonObject row = txRow(r);
        if (row == null) return Generic.missing(r);
        if (!Store.s(row, "back_status").equals("1")) return bad(r, "该退货已审核", "This return has been examined");
        boolean agree = r.p("is_agree").equals("1");
        if (!agree && !r.has("remark") && !r.has("refuse_reason")) return bad(r, "请填写拒绝原因", "Please give the reason");
        row.addProperty("back_status", agree ? "2" : "4");
        if (!agree) row.addProperty("refuse_reason", r.has("remark") ? r.p("remark") : r.p("refuse_reason"));
        JsonObject d = new JsonObject();
        d.addProperty("back_id", Store.s(row, "id"));
        d.addProperty("jump_status", "1");
        return Reply.ok(r.t("审核成功", "Examined"), d);
    }

    /** confirm / scanCodeStorage: the dealer receives the returned goods into his stock in hand. */
    static Reply txReceive(Req r) {
        JsonObject row = txRow(r);
        if (row == null) return Generic.missing(r);
        if (!Store.s(row, "back_status").equals("2")) return bad(r, "该退货不能入库", "This return can not be received");
        if (r.has("is_agree") && !r.p("is_agree").equals("1")) return bad(r, "已取消", "Cancelled");
        String uid = Store.s(row, "auditor_id");
        if (r.has("code_str")) {
            JsonArray in = parseArray(r.p("code_str"));
            if (in == null) return bad(r, "条码格式错误", "Wrong code list");
            for (JsonElement e : in) {
                String code = e.isJsonObject() ? Store.s(e.getAsJsonObject(), "code") : e.getAsString();
                JsonObject bc = r.store.find("barcodes", "barcode", code);
                if (bc == null) return bad(r, "无效的条码" + code, "Invalid code " + code);
                bc.addProperty("user_id", uid);
            }
        }
        for (JsonElement e : arr(row, "return_product")) {
            JsonObject p = e.getAsJsonObject();
            String gid = Store.s(p.getAsJsonObject("goods_info"), "goods_id");
            long n = Store.num(p, "number");
            addTo(stock(r.store, uid, gid), "real_number", n);
            log(r, uid, gid, r.t("售后退货入库", "After-sales return received"), n);
        }
        row.addProperty("back_status", "3");
        JsonObject d = new JsonObject();
        d.addProperty("log_id", Store.s(row, "id"));
        return Reply.ok(r.t("入库成功", "Received into stock"), d);
    }

    // ---- dealer applications: a user waiting under his parent (users.status 0); the app's tabs -1 waiting, 1 passed, 0 refused (status 2)

    static String appStatus(String userStatus) {
        return userStatus.equals("0") ? "-1" : userStatus.equals("2") ? "0" : "1";
    }

    static JsonObject applicant(Req r, String id) {
        JsonObject u = r.store.find("users", "id", id);
        return u != null && Store.s(u, "parent_id").equals(r.p("user_id")) ? u : null;
    }

    static String contactName(Req r, String type) {
        return Store.s(Account.findIn(r.store.config.get("contactList"), "contact_type", type), "contact_name");
    }

    static Reply examineList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.store.where("users", "parent_id", r.p("user_id"))) {
            String st = appStatus(Store.s(u, "status"));
            if (r.has("status") && !st.equals(r.p("status"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Store.s(u, "id"));
            o.addProperty("status", st);
            o.addProperty("user_name", Store.s(u, "user_name"));
            o.addProperty("mobile", Store.s(u, "mobile"));
            o.addProperty("head_img", Store.s(u, "avatar"));
            o.addProperty("contact_type_name", contactName(r, Store.s(u, "contact_type")));
            o.addProperty("contact_info", Store.s(u, "contact_info"));
            o.addProperty("submit_time", Store.s(u, "submit_time"));
            o.addProperty("remark", Store.s(u, "remark"));
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    static Reply examineInfo(Req r) {
        JsonObject u = applicant(r, r.p("examine_id"));
        if (u == null) return Generic.missing(r);
        JsonObject d = Account.profile(r, u); // with the fields the screen reads, empty while not given
        d.addProperty("status", appStatus(Store.s(u, "status")));
        d.addProperty("head_img", Store.s(u, "avatar"));
        d.addProperty("rank_name", rankName(r, Store.s(u, "rank_id")));
        return Reply.ok(d);
    }

    /** postExamine: status 1 makes the applicant an active dealer of his rank under this parent; 0 refuses. */
    static Reply postExamine(Req r) {
        JsonObject u = applicant(r, r.p("examine_id"));
        if (u == null) return Generic.missing(r);
        if (!Store.s(u, "status").equals("0")) return bad(r, "该申请已审核", "This application has been examined");
        if (r.p("status").equals("1")) {
            if (rankName(r, Store.s(u, "rank_id")).isEmpty()) return bad(r, "请选择等级", "Please choose the rank");
            u.addProperty("status", "1");
            u.addProperty("parent_id", r.p("user_id"));
            if (Store.s(u, "type_id").isEmpty()) u.addProperty("type_id", "2");
        } else {
            u.addProperty("status", "2");
            u.addProperty("remark", r.p("remark"));
        }
        u.addProperty("examine_time", now());
        return Reply.ok(r.t("审核成功", "Examined"), new JsonObject());
    }

    /** examineDelete: removes a waiting or refused application (an active dealer stays). */
    static Reply examineDelete(Req r) {
        JsonObject u = applicant(r, r.p("examine_id"));
        if (u == null) return Generic.missing(r);
        if (Store.s(u, "status").equals("1")) return bad(r, "已通过的经销商不能删除", "An active dealer can not be deleted");
        r.store.table("users").remove(u);
        return Reply.ok(r.t("删除成功", "Deleted"), new JsonObject());
    }

    // ---- recommendations: a member proposed to a new parent (recommender_id); his parent examines: status 0, 1 agreed, 2 refused

    /** A party of a recommendation, the fields its confirmation reads (the row's other fields are text where its bean wants numbers). */
    static JsonObject userBrief(Req r, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"user_name", "mobile", "contact_info"}) o.addProperty(f, Store.s(u, f));
        o.addProperty("contact_name", contactName(r, Store.s(u, "contact_type")));
        o.addProperty("user_id", Store.s(u, "id"));
        o.addProperty("head_img", Store.s(u, "avatar"));
        o.addProperty("rank_name", rankName(r, Store.s(u, "rank_id")));
        return o;
    }

    static Reply recommendList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : newestFirst(r.store.where("recommends", "auditor_id", r.p("user_id")))) {
            if (r.has("status") && !Store.s(rec, "status").equals(r.p("status"))) continue;
            JsonObject o = rec.deepCopy();
            o.addProperty("rec_id", Store.s(rec, "id"));
            JsonObject member = r.store.find("users", "id", Store.s(rec, "user_id"));
            JsonObject to = r.store.find("users", "id", Store.s(rec, "recommender_id"));
            o.addProperty("user_name", Store.s(member, "user_name"));
            o.addProperty("mobile", Store.s(member, "mobile"));
            o.addProperty("head_img", Store.s(member, "avatar"));
            o.addProperty("recommender_name", Store.s(to, "user_name"));
            o.addProperty("recommender_mobile", Store.s(to, "mobile"));
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    static Reply recommendExamine(Req r) {
        // the detail screen names the waiting recommendation by its member (the list hands it the row's user_id)
        JsonObject rec = r.store.find("recommends", "user_id", r.p("rec_id"), "auditor_id", r.p("user_id"), "status", "0");
        if (rec == null) rec = r.store.find("recommends", "id", r.p("rec_id"));
        if (rec == null || !Store.s(rec, "auditor_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (!Store.s(rec, "status").equals("0")) return bad(r, "该推荐已审核", "This recommendation has been examined");
        if (r.p("status").equals("1")) {
            JsonObject member = r.store.find("users", "id", Store.s(rec, "user_id"));
            if (member == null) return Generic.missing(r);
            member.addProperty("parent_id", Store.s(rec, "recommender_id"));
            rec.addProperty("status", "1");
        } else {
            rec.addProperty("status", "2");
        }
        rec.addProperty("remark", r.p("remark"));
        return Reply.ok(r.t("审核成功", "Examined"), new JsonObject());
    }

    /** recommendConfirm: the recommender (the user), the member (recom_id) and the member's parent. */
    static Reply recommendConfirm(Req r) {
        JsonObject u = me(r);
        JsonObject member = r.store.find("users", "id", r.p("recom_id"));
        if (u == null || member == null) return Generic.missing(r);
        JsonObject d = new JsonObject();
        d.add("user_info", userBrief(r, u));
        d.add("recom_info", userBrief(r, member));
        JsonObject parent = r.store.find("users", "id", Store.s(member, "parent_id"));
        if (parent != null) d.add("parent_info", userBrief(r, parent));
        return Reply.ok(d);
    }

    /** recommendSumbit: the user proposes himself as the member's new parent; the member's parent examines it. */
    static Reply recommendSubmit(Req r) {
        JsonObject u = me(r);
        JsonObject member = r.store.find("users", "id", r.p("recom_id"));
        if (u == null || member == null) return Generic.missing(r);
        if (Store.s(member, "parent_id").equals(Store.s(u, "id"))) return bad(r, "该成员已是您的下级", "The member is already in your team");
        if (Store.s(member, "id").equals(Store.s(u, "id"))) return bad(r, "不能推荐自己", "You can not recommend yourself");
        if (r.store.find("recommends", "user_id", Store.s(member, "id"), "status", "0") != null) return bad(r, "该成员已有待审核的推荐", "The member has a recommendation waiting");
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", Store.s(member, "id"));
        rec.addProperty("recommender_id", Store.s(u, "id"));
        rec.addProperty("auditor_id", Store.s(member, "parent_id"));
        rec.addProperty("status", "0");
        rec.addProperty("submit_time", now());
        r.store.insert("recommends", rec);
        return Reply.ok(r.t("推荐已提交，等待审核", "Recommendation submitted"), new JsonObject());
    }

    // ---- retail to reseller: status 0 waiting, 1 agreed (the user becomes a dealer, type_id 2), 2 refused

    static Reply retailList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newestFirst(r.store.where("retail_applies", "auditor_id", r.p("user_id")))) {
            if (r.has("status") && !Store.s(a, "status").equals(r.p("status"))) continue;
            JsonObject o = a.deepCopy();
            o.addProperty("apply_id", Store.s(a, "id"));
            o.addProperty("status_desc", Store.s(Account.findIn(r.store.config.get("retailApplyStatus"), "status", Store.s(a, "status")), "name"));
            JsonObject u = r.store.find("users", "id", Store.s(a, "user_id"));
            JsonObject au = new JsonObject();
            au.addProperty("mobile", Store.s(u, "mobile"));
            au.addProperty("head_img", Store.s(u, "avatar"));
            o.add("apply_user", au);
            rows.add(o);
        }
        JsonObject d = page(r, rows);
        d.addProperty("last_page", Store.s(d.getAsJsonObject("pager"), "page_count"));
        return Reply.ok(d);
    }

    static Reply retailStatus(Req r) {
        JsonObject a = r.store.find("retail_applies", "id", r.has("id") ? r.p("id") : r.p("apply_id"));
        if (a == null || !Store.s(a, "auditor_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (!Store.s(a, "status").equals("0")) return bad(r, "该申请已审核", "This request has been examined");
        if (r.p("status").equals("1")) {
            JsonObject u = r.store.find("users", "id", Store.s(a, "user_id"));
            if (u == null) return Generic.missing(r);
            u.addProperty("type_id", "2");
            a.addProperty("status", "1");
        } else if (r.p("status").equals("2")) {
            if (!r.has("remark")) return bad(r, "请填写拒绝原因", "Please give the reason");
            a.addProperty("status", "2");
        } else {
            return bad(r, "状态错误", "Wrong status");
        }
        a.addProperty("remark", r.p("remark"));
        return Reply.ok(r.t("操作成功", "Done"), new JsonObject());
    }

    // ---- upgrades: apply_status 0 applying, 1 upgraded, 2 waiting for the conditions, 3 failed, 4 refused.
    // A dealer may ask for the next rank up (a smaller rank_id, never headquarters); when his stock reaches the
    // stock named for the rank in config upgradeStock the rank changes at once, otherwise the request waits.

    static JsonObject upgradeLog(String text) {
        JsonObject l = new JsonObject();
        l.addProperty("status_desc", text);
        l.addProperty("format_create_time", now());
        return l;
    }

    static Reply upgradeManage(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject up : newestFirst(r.store.where("upgrades", "user_id", r.p("user_id")))) a.add(up);
        return Reply.ok(a);
    }

    static Reply submitUpgrade(Req r) {
        JsonObject u = me(r);
        if (u == null) return Account.noUser(r);
        long rank = Store.num(u, "rank_id");
        if (rank <= 2) return bad(r, "已是最高等级", "You already hold the highest rank");
        for (JsonObject up : r.store.where("upgrades", "user_id", Store.s(u, "id"))) {
            String st = Store.s(up, "apply_status");
            if (st.equals("0") || st.equals("2")) return bad(r, "已有升级申请在处理中", "An upgrade request is in progress");
        }
        String to = String.valueOf(rank - 1);
        JsonObject target = Account.findIn(r.store.config.get("rankList"), "rank_id", to);
        JsonElement needs = r.store.config.get("upgradeStock");
        long need = needs != null && needs.isJsonObject() ? Store.num(needs.getAsJsonObject(), to) : 0;
        long held = 0;
        for (JsonObject st : r.store.where("stock", "user_id", Store.s(u, "id"))) held += Store.num(st, "real_number") + Store.num(st, "virtual_number");
        JsonObject up = new JsonObject();
        up.addProperty("user_id", Store.s(u, "id"));
        up.addProperty("parent_id", Store.s(u, "parent_id"));
        up.addProperty("now_rank_id", Store.s(u, "rank_id"));
        up.addProperty("apply_rank_id", to);
        up.addProperty("desc", r.t("申请升级为", "Upgrade to ") + Store.s(target, "rank_name"));
        up.addProperty("format_create_time", now());
        JsonArray logs = new JsonArray();
        logs.add(upgradeLog(r.t("提交升级申请", "Upgrade requested")));
        String msg;
        if (held >= need) {
            u.addProperty("rank_id", to);
            up.addProperty("apply_status", "1");
            logs.add(upgradeLog(r.t("升级成功", "Upgraded")));
            msg = r.t("升级成功", "Upgraded");
        } else {
            up.addProperty("apply_status", "2");
            logs.add(upgradeLog(r.t("库存未达到" + need + "，待升级", "Waiting: stock below " + need)));
            msg = r.t("申请已提交，库存达到" + need + "后升级", "Requested; the rank changes when your stock reaches " + need);
        }
        up.add("log_list", logs);
        r.store.insert("upgrades", up);
        return Reply.ok(msg, new JsonObject());
    }

    /** api/dealer_upgrade/index: the upgrade requests of the user's team, by apply_status (-1 all). */
    static Reply upgradeList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject up : newestFirst(r.store.where("upgrades", "parent_id", r.p("user_id")))) {
            String st = r.p("apply_status");
            if (!st.isEmpty() && !st.equals("-1") && !Store.s(up, "apply_status").equals(st)) continue;
            JsonObject u = r.store.find("users", "id", Store.s(up, "user_id"));
            JsonObject o = new JsonObject();
            JsonObject users = new JsonObject();
            users.addProperty("head_img", Store.s(u, "avatar"));
            users.addProperty("user_name", Store.s(u, "user_name"));
            users.addProperty("wechat_name", Store.s(u, "wechat_name"));
            users.addProperty("mobile", Store.s(u, "mobile"));
            o.add("users", users);
            o.addProperty("apply_status", Store.s(up, "apply_status"));
            o.addProperty("apply_handle", "0");
            o.addProperty("rank_name", rankName(r, Store.s(up, "apply_rank_id")));
            o.add("apply_rank", Generic.obj("rank_name", rankName(r, Store.s(up, "apply_rank_id"))));
            o.add("now_rank", Generic.obj("rank_name", rankName(r, Store.s(up, "now_rank_id"))));
            rows.add(o);
        }
        return Reply.ok(Generic.listReply(rows, "data.data", r).data);
    }

    // ---- the team: active members under a user (type_id 2 dealer, 1 retail)

    static List<JsonObject> children(Req r, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : r.store.where("users", "parent_id", id, "status", "1")) {
            if (!Store.s(u, "id").equals(id)) out.add(u);
        }
        return out;
    }

    static List<JsonObject> descendants(Req r, String id) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> todo = new ArrayList<>(children(r, id));
        while (!todo.isEmpty()) {
            JsonObject u = todo.remove(0);
            if (out.contains(u) || out.size() > 10000) continue;
            out.add(u);
            todo.addAll(children(r, Store.s(u, "id")));
        }
        return out;
    }

    /** The member the user may look at: himself or one of his team. */
    static JsonObject member(Req r, String id) {
        if (id.isEmpty() || id.equals(r.p("user_id"))) return me(r);
        for (JsonObject u : descendants(r, r.p("user_id"))) if (Store.s(u, "id").equals(id)) return u;
        return null;
    }

    static Reply relationshipList(Req r) {
        JsonObject of = member(r, r.p("relationship_id"));
        if (of == null) return Generic.missing(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : children(r, Store.s(of, "id"))) {
            if (r.has("rank_id") && !Store.s(u, "rank_id").equals(r.p("rank_id"))) continue;
            if (r.has("type_id") && !Store.s(u, "type_id").equals(r.p("type_id"))) continue;
            if (r.has("keywords") && !(Store.s(u, "user_name") + Store.s(u, "mobile")).contains(r.p("keywords"))) continue;
            String day = Store.s(u, "examine_time").length() >= 10 ? Store.s(u, "examine_time").substring(0, 10) : "";
            if (r.has("start_time") && !day.isEmpty() && day.compareTo(r.p("start_time")) < 0) continue;
            if (r.has("end_time") && !day.isEmpty() && day.compareTo(r.p("end_time")) > 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Store.s(u, "id"));
            for (String f : new String[]{"type_id", "user_name", "mobile", "auth_code", "contact_info", "examine_time"}) o.addProperty(f, Store.s(u, f));
            o.addProperty("head_img", Store.s(u, "avatar"));
            o.addProperty("rank_name", rankName(r, Store.s(u, "rank_id")));
            o.addProperty("contact_type_name", contactName(r, Store.s(u, "contact_type")));
            o.addProperty("sub_member", String.valueOf(children(r, Store.s(u, "id")).size()));
            List<JsonObject> orders = r.store.where("orders", "user_id", Store.s(u, "id"));
            o.addProperty("first_order_number", orders.isEmpty() ? "" : Store.s(orders.get(0), "goods_number"));
            o.addProperty("first_order_time", orders.isEmpty() ? "" : Store.s(orders.get(0), "add_time"));
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    static Reply relationshipInfo(Req r) {
        JsonObject u = member(r, r.p("relationship_id"));
        if (u == null) return Generic.missing(r);
        JsonObject d = new JsonObject();
        d.addProperty("user_id", Store.s(u, "id"));
        for (String f : new String[]{"type_id", "user_name", "mobile", "sex"}) d.addProperty(f, Store.s(u, f));
        d.addProperty("head_img", Store.s(u, "avatar"));
        d.addProperty("rank_name", rankName(r, Store.s(u, "rank_id")));
        d.add("lever_list", rankCounts(r, descendants(r, Store.s(u, "id")), "count_number"));
        return Reply.ok(d);
    }

    static JsonArray rankCounts(Req r, List<JsonObject> team, String field) {
        JsonArray a = new JsonArray();
        JsonElement ranks = r.store.config.get("rankList");
        if (ranks == null || !ranks.isJsonArray()) return a;
        for (JsonElement e : ranks.getAsJsonArray()) {
            String id = Store.s(e.getAsJsonObject(), "rank_id");
            if (id.equals("1")) continue;
            int n = 0;
            for (JsonObject u : team) if (Store.s(u, "rank_id").equals(id)) n++;
            JsonObject o = new JsonObject();
            o.addProperty("rank_name", Store.s(e.getAsJsonObject(), "rank_name"));
            if (field.equals("count_number")) o.addProperty(field, n); else o.addProperty(field, String.valueOf(n));
            a.add(o);
        }
        return a;
    }

    /** turnWholesaleRetail: a direct member switches between dealer (2) and retail (1). */
    static Reply turnWholesaleRetail(Req r) {
        JsonObject u = r.store.find("users", "id", r.p("turn_user_id"));
        if (u == null || !Store.s(u, "parent_id").equals(r.p("user_id"))) return Generic.missing(r);
        u.addProperty("type_id", Store.s(u, "type_id").equals("1") ? "2" : "1");
        return Reply.ok(r.t("切换成功", "Switched"), Generic.obj("newUserId", Store.s(u, "id")));
    }

    static int count(List<JsonObject> team, String type) {
        int n = 0;
        for (JsonObject u : team) if (Store.s(u, "type_id").equals(type)) n++;
        return n;
    }

    static Reply teamTotal(Req r) {
        List<JsonObject> team = descendants(r, r.p("user_id"));
        JsonObject d = new JsonObject();
        d.addProperty("total_number", String.valueOf(team.size()));
        d.addProperty("agent_number", String.valueOf(count(team, "2")));
        d.addProperty("retail_number", String.valueOf(count(team, "1")));
        return Reply.ok(d);
    }

    static Reply teamChart(Req r) {
        return Reply.ok(rankCounts(r, descendants(r, r.p("user_id")), "number"));
    }

    static Reply teamAgent(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : children(r, r.p("user_id"))) {
            List<JsonObject> team = descendants(r, Store.s(u, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("user_name", Store.s(u, "user_name"));
            o.addProperty("rank_name", rankName(r, Store.s(u, "rank_id")));
            o.addProperty("auth_code", Store.s(u, "auth_code"));
            o.addProperty("agent_number", String.valueOf(count(team, "2")));
            o.addProperty("retail_number", String.valueOf(count(team, "1")));
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    /** changePay: what paying for a return costs the receiver: the cloud storage of the returned goods. */
    static Reply changePay(Req r) {
        JsonObject row = ret(r);
        if (row == null || !Store.s(row, "parent_id").equals(r.p("user_id"))) return Generic.missing(r);
        JsonObject d = new JsonObject();
        for (String f : new String[]{"goods_id", "goods_name", "goods_img", "return_number"}) d.addProperty(f, Store.s(row, f));
        d.addProperty("back_id", Store.s(row, "id"));
        d.addProperty("total_cloud_storage", fee(r.store, row));
        return Reply.ok(d);
    }

    /** A return's fee: its pieces times the goods' cloud_storage_free. */
    static String fee(Store st, JsonObject row) {
        JsonObject g = goods(st, Store.s(row, "goods_id"));
        return String.format(java.util.Locale.US, "%.2f", Store.num(row, "return_number") * Double.parseDouble("0" + Store.s(g, "cloud_storage_free")));
    }

    /** The return the receiver (user_id) pays for, as orderPayAct reads an order: its fee, status 0 until paid. */
    static JsonObject feeOrder(Req r, String id) {
        JsonObject row = r.store.find("returns", "id", id, "parent_id", r.p("user_id"));
        if (row == null) return null;
        JsonObject o = Generic.obj("order_amount", fee(r.store, row));
        o.addProperty("status", Store.s(row, "pay_status").equals("1") ? "1" : "0");
        return o;
    }

    /** submitPay: the receiver's payment for a return, by the way he chose; it stays unpaid until the payment answers. */
    static Reply submitPay(Req r) {
        JsonObject row = ret(r);
        if (row == null || !Store.s(row, "parent_id").equals(r.p("user_id"))) return Generic.missing(r);
        if (Account.findIn(r.store.config.get("paymentList"), "pay_id", r.p("pay_id")) == null) {
            return bad(r, "请选择支付方式", "Please choose how to pay");
        }
        if (Store.s(row, "pay_status").equals("1")) return bad(r, "已支付", "Already paid");
        row.addProperty("pay_id", r.p("pay_id"));
        row.addProperty("pay_status", "0");
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.s(row, "id"));
        d.addProperty("user_id", r.p("user_id"));
        d.addProperty("order_type", "3");
        d.addProperty("jump_status", "1");
        return Reply.ok(d);
    }
}
