// Stub server routes of the dealer's sales orders, shipment by scanning and logistics (stand-in for the backend,
// see StubServer.java). Tables: orders (user_id buys from parent_id; order_type 1 wholesale, 2 retail; status
// 0 unpaid, 1 to ship, 2 shipped, 3 done; goods_list lines with owg_id, goods_id, goods_number, send_number),
// barcodes (a code on a box or unit: barcode, goods_id, user_id = owner, count_s = units, status 0 in stock,
// 1 shipped, 2 held by a shipment being confirmed), shipments (codes scanned for an order, waiting for the
// address and courier), packages (what was sent: order, courier, tracking number, received or not), and the
// purchasing area's stock and stock_log (user_id, goods_id, real_number, virtual_number).
// Stock on shipment: an order paid through the purchasing flow (it has pay_time) already moved the seller's
// stock into the buyer's cloud stock, so shipping moves the buyer's cloud stock into stock in hand; any other
// order ships out of the seller's stock in hand (into the buyer's, when the buyer is a dealer).
package stubserver;

import static stubserver.Generic.addTo;
import static stubserver.Generic.arr;
import static stubserver.Generic.bad;
import static stubserver.Generic.now;
import static stubserver.Generic.stock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class SalesRoutes {
    private SalesRoutes() {
    }

    static void define(StubServer s) {
        s.route("GET api/shipping_order/sellManage", SalesRoutes::sellManage);
        s.route("GET api/User/sellManage", SalesRoutes::sellManage);
        s.route("GET api/shipping_order/searchMap", SalesRoutes::searchMap);
        s.route("POST api/User/orderInfo", SalesRoutes::orderInfo);
        s.route("POST shopping/Order/orderInfo", SalesRoutes::orderInfo);
        s.route("POST api/User/orderChooseWay", SalesRoutes::orderChooseWay);
        s.route("POST shopping/Order/orderChooseWay", SalesRoutes::orderChooseWay);
        s.route("POST api/User/cloudDelivery", SalesRoutes::cloudDelivery);
        s.route("POST shopping/Order/cloudDelivery", SalesRoutes::cloudDelivery);
        s.route("POST api/User/loginScanSell", SalesRoutes::loginScanSell);
        s.route("POST shopping/Order/loginScanSell", SalesRoutes::loginScanSell);
        s.route("GET api/User/logoutScanSell", SalesRoutes::logoutScanSell);
        // gifts travel as lines of their order (is_gift 1): the same scan, ship and cloud steps
        s.route("POST api/Gift/orderChooseWay", SalesRoutes::giftChooseWay);
        s.route("POST api/Gift/cloudDelivery", SalesRoutes::cloudDelivery);
        s.route("POST api/gift/loginScanSell", SalesRoutes::loginScanSell);
        s.route("POST api/gift/submitShipment", SalesRoutes::submitShipment);
        s.route("POST api/gift/deliverGoods", SalesRoutes::deliverGoods);
        s.route("GET api/barcode/getBarcode", SalesRoutes::getBarcode);
        s.route("GET api/barcode_m/getBarcode_admin_app", SalesRoutes::getBarcode);
        s.route("GET api/barcode/unlock_new", SalesRoutes::unlock);
        s.route("GET api/barcode/unlock", SalesRoutes::unlock);
        s.route("POST api/barcode/getBarcode_recheck", SalesRoutes::recheck);
        s.route("POST api/User/resetBarcode", SalesRoutes::resetBarcode);
        s.route("POST api/User/submitShipment", SalesRoutes::submitShipment);
        s.route("POST shopping/Order/submitShipment", SalesRoutes::submitShipment);
        s.route("POST api/User/deliverGoods", SalesRoutes::deliverGoods);
        s.route("POST shopping/Order/deliverGoods", SalesRoutes::deliverGoods);
        s.route("POST shopping/Order1/directDeliverGoods", SalesRoutes::deliverGoods);
        s.route("POST api/User/packageList", SalesRoutes::packageList);
        s.route("POST api/User/comfirmReceiptPackage", SalesRoutes::confirmReceipt);
        s.route("POST api/shipping_order/updatePackageLogistics", SalesRoutes::updateLogistics);
        s.route("POST shopping/Order1/updateLogistic", SalesRoutes::updateLogistics);
        s.route("GET api/shipping_order/getLogisticsList", Generic.config("shippingList", ""));
        s.route("GET api/Index/shippingList", Generic.config("shippingList", ""));
        s.route("GET api/Index/kuaidi", SalesRoutes::kuaidi);
        s.route("POST api/barcode/register", SalesRoutes::registerPhone);
        s.route("POST shopping/order_retail_erp/getBatchOrderWayOfOrder", SalesRoutes::erpOrders);
        s.route("POST shopping/order_retail_erp_gift/batchErpGiftConfirm", SalesRoutes::erpBatchConfirm);
        s.route("GET goods/List/index", Generic.list("goods", ""));
        s.route("POST api/User/searchAgent", SalesRoutes::searchAgent);
        s.route("POST api/barcode_m/exchange_admin_app", SalesRoutes::exchange);
        s.route("POST api/barcode_m/admin_retail", SalesRoutes::adminRetail);
        s.route("POST shopping/exception_order/orderStatus", Generic.config("exceptionStatusList", ""));
        s.route("POST shopping/exception_order/myList", SalesRoutes::exceptionList);
        s.route("POST shopping/exception_order/detail", SalesRoutes::exceptionDetail);
    }

    // ---- helpers

    static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(order, "goods_list")) out.add(e.getAsJsonObject());
        return out;
    }

    static void log(Req r, String userId, JsonObject line, String changeType, long number) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("goods_id", Store.s(line, "goods_id"));
        row.addProperty("goods_name", Store.s(line, "goods_name"));
        row.addProperty("change_type", changeType);
        row.addProperty("type_name", Store.s(Account.findIn(r.store.config.get("stockChangeTypes"), "change_type", changeType), "change_name"));
        row.addProperty("number", String.valueOf(number));
        row.addProperty("change_time", now());
        row.addProperty("date", now().substring(0, 10));
        r.store.insert("stock_log", row);
    }

    /** An order the user sells (parent_id) or, with is_myorder=1, buys. */
    static JsonObject order(Req r, String id) {
        String me = r.p("user_id");
        JsonObject o = r.store.find("orders", "id", id, "parent_id", me);
        if (o == null && r.p("is_myorder").equals("1")) o = r.store.find("orders", "id", id, "user_id", me);
        return o;
    }

    /** A pick-up the user made out of his cloud stock (its id is its order id), as an order he buys of its one line. */
    static JsonObject pickUp(Req r, String id) {
        JsonObject p = r.store.find("pickups", "id", id, "user_id", r.p("user_id"));
        if (p == null) return null;
        JsonObject o = p.deepCopy();
        o.add("goods_list", new JsonArray());
        o.getAsJsonArray("goods_list").add(p.deepCopy());
        return o;
    }

    static String orderId(Req r) {
        return r.has("order_id") ? r.p("order_id") : r.p("ow_id");
    }

    static String statusName(Req r, JsonObject o) {
        JsonElement byType = r.store.config.get("orderStatusList");
        JsonElement list = byType != null && byType.isJsonObject() ? byType.getAsJsonObject().get(Store.s(o, "order_type")) : null;
        String name = Store.s(Account.findIn(list, "status", Store.s(o, "status")), "status_name");
        return name.isEmpty() ? Store.s(o, "status_name") : name; // a pick-up keeps the status it is stored with
    }

    static long left(JsonObject line) {
        return Store.num(line, "goods_number") - Store.num(line, "send_number");
    }

    /** The order as the lists and detail screens read it: counts, status name, buyer, lines with what is left. */
    static JsonObject view(Req r, JsonObject o) {
        JsonObject v = o.deepCopy();
        String id = Store.s(o, "id");
        v.addProperty("order_id", id);
        v.addProperty("ow_id", id);
        v.addProperty("order_status", Store.num(o, "status"));
        v.addProperty("status_name", statusName(r, o));
        // order_handle, as the details read it: 1 an unpaid wholesale order (confirm the payment), 2 paid and to ship (the
        // ship button of each way), 0 nothing to do
        String status = Store.s(o, "status");
        v.addProperty("order_handle", status.equals("0") && Store.s(o, "order_type").equals("1") ? "1" : status.equals("1") ? "2" : "0");
        v.addProperty("sign_status", "0");
        v.addProperty("is_sell_sign", "0");
        v.addProperty("buy_id", id);
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject l : lines(o)) {
            amount = amount.add(new BigDecimal(Store.s(l, "goods_price").isEmpty() ? "0" : Store.s(l, "goods_price")).multiply(BigDecimal.valueOf(Store.num(l, "goods_number"))));
        }
        v.addProperty("format_goods_amount", amount.setScale(2).toPlainString());
        v.addProperty("format_shipping_free", Store.s(o, "shipping_fee").isEmpty() ? "0.00" : Store.s(o, "shipping_fee"));
        v.addProperty("format_daan_pay_price", Store.s(v, "format_shipping_free"));
        long total = 0, sent = 0;
        JsonArray goods = new JsonArray();
        for (JsonObject l : lines(o)) {
            total += Store.num(l, "goods_number");
            sent += Store.num(l, "send_number");
            JsonObject g = l.deepCopy();
            g.addProperty("order_id", id);
            g.addProperty("ow_id", id);
            g.addProperty("send_number", String.valueOf(Store.num(l, "send_number")));
            g.addProperty("surplus_number", String.valueOf(left(l)));
            g.addProperty("no_send_number", String.valueOf(left(l)));
            goods.add(g);
        }
        v.add("goods_list", goods);
        v.addProperty("goods_count", String.valueOf(goods.size()));
        v.addProperty("goods_number", String.valueOf(total));
        v.addProperty("total_number", String.valueOf(total));
        v.addProperty("send_number", String.valueOf(sent));
        v.addProperty("surplus_number", String.valueOf(total - sent));
        v.addProperty("no_send_number", String.valueOf(total - sent));
        if (goods.size() > 0) {
            v.addProperty("goods_name", Store.s(goods.get(0).getAsJsonObject(), "goods_name"));
            v.addProperty("goods_img", Store.s(goods.get(0).getAsJsonObject(), "goods_img"));
            v.addProperty("inventory_unit", Store.s(goods.get(0).getAsJsonObject(), "inventory_unit"));
        }
        JsonObject buyer = r.store.find("users", "id", Store.s(o, "user_id"));
        JsonObject user = new JsonObject();
        user.addProperty("user_name", buyer != null ? Store.s(buyer, "user_name") : Store.s(o, "consignee"));
        user.addProperty("mobile", buyer != null ? Store.s(buyer, "mobile") : Store.s(o, "mobile"));
        v.add("user", user);
        v.addProperty("user_name", Store.s(user, "user_name"));
        v.addProperty("mobile", Store.s(user, "mobile"));
        return v;
    }

    // ---- sales orders

    /** api/shipping_order/sellManage: the orders the dealer sells, by order_type and status, with search and dates. */
    static Reply sellManage(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = r.store.where("orders", "parent_id", Store.s(u, "id"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i);
            if (r.has("order_type") && !Store.s(o, "order_type").equals(r.p("order_type"))) continue;
            if (r.has("order_status") && !Store.s(o, "status").equals(r.p("order_status"))) continue;
            JsonObject v = view(r, o);
            if (r.has("goods_ids") && lines(o).stream().noneMatch(l -> ("," + r.p("goods_ids") + ",").contains("," + Store.s(l, "goods_id") + ","))) continue;
            // search_type names what the keyword searches: 1 the order number, 2 the buyer, 3 the mobile; none, all three
            String searched = r.p("search_type").equals("1") ? Store.s(v, "order_sn") : r.p("search_type").equals("2") ? Store.s(v, "user_name") + Store.s(v, "consignee")
                : r.p("search_type").equals("3") ? Store.s(v, "mobile") : Store.s(v, "order_sn") + Store.s(v, "user_name") + Store.s(v, "mobile");
            if (r.has("keywords") && !searched.contains(r.p("keywords"))) continue;
            String day = Store.s(o, "add_date");
            if (r.has("start_time") && !day.isEmpty() && day.compareTo(r.p("start_time")) < 0) continue;
            if (r.has("end_time") && !day.isEmpty() && day.compareTo(r.p("end_time")) > 0) continue;
            rows.add(v);
        }
        JsonObject data = Generic.listReply(rows, "page", r).data.getAsJsonObject();
        data.addProperty("stock_number", String.valueOf(r.store.sum(r.store.where("stock", "user_id", Store.s(u, "id")), "real_number")));
        return Reply.ok(data);
    }

    /** api/shipping_order/searchMap: the order lists' filters: the goods of the dealer's sales orders, and what a keyword searches. */
    static Reply searchMap(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject o : r.store.where("orders", "parent_id", Store.s(u, "id"))) {
            for (JsonObject l : lines(o)) names.putIfAbsent(Store.s(l, "goods_id"), Store.s(l, "goods_name"));
        }
        JsonArray goods = new JsonArray();
        for (Map.Entry<String, String> e : names.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", e.getKey());
            g.addProperty("goods_name", e.getValue());
            goods.add(g);
        }
        JsonObject d = new JsonObject();
        d.add("goods", goods);
        d.add("search_type", r.store.config.get("orderSearchTypes"));
        return Reply.ok(d);
    }

    /** The order's lines as one fulfilment way (choose_way_id 1: shipped by scanning). */
    static JsonObject way(Req r, JsonObject v) {
        JsonObject w = new JsonObject();
        w.addProperty("choose_way_id", "1");
        w.addProperty("choose_way_name", r.t("扫码发货", "Ship by scanning"));
        w.addProperty("is_deliver", Store.s(v, "surplus_number").equals("0") ? "1" : "0");
        for (String f : new String[]{"consignee", "mobile", "country_name", "province_name", "city_name", "district_name", "address"}) {
            w.addProperty(f, Store.s(v, f));
        }
        w.add("order_choose_way_goods", arr(v, "goods_list"));
        w.add("order_way_goods", arr(v, "goods_list"));
        return w;
    }

    /** api/User/orderInfo: one order of the seller (or of the buyer with is_myorder=1), or a pick-up the user made. */
    static Reply orderInfo(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonObject o = order(r, orderId(r));
        if (o == null) o = pickUp(r, orderId(r));
        if (o == null) return Generic.missing(r);
        JsonObject v = view(r, o);
        if (Store.s(o, "user_id").equals(r.p("user_id"))) {
            // the buyer's view: his order was agreed (order_status 1); once shipped it waits for his receipt (handle 4)
            v.addProperty("order_status", 1);
            v.addProperty("order_handle", Store.s(o, "status").equals("2") ? "4" : "0");
        }
        JsonArray ways = new JsonArray();
        ways.add(way(r, v));
        v.add("order_choose_way", ways);
        JsonObject wl = new JsonObject();
        wl.addProperty("choose_way_id", "1");
        wl.addProperty("choose_way_name", r.t("扫码发货", "Ship by scanning"));
        JsonObject g = way(r, v);
        g.addProperty("order_id", Store.s(v, "order_id"));
        g.addProperty("ow_id", Store.s(v, "ow_id"));
        // the way's handle: 1 to ship (the ship button), 7 shipped with a package still lacking its tracking number (the
        // seller adds it); once every package sent by courier has one, status 6 offers the packages' logistics instead
        List<JsonObject> packs = r.store.where("packages", "order_id", Store.s(o, "id"));
        boolean untracked = !Store.s(o, "choose_way_id").equals("2") && packs.stream().anyMatch(p -> Store.s(p, "logistics_sn").isEmpty());
        boolean seller = Store.s(o, "parent_id").equals(r.p("user_id"));
        boolean shipped = Store.s(o, "status").equals("2") || Store.s(o, "status").equals("3");
        g.addProperty("handle", Store.s(o, "status").equals("1") ? "1" : seller && shipped && untracked ? "7" : "0");
        if (seller && shipped && !packs.isEmpty() && !untracked) v.addProperty("status", "6");
        g.addProperty("package_handle", packs.isEmpty() ? "0" : "1");
        g.addProperty("delivery_name", Store.s(v, "status_name"));
        g.addProperty("is_gift", "0");
        // the gift lines (is_gift 1) go with the goods to the same address, listed apart
        JsonArray goods = new JsonArray(), gifts = new JsonArray();
        long giftNumber = 0;
        for (JsonElement e : arr(v, "goods_list")) {
            boolean gift = Store.s(e.getAsJsonObject(), "is_gift").equals("1");
            (gift ? gifts : goods).add(e);
            if (gift) giftNumber += Store.num(e.getAsJsonObject(), "goods_number");
        }
        g.add("owg_list", goods);
        if (gifts.size() > 0) {
            JsonObject gi = way(r, v);
            gi.add("order_way_goods", gifts);
            JsonArray info = new JsonArray();
            info.add(gi);
            v.add("gift_info", info);
            v.addProperty("gift_number", String.valueOf(giftNumber));
        }
        JsonArray gl = new JsonArray();
        gl.add(g);
        wl.add("goods_list", gl);
        JsonArray wls = new JsonArray();
        wls.add(wl);
        v.add("way_list", wls);
        return Reply.ok(v);
    }

    /** api/User/orderChooseWay: what is left to ship of an order to be shipped. */
    static Reply orderChooseWay(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonObject o = order(r, orderId(r));
        if (o == null) return Generic.missing(r);
        JsonObject v = view(r, o);
        JsonObject info = new JsonObject();
        info.addProperty("order_id", Store.s(v, "order_id"));
        info.addProperty("type_id", "1");
        v.add("order_info", info);
        v.add("order_way_goods", arr(v, "goods_list"));
        v.add("refund_type", r.store.config.get("chooseWayTypes"));
        return Reply.ok(v);
    }

    /** api/Gift/orderChooseWay: the order's gift lines (is_gift 1), to be shipped apart from its goods. */
    static Reply giftChooseWay(Req r) {
        Reply all = orderChooseWay(r);
        if (!(all.data instanceof JsonObject)) return all;
        JsonObject v = all.data.getAsJsonObject();
        JsonArray gifts = new JsonArray();
        long n = 0;
        for (JsonElement e : arr(v, "goods_list")) {
            if (!Store.s(e.getAsJsonObject(), "is_gift").equals("1")) continue;
            gifts.add(e);
            n += Store.num(e.getAsJsonObject(), "goods_number");
        }
        if (gifts.size() == 0) return bad(r, "该订单没有赠品", "The order has no gifts");
        v.add("order_way_goods", gifts);
        v.addProperty("goods_number", String.valueOf(n));
        return all;
    }

    /**
     * api/User/cloudDelivery: the seller has what is left of the order sent from his cloud stock (type_id 1 or 3;
     * 2 is shipping by scanning). The seller's cloud stock passes to a dealer buyer's cloud stock, or out to a
     * consumer; the order is shipped when nothing is left.
     */
    static Reply cloudDelivery(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = order(r, orderId(r));
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("1")) return bad(r, "订单不是待发货状态", "The order is not waiting to be shipped");
        if (r.p("type_id").equals("2")) return bad(r, "请扫码发货", "Ship this way by scanning");
        String seller = Store.s(u, "id");
        String buyer = Store.s(o, "user_id");
        boolean buyerIsDealer = r.store.find("users", "id", buyer) != null;
        // the gift route (api/Gift/cloudDelivery) sends the order's gift lines only
        boolean giftsOnly = r.path.contains("gift/");
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject l : lines(o)) if (!giftsOnly || Store.s(l, "is_gift").equals("1")) sent.add(l);
        for (JsonObject l : sent) {
            if (Store.num(stock(r.store, seller, Store.s(l, "goods_id")), "virtual_number") < left(l)) {
                return bad(r, Store.s(l, "goods_name") + "云仓库存不足", Store.s(l, "goods_name") + ": not enough cloud stock");
            }
        }
        for (JsonObject l : sent) {
            long n = left(l);
            if (n <= 0) continue;
            addTo(stock(r.store, seller, Store.s(l, "goods_id")), "virtual_number", -n);
            log(r, seller, l, "2", -n);
            if (buyerIsDealer) addTo(stock(r.store, buyer, Store.s(l, "goods_id")), "virtual_number", n);
            addTo(l, "send_number", n);
        }
        boolean done = true;
        for (JsonObject l : lines(o)) done &= left(l) <= 0;
        if (done) o.addProperty("status", "2");
        o.addProperty("choose_way_id", r.p("type_id"));
        JsonObject d = new JsonObject();
        d.addProperty("ow_id", Store.s(o, "id"));
        return Reply.ok(r.t("发货成功", "Shipped"), d);
    }

    // ---- shipment by scanning

    /** Opens scanning for an order to be shipped: its lines with what is left and the seller's stock. */
    static Reply loginScanSell(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = order(r, orderId(r));
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("1")) return bad(r, "订单不是待发货状态", "The order is not waiting to be shipped");
        o.addProperty("scan_user", Store.s(u, "id"));
        JsonObject v = view(r, o);
        JsonArray goods = new JsonArray();
        // the gift routes (api/gift/...) ship the order's gift lines only
        boolean giftsOnly = r.path.toLowerCase().contains("gift/");
        for (JsonElement e : arr(v, "goods_list")) {
            JsonObject g = e.getAsJsonObject();
            if (Store.num(g, "surplus_number") <= 0 || giftsOnly && !Store.s(g, "is_gift").equals("1")) continue;
            JsonObject st = stock(r.store, Store.s(u, "id"), Store.s(g, "goods_id"));
            g.addProperty("real_stock", Store.s(st, "real_number"));
            g.addProperty("virtual_stock", Store.s(st, "virtual_number"));
            g.addProperty("no_only_code", "0");
            g.addProperty("ten_is_package", "0");
            goods.add(g);
        }
        JsonObject d = new JsonObject();
        // the order's way: 1 (none set) the whole of each line must be scanned; 2 the buyer picks up what is scanned
        d.addProperty("choose_way_id", Store.s(o, "choose_way_id").isEmpty() ? "1" : Store.s(o, "choose_way_id"));
        d.addProperty("type_id", r.has("type_id") ? r.p("type_id") : "1");
        d.add("order_info", v);
        d.add("goods_list", goods);
        d.add("order_way_goods", goods);
        return Reply.ok(d);
    }

    /** Closes scanning: the user's orders are no longer held, codes held by an unconfirmed shipment go back. */
    static Reply logoutScanSell(Req r) {
        String me = r.p("user_id");
        for (JsonObject o : r.store.where("orders", "scan_user", me)) o.remove("scan_user");
        return Reply.ok(new JsonObject());
    }

    /** A code with no status yet (codes of other areas' seeds) is in stock. */
    static boolean inStock(JsonObject c) {
        return Store.s(c, "status").isEmpty() || Store.s(c, "status").equals("0");
    }

    /** Units a code stands for: count_s (other areas' seeds say count). */
    static long units(JsonObject c) {
        return c.has("count_s") ? Store.num(c, "count_s") : Math.max(1, Store.num(c, "count"));
    }

    static JsonObject code(Req r) {
        String c = r.has("new_barcode") ? r.p("new_barcode") : r.p("barcode");
        return c.isEmpty() ? null : r.store.find("barcodes", "barcode", c);
    }

    /** api/barcode/getBarcode: a scanned code must be the user's, in stock, and of the goods being shipped. */
    static Reply getBarcode(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject c = code(r);
        if (c == null) return bad(r, "条码不存在", "Unknown code");
        if (!Store.s(c, "user_id").equals(Store.s(u, "id"))) return bad(r, "该条码不属于您", "This code is not yours");
        if (Store.s(c, "status").equals("1")) return bad(r, "该条码已出库", "This code has already been shipped");
        if (Store.s(c, "status").equals("2")) return bad(r, "该条码已被锁定", "This code is held by another shipment");
        if (r.has("goods_id") && !Store.s(c, "goods_id").equals(r.p("goods_id"))) return bad(r, "该条码不是此商品", "This code is of another product");
        JsonObject d = new JsonObject();
        d.addProperty("barcode", Store.s(c, "barcode"));
        d.addProperty("type", Store.s(c, "type"));
        d.addProperty("count_s", units(c));
        d.addProperty("goods_id", Store.s(c, "goods_id"));
        return Reply.ok(d);
    }

    /** api/barcode/unlock_new: releases the user's codes held by a shipment not yet confirmed. */
    static Reply unlock(Req r) {
        String me = r.p("user_id");
        List<String> codes = new ArrayList<>();
        for (String f : new String[]{"barcode", "new_barcode"}) {
            for (String c : r.p(f).split(",")) if (!c.isEmpty()) codes.add(c);
        }
        int released = 0;
        for (JsonObject sh : new ArrayList<>(r.store.where("shipments", "user_id", me, "status", "0"))) {
            boolean hit = codes.isEmpty();
            for (JsonElement e : arr(sh, "codes")) hit |= codes.contains(Store.s(e.getAsJsonObject(), "code"));
            if (!hit) continue;
            for (JsonElement e : arr(sh, "codes")) {
                JsonObject c = r.store.find("barcodes", "barcode", Store.s(e.getAsJsonObject(), "code"));
                if (c != null && Store.s(c, "status").equals("2")) {
                    c.addProperty("status", "0");
                    released++;
                }
            }
            r.store.table("shipments").remove(sh);
        }
        // codes scanned but never held (a row dropped before shipping) are free already: still a success
        return Reply.ok(released > 0 ? r.t("解锁成功", "Unlocked") : r.t("条码未被锁定", "The code is not held"), new JsonObject());
    }

    /** api/barcode/getBarcode_recheck: a code and where it stands (owner, goods, shipped or not). */
    static Reply recheck(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject c = code(r);
        if (c == null) return bad(r, "条码不存在", "Unknown code");
        if (!Store.s(c, "user_id").equals(Store.s(u, "id")) && !Store.s(c, "from_user_id").equals(Store.s(u, "id"))) {
            return bad(r, "该条码不属于您", "This code is not yours");
        }
        JsonObject d = c.deepCopy();
        d.addProperty("count_s", units(c));
        return Reply.ok(d);
    }

    /** api/User/resetBarcode: the user's codes (a comma list) held by a shipment never confirmed go back in stock. */
    static Reply resetBarcode(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        for (String f : new String[]{"barcode", "new_barcode"}) {
            for (String t : r.p(f).split(",")) {
                if (t.isEmpty()) continue;
                JsonObject c = r.store.find("barcodes", "barcode", t);
                if (c == null) return bad(r, "条码不存在：" + t, "Unknown code: " + t);
                if (!Store.s(c, "user_id").equals(r.p("user_id"))) return bad(r, "该条码不属于您：" + t, "This code is not yours: " + t);
                if (Store.s(c, "status").equals("1")) return bad(r, "该条码已出库：" + t, "This code has already been shipped: " + t);
            }
        }
        if (r.p("barcode").isEmpty() && r.p("new_barcode").isEmpty()) return bad(r, "请先扫码", "Scan the product codes first");
        return unlock(r);
    }

    /**
     * api/User/submitShipment: the codes scanned for an order (code_str: [{code, count, goods_id}]). Each must be
     * the seller's, in stock and of a goods of the order, and no goods may get more than is left to ship. The codes
     * are held by a shipment that deliverGoods confirms.
     */
    static Reply submitShipment(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = order(r, orderId(r));
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("1")) return bad(r, "订单不是待发货状态", "The order is not waiting to be shipped");
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(r.p("code_str"));
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) {
            return bad(r, "请先扫码", "Scan the product codes first");
        }
        Map<String, Long> perGoods = new LinkedHashMap<>();
        List<JsonObject> codes = new ArrayList<>();
        long total = 0;
        for (JsonElement e : parsed.getAsJsonArray()) {
            String text = Store.s(e.getAsJsonObject(), "code");
            JsonObject c = r.store.find("barcodes", "barcode", text);
            if (c == null) return bad(r, "条码不存在：" + text, "Unknown code: " + text);
            if (codes.contains(c)) return bad(r, "条码重复：" + text, "Code scanned twice: " + text);
            if (!Store.s(c, "user_id").equals(Store.s(u, "id"))) return bad(r, "该条码不属于您：" + text, "This code is not yours: " + text);
            if (!inStock(c)) return bad(r, "该条码已出库：" + text, "This code is not in stock: " + text);
            String gid = Store.s(c, "goods_id");
            boolean inOrder = false;
            for (JsonObject l : lines(o)) inOrder |= Store.s(l, "goods_id").equals(gid);
            if (!inOrder) return bad(r, "该条码的商品不在订单中：" + text, "This code's product is not in the order: " + text);
            perGoods.merge(gid, units(c), Long::sum);
            total += units(c);
            codes.add(c);
        }
        for (JsonObject l : lines(o)) {
            Long n = perGoods.get(Store.s(l, "goods_id"));
            if (n != null && n > left(l)) {
                return bad(r, Store.s(l, "goods_name") + "发货数量超过待发数量", Store.s(l, "goods_name") + ": more than is left to ship");
            }
        }
        if (r.has("send_number") && Store.num(Generic.obj("n", r.p("send_number")), "n") != total) {
            return bad(r, "发货数量与条码不符", "The quantity does not match the codes");
        }
        // a new scan replaces a shipment of this order that was never confirmed
        for (JsonObject old : new ArrayList<>(r.store.where("shipments", "order_id", Store.s(o, "id"), "status", "0"))) {
            for (JsonElement e : arr(old, "codes")) {
                JsonObject c = r.store.find("barcodes", "barcode", Store.s(e.getAsJsonObject(), "code"));
                if (c != null && Store.s(c, "status").equals("2")) c.addProperty("status", "0");
            }
            r.store.table("shipments").remove(old);
        }
        JsonObject sh = new JsonObject();
        sh.addProperty("order_id", Store.s(o, "id"));
        sh.addProperty("user_id", Store.s(u, "id"));
        sh.addProperty("status", "0");
        JsonArray held = new JsonArray();
        for (JsonObject c : codes) {
            c.addProperty("status", "2");
            held.add(Generic.obj("code", Store.s(c, "barcode")));
        }
        sh.add("codes", held);
        JsonArray wayGoods = new JsonArray();
        for (JsonObject l : lines(o)) {
            Long n = perGoods.get(Store.s(l, "goods_id"));
            if (n == null) continue;
            JsonObject g = l.deepCopy();
            g.addProperty("seed_number", String.valueOf(n));
            g.addProperty("send_number", String.valueOf(n));
            wayGoods.add(g);
        }
        sh.add("order_way_goods", wayGoods);
        r.store.insert("shipments", sh);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.s(o, "id"));
        d.addProperty("ow_id", Store.s(o, "id"));
        d.addProperty("choose_way_id", "1");
        d.addProperty("be_from", Store.s(o, "be_from"));
        d.addProperty("send_number", String.valueOf(total));
        for (String f : new String[]{"consignee", "mobile", "country", "province", "city", "district", "province_name", "city_name", "district_name", "address"}) {
            d.addProperty(f, Store.s(o, f));
        }
        if (wayGoods.size() > 0) {
            JsonObject first = wayGoods.get(0).getAsJsonObject();
            for (String f : new String[]{"goods_name", "goods_img", "goods_number", "goods_price", "is_gift"}) d.addProperty(f, Store.s(first, f));
        }
        d.add("order_way_goods", wayGoods);
        return Reply.ok(d);
    }

    /**
     * api/User/deliverGoods: confirms the order's scanned shipment with the address and courier. The codes pass to
     * the buyer, the stock moves, the lines count what was sent, a package is recorded, and the order is shipped
     * when nothing is left.
     */
    static Reply deliverGoods(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        JsonObject o = order(r, orderId(r));
        if (o == null) return Generic.missing(r);
        JsonObject sh = r.store.find("shipments", "order_id", Store.s(o, "id"), "user_id", Store.s(u, "id"), "status", "0");
        if (sh == null) return bad(r, "请先扫码", "Scan the product codes first");
        boolean pickUp = r.p("choose_way_id").equals("2") || r.has("pick_up_code");
        if (!pickUp && (r.p("consignee").isEmpty() || r.p("mobile").isEmpty() || r.p("address").isEmpty())) {
            return bad(r, "请选择收货地址", "Choose the delivery address");
        }
        String seller = Store.s(u, "id");
        String buyer = Store.s(o, "user_id");
        boolean buyerIsDealer = r.store.find("users", "id", buyer) != null;
        boolean paidIntoCloud = !Store.s(o, "pay_time").isEmpty();
        JsonArray packGoods = new JsonArray();
        for (JsonElement e : arr(sh, "order_way_goods")) {
            JsonObject g = e.getAsJsonObject();
            String gid = Store.s(g, "goods_id");
            long n = Store.num(g, "seed_number");
            if (paidIntoCloud) {
                JsonObject bs = stock(r.store, buyer, gid);
                if (Store.num(bs, "virtual_number") < n) return bad(r, Store.s(g, "goods_name") + "云仓库存不足", Store.s(g, "goods_name") + ": not enough cloud stock");
            } else if (Store.num(stock(r.store, seller, gid), "real_number") < n) {
                return bad(r, Store.s(g, "goods_name") + "库存不足", Store.s(g, "goods_name") + ": not enough stock");
            }
        }
        for (JsonElement e : arr(sh, "order_way_goods")) {
            JsonObject g = e.getAsJsonObject();
            String gid = Store.s(g, "goods_id");
            long n = Store.num(g, "seed_number");
            if (paidIntoCloud) {
                addTo(stock(r.store, buyer, gid), "virtual_number", -n);
                addTo(stock(r.store, buyer, gid), "real_number", n);
            } else {
                addTo(stock(r.store, seller, gid), "real_number", -n);
                log(r, seller, g, "3", -n);
                if (buyerIsDealer) {
                    addTo(stock(r.store, buyer, gid), "real_number", n);
                    log(r, buyer, g, "1", n);
                }
            }
            for (JsonObject l : lines(o)) if (Store.s(l, "goods_id").equals(gid)) addTo(l, "send_number", n);
            JsonObject pg = new JsonObject();
            pg.addProperty("goods_name", Store.s(g, "goods_name"));
            pg.addProperty("goods_img", Store.s(g, "goods_img"));
            pg.addProperty("number", String.valueOf(n));
            pg.addProperty("inventory_unit", Store.s(g, "inventory_unit"));
            pg.addProperty("sku_sn", gid);
            packGoods.add(pg);
        }
        for (JsonElement e : arr(sh, "codes")) {
            JsonObject c = r.store.find("barcodes", "barcode", Store.s(e.getAsJsonObject(), "code"));
            if (c == null) continue;
            c.addProperty("from_user_id", seller);
            c.addProperty("order_id", Store.s(o, "id"));
            c.addProperty("user_id", buyerIsDealer ? buyer : "0");
            c.addProperty("status", buyerIsDealer ? "0" : "1");
        }
        sh.addProperty("status", "1");
        JsonObject courier = Account.findIn(r.store.config.get("shippingList"), "shipping_id", r.p("shipping_id"));
        JsonObject pack = new JsonObject();
        pack.addProperty("order_id", Store.s(o, "id"));
        pack.addProperty("ow_id", Store.s(o, "id"));
        pack.addProperty("user_id", buyer);
        pack.addProperty("seller_id", seller);
        pack.addProperty("shipping_id", r.p("shipping_id"));
        pack.addProperty("logistics_name", pickUp ? r.t("自提", "Pick-up") : Store.s(courier, "shipping_name"));
        pack.addProperty("logistic_code", Store.s(courier, "shipping_code"));
        pack.addProperty("logistics_sn", r.p("logistics_number"));
        pack.addProperty("consignee", r.p("consignee"));
        pack.addProperty("mobile", r.p("mobile"));
        pack.addProperty("address", r.p("address"));
        pack.addProperty("is_receive", "0");
        pack.add("goods_list", packGoods);
        r.store.insert("packages", pack);
        pack.addProperty("package_id", Store.s(pack, "id"));
        pack.addProperty("delivery_id", Store.s(pack, "id"));
        boolean done = true;
        for (JsonObject l : lines(o)) done &= left(l) <= 0;
        if (done) {
            o.addProperty("status", "2");
            o.addProperty("shipping_status", "1");
        }
        o.remove("scan_user");
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.s(o, "id"));
        d.addProperty("ow_id", Store.s(o, "id"));
        d.addProperty("package_id", Store.s(pack, "id"));
        d.addProperty("send_number", String.valueOf(r.store.sum(lines(o), "send_number")));
        d.add("order_way_goods", arr(sh, "order_way_goods"));
        return Reply.ok(r.t("发货成功", "Shipped"), d);
    }

    // ---- packages and logistics

    /** api/User/packageList: the packages of an order (ow_id) the user sold or bought. */
    static Reply packageList(Req r) {
        String me = r.p("user_id");
        JsonArray list = new JsonArray();
        for (JsonObject p : r.store.table("packages")) {
            boolean mine = Store.s(p, "user_id").equals(me) || Store.s(p, "seller_id").equals(me);
            if (!mine || (r.has("ow_id") && !Store.s(p, "ow_id").equals(r.p("ow_id")))) continue;
            list.add(p);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return Reply.ok(d);
    }

    /** api/User/comfirmReceiptPackage: the buyer confirms a package; the order is done when all are received. */
    static Reply confirmReceipt(Req r) {
        String id = r.has("package_id") ? r.p("package_id") : r.p("delivery_id");
        JsonObject p = r.store.find("packages", "id", id, "user_id", r.p("user_id"));
        if (p == null) return Generic.missing(r);
        if (Store.s(p, "is_receive").equals("1")) return bad(r, "已确认收货", "Already received");
        p.addProperty("is_receive", "1");
        JsonObject o = r.store.find("orders", "id", Store.s(p, "order_id"));
        if (o != null && Store.s(o, "status").equals("2")) {
            boolean all = true;
            for (JsonObject q : r.store.where("packages", "order_id", Store.s(o, "id"))) all &= Store.s(q, "is_receive").equals("1");
            if (all) o.addProperty("status", "3");
        }
        return Reply.ok(r.t("确认收货成功", "Receipt confirmed"), new JsonObject());
    }

    /** api/shipping_order/updatePackageLogistics: the seller corrects a package's courier and tracking number. */
    static Reply updateLogistics(Req r) {
        JsonObject p = r.store.find("packages", "id", r.p("package_id"), "seller_id", r.p("user_id"));
        if (p == null) return Generic.missing(r);
        String sn = r.has("logistics_sn") ? r.p("logistics_sn") : r.p("logistics_number");
        if (sn.isEmpty()) return bad(r, "请输入快递单号", "Enter the tracking number");
        JsonObject courier = Account.findIn(r.store.config.get("shippingList"), "shipping_id", r.p("shipping_id"));
        if (courier != null) {
            p.addProperty("shipping_id", r.p("shipping_id"));
            p.addProperty("logistics_name", Store.s(courier, "shipping_name"));
            p.addProperty("logistic_code", Store.s(courier, "shipping_code"));
        }
        p.addProperty("logistics_sn", sn);
        return Reply.ok(r.t("修改成功", "Saved"), p);
    }

    /** api/Index/kuaidi: the tracking of a package by its number (the package's dispatch, the courier's own steps are outside). */
    static Reply kuaidi(Req r) {
        JsonObject p = r.store.find("packages", "logistics_sn", r.p("logistics_sn"));
        if (p == null) return bad(r, "暂无物流信息", "No tracking information");
        JsonObject d = new JsonObject();
        d.addProperty("nu", Store.s(p, "logistics_sn"));
        d.addProperty("com", Store.s(p, "logistic_code"));
        d.addProperty("state", Store.s(p, "is_receive").equals("1") ? "3" : "0");
        d.addProperty("message", "ok");
        JsonArray steps = new JsonArray();
        if (Store.s(p, "is_receive").equals("1")) {
            JsonObject s = new JsonObject();
            s.addProperty("time", now());
            s.addProperty("context", r.t("已签收", "Received"));
            steps.add(s);
        }
        JsonObject s = new JsonObject();
        s.addProperty("time", Store.s(p, "add_time"));
        s.addProperty("context", r.t(Store.s(p, "logistics_name") + "已揽收", "Picked up by " + Store.s(p, "logistics_name")));
        steps.add(s);
        d.add("data", steps);
        return Reply.ok(d);
    }

    /** shopping/order_retail_erp/getBatchOrderWayOfOrder: the seller's retail orders still to ship, for batch courier fees. */
    static Reply erpOrders(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.where("orders", "parent_id", r.p("user_id"), "order_type", "2", "status", "1")) {
            JsonObject v = view(r, o);
            JsonObject e = new JsonObject();
            e.addProperty("order_id", Store.s(v, "order_id"));
            e.addProperty("ow_id", Store.s(v, "ow_id"));
            e.addProperty("order_sn", Store.s(v, "order_sn"));
            e.addProperty("mobile", Store.s(v, "mobile"));
            e.addProperty("is_checked", 0);
            e.add("order_way_goods", arr(v, "goods_list"));
            rows.add(e);
        }
        return Generic.listReply(rows, "page", r);
    }

    /**
     * shopping/order_retail_erp_gift/batchErpGiftConfirm: the chosen retail orders (order_list [{order_id, ow_id}]) that
     * the seller still has to ship, each with the courier fee of one parcel (config erpCourierFee), and their total.
     */
    static Reply erpBatchConfirm(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonArray chosen;
        try {
            chosen = JsonParser.parseString(r.p("order_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            chosen = new JsonArray();
        }
        if (chosen.size() == 0) return bad(r, "请选择订单", "Choose the orders first");
        JsonElement feeEl = r.store.config.get("erpCourierFee");
        BigDecimal fee = new BigDecimal(feeEl == null ? "0" : feeEl.getAsString());
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonElement e : chosen) {
            String id = Store.s(e.getAsJsonObject(), "order_id");
            JsonObject o = r.store.find("orders", "id", id, "parent_id", r.p("user_id"), "order_type", "2");
            if (o == null) return Generic.missing(r);
            if (!Store.s(o, "status").equals("1")) return bad(r, "订单不是待发货状态", "The order is not waiting to be shipped");
            JsonObject v = view(r, o);
            JsonObject row = new JsonObject();
            for (String f : new String[]{"order_id", "ow_id", "consignee", "mobile", "country_name", "province_name", "city_name", "district_name", "address"}) {
                row.addProperty(f, Store.s(v, f));
            }
            JsonObject info = new JsonObject();
            info.addProperty("order_sn", Store.s(o, "order_sn"));
            row.add("order_info", info);
            JsonObject free = new JsonObject();
            free.addProperty("format_total_fee", fee.toPlainString());
            row.add("erp_free", free);
            row.add("order_way_goods", arr(v, "goods_list"));
            list.add(row);
            total = total.add(fee);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_fee", total.toPlainString());
        d.add("order_list", list);
        return Reply.ok(d);
    }

    // ---- codes registered to a phone, abnormal orders

    /** api/barcode/register: the phone that may unlock the user's codes (is_set=1 keeps it as the default). */
    static Reply registerPhone(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        if (r.p("mobile_phone").isEmpty()) return bad(r, "请输入手机号", "Enter the phone number");
        u.addProperty("barcode_mobile", r.p("mobile_phone"));
        u.addProperty("barcode_is_set", r.p("is_set"));
        return Reply.ok(r.t("设置成功", "Saved"), new JsonObject());
    }

    /** An order flagged abnormal (exception_status 0 open, 1 handled) as the abnormal list and detail read it. */
    static JsonObject exception(Req r, JsonObject o) {
        JsonObject v = view(r, o);
        JsonObject e = new JsonObject();
        for (String f : new String[]{"order_id", "consignee", "mobile", "province_name", "city_name", "district_name", "address", "total_number", "add_time"}) {
            e.addProperty(f, Store.s(v, f));
        }
        e.addProperty("t_order_sn", Store.s(o, "order_sn"));
        e.addProperty("status", Store.s(o, "exception_status"));
        e.addProperty("status_name", Store.s(Account.findIn(r.store.config.get("exceptionStatusList"), "value", Store.s(o, "exception_status")), "name"));
        e.addProperty("remark", Store.s(o, "exception_remark"));
        e.addProperty("product_number", Store.s(v, "goods_count"));
        e.addProperty("order_amount", Store.s(v, "format_goods_amount"));
        JsonArray products = new JsonArray();
        for (JsonObject l : lines(o)) {
            JsonObject p = new JsonObject();
            p.addProperty("goods_name", Store.s(l, "goods_name"));
            p.addProperty("number", Store.s(l, "goods_number"));
            JsonObject info = new JsonObject();
            info.addProperty("goods_img", Store.s(l, "goods_img"));
            info.addProperty("inventory_unit", Store.s(l, "inventory_unit"));
            p.add("goods_info", info);
            products.add(p);
        }
        e.add("order_product", products);
        return e;
    }

    /** shopping/exception_order/myList: the seller's abnormal orders, by status. */
    static Reply exceptionList(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.where("orders", "parent_id", r.p("user_id"), "is_exception", "1")) {
            if (r.has("status") && !Store.s(o, "exception_status").equals(r.p("status"))) continue;
            rows.add(exception(r, o));
        }
        return Generic.listReply(rows, "page", r);
    }

    /** shopping/exception_order/detail: one abnormal order of the seller. */
    static Reply exceptionDetail(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonObject o = r.store.find("orders", "id", r.p("order_id"), "parent_id", r.p("user_id"), "is_exception", "1");
        return o == null ? Generic.missing(r) : Reply.ok(exception(r, o));
    }

    // ---- admin: goods shipped to a dealer by their codes

    /** api/User/searchAgent: dealers by name or phone (and rank), other than the user. */
    static Reply searchAgent(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject u : r.store.table("users")) {
            if (Store.s(u, "id").equals(r.p("user_id")) || Store.s(u, "rank_id").isEmpty() || Store.s(u, "rank_id").equals("0")) continue;
            if (r.has("rank_id") && !Store.s(u, "rank_id").equals(r.p("rank_id"))) continue;
            if (r.has("keywords") && !(Store.s(u, "user_name") + Store.s(u, "mobile") + Store.s(u, "company_name")).contains(r.p("keywords"))) continue;
            JsonObject a = new JsonObject();
            a.addProperty("user_id", Store.s(u, "id"));
            a.addProperty("user_name", Store.s(u, "user_name"));
            a.addProperty("mobile", Store.s(u, "mobile"));
            a.addProperty("code", Store.s(u, "auth_code"));
            out.add(a);
        }
        return Reply.ok(out);
    }

    /** The codes named by code_str ([{code}]) or by the comma lists barcode/new_barcode, each the owner's and in stock. */
    static List<JsonObject> ownCodes(Req r, String owner, List<String> error) {
        List<String> texts = new ArrayList<>();
        if (r.has("code_str")) {
            try {
                for (JsonElement e : JsonParser.parseString(r.p("code_str")).getAsJsonArray()) texts.add(Store.s(e.getAsJsonObject(), "code"));
            } catch (RuntimeException e) {
                texts.clear();
            }
        }
        for (String f : new String[]{"barcode", "new_barcode"}) {
            for (String c : r.p(f).split(",")) if (!c.isEmpty()) texts.add(c);
        }
        List<JsonObject> codes = new ArrayList<>();
        for (String t : texts) {
            JsonObject c = r.store.find("barcodes", "barcode", t);
            if (c == null) error.add(r.t("条码不存在：", "Unknown code: ") + t);
            else if (!Store.s(c, "user_id").equals(owner)) error.add(r.t("该条码不属于您：", "This code is not yours: ") + t);
            else if (!inStock(c)) error.add(r.t("该条码已出库：", "This code is not in stock: ") + t);
            else if (!codes.contains(c)) codes.add(c);
        }
        if (texts.isEmpty()) error.add(r.t("请先扫码", "Scan the product codes first"));
        return codes;
    }

    /** Moves codes and their units out of the owner's stock in hand: to a dealer, or sold at retail when to is null. */
    static String moveCodes(Req r, String owner, String to, List<JsonObject> codes) {
        Map<String, Long> perGoods = new LinkedHashMap<>();
        for (JsonObject c : codes) perGoods.merge(Store.s(c, "goods_id"), units(c), Long::sum);
        for (Map.Entry<String, Long> e : perGoods.entrySet()) {
            if (Store.num(stock(r.store, owner, e.getKey()), "real_number") < e.getValue()) return r.t("库存不足", "Not enough stock");
        }
        for (Map.Entry<String, Long> e : perGoods.entrySet()) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", e.getKey());
            JsonObject g = r.store.find("goods", "goods_id", e.getKey());
            line.addProperty("goods_name", Store.s(g, "goods_name"));
            addTo(stock(r.store, owner, e.getKey()), "real_number", -e.getValue());
            log(r, owner, line, "3", -e.getValue());
            if (to != null) {
                addTo(stock(r.store, to, e.getKey()), "real_number", e.getValue());
                log(r, to, line, "1", e.getValue());
            }
        }
        for (JsonObject c : codes) {
            c.addProperty("from_user_id", owner);
            c.addProperty("user_id", to == null ? "0" : to);
            c.addProperty("status", to == null ? "1" : "0");
        }
        return null;
    }

    /** api/barcode_m/exchange_admin_app: the scanned codes pass from original_user_id to targeted_user_id (-1: retail). */
    static Reply exchange(Req r) {
        String owner = r.has("original_user_id") ? r.p("original_user_id") : r.p("user_id");
        if (r.store.find("users", "id", owner) == null) return Account.noUser(r);
        String to = r.p("targeted_user_id");
        if (!to.equals("-1") && r.store.find("users", "id", to) == null) return bad(r, "请选择经销商", "Choose a dealer");
        if (to.equals(owner)) return bad(r, "不能发货给自己", "You cannot ship to yourself");
        List<String> error = new ArrayList<>();
        List<JsonObject> codes = ownCodes(r, owner, error);
        if (!error.isEmpty()) return Reply.fail(0, error.get(0));
        String moved = moveCodes(r, owner, to.equals("-1") ? null : to, codes);
        return moved == null ? Reply.ok(r.t("发货成功", "Shipped"), new JsonObject()) : Reply.fail(0, moved);
    }

    /** api/barcode_m/admin_retail: the user's scanned codes are sold at retail. */
    static Reply adminRetail(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<String> error = new ArrayList<>();
        List<JsonObject> codes = ownCodes(r, r.p("user_id"), error);
        if (!error.isEmpty()) return Reply.fail(0, error.get(0));
        String moved = moveCodes(r, r.p("user_id"), null, codes);
        return moved == null ? Reply.ok(r.t("操作成功", "Done"), new JsonObject()) : Reply.fail(0, moved);
    }
}
