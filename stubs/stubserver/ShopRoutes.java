// Stub server routes of the shop, the user's orders and payment (stand-in for the backend, see StubServer.java).
// Tables: products (the shop catalogue: product_id, cat_id, title, prices, album), shop_categories (cat_id,
// parent_id), goods_collects (user_id, goods_id = a product's product_id), orders (shared with PurchaseRoutes:
// user_id buys from parent_id; status 0 unpaid, 1 to ship, 2 shipped, 3 received, 4 cancelled), pay_log (every
// payment started). Payment: WeChat and Alipay are started with the channel's pay data and the order stays
// unpaid; nothing here marks an order paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void define(StubServer s) {
        s.route("GET shop_product/Shop/index", ShopRoutes::index);
        s.route("POST shop_product/Shop/category", ShopRoutes::category);
        s.route("POST shop_product/Shop/productList", ShopRoutes::productList);
        s.route("POST shop_product/Shop/productDetail", ShopRoutes::productDetail);
        s.route("POST shop_product/Shop/actionCollect", ShopRoutes::actionCollect);
        s.route("GET new_material/material_collect/addCollect", ShopRoutes::collectState);
        s.route("POST api/User/myOrderList", ShopRoutes::myOrderList);
        s.route("GET api/User/orderInfo", ShopRoutes::orderInfo);
        s.route("* api/User/cancelOrder", ShopRoutes::cancelOrder);
        s.route("POST api/User/comfirmReceipt", ShopRoutes::confirmReceipt);
        s.route("POST api/User/changePay", ShopRoutes::changePay);
        s.route("POST api/User/submitPay", ShopRoutes::changePay);
        s.route("POST api/Payment/paymentList", Generic.config("paymentList", ""));
        s.route("POST api/Payment/orderPayAct", ShopRoutes::orderPayAct);
        s.route("POST api/Payment/orderPayActBatch", ShopRoutes::orderPayAct);
        // the consumer address screens send the dealer's address calls as GET (MeetingsRoutes keeps the addresses)
        s.route("GET api/User/postAddress", MeetingsRoutes::addAddress);
        s.route("GET api/User/editAddress", MeetingsRoutes::editAddress);
        s.route("GET api/User/delAddress", Generic.delete("addresses", "owner=user_id id=address_id:address_id"));
        s.route("GET api/User/setAddressDefault", r -> MeetingsRoutes.setDefault(r, "addresses", "address_id"));
        s.route("GET api/Region/regionList", ShopRoutes::regionList);
        s.route("GET api/User/myAddressList", ShopRoutes::myAddressList);
        s.route("GET shop_product/Cart/cartList", ShopRoutes::cartList);
        s.route("POST shop_product/Cart/changeNum", ShopRoutes::changeNum);
        s.route("POST shop_product/Cart/dropCart", ShopRoutes::dropCart);
    }

    // ---- the cart (table cart: rec_id, user_id, goods_id = a product's product_id, goods_number)

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static long cents(JsonObject row, String field) {
        return Math.round(Double.parseDouble(Store.s(row, field).isEmpty() ? "0" : Store.s(row, field)) * 100);
    }

    /** The user's cart lines priced from the stored products, as one supplier's list, with the total. */
    static Reply cartList(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonArray goods = new JsonArray();
        long total = 0;
        for (JsonObject c : r.store.where("cart", "user_id", r.p("user_id"))) {
            JsonObject p = r.store.find("products", "product_id", Store.s(c, "goods_id"));
            if (p == null) continue;
            long price = cents(p, "shop_price"), sub = price * Store.num(c, "goods_number");
            total += sub;
            JsonObject g = c.deepCopy();
            g.addProperty("product_id", Store.s(p, "product_id"));
            g.addProperty("goods_name", lang(r, p, "title"));
            g.addProperty("goods_attr", Store.s(p, "description"));
            g.addProperty("goods_thumb", Store.s(p, "thumb"));
            g.addProperty("goods_price", money(price));
            g.addProperty("format_goods_price", "¥" + money(price));
            g.addProperty("subtotal", money(sub));
            g.addProperty("format_subtotal", "¥" + money(sub));
            g.addProperty("is_package", 0);
            goods.add(g);
        }
        JsonObject supplier = new JsonObject();
        supplier.addProperty("supplier_id", "0");
        supplier.addProperty("supplier_name", "");
        supplier.add("goods_list", goods);
        supplier.add("favourable", new JsonArray());
        JsonArray suppliers = new JsonArray();
        suppliers.add(supplier);
        JsonObject t = new JsonObject();
        t.addProperty("goods_price", money(total));
        t.addProperty("format_goods_price", "¥" + money(total));
        JsonObject d = new JsonObject();
        d.add("supplier_list", suppliers);
        d.add("total", t);
        return Reply.ok(d);
    }

    /** A cart line's quantity: at least 1 and no more than the product's stock. */
    static Reply changeNum(Req r) {
        JsonObject c = r.store.find("cart", "rec_id", r.p("rec_id"), "user_id", r.p("user_id"));
        if (c == null) return Generic.missing(r);
        long n = r.p("number").matches("\\d+") ? Long.parseLong(r.p("number")) : 0;
        JsonObject p = r.store.find("products", "product_id", Store.s(c, "goods_id"));
        if (n < 1) return Reply.fail(0, r.t("数量不能小于1", "The quantity must be at least 1"));
        if (p != null && n > Store.num(p, "product_number")) return Reply.fail(0, r.t("库存不足", "Not enough stock"));
        c.addProperty("goods_number", String.valueOf(n));
        return Reply.ok(r.t("修改成功", "Saved"), new JsonObject());
    }

    /** Drops the user's cart lines named in rec_id (comma separated). */
    static Reply dropCart(Req r) {
        for (String id : r.p("rec_id").split(",")) {
            JsonObject c = r.store.find("cart", "rec_id", id.trim(), "user_id", r.p("user_id"));
            if (c != null) r.store.table("cart").remove(c);
        }
        return Reply.ok(r.t("删除成功", "Deleted"), new JsonObject());
    }

    /** The user's addresses, paged, each with its short form (region names and street) and def_addr 1 for the default. */
    static Reply myAddressList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.store.where("addresses", "user_id", r.p("user_id"))) {
            JsonObject o = a.deepCopy();
            o.addProperty("address_short_name", Store.s(a, "province_name") + Store.s(a, "city_name")
                    + Store.s(a, "district_name") + Store.s(a, "address"));
            o.addProperty("def_addr", Store.s(a, "is_default").equals("1") ? 1 : 0);
            rows.add(o);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** The provinces of the first country of the region tree (each with its cities and districts), as {list}. */
    static Reply regionList(Req r) {
        JsonElement e = r.store.config.get("regions");
        JsonObject d = new JsonObject();
        d.add("list", e == null || e.getAsJsonArray().size() == 0 ? new JsonArray()
                : e.getAsJsonArray().get(0).getAsJsonObject().get("province"));
        return Reply.ok(d);
    }

    static String lang(Req r, JsonObject row, String field) {
        return r.p("lang").toLowerCase().startsWith("en") && !Store.s(row, field + "_en").isEmpty()
                ? Store.s(row, field + "_en") : Store.s(row, field);
    }

    // ---- shop

    /** Banners, the top categories and the products marked for the home page. */
    static Reply index(Req r) {
        JsonObject d = new JsonObject();
        JsonElement banners = r.store.config.get("shopBanners");
        d.add("banner", banners == null ? new JsonArray() : banners);
        d.add("category", Store.array(r.store.where("shop_categories", "parent_id", "0")));
        d.add("product", Store.array(r.store.where("products", "is_hot", "1")));
        return Reply.ok(d);
    }

    /** The categories under cat_id (0 = top level), each with its own sub-categories. */
    static Reply category(Req r) {
        String parent = r.has("cat_id") ? r.p("cat_id") : "0";
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store.where("shop_categories", "parent_id", parent)) {
            JsonObject row = c.deepCopy();
            JsonArray subs = new JsonArray();
            for (JsonObject sub : r.store.where("shop_categories", "parent_id", Store.s(c, "cat_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.s(sub, "cat_id"));
                o.addProperty("name", lang(r, sub, "cat_name"));
                o.addProperty("cat_nameimg", Store.s(sub, "thumb"));
                o.addProperty("url", "");
                subs.add(o);
            }
            row.add("category_list", subs);
            row.add("brand_list", new JsonArray());
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** Products of a category (or its sub-categories), by keywords and price range, sorted by price or sales; paged by size. */
    static Reply productList(Req r) {
        String cat = r.p("cat_id");
        double min = r.has("min") ? Double.parseDouble(r.p("min")) : -1;
        double max = r.has("max") ? Double.parseDouble(r.p("max")) : -1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.store.table("products")) {
            if (!cat.isEmpty() && !cat.equals("0") && !Store.s(p, "cat_id").equals(cat) && !Store.s(p, "parent_id").equals(cat)) continue;
            if (r.has("keywords") && !Store.s(p, "title").contains(r.p("keywords")) && !Store.s(p, "title_en").toLowerCase().contains(r.p("keywords").toLowerCase())) continue;
            double price = Double.parseDouble(Store.s(p, "shop_price"));
            if (min >= 0 && price < min || max > 0 && price > max) continue;
            rows.add(p);
        }
        String order = r.p("order");
        if (order.contains("price") || order.contains("sales")) {
            String f = order.contains("price") ? "shop_price" : "sales_sum";
            Comparator<JsonObject> c = Comparator.comparingDouble(o -> Double.parseDouble(Store.s(o, f)));
            rows.sort(r.p("sort").equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        return Generic.listReply(rows, "page", r);
    }

    static boolean collected(Req r, String productId) {
        return !productId.isEmpty() && r.store.find("goods_collects", "user_id", r.p("user_id"), "goods_id", productId) != null;
    }

    /** One product with the user's collect flag, and the other products of its category as recommendations. */
    static Reply productDetail(Req r) {
        JsonObject p = r.store.find("products", "product_id", r.p("product_id"));
        if (p == null) return Generic.missing(r);
        JsonObject info = p.deepCopy();
        info.addProperty("is_collect", collected(r, r.p("product_id")) ? "1" : "0");
        JsonArray rec = new JsonArray();
        for (JsonObject o : r.store.where("products", "parent_id", Store.s(p, "parent_id"))) {
            if (o != p) rec.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.add("recommend_list", rec);
        return Reply.ok(d);
    }

    /** type 1 collects the products named in ids (comma separated), type 2 drops them. */
    static Reply actionCollect(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        boolean add = r.p("type").equals("1");
        for (String id : r.p("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (r.store.find("products", "product_id", id.trim()) == null) return Generic.missing(r);
            JsonObject c = r.store.find("goods_collects", "user_id", r.p("user_id"), "goods_id", id.trim());
            if (add && c == null) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", r.p("user_id"));
                row.addProperty("goods_id", id.trim());
                r.store.insert("goods_collects", row);
            } else if (!add && c != null) {
                r.store.table("goods_collects").remove(c);
            }
        }
        return Reply.ok(add ? r.t("收藏成功", "Collected") : r.t("取消收藏成功", "Removed from collection"), new JsonObject());
    }

    /** With a goods_id: whether the user holds that product in his collection (actionCollect changes it). */
    static Reply collectState(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        boolean c = collected(r, r.p("goods_id"));
        JsonObject d = new JsonObject();
        d.addProperty("is_add", c ? 1 : 0);
        d.addProperty("message", c ? r.t("已收藏", "Collected") : r.t("未收藏", "Not collected"));
        return Reply.ok(d);
    }

    // ---- the user's orders

    /** My-orders tab (0 all, 2 unpaid, 3 to ship, 4 shipped, 5 received) to the stored status. */
    static String tabStatus(String tab) {
        switch (tab) {
            case "2": return "0";
            case "3": return "1";
            case "4": return "2";
            case "5": return "3";
            default: return "";
        }
    }

    /** The buttons an order shows (order_handle): 1 cancel/pay, 2 refund, 3 confirm receipt, 5 after-sales/evaluate, 0 none. */
    static int handle(JsonObject o) {
        switch (Store.s(o, "status")) {
            case "0": return 1;
            case "1": return 2;
            case "2": return 3;
            case "3": return 5;
            default: return 0;
        }
    }

    static String statusName(Req r, JsonObject o) {
        switch (Store.s(o, "status")) {
            case "0": return r.t("待付款", "Unpaid");
            case "1": return r.t("待发货", "To ship");
            case "2": return r.t("待收货", "Shipped");
            case "3": return r.t("已完成", "Completed");
            default: return r.t("已取消", "Cancelled");
        }
    }

    static JsonArray lines(JsonObject o) {
        JsonElement e = o.get("goods_list");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** An order row as the order screens read it: status name, buttons, totals and its lines. */
    static JsonObject shaped(Req r, JsonObject o) {
        JsonObject d = o.deepCopy();
        long count = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : lines(o)) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            count += Store.num(l, "goods_number");
            l.addProperty("order_id", Store.s(o, "id"));
            if (!l.has("goods_thumb")) l.addProperty("goods_thumb", Store.s(l, "goods_img"));
            goods.add(l);
        }
        d.add("goods_list", goods);
        d.addProperty("order_id", Store.s(o, "id"));
        d.addProperty("status", Integer.parseInt(Store.s(o, "status").isEmpty() ? "0" : Store.s(o, "status")));
        d.addProperty("status_name", statusName(r, o));
        d.addProperty("order_handle", handle(o));
        d.addProperty("goods_count", count);
        d.addProperty("total_fee", Store.s(o, "order_amount"));
        d.addProperty("format_total_fee", "¥" + Store.s(o, "order_amount"));
        d.addProperty("formated_total_fee", "¥" + Store.s(o, "order_amount"));
        d.addProperty("formated_goods_amount", "¥" + Store.s(o, "order_amount"));
        d.addProperty("formated_order_amount", "¥" + Store.s(o, "order_amount"));
        d.addProperty("order_time", Store.s(o, "add_time"));
        d.addProperty("total", Store.s(o, "order_amount"));
        d.addProperty("formated_total", "¥" + Store.s(o, "order_amount"));
        d.addProperty("formated_shipping_fee", "¥" + (o.has("shipping_fee") ? Store.s(o, "shipping_fee") : "0.00"));
        d.addProperty("formated_bonus", "¥0.00");
        if (!o.has("invoice")) {
            JsonObject inv = new JsonObject();
            for (String f : new String[]{"inv_content", "inv_payee", "inv_payee_type", "inv_payee_type_name", "inv_type",
                    "vat_inv_bank_account", "vat_inv_company_name", "vat_inv_deposit_bank", "vat_inv_registration_address",
                    "vat_inv_registration_phone", "vat_inv_taxpayer_id"}) inv.addProperty(f, "");
            inv.addProperty("inv_type_name", r.t("不开发票", "No invoice"));
            d.add("invoice", inv);
        }
        return d;
    }

    static Reply myOrderList(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        String status = tabStatus(r.p("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.where("orders", "user_id", r.p("user_id"))) {
            if (status.isEmpty() || Store.s(o, "status").equals(status)) rows.add(shaped(r, o));
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "id")).reversed());
        Reply rep = Generic.listReply(rows, "page", r);
        JsonObject d = rep.data.getAsJsonObject();
        d.add("order_list", d.get("list")); // MyOrderFragment reads order_list, DealerMyOrderFragment list
        return rep;
    }

    static JsonObject mine(Req r) {
        return r.store.find("orders", "id", r.p("order_id"), "user_id", r.p("user_id"));
    }

    static Reply orderInfo(Req r) {
        JsonObject o = mine(r);
        if (o == null) return Generic.missing(r);
        JsonObject info = shaped(r, o);
        JsonObject d = new JsonObject();
        d.add("goods_list", info.get("goods_list"));
        d.add("order_info", info);
        return Reply.ok(d);
    }

    /** Only an unpaid order can be cancelled. */
    static Reply cancelOrder(Req r) {
        JsonObject o = mine(r);
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("0")) return Reply.fail(0, r.t("订单已付款，不能取消", "A paid order cannot be cancelled"));
        o.addProperty("status", "4");
        return Reply.ok(r.t("订单已取消", "Order cancelled"), new JsonObject());
    }

    /** Only a shipped order can be received. */
    static Reply confirmReceipt(Req r) {
        JsonObject o = mine(r);
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("2")) return Reply.fail(0, r.t("订单未发货", "The order has not shipped"));
        o.addProperty("status", "3");
        o.addProperty("confirm_time", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.ok(r.t("已确认收货", "Receipt confirmed"), new JsonObject());
    }

    // ---- payment

    /**
     * What paying an unpaid order of the user costs (changePay); submitPay also keeps the chosen pay_id on the order.
     * The order stays unpaid.
     */
    static Reply changePay(Req r) {
        JsonObject o = mine(r);
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("0")) return Reply.fail(0, r.t("订单已付款", "The order is already paid"));
        if (r.has("pay_id")) o.addProperty("pay_id", r.p("pay_id"));
        JsonObject info = shaped(r, o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.s(o, "id"));
        d.addProperty("goods_count", Store.s(info, "goods_count"));
        d.addProperty("daan_pay_price", Store.s(o, "order_amount"));
        d.addProperty("format_daan_pay_price", "¥" + Store.s(o, "order_amount"));
        return Reply.ok(d);
    }

    /**
     * Starts paying one order (order_id) or several (main_order_id, comma separated) with pay_id (2 Alipay,
     * 3 WeChat): answers the channel's pay data, is_pay 0; the order stays unpaid until the channel reports
     * payment, which the stand-in channels never do. Other pay ways are not offered online.
     */
    static Reply orderPayAct(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        String ids = r.has("order_id") ? r.p("order_id") : r.p("main_order_id");
        List<JsonObject> orders = new ArrayList<>();
        long total = 0;
        for (String id : ids.split(",")) {
            JsonObject o = r.store.find("orders", "id", id.trim(), "user_id", r.p("user_id"));
            if (o == null) return Generic.missing(r);
            if (!Store.s(o, "status").equals("0")) return Reply.fail(0, r.t("订单已付款", "The order is already paid"));
            orders.add(o);
            total += Math.round(Double.parseDouble(Store.s(o, "order_amount").isEmpty() ? "0" : Store.s(o, "order_amount")) * 100);
        }
        String bsn = "PAY" + System.currentTimeMillis();
        JsonObject pay = new JsonObject();
        JsonObject d = new JsonObject();
        if (r.p("pay_id").equals("3")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-stub");
            wx.addProperty("partnerid", "stub");
            wx.addProperty("prepayid", bsn);
            wx.addProperty("noncestr", bsn);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", "");
            pay.addProperty("pay_response", wx.toString());
            d.add("wx_js_pay", wx);
            d.addProperty("wx_js_pay_price", String.format("%d.%02d", total / 100, total % 100));
        } else if (r.p("pay_id").equals("2")) {
            pay.addProperty("pay_response", "out_trade_no=" + bsn + "&total_amount=" + String.format("%d.%02d", total / 100, total % 100));
            d.add("alipay", pay.get("pay_response"));
        } else {
            return Reply.fail(0, r.t("暂不支持该支付方式", "This payment method is not available"));
        }
        JsonObject log = new JsonObject();
        log.addProperty("bsn", bsn);
        log.addProperty("user_id", r.p("user_id"));
        log.addProperty("order_ids", ids);
        log.addProperty("pay_id", r.p("pay_id"));
        log.addProperty("amount", String.format("%d.%02d", total / 100, total % 100));
        log.addProperty("is_pay", "0");
        r.store.insert("pay_log", log);
        d.addProperty("is_pay", "0");
        d.addProperty("bsn", bsn);
        d.addProperty("messgae_tag", "");
        d.add("pay_data", pay);
        return Reply.ok(d);
    }
}
