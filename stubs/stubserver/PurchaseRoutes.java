// Stub server routes of the dealer's purchasing, cloud stock and inventory (stand-in for the backend, see
// StubServer.java). Tables: goods (the brand's catalogue), stock (user_id, goods_id, real_number = goods in hand,
// virtual_number = cloud stock), orders (purchase orders: user_id buys from parent_id), stock_log (every move),
// pickups (goods taken out of cloud stock), own_retail (goods scanned out for own retail use).
// A purchase order is created unpaid; confirmPay by the seller (or a paid order) moves the goods from the seller's
// stock into the buyer's cloud stock; a pick-up moves cloud stock out; own retail use moves stock in hand out.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class PurchaseRoutes {
    private PurchaseRoutes() {
    }

    static void define(StubServer s) {
        s.route("GET api/User/stockManagement", PurchaseRoutes::stockManagement);
        s.route("POST shopping/order_pick_up/goodsList", PurchaseRoutes::pickUpGoods);
        s.route("POST api/User/purchaseMethod", PurchaseRoutes::purchaseMethod);
        s.route("GET api/User/buyGoods", PurchaseRoutes::buyGoods);
        s.route("POST api/User/checkout", PurchaseRoutes::checkout);
        s.route("POST shopping/Order/checkout", PurchaseRoutes::checkout);
        s.route("POST api/User/sumGoodsPrice", PurchaseRoutes::sumGoodsPrice);
        s.route("POST api/User/addOrder", PurchaseRoutes::addOrder);
        s.route("POST shopping/Order/addOrder2", PurchaseRoutes::addOrder);
        s.route("POST api/User/confirmPay", PurchaseRoutes::confirmPay);
        s.route("POST api/stock_manage/stockMessage", PurchaseRoutes::stockMessage);
        s.route("GET api/User/stockLog", PurchaseRoutes::stockLog);
        s.route("GET api/User/deliveryList", PurchaseRoutes::deliveryList);
        s.route("POST shopping/order_pick_up/pickUpComfirm", PurchaseRoutes::pickUpConfirm);
        s.route("POST api/User/submitPickUpGoods", PurchaseRoutes::submitPickUp);
        s.route("POST shopping/order_pick_up/submitPickUpGoods", PurchaseRoutes::submitPickUp);
        s.route("POST shipping/shipping_way/getShippingList", PurchaseRoutes::shippingList);
        s.route("POST shipping/shipping_way/getShippingErp", PurchaseRoutes::shippingList);
        s.route("POST api/User/getInsuredPrice", PurchaseRoutes::insuredPrice);
        s.route("POST api/stock_manage/deliverFromVirtual", PurchaseRoutes::deliverFromVirtual);
        s.route("POST api/stock_manage/deliverFromVirtualGoodsList", PurchaseRoutes::pickedGoods);
        s.route("POST api202303/Goods/thirdExpired", PurchaseRoutes::thirdExpired);
        s.route("POST api/Report/stockChart", PurchaseRoutes::stockChart);
        s.route("POST api/Report/stockDetails", PurchaseRoutes::stockDetails);
        s.route("POST shopping/own_retail/goodsList", PurchaseRoutes::ownRetailGoods);
        s.route("POST shopping/own_retail/submitShipment", PurchaseRoutes::ownRetailSubmit);
        s.route("POST shopping/own_retail/deliverGoods", PurchaseRoutes::ownRetailDeliver);
        s.route("POST shopping/own_retail/getReportLog", PurchaseRoutes::ownRetailLog);
        s.route("POST api/Gift/getOrderGift", PurchaseRoutes::orderGifts);
        s.route("POST shopping/Gift/getOrderGift", PurchaseRoutes::orderGifts);
        s.route("POST api/Gift/submitOrderGift", PurchaseRoutes::submitOrderGifts);
        s.route("POST shopping/gift/submitOrderGift", PurchaseRoutes::submitOrderGifts);
        s.route("POST api/gift/getBuyOrderAddress", PurchaseRoutes::buyOrderAddress);
        s.route("GET shopping/order_retail_erp_gift/getErpGiftLists", PurchaseRoutes::erpGifts);
        s.route("POST shopping/gift/getBuyOrderAddress", PurchaseRoutes::buyOrderAddress);
        // the dealer contract with the parent, asked for by the workbench: a system contract is signed in the app, others stay unsigned (no e-sign provider)
        s.route("POST api/User/subordinateSign", MeetingsRoutes::subordinateSign);
        s.route("POST api202303/Sign/subordinateSign", MeetingsRoutes::subordinateSign);
    }

    // ---- helpers

    /** One line of the movement log; change_type names come from config stockChangeTypes. */
    static void log(Req r, String userId, String goodsId, String changeType, long number) {
        JsonObject g = goods(r.store, goodsId);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("goods_id", goodsId);
        row.addProperty("goods_name", Store.s(g, "goods_name"));
        row.addProperty("third_expired_product", Store.s(g, "third_expired_product"));
        row.addProperty("change_type", changeType);
        row.addProperty("type_name", Store.s(Account.findIn(r.store.config.get("stockChangeTypes"), "change_type", changeType), "change_name"));
        row.addProperty("number", String.valueOf(number));
        row.addProperty("change_time", now());
        row.addProperty("date", now().substring(0, 10));
        r.store.insert("stock_log", row);
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** A page of rows as {list, pager{page_count}}. */
    static JsonObject page(Req r, List<JsonObject> rows) {
        JsonObject d = Generic.listReply(rows, "page", r).data.getAsJsonObject();
        return d;
    }

    /** The goods with the user's stock and rank limit, as the stock and pick-up lists show them. */
    static JsonObject goodsLine(Req r, JsonObject g, JsonObject user, String number) {
        JsonObject st = r.store.find("stock", "user_id", Store.s(user, "id"), "goods_id", Store.s(g, "goods_id"));
        if (st == null) st = Generic.obj("real_number", "0");
        if (!st.has("virtual_number")) st.addProperty("virtual_number", "0");
        JsonObject o = g.deepCopy();
        o.addProperty("goods_number", number);
        o.addProperty("format_goods_price", "¥" + Store.s(g, "goods_price"));
        o.addProperty("real_stock", Store.s(st, "real_number"));
        o.addProperty("virtual_stock", Store.s(st, "virtual_number"));
        JsonObject stockObj = new JsonObject();
        stockObj.addProperty("real_stock", Store.s(st, "real_number"));
        stockObj.addProperty("virtual_stock", Store.s(st, "virtual_number"));
        o.add("stock", stockObj);
        JsonObject limit = new JsonObject();
        limit.addProperty("minimum", Store.s(user, "minimum_quantity"));
        o.add("rank_limit", limit);
        return o;
    }

    // ---- purchasing

    /** api/User/stockManagement: the goods a dealer may order (is_stock=1), with what he holds of each. */
    static Reply stockManagement(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : r.store.table("goods")) rows.add(goodsLine(r, g, u, "0"));
        JsonObject d = page(r, rows);
        JsonObject rank = new JsonObject();
        rank.addProperty("minimum_quantity", Store.s(u, "minimum_quantity"));
        d.add("rank_info", rank);
        return Reply.ok(d);
    }

    /** api/User/buyGoods: one goods of the catalogue as the dealer buys it, one piece, with what he holds of it. */
    static Reply buyGoods(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject g = goods(r.store, r.p("goods_id"));
        if (g == null) return bad(r, "商品不存在", "No such goods");
        return Reply.ok(goodsLine(r, g, u, "1"));
    }

    /** shopping/order_pick_up/goodsList: the goods the dealer holds in cloud stock. */
    static Reply pickUpGoods(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : r.store.where("stock", "user_id", Store.s(u, "id"))) {
            JsonObject g = goods(r.store, Store.s(st, "goods_id"));
            if (g != null && Store.num(st, "virtual_number") > 0) rows.add(goodsLine(r, g, u, "0"));
        }
        return Reply.ok(page(r, rows));
    }

    /** The chosen goods of sel_goods ({goods_list:[{goods_id, goods_number}]}) with a positive number. */
    static List<JsonObject> chosen(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(json(r.p("sel_goods")), "goods_list")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.num(o, "goods_number") > 0 && goods(r.store, Store.s(o, "goods_id")) != null) out.add(o);
        }
        return out;
    }

    /** A number below the dealer's minimum per goods is refused, as the app's own check does. */
    static Reply checkChosen(Req r, JsonObject u, List<JsonObject> sel) {
        if (sel.isEmpty()) return bad(r, "请选择商品", "Please choose goods");
        long min = Store.num(u, "minimum_quantity");
        for (JsonObject o : sel) {
            if (Store.num(o, "goods_number") < min) {
                return bad(r, Store.s(goods(r.store, Store.s(o, "goods_id")), "goods_name") + "最低进货数量为" + min,
                        Store.s(goods(r.store, Store.s(o, "goods_id")), "goods_name") + ": the minimum order is " + min);
            }
        }
        return null;
    }

    /** api/User/purchaseMethod: the chosen goods with the ways they can be delivered (express, pick up, cloud). */
    static Reply purchaseMethod(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> sel = chosen(r);
        Reply no = checkChosen(r, u, sel);
        if (no != null) return no;
        JsonArray list = new JsonArray();
        long total = 0;
        for (JsonObject o : sel) {
            JsonObject g = goodsLine(r, goods(r.store, Store.s(o, "goods_id")), u, Store.s(o, "goods_number"));
            JsonArray ways = new JsonArray();
            for (JsonElement w : r.store.config.get("purchaseWays").getAsJsonArray()) {
                JsonObject way = w.getAsJsonObject().deepCopy();
                way.addProperty("mun", "0");
                way.addProperty("addressid", "");
                ways.add(way);
            }
            g.add("choose_way_list", ways);
            list.add(g);
            total += Store.num(o, "goods_number");
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_number", String.valueOf(total));
        d.add("goods_list", list);
        return Reply.ok(d);
    }

    /** One priced purchase: per goods the number and its split over the delivery ways (SumSelBean). */
    static final class Priced {
        long number;
        double price;
        double cloudFee;
        final JsonArray goodsList = new JsonArray();
        final Map<String, JsonArray> byWay = new LinkedHashMap<>();
        String error;
    }

    static Priced price(Req r, JsonObject u) {
        Priced p = new Priced();
        JsonArray lines = arr(json(r.p("sel_goods")), "goods_list");
        if (lines.size() == 0) {
            p.error = r.t("请选择商品", "Please choose goods");
            return p;
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(r.store, Store.s(line, "goods_id"));
            if (g == null) continue;
            long n = Store.num(line, "goods_number");
            long split = 0;
            for (JsonElement we : arr(line, "choose_way_list")) {
                JsonObject w = we.getAsJsonObject();
                long c = Store.num(w, "count");
                if (c <= 0) continue;
                split += c;
                String way = Store.s(w, "choose_way_id");
                if (way.equals("1") && Store.s(w, "address_id").isEmpty()) {
                    p.error = r.t("请选择收货地址", "Please choose a delivery address");
                    return p;
                }
                JsonObject item = new JsonObject();
                item.addProperty("goods_name", Store.s(g, "goods_name"));
                item.addProperty("goods_number", String.valueOf(c));
                long format = Math.max(1, Store.num(g, "goods_format"));
                item.addProperty("box", String.valueOf((c + format - 1) / format));
                JsonObject addr = r.store.find("addresses", "address_id", Store.s(w, "address_id"));
                item.addProperty("consignee", Store.s(addr, "consignee"));
                item.addProperty("mobile", Store.s(addr, "mobile"));
                item.addProperty("address", Store.s(addr, "address"));
                p.byWay.computeIfAbsent(way, k -> new JsonArray()).add(item);
                if (way.equals("3")) p.cloudFee += c * Double.parseDouble("0" + Store.s(g, "cloud_storage_free"));
            }
            if (split == 0) split = n;
            if (split != n) {
                p.error = r.t(Store.s(g, "goods_name") + "分配数量与进货数量不一致", Store.s(g, "goods_name") + ": the split does not add up to the number ordered");
                return p;
            }
            p.number += n;
            p.price += n * Double.parseDouble("0" + Store.s(g, "goods_price"));
            JsonObject gl = new JsonObject();
            gl.addProperty("goods_id", Store.s(g, "goods_id"));
            gl.addProperty("goods_name", Store.s(g, "goods_name"));
            gl.addProperty("goods_img", Store.s(g, "goods_img"));
            gl.addProperty("goods_number", n);
            gl.addProperty("inventory_unit", Store.s(g, "inventory_unit"));
            gl.addProperty("price_format", "¥" + Store.s(g, "goods_price"));
            p.goodsList.add(gl);
        }
        if (p.number <= 0) p.error = r.t("请选择商品", "Please choose goods");
        return p;
    }

    static JsonObject totals(Priced p) {
        JsonObject d = new JsonObject();
        d.addProperty("total_number", String.valueOf(p.number));
        d.addProperty("format_total_price", "¥" + money(p.price + p.cloudFee));
        d.addProperty("format_cloud_storage_free", "¥" + money(p.cloudFee));
        JsonObject t = new JsonObject();
        t.addProperty("discount", "0");
        t.addProperty("format_discount", "¥0.00");
        t.addProperty("format_amount", "¥" + money(p.price + p.cloudFee));
        d.add("order_total", t);
        return d;
    }

    /** api/User/checkout, shopping/Order/checkout: the order as it would be made, grouped by delivery way. */
    static Reply checkout(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        Priced p = price(r, u);
        if (p.error != null) return Reply.fail(0, p.error);
        JsonObject d = totals(p);
        d.addProperty("order_remark", r.p("order_remark"));
        JsonArray ways = new JsonArray();
        for (Map.Entry<String, JsonArray> e : p.byWay.entrySet()) {
            JsonObject w = new JsonObject();
            w.addProperty("choose_way_id", e.getKey());
            w.addProperty("choose_way_name", Store.s(Account.findIn(r.store.config.get("purchaseWays"), "choose_way_id", e.getKey()), "choose_way_name"));
            w.add("goods_list", e.getValue());
            ways.add(w);
        }
        d.add("way_list", ways);
        return Reply.ok(d);
    }

    /** api/User/sumGoodsPrice: the prices of the chosen goods and the total. */
    static Reply sumGoodsPrice(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        Priced p = price(r, u);
        if (p.error != null) return Reply.fail(0, p.error);
        JsonObject d = totals(p);
        d.add("goods_list", p.goodsList);
        return Reply.ok(d);
    }

    /** api/User/addOrder, shopping/Order/addOrder2: an unpaid purchase order from the parent; then to payment. */
    static Reply addOrder(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        Priced p = price(r, u);
        if (p.error != null) return Reply.fail(0, p.error);
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", "P" + System.currentTimeMillis());
        o.addProperty("user_id", Store.s(u, "id"));
        o.addProperty("parent_id", Store.s(u, "parent_id"));
        o.addProperty("order_type", "1");
        o.addProperty("status", "0");
        o.addProperty("pay_status", "0");
        // the fields of the seed's orders: the new order flow (shopping/Order/addOrder2) makes new-style orders, a
        // wholesale order (be_from 1) to the first express address chosen, or to the buyer himself
        o.addProperty("is_new_order", r.path.contains("addorder2") ? "1" : "0"); // the path comes lower-cased (StubServer.norm)
        o.addProperty("be_from", "1");
        JsonObject to = null;
        for (JsonElement e : arr(json(r.p("sel_goods")), "goods_list")) {
            for (JsonElement w : arr(e.getAsJsonObject(), "choose_way_list")) {
                if (to == null && Store.num(w.getAsJsonObject(), "count") > 0) to = r.store.find("addresses", "address_id", Store.s(w.getAsJsonObject(), "address_id"));
            }
        }
        o.addProperty("consignee", to != null ? Store.s(to, "consignee") : Store.s(u, "user_name"));
        o.addProperty("mobile", to != null ? Store.s(to, "mobile") : Store.s(u, "mobile"));
        for (String f : new String[]{"country", "country_name", "province", "city", "district", "province_name", "city_name", "district_name", "address"}) {
            o.addProperty(f, Store.s(to, f));
        }
        o.addProperty("add_date", now().substring(0, 10));
        o.addProperty("total_number", String.valueOf(p.number));
        o.addProperty("order_amount", money(p.price + p.cloudFee));
        o.addProperty("format_order_amount", "¥" + money(p.price + p.cloudFee));
        o.addProperty("order_remark", r.p("order_remark"));
        o.add("sel_goods", json(r.p("sel_goods")));
        long owg = 0;
        for (JsonObject x : r.store.table("orders")) for (JsonElement l : arr(x, "goods_list")) owg = Math.max(owg, Store.num(l.getAsJsonObject(), "owg_id"));
        for (JsonElement e : p.goodsList) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("owg_id", String.valueOf(++owg));
            l.addProperty("goods_price", Store.s(goods(r.store, Store.s(l, "goods_id")), "goods_price"));
            l.addProperty("send_number", "0");
            l.addProperty("is_gift", "0");
        }
        o.add("goods_list", p.goodsList);
        r.store.insert("orders", o);
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.s(o, "id"));
        d.addProperty("order_id", Store.s(o, "id"));
        d.addProperty("daan_sign_status", "0");
        d.addProperty("jump_status", "3");
        d.addProperty("jump_type", "");
        d.addProperty("is_show_botton", "0");
        d.addProperty("parent_sign_id", "");
        d.addProperty("is_system_contract", "0");
        d.addProperty("url", "");
        return Reply.ok(r.t("下单成功", "Order placed"), d);
    }

    /** Moves a paid purchase: out of the seller's stock in hand, into the buyer's cloud stock. */
    static String deliverPaid(Req r, JsonObject order) {
        String buyer = Store.s(order, "user_id");
        String seller = Store.s(order, "parent_id");
        JsonArray lines = arr(order, "goods_list");
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject st = stock(r.store, seller, Store.s(l, "goods_id"));
            if (Store.num(st, "real_number") < Store.num(l, "goods_number")) {
                return r.t(Store.s(l, "goods_name") + "库存不足", Store.s(l, "goods_name") + ": not enough stock");
            }
        }
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            String gid = Store.s(l, "goods_id");
            long n = Store.num(l, "goods_number");
            addTo(stock(r.store, seller, gid), "real_number", -n);
            log(r, seller, gid, "3", -n);
            addTo(stock(r.store, buyer, gid), "virtual_number", n);
            log(r, buyer, gid, "1", n);
        }
        order.addProperty("status", "1");
        order.addProperty("pay_status", "1");
        order.addProperty("pay_time", now());
        return null;
    }

    /** api/User/confirmPay: the seller confirms he was paid for an order placed with him. */
    static Reply confirmPay(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject order = r.store.find("orders", "id", r.p("order_id"), "parent_id", Store.s(u, "id"));
        if (order == null) return Generic.missing(r);
        if (!Store.s(order, "status").equals("0")) return bad(r, "订单已付款", "The order is already paid");
        String error = deliverPaid(r, order);
        return error == null ? Reply.ok(r.t("确认收款成功", "Payment confirmed"), new JsonObject()) : Reply.fail(0, error);
    }

    // ---- inventory

    /** api/stock_manage/stockMessage: the dealer's stock per goods. */
    static Reply stockMessage(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonArray a = new JsonArray();
        for (JsonObject st : r.store.where("stock", "user_id", Store.s(u, "id"))) {
            JsonObject g = goods(r.store, Store.s(st, "goods_id"));
            if (g == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", Store.s(st, "goods_id"));
            o.addProperty("real_stock", Store.s(st, "real_number"));
            o.addProperty("virtual_stock", Store.s(st, "virtual_number"));
            o.addProperty("frozen_virtual_stock", "0");
            o.addProperty("total_stock", String.valueOf(Store.num(st, "real_number") + Store.num(st, "virtual_number")));
            JsonObject go = new JsonObject();
            go.addProperty("goods_name", Store.s(g, "goods_name"));
            go.addProperty("third_expired_product", Store.s(g, "third_expired_product"));
            o.add("goods", go);
            a.add(o);
        }
        return Reply.ok(a);
    }

    /** api/User/stockLog: the movement log, filtered by goods and change type; stock_type 1 = in hand, 2 = cloud. */
    static Reply stockLog(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        long total = 0;
        List<JsonObject> all = r.store.where("stock_log", "user_id", Store.s(u, "id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject l = all.get(i);
            if (r.has("goods_id") && !Store.s(l, "goods_id").equals(r.p("goods_id"))) continue;
            if (r.has("change_type") && !Store.s(l, "change_type").equals(r.p("change_type"))) continue;
            rows.add(l);
            total += Store.num(l, "number");
        }
        JsonObject d = page(r, rows);
        d.remove("pager");
        JsonObject pager = new JsonObject();
        pager.addProperty("page_count", (rows.size() + 9) / 10);
        d.add("pager", pager);
        d.addProperty("total_number", String.valueOf(total));
        d.add("type_list", r.store.config.get("stockChangeTypes"));
        return Reply.ok(d);
    }

    static List<JsonObject> myPickups(Req r, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = r.store.where("pickups", "user_id", Store.s(u, "id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject l = all.get(i);
            if (r.has("goods_id") && !Store.s(l, "goods_id").equals(r.p("goods_id"))) continue;
            rows.add(l);
        }
        return rows;
    }

    /** api/User/deliveryList: goods taken out of cloud stock. */
    static Reply deliveryList(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject d = page(r, myPickups(r, u));
        d.remove("pager");
        JsonObject pager = new JsonObject();
        pager.addProperty("page_count", (myPickups(r, u).size() + 9) / 10);
        d.add("pager", pager);
        return Reply.ok(d);
    }

    /** api/stock_manage/deliverFromVirtual: the pick-up history. */
    static Reply deliverFromVirtual(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        return Reply.ok(page(r, myPickups(r, u)));
    }

    /** api/stock_manage/deliverFromVirtualGoodsList: the goods ever picked up, for the filter. */
    static Reply pickedGoods(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonArray a = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject l : r.store.where("pickups", "user_id", Store.s(u, "id"))) {
            if (seen.contains(Store.s(l, "goods_id"))) continue;
            seen.add(Store.s(l, "goods_id"));
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", Store.s(l, "goods_id"));
            o.addProperty("goods_name", Store.s(l, "goods_name"));
            o.addProperty("checked", false);
            a.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", a);
        return Reply.ok(d);
    }

    /** api202303/Goods/thirdExpired: the dealer's stock of goods marked as expired products. */
    static Reply thirdExpired(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : r.store.where("stock", "user_id", Store.s(u, "id"))) {
            JsonObject g = goods(r.store, Store.s(st, "goods_id"));
            if (g == null || !Store.s(g, "third_expired_product").equals("1")) continue;
            if (r.has("goods_id") && !Store.s(g, "goods_id").equals(r.p("goods_id"))) continue;
            long n = Store.num(st, "real_number") + Store.num(st, "virtual_number");
            if (n <= 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("order_id", Store.s(st, "id"));
            o.addProperty("order_sn", "");
            o.addProperty("goods_name", Store.s(g, "goods_name"));
            o.addProperty("goods_number", String.valueOf(n));
            o.addProperty("expired_number", String.valueOf(n));
            o.addProperty("third_expired_time", Store.s(g, "third_expired_time"));
            o.addProperty("add_time", Store.s(st, "add_time"));
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    // ---- pick-up from cloud stock

    /** Pick-up lines: goods_id and goods_number as comma lists, or sel_goods {goods_list:[...]}. */
    static List<String[]> pickLines(Req r) {
        List<String[]> out = new ArrayList<>();
        if (r.has("sel_goods")) {
            for (JsonElement e : arr(json(r.p("sel_goods")), "goods_list")) {
                JsonObject o = e.getAsJsonObject();
                out.add(new String[]{Store.s(o, "goods_id"), Store.s(o, "goods_number")});
            }
        } else {
            String[] ids = r.p("goods_id").split(",");
            // api/User/submitPickUpGoods sends the count as number
            String[] nums = r.p(r.has("goods_number") ? "goods_number" : "number").split(",");
            for (int i = 0; i < ids.length; i++) if (!ids[i].isEmpty()) out.add(new String[]{ids[i], i < nums.length ? nums[i] : "0"});
        }
        return out;
    }

    static String checkPick(Req r, JsonObject u, List<String[]> lines) {
        long total = 0;
        for (String[] l : lines) {
            JsonObject g = goods(r.store, l[0]);
            long n = Store.num(Generic.obj("n", l[1]), "n");
            if (g == null) return r.t("商品不存在", "No such goods");
            if (n <= 0) continue;
            if (Store.num(stock(r.store, Store.s(u, "id"), l[0]), "virtual_number") < n) {
                return r.t(Store.s(g, "goods_name") + "云仓库存不足", Store.s(g, "goods_name") + ": not enough cloud stock");
            }
            total += n;
        }
        return total <= 0 ? r.t("请选择提货数量", "Please enter the number to pick up") : null;
    }

    /** shopping/order_pick_up/pickUpComfirm: checks the cloud stock covers the pick-up. */
    static Reply pickUpConfirm(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        String error = checkPick(r, u, pickLines(r));
        return error == null ? Reply.ok(new JsonObject()) : Reply.fail(0, error);
    }

    /**
     * The ways of sending these lines (config shippingWays): a courier charges the fee of their weight (ShopRoutes.courierFee:
     * config goodsWeight and courierFee) and insures insured_price at its insured_rate; carriage forward charges nothing here.
     */
    static JsonObject shippingWays(Req r, List<String[]> lines) {
        JsonObject sent = new JsonObject();
        JsonArray goodsList = new JsonArray();
        java.math.BigDecimal kg = java.math.BigDecimal.ZERO;
        for (String[] l : lines) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", l[0]);
            line.addProperty("goods_number", l[1]);
            goodsList.add(line);
            String w = Store.s(r.store.config.getAsJsonObject("goodsWeight"), l[0]);
            kg = kg.add(new java.math.BigDecimal(w.isEmpty() ? "0" : w).multiply(java.math.BigDecimal.valueOf(Store.num(line, "goods_number"))));
        }
        sent.add("goods_list", goodsList);
        String insured = r.p("insured_price").matches("\\d+(\\.\\d+)?") ? r.p("insured_price") : "0";
        JsonObject d = r.store.config.getAsJsonObject("shippingWays").deepCopy();
        d.addProperty("total_weight", kg.stripTrailingZeros().toPlainString() + "KG");
        for (JsonElement e : arr(d.getAsJsonObject("shipping_way"), "courier")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("shipping_info");
            info.addProperty("total_price", ShopRoutes.courierFee(r, sent).toPlainString());
            info.addProperty("insured_fee", new java.math.BigDecimal(insured).multiply(new java.math.BigDecimal(Store.s(info, "insured_rate").isEmpty() ? "0" : Store.s(info, "insured_rate")))
                    .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        }
        return d;
    }

    /** shipping/shipping_way/getShippingList: the ways of sending the chosen goods (sel_goods [{goods_id, goods_number}]), with their fees. */
    static Reply shippingList(Req r) {
        List<String[]> lines = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("sel_goods")).getAsJsonArray()) {
                lines.add(new String[]{Store.s(e.getAsJsonObject(), "goods_id"), Store.s(e.getAsJsonObject(), "goods_number")});
            }
        } catch (RuntimeException e) {
            lines.clear();
        }
        return Reply.ok(shippingWays(r, lines));
    }

    /** api/User/getInsuredPrice: the fee of insuring insured_price at the first courier's insured_rate (config shippingWays). */
    static Reply insuredPrice(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonObject info = shippingWays(r, new ArrayList<>()).getAsJsonObject("shipping_way").getAsJsonArray("courier").get(0).getAsJsonObject().getAsJsonObject("shipping_info");
        return Reply.ok(Generic.obj("insured_rate_price", Store.s(info, "insured_fee")));
    }

    /** submitPickUpGoods: takes the goods out of cloud stock and records the pick-up. */
    static Reply submitPickUp(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        if (!r.has("address_id")) return bad(r, "请选择收货地址", "Please choose a delivery address");
        List<String[]> lines = pickLines(r);
        String error = checkPick(r, u, lines);
        if (error != null) return Reply.fail(0, error);
        // the chosen way's courier fee as the form shows it (getShippingList: shipping_info total_price + insured_fee)
        JsonObject way = Account.findIn(shippingWays(r, lines).getAsJsonObject("shipping_way")
                .get(r.p("shipping_way").equals("1") ? "courier" : "to_pay"), "shipping_id", r.p("shipping_id"));
        JsonObject info = way == null ? new JsonObject() : way.getAsJsonObject("shipping_info");
        java.math.BigDecimal fee = new java.math.BigDecimal(Store.s(info, "total_price").isEmpty() ? "0" : Store.s(info, "total_price"))
                .add(new java.math.BigDecimal(Store.s(info, "insured_fee").isEmpty() ? "0" : Store.s(info, "insured_fee")));
        if (fee.signum() > 0 && Account.findIn(r.store.config.get("paymentList"), "pay_id", r.p("pay_id")) == null) {
            return Reply.fail(0, r.t("请选择支付方式", "Choose a payment method"));
        }
        String sn = "T" + System.currentTimeMillis();
        JsonObject first = null;
        List<String> ids = new ArrayList<>();
        for (String[] l : lines) {
            long n = Store.num(Generic.obj("n", l[1]), "n");
            if (n <= 0) continue;
            addTo(stock(r.store, Store.s(u, "id"), l[0]), "virtual_number", -n);
            log(r, Store.s(u, "id"), l[0], "2", -n);
            JsonObject p = new JsonObject();
            p.addProperty("user_id", Store.s(u, "id"));
            p.addProperty("order_sn", sn);
            p.addProperty("order_type", "3");
            p.addProperty("is_new_order", "1");
            p.addProperty("goods_id", l[0]);
            p.addProperty("goods_name", Store.s(goods(r.store, l[0]), "goods_name"));
            p.addProperty("goods_number", String.valueOf(n));
            p.addProperty("address_id", r.p("address_id"));
            p.addProperty("shipping_id", r.p("shipping_id"));
            p.addProperty("status_name", r.t("待发货", "To ship"));
            r.store.insert("pickups", p);
            p.addProperty("order_id", Store.s(p, "id"));
            ids.add(Store.s(p, "id"));
            if (first == null) first = p;
        }
        if (fee.signum() > 0) { // the fee becomes an unpaid fee order to pay first (jump_status 3), as cloudDeliverySubmit
            Reply pay = ShopRoutes.feeOrder(r, String.join(",", ids), fee);
            pay.data.getAsJsonObject().addProperty("is_sign_contact", "0");
            return pay;
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.s(first, "id"));
        d.addProperty("order_id", Store.s(first, "id"));
        d.addProperty("order_type", "3");
        d.addProperty("is_sign_contact", "0");
        d.addProperty("jump_status", "0");
        d.addProperty("url", "");
        return Reply.ok(r.t("提货成功", "Picked up"), d);
    }

    // ---- purchase statistics

    /** api/Report/stockChart: goods bought per month over the last six months. */
    static Reply stockChart(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonArray x = new JsonArray();
        JsonArray values = new JsonArray();
        long max = 0;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -5);
        for (int i = 0; i < 6; i++) {
            String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            long n = 0;
            for (JsonObject l : r.store.where("stock_log", "user_id", Store.s(u, "id"), "change_type", "1")) {
                if (Store.s(l, "date").startsWith(month)) n += Store.num(l, "number");
            }
            x.add(month);
            values.add(Generic.obj("value", String.valueOf(n)));
            max = Math.max(max, n);
            c.add(java.util.Calendar.MONTH, 1);
        }
        JsonObject d = new JsonObject();
        d.add("xLine", x);
        d.add("data", values);
        d.addProperty("max", String.valueOf(max));
        return Reply.ok(d);
    }

    /** api/Report/stockDetails: the purchases between start_time and end_time (yyyy-MM-dd), of one goods (goods_id 0: all). */
    static Reply stockDetails(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonArray a = new JsonArray();
        for (JsonObject l : r.store.where("stock_log", "user_id", Store.s(u, "id"), "change_type", "1")) {
            String date = Store.s(l, "date");
            if (r.has("goods_id") && !r.p("goods_id").equals("0") && !Store.s(l, "goods_id").equals(r.p("goods_id"))) continue;
            if (r.has("start_time") && date.compareTo(r.p("start_time")) < 0) continue;
            if (r.has("end_time") && date.compareTo(r.p("end_time")) > 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("date", date);
            o.addProperty("goods_name", Store.s(l, "goods_name"));
            o.addProperty("goods_number", Store.s(l, "number"));
            o.addProperty("is_gift", "0");
            a.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", a);
        return Reply.ok(d);
    }

    // ---- own retail use (scan goods out of the stock in hand)

    /** shopping/own_retail/goodsList: the goods the dealer holds, to scan out for own use. */
    static Reply ownRetailGoods(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : r.store.where("stock", "user_id", Store.s(u, "id"))) {
            JsonObject g = goods(r.store, Store.s(st, "goods_id"));
            if (g == null || Store.num(st, "real_number") + Store.num(st, "virtual_number") <= 0) continue;
            JsonObject o = goodsLine(r, g, u, "0");
            o.addProperty("virtual_update", "0");
            rows.add(o);
        }
        return Reply.ok(page(r, rows));
    }

    /** shopping/own_retail/submitShipment: the scanned codes of one goods, kept until deliverGoods confirms them. */
    static Reply ownRetailSubmit(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject g = goods(r.store, r.p("goods_id"));
        if (g == null) return bad(r, "商品不存在", "No such goods");
        long n = Store.num(Generic.obj("n", r.p("send_number")), "n");
        if (n <= 0) return bad(r, "请扫码", "Please scan a code");
        if (Store.num(stock(r.store, Store.s(u, "id"), r.p("goods_id")), "real_number") < n) {
            return bad(r, Store.s(g, "goods_name") + "库存不足", Store.s(g, "goods_name") + ": not enough stock");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.s(u, "id"));
        row.addProperty("goods_id", r.p("goods_id"));
        row.addProperty("goods_name", Store.s(g, "goods_name"));
        row.addProperty("number", String.valueOf(n));
        row.addProperty("code_str", r.p("code_str"));
        row.addProperty("status", "0");
        r.store.insert("own_retail", row);
        return Reply.ok(Generic.obj("log_id", Store.s(row, "id")));
    }

    /** shopping/own_retail/deliverGoods: confirms a submitted scan; the goods leave the stock in hand. */
    static Reply ownRetailDeliver(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject row = r.store.find("own_retail", "id", r.p("log_id"), "user_id", Store.s(u, "id"));
        if (row == null) return Generic.missing(r);
        if (!Store.s(row, "status").equals("0")) return bad(r, "已提交", "Already submitted");
        long n = Store.num(row, "number");
        JsonObject st = stock(r.store, Store.s(u, "id"), Store.s(row, "goods_id"));
        if (Store.num(st, "real_number") < n) return bad(r, "库存不足", "Not enough stock");
        addTo(st, "real_number", -n);
        log(r, Store.s(u, "id"), Store.s(row, "goods_id"), "4", -n);
        row.addProperty("status", "1");
        row.addProperty("remark", r.p("remark"));
        row.addProperty("submit_time", now());
        return Reply.ok(r.t("提交成功", "Submitted"), new JsonObject());
    }

    /** shopping/own_retail/getReportLog: the confirmed own-use records, by goods. */
    static Reply ownRetailLog(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        long total = 0;
        JsonArray goodsList = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject l : r.store.where("own_retail", "user_id", Store.s(u, "id"), "status", "1")) {
            if (!seen.contains(Store.s(l, "goods_id"))) {
                seen.add(Store.s(l, "goods_id"));
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", Store.s(l, "goods_id"));
                g.addProperty("goods_name", Store.s(l, "goods_name"));
                goodsList.add(g);
            }
            if (r.has("goods_id") && !Store.s(l, "goods_id").equals(r.p("goods_id"))) continue;
            rows.add(l);
            total += Store.num(l, "number");
        }
        JsonObject d = page(r, rows);
        d.addProperty("total_number", String.valueOf(total));
        d.add("goods_list", goodsList);
        return Reply.ok(d);
    }

    // ---- gifts of an order (orders.is_gift 1: gift_number pieces of gift goods, sales_type 2, to choose)

    /** The order placed with the seller. */
    static JsonObject sellerOrder(Req r, JsonObject u) {
        return r.store.find("orders", "id", r.p("order_id"), "parent_id", Store.s(u, "id"));
    }

    /** getOrderGift: the gift goods with the seller's stock of each, one piece each to start, and the pieces the order earns. */
    static Reply orderGifts(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = sellerOrder(r, u);
        if (o == null) return Generic.missing(r);
        JsonObject d = new JsonObject();
        d.addProperty("gift_number", Store.s(o, "gift_number"));
        d.add("goods_list", giftLines(r, u));
        return Reply.ok(d);
    }

    static JsonArray giftLines(Req r, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject g : r.store.table("goods")) {
            if (Store.s(g, "sales_type").equals("2")) a.add(goodsLine(r, g, u, "1"));
        }
        return a;
    }

    /** getErpGiftLists: the gift goods for the retail orders shipped in a batch; those the seller holds in hand can go (erp_gift 1). */
    static Reply erpGifts(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonArray a = giftLines(r, u);
        for (JsonElement e : a) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("erp_gift", Store.num(g, "real_stock") > 0 ? "1" : "0");
        }
        JsonObject d = new JsonObject();
        d.add("goods_list", a);
        return Reply.ok(d);
    }

    /**
     * submitOrderGift: the chosen gifts (sel_goods {goods_list, choose_way}) join the order as gift lines (is_gift 1) to be
     * shipped with it, at most gift_number pieces, with the way and address they go by (gift_info).
     */
    static Reply submitOrderGifts(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = sellerOrder(r, u);
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "is_gift").equals("1")) return bad(r, "该订单没有待领取的赠品", "This order has no gifts to choose");
        List<JsonObject> sel = chosen(r);
        long n = 0;
        for (JsonObject l : sel) {
            if (!Store.s(goods(r.store, Store.s(l, "goods_id")), "sales_type").equals("2")) return bad(r, "不是赠品", "Not a gift");
            n += Store.num(l, "goods_number");
        }
        if (n <= 0) return bad(r, "请选择赠品", "Please choose the gifts");
        if (n > Store.num(o, "gift_number")) {
            return bad(r, "赠品数量不能超过" + Store.s(o, "gift_number"), "At most " + Store.s(o, "gift_number") + " gifts");
        }
        JsonObject sg = json(r.p("sel_goods"));
        JsonObject way = sg != null && sg.get("choose_way") != null && sg.get("choose_way").isJsonObject() ? sg.getAsJsonObject("choose_way") : null;
        String wayId = Store.s(way, "choose_way_id");
        if (wayId.isEmpty()) return bad(r, "请选择配送方式", "Please choose how the gifts go");
        JsonObject addr = r.store.find("addresses", "address_id", Store.s(way, "address_id"));
        if (addr == null && way.get("address_info") != null && way.get("address_info").isJsonObject()) addr = way.getAsJsonObject("address_info");
        JsonArray lines = arr(o, "goods_list");
        JsonArray giftGoods = new JsonArray();
        for (JsonObject l : sel) {
            JsonObject g = goods(r.store, Store.s(l, "goods_id"));
            JsonObject line = new JsonObject();
            for (String f : new String[]{"goods_id", "goods_name", "goods_img", "inventory_unit"}) line.addProperty(f, Store.s(g, f));
            line.addProperty("goods_number", Store.s(l, "goods_number"));
            line.addProperty("goods_price", "0.00");
            line.addProperty("is_gift", "1");
            lines.add(line);
            giftGoods.add(line);
        }
        o.add("goods_list", lines);
        JsonObject info = new JsonObject();
        info.addProperty("choose_way_id", wayId);
        info.addProperty("choose_way_name", Store.s(Account.findIn(r.store.config.get("purchaseWays"), "choose_way_id", wayId), "choose_way_name"));
        for (String f : new String[]{"consignee", "mobile", "country_name", "province_name", "city_name", "district_name", "address"}) {
            info.addProperty(f, Store.s(addr, f));
        }
        info.add("order_way_goods", giftGoods);
        JsonArray infos = new JsonArray();
        infos.add(info);
        o.add("gift_info", infos);
        o.addProperty("is_gift", "2");
        return Reply.ok(r.t("赠品已提交", "Gifts submitted"), new JsonObject());
    }

    /** getBuyOrderAddress: where the order itself goes, to send the gifts there too. */
    static Reply buyOrderAddress(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = sellerOrder(r, u);
        if (o == null) return Generic.missing(r);
        JsonObject a = new JsonObject();
        for (String f : new String[]{"address_id", "consignee", "mobile", "country", "province", "city", "district",
                "country_name", "province_name", "city_name", "district_name", "address"}) {
            a.addProperty(f, Store.s(o, f));
        }
        JsonObject d = new JsonObject();
        d.add("address", a);
        return Reply.ok(d);
    }
}
