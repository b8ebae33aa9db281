// Stub server routes of the shop, the user's orders and payment (stand-in for the backend, see StubServer.java).
// Tables: products (the shop catalogue: product_id, cat_id, title, prices, album), shop_categories (cat_id,
// parent_id), goods_collects (user_id, goods_id = a product's product_id), orders (shared with PurchaseRoutes:
// user_id buys from parent_id; status 0 unpaid, 1 to ship, 2 shipped, 3 received, 4 cancelled), pay_log (every
// payment started). Payment: WeChat and Alipay are started with the channel's pay data and the order stays
// unpaid; nothing here marks an order paid. fee_orders: courier fees of orders sold from cloud stock (same states).
// goods_comments: ratings of order lines (commentAct), which the product's comment list and my comments show.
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
        s.route("GET api/User/backOrder", ShopRoutes::backOrder);
        s.route("POST api/User/backOrderAct", ShopRoutes::backOrderAct);
        s.route("GET api/User/backOrderList", ShopRoutes::backOrderList);
        s.route("GET api/User/backOrderInfo", ShopRoutes::backOrderInfo);
        s.route("POST api/User/commentAct", ShopRoutes::commentAct);
        s.route("GET api/User/commentGoodsList", ShopRoutes::commentGoods);
        s.route("GET api/User/myCommentList", ShopRoutes::myComments);
        s.route("GET shop_product/Shop/commentList", ShopRoutes::productComments);
        s.route("GET api/Payment/payWayList", ShopRoutes::payWays);
        s.route("POST api/User/orderPay", ShopRoutes::orderPay);
        s.route("POST shop_product/Flow/checkout", ShopRoutes::checkout);
        s.route("POST shop_product/Flow/done", ShopRoutes::done);
        s.route("GET api/User/bonusList", ShopRoutes::bonusList);
        s.route("POST api/User/kuaidiPayConfirm", ShopRoutes::kuaidiPayConfirm);
        s.route("POST api/User/cloudDeliverySubmit", ShopRoutes::cloudDeliverySubmit);
        s.route("POST shopping/order_retail_erp/batchGetOrderWayErpFree", ShopRoutes::batchErpFee);
    }

    // ---- courier fees of a sold order sent from the seller's cloud stock (table fee_orders: one unpaid fee order
    // per submit, order_type 5; the order ships once its fee is paid, which the stand-in channels never report)

    /** The courier fee of what is left to send of an order: config courierFee by weight (config goodsWeight, kg). */
    static java.math.BigDecimal courierFee(Req r, JsonObject o) {
        JsonObject cfg = r.store.config.getAsJsonObject("courierFee");
        JsonObject weights = r.store.config.getAsJsonObject("goodsWeight");
        java.math.BigDecimal w = java.math.BigDecimal.ZERO;
        for (JsonObject l : SalesRoutes.lines(o)) {
            String kg = Store.s(weights, Store.s(l, "goods_id"));
            w = w.add(new java.math.BigDecimal(kg.isEmpty() ? "0" : kg).multiply(java.math.BigDecimal.valueOf(SalesRoutes.left(l))));
        }
        if (w.signum() <= 0) return java.math.BigDecimal.ZERO.setScale(2);
        java.math.BigDecimal extra = w.subtract(new java.math.BigDecimal(Store.s(cfg, "first_weight"))).max(java.math.BigDecimal.ZERO)
                .setScale(0, java.math.RoundingMode.CEILING);
        return new java.math.BigDecimal(Store.s(cfg, "first_fee")).add(extra.multiply(new java.math.BigDecimal(Store.s(cfg, "extra_fee")))).setScale(2);
    }

    /** api/User/kuaidiPayConfirm: an order the seller sends from cloud stock (ow_id): address, goods and courier fee. */
    static Reply kuaidiPayConfirm(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonObject o = SalesRoutes.order(r, SalesRoutes.orderId(r));
        if (o == null) return Generic.missing(r);
        JsonObject v = SalesRoutes.view(r, o);
        JsonObject d = new JsonObject();
        for (String f : new String[]{"order_id", "consignee", "mobile", "province_name", "city_name", "district_name", "address",
                "goods_name", "goods_img", "inventory_unit", "goods_number"}) {
            d.addProperty(f, Store.s(v, f));
        }
        d.addProperty("goods_id", Store.s(SalesRoutes.lines(o).get(0), "goods_id"));
        d.addProperty("goods_price", Store.s(v, "format_goods_amount"));
        d.addProperty("shipping_free", courierFee(r, o).toPlainString());
        return Reply.ok(d);
    }

    /** api/User/cloudDeliverySubmit: the seller's courier fee of the order becomes an unpaid fee order to pay (jump_status 3). */
    static Reply cloudDeliverySubmit(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonObject o = SalesRoutes.order(r, SalesRoutes.orderId(r));
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("1")) return Reply.fail(0, r.t("订单不是待发货状态", "The order is not waiting to be shipped"));
        if (Account.findIn(r.store.config.get("paymentList"), "pay_id", r.p("pay_id")) == null) {
            return Reply.fail(0, r.t("请选择支付方式", "Choose a payment method"));
        }
        return feeOrder(r, Store.s(o, "id"), courierFee(r, o));
    }

    /** An unpaid fee order of the user for the orders (comma list) and amount, as the pay step reads it. */
    static Reply feeOrder(Req r, String orderIds, java.math.BigDecimal amount) {
        JsonObject f = new JsonObject();
        f.addProperty("order_sn", "K" + System.currentTimeMillis());
        f.addProperty("user_id", r.p("user_id"));
        f.addProperty("order_ids", orderIds);
        f.addProperty("pay_id", r.p("pay_id"));
        f.addProperty("order_amount", amount.toPlainString());
        f.addProperty("status", "0");
        r.store.insert("fee_orders", f);
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.s(f, "id"));
        d.addProperty("order_sn", Store.s(f, "order_sn"));
        d.addProperty("user_id", r.p("user_id"));
        d.addProperty("order_type", "5");
        d.addProperty("jump_status", "3");
        return Reply.ok(d);
    }

    /**
     * shopping/order_retail_erp/batchGetOrderWayErpFree: the chosen retail orders (order_list [{order_id, ow_id}]) the
     * seller still has to ship, each at the parcel fee the batch confirm showed (config erpCourierFee), as one fee order.
     */
    static Reply batchErpFee(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        JsonArray chosen;
        try {
            chosen = com.google.gson.JsonParser.parseString(r.p("order_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            chosen = new JsonArray();
        }
        if (chosen.size() == 0) return Reply.fail(0, r.t("请选择订单", "Choose the orders first"));
        java.math.BigDecimal fee = new java.math.BigDecimal(r.store.config.get("erpCourierFee").getAsString());
        List<String> ids = new ArrayList<>();
        for (JsonElement e : chosen) {
            JsonObject o = r.store.find("orders", "id", Store.s(e.getAsJsonObject(), "order_id"), "parent_id", r.p("user_id"), "order_type", "2");
            if (o == null) return Generic.missing(r);
            if (!Store.s(o, "status").equals("1")) return Reply.fail(0, r.t("订单不是待发货状态", "The order is not waiting to be shipped"));
            ids.add(Store.s(o, "id"));
        }
        return feeOrder(r, String.join(",", ids), fee.multiply(java.math.BigDecimal.valueOf(ids.size())));
    }

    /** The user's coupons (table bonuses; used 1 once an order took it), paged. */
    static Reply bonusList(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : r.store.where("bonuses", "user_id", r.p("user_id"))) {
            JsonObject x = b.deepCopy();
            x.addProperty("is_used", Store.s(b, "used").equals("1") ? 1 : 0);
            rows.add(x);
        }
        return Generic.listReply(rows, "page", r);
    }

    // ---- placing an order from the cart (the order goes into orders: unpaid, bought from the brand, parent_id 0)

    /** The user's cart lines named in sel_goods (rec ids, comma separated) with their stored products. */
    static List<JsonObject[]> selected(Req r) {
        List<JsonObject[]> out = new ArrayList<>();
        for (String id : r.p("sel_goods").split(",")) {
            JsonObject c = r.store.find("cart", "rec_id", id.trim(), "user_id", r.p("user_id"));
            JsonObject p = c == null ? null : r.store.find("products", "product_id", Store.s(c, "goods_id"));
            if (p != null) out.add(new JsonObject[]{c, p});
        }
        return out;
    }

    /** Courier fee of an order: the highest fee among its products (0 when all ship free). */
    static long shippingFee(List<JsonObject[]> lines) {
        long fee = 0;
        for (JsonObject[] l : lines) if (!Store.s(l[1], "is_free").equals("1")) fee = Math.max(fee, cents(l[1], "shipping_fee"));
        return fee;
    }

    static JsonObject defaultAddress(Req r) {
        JsonObject a = r.store.find("addresses", "user_id", r.p("user_id"), "is_default", "1");
        if (a == null && !r.store.where("addresses", "user_id", r.p("user_id")).isEmpty()) a = r.store.where("addresses", "user_id", r.p("user_id")).get(0);
        return a;
    }

    /** What confirming the order shows: default address, the chosen lines priced from the products, the courier. */
    static Reply checkout(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject[]> lines = selected(r);
        if (lines.isEmpty()) return Reply.fail(0, r.t("请选择商品", "Please choose products"));
        JsonObject addr = defaultAddress(r);
        if (addr == null) return Reply.fail(0, r.t("请先添加收货地址", "Please add an address first"));
        JsonArray goods = new JsonArray();
        long total = 0, count = 0;
        for (JsonObject[] l : lines) {
            JsonObject g = new JsonObject();
            g.addProperty("rec_id", Store.s(l[0], "rec_id"));
            g.addProperty("goods_id", Store.s(l[1], "product_id"));
            g.addProperty("goods_name", lang(r, l[1], "title"));
            g.addProperty("goods_attr", Store.s(l[1], "description"));
            g.addProperty("goods_number", Store.s(l[0], "goods_number"));
            g.addProperty("goods_thumb", Store.s(l[1], "thumb"));
            g.addProperty("formated_goods_price", "¥" + Store.s(l[1], "shop_price"));
            goods.add(g);
            total += cents(l[1], "shop_price") * Store.num(l[0], "goods_number");
            count += Store.num(l[0], "goods_number");
        }
        JsonObject ship = new JsonObject();
        ship.addProperty("shipping_id", "1");
        ship.addProperty("shipping_name", r.t("快递", "Courier"));
        ship.addProperty("shipping_fee", money(shippingFee(lines)));
        ship.addProperty("shipping_fee_formated", "¥" + money(shippingFee(lines)));
        ship.addProperty("supplier_id", "0");
        JsonArray ships = new JsonArray();
        ships.add(ship);
        JsonObject st = new JsonObject();
        st.addProperty("discount", "0");
        JsonObject sup = new JsonObject();
        sup.addProperty("supplier_id", "0");
        sup.addProperty("supplier_name", "");
        sup.add("goods_list", goods);
        sup.add("shipping_list", ships);
        JsonArray bonuses = new JsonArray();
        for (JsonObject b : r.store.where("bonuses", "user_id", r.p("user_id"), "used", "0")) {
            JsonObject x = b.deepCopy();
            x.addProperty("can_use", total >= cents(b, "min_goods_amount") ? 1 : 0);
            bonuses.add(x);
        }
        sup.add("bonus_list", bonuses);
        sup.addProperty("bonus_num", bonuses.size());
        sup.add("supplier_total", st);
        JsonArray sups = new JsonArray();
        sups.add(sup);
        JsonObject info = new JsonObject();
        info.addProperty("address_id", Store.s(addr, "address_id"));
        info.addProperty("allow_use_integral", "0");
        info.addProperty("max_use_integral", "0");
        JsonObject tot = new JsonObject();
        tot.addProperty("goods_price", money(total));
        tot.addProperty("discount_name", "");
        tot.addProperty("real_goods_count", String.valueOf(count));
        JsonObject d = new JsonObject();
        d.add("def_addr", addr);
        d.add("address_list", new JsonArray());
        d.add("payment_list", new JsonArray());
        d.add("order_info", info);
        d.add("order_total", tot);
        d.add("supplier_list", sups);
        return Reply.ok(d);
    }

    /** Turns the chosen cart lines into one unpaid order (totals from the stored prices), and empties them from the cart. */
    static Reply done(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject[]> lines = selected(r);
        if (lines.isEmpty()) return Reply.fail(0, r.t("请选择商品", "Please choose products"));
        JsonObject addr = r.p("address_id").isEmpty() || r.p("address_id").equals("0") ? defaultAddress(r)
                : r.store.find("addresses", "address_id", r.p("address_id"), "user_id", r.p("user_id"));
        if (addr == null) return Reply.fail(0, r.t("请选择收货地址", "Please choose an address"));
        JsonObject sup = new JsonObject();
        try {
            JsonArray a = com.google.gson.JsonParser.parseString(r.p("supplier")).getAsJsonObject().getAsJsonArray("supplier");
            sup = a.get(a.size() - 1).getAsJsonObject();
        } catch (RuntimeException e) {
            // no supplier options sent
        }
        String message = Store.s(sup, "message");
        JsonArray goods = new JsonArray();
        long total = 0, count = 0;
        for (JsonObject[] l : lines) {
            long price = cents(l[1], "shop_price"), n = Store.num(l[0], "goods_number");
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", Store.s(l[1], "product_id"));
            g.addProperty("product_id", Store.s(l[1], "product_id"));
            g.addProperty("goods_name", Store.s(l[1], "title"));
            g.addProperty("goods_img", Store.s(l[1], "thumb"));
            g.addProperty("goods_price", money(price));
            g.addProperty("goods_number", String.valueOf(n));
            g.addProperty("subtotal", money(price * n));
            goods.add(g);
            total += price * n;
            count += n;
        }
        long fee = shippingFee(lines), off = 0;
        JsonObject bonus = Store.s(sup, "bonus_id").isEmpty() || Store.s(sup, "bonus_id").equals("0") ? null
                : r.store.find("bonuses", "bonus_id", Store.s(sup, "bonus_id"), "user_id", r.p("user_id"), "used", "0");
        if (bonus == null && !Store.s(sup, "bonus_id").isEmpty() && !Store.s(sup, "bonus_id").equals("0")) return Generic.missing(r);
        if (bonus != null) {
            if (total < cents(bonus, "min_goods_amount")) return Reply.fail(0, r.t("未达到优惠券使用金额", "The order is below the coupon's minimum"));
            off = cents(bonus, "type_money");
        }
        total -= off;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", r.p("user_id"));
        o.addProperty("parent_id", "0");
        o.addProperty("order_type", "1");
        o.addProperty("status", "0");
        o.addProperty("pay_status", "0");
        o.addProperty("total_number", String.valueOf(count));
        o.addProperty("shipping_fee", money(fee));
        o.addProperty("order_amount", money(total + fee));
        o.addProperty("format_order_amount", "¥" + money(total + fee));
        o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String f : new String[]{"consignee", "mobile", "province_name", "city_name", "district_name", "address"}) o.addProperty(f, Store.s(addr, f));
        o.addProperty("message", message);
        o.add("goods_list", goods);
        if (!Store.s(sup, "inv_type").isEmpty()) { // the invoice asked for: normal_invoice or vat_invoice, to a unit or a person
            JsonObject inv = new JsonObject();
            for (String f : new String[]{"inv_type", "inv_payee", "inv_payee_type", "inv_content", "vat_inv_taxpayer_id"}) inv.addProperty(f, Store.s(sup, f));
            inv.addProperty("inv_type_name", Store.s(sup, "inv_type").equals("vat_invoice") ? r.t("增值税发票", "VAT invoice") : r.t("普通发票", "Invoice"));
            inv.addProperty("inv_payee_type_name", Store.s(sup, "inv_payee_type").equals("unit") ? r.t("单位", "Company") : r.t("个人", "Person"));
            o.add("invoice", inv);
        }
        JsonObject saved = r.store.insert("orders", o);
        saved.addProperty("order_sn", "S" + System.currentTimeMillis() / 1000 + Store.s(saved, "id"));
        for (JsonObject[] l : lines) r.store.table("cart").remove(l[0]);
        if (bonus != null) {
            bonus.addProperty("used", "1");
            bonus.addProperty("order_id", Store.s(saved, "id"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.s(saved, "id"));
        d.addProperty("order_amount", money(total + fee));
        return Reply.ok(r.t("下单成功", "Order placed"), d);
    }

    /** A received order's line (goods_id) is rated 1-5 with a text, once (table goods_comments). */
    static Reply commentAct(Req r) {
        JsonObject o = mine(r);
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("3")) return Reply.fail(0, r.t("订单未完成，不能评价", "Only a received order can be rated"));
        boolean line = false;
        for (JsonElement e : lines(o)) line |= Store.s(e.getAsJsonObject(), "goods_id").equals(r.p("goods_id"));
        if (!line) return Generic.missing(r);
        if (r.p("content").isEmpty()) return Reply.fail(0, r.t("请输入评价内容", "Please write a comment"));
        if (r.store.find("goods_comments", "order_id", r.p("order_id"), "goods_id", r.p("goods_id")) != null)
            return Reply.fail(0, r.t("已评价", "Already rated"));
        double rank = r.p("comment_rank").isEmpty() ? 5 : Double.parseDouble(r.p("comment_rank"));
        JsonObject c = new JsonObject();
        Generic.copy(r, c, "id");
        c.addProperty("comment_rank", String.valueOf(Math.max(1, Math.min(5, Math.round(rank)))));
        c.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        r.store.insert("goods_comments", c);
        return Reply.ok(r.t("评价成功", "Thanks for your rating"), new JsonObject());
    }

    /** A received order's lines not rated yet (rec_id: the line's place in the order), for the evaluate dialog. */
    static Reply commentGoods(Req r) {
        JsonObject o = mine(r);
        if (o == null) return Generic.missing(r);
        if (!Store.s(o, "status").equals("3")) return Reply.fail(0, r.t("订单未完成，不能评价", "Only a received order can be rated"));
        JsonArray list = new JsonArray();
        int place = 0;
        for (JsonElement e : shaped(r, o).getAsJsonArray("goods_list")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("rec_id", String.valueOf(++place));
            if (r.store.find("goods_comments", "order_id", Store.s(o, "id"), "goods_id", Store.s(l, "goods_id")) == null) list.add(l);
        }
        if (list.size() == 0) return Reply.fail(0, r.t("已评价", "Already rated"));
        JsonObject d = new JsonObject();
        d.add("list", list);
        return Reply.ok(d);
    }

    static String date(JsonObject row) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Store.num(row, "add_time") * 1000));
    }

    /** Comments newest first, each with its text date and without pictures (none are stored). */
    static List<JsonObject> comments(Req r, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.where("goods_comments", field, value)) {
            JsonObject x = c.deepCopy();
            x.addProperty("comment_id", Store.s(c, "id"));
            x.addProperty("add_time_str", date(c));
            x.add("shaidan_imgs", new JsonArray());
            x.add("shaidan_img", new JsonArray());
            rows.add(x);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "add_time")).reversed());
        return rows;
    }

    /** The user's comments, paged, each with the rated goods (a shop product, else a dealer goods row) and its date. */
    static Reply myComments(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject> rows = comments(r, "user_id", r.p("user_id"));
        for (JsonObject c : rows) {
            JsonObject p = r.store.find("products", "product_id", Store.s(c, "goods_id"));
            JsonObject g = p != null ? null : r.store.find("goods", "goods_id", Store.s(c, "goods_id"));
            JsonObject info = new JsonObject();
            info.addProperty("goods_id", Store.s(c, "goods_id"));
            info.addProperty("goods_name", p != null ? lang(r, p, "title") : Store.s(g, "goods_name"));
            info.addProperty("shop_price", p != null ? Store.s(p, "shop_price") : Store.s(g, "goods_price"));
            info.addProperty("goods_thumb", p != null ? Store.s(p, "thumb") : Store.s(g, "goods_img"));
            c.add("goods_info", info);
            c.addProperty("add_time", date(c));
        }
        return Generic.listReply(rows, "page", r);
    }

    /** A product's comments (goods_id), paged, each with its writer's name and picture. */
    static Reply productComments(Req r) {
        List<JsonObject> rows = comments(r, "goods_id", r.p("goods_id"));
        for (JsonObject c : rows) {
            JsonObject u = r.store.find("users", "id", Store.s(c, "user_id"));
            c.addProperty("user_name", Store.s(u, "user_nicename"));
            c.addProperty("headimg", Store.s(u, "avatar"));
            c.add("tags", new JsonArray());
        }
        Reply rep = Generic.listReply(rows, "page", r);
        JsonObject d = rep.data.getAsJsonObject();
        d.add("comment_list", d.remove("list"));
        d.add("goods_tag_num", new JsonArray());
        return rep;
    }

    // ---- the consumer order's pay ways and pay (ChoosePayWayActivity)

    /** The pay ways of config paymentList as the choose-way list reads them (pay_desc is the shown name). */
    static Reply payWays(Req r) {
        JsonArray out = new JsonArray();
        JsonElement ways = r.store.config.get("paymentList");
        if (ways != null) for (JsonElement e : ways.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.addProperty("pay_name", r.t(Store.s(w, "pay_zh_name"), Store.s(w, "pay_en_name")));
            w.addProperty("pay_desc", Store.s(w, "pay_name"));
            w.addProperty("pay_code", Store.s(w, "pay_code"));
            w.addProperty("select", false);
            out.add(w);
        }
        return Reply.ok(out);
    }

    /**
     * Pays an unpaid order of the user with pay_id as orderPayAct does (the payment is logged, the order stays unpaid),
     * answering the channel's pay data as payment: the Alipay order string in payment, WeChat's fields in prepay.
     */
    static Reply orderPay(Req r) {
        Reply rep = orderPayAct(r);
        if (rep.code != 200) return rep;
        JsonObject a = rep.data.getAsJsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("payment", Store.s(a.getAsJsonObject("pay_data"), "pay_response"));
        p.addProperty("payment_name", Store.s(Account.findIn(r.store.config.get("paymentList"), "pay_id", r.p("pay_id")), "pay_name"));
        p.addProperty("prepay_id", Store.s(a, "bsn"));
        p.add("prepay", a.has("wx_js_pay") ? a.get("wx_js_pay") : new JsonObject());
        p.addProperty("time_expire", 0);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", r.p("order_id"));
        d.add("payment", p);
        return Reply.ok(d);
    }

    // ---- refunds and after-sales (table back_orders: back_id, user_id, order_id, goods_id, reason, type, amount;
    //      status 0 in progress, 1 finished). A paid order (to ship, shipped, received) can be returned once.

    /** The order's lines to return (all, or the one of goods_id), their refund total and the reasons and types offered. */
    static List<JsonObject> backLines(Req r, JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shaped(r, o).getAsJsonArray("goods_list")) {
            JsonObject l = e.getAsJsonObject();
            if (r.p("goods_id").isEmpty() || Store.s(l, "goods_id").equals(r.p("goods_id"))) out.add(l);
        }
        return out;
    }

    static Reply refusable(Req r, JsonObject o) {
        if (o == null) return Generic.missing(r);
        if (!"123".contains(Store.s(o, "status")) || Store.s(o, "status").isEmpty())
            return Reply.fail(0, r.t("该订单不能退货", "This order cannot be returned"));
        if (r.store.find("back_orders", "order_id", Store.s(o, "id")) != null)
            return Reply.fail(0, r.t("该订单已申请售后", "An after-sales request exists for this order"));
        return null;
    }

    static Reply backOrder(Req r) {
        JsonObject o = mine(r);
        Reply no = refusable(r, o);
        if (no != null) return no;
        JsonArray goods = new JsonArray();
        long total = 0, number = 0;
        for (JsonObject l : backLines(r, o)) {
            l.addProperty("format_goods_price", "¥" + Store.s(l, "goods_price"));
            l.addProperty("format_subtotal", "¥" + Store.s(l, "subtotal"));
            goods.add(l);
            total += cents(l, "subtotal");
            number += Store.num(l, "goods_number");
        }
        JsonArray reasons = new JsonArray();
        JsonElement rs = r.store.config.get("backReasons");
        if (rs != null) for (JsonElement e : rs.getAsJsonArray()) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.addProperty("reason_name", lang(r, x, "reason_name"));
            reasons.add(x);
        }
        JsonArray types = new JsonArray();
        String[][] t = {{"1", r.t("退货退款", "Return and refund"), "1"}, {"2", r.t("仅退款", "Refund only"), ""}};
        for (String[] x : t) {
            JsonObject b = new JsonObject();
            b.addProperty("type_id", Integer.parseInt(x[0]));
            b.addProperty("type_name", x[1]);
            b.addProperty("selected", x[2]);
            types.add(b);
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_sn", Store.s(o, "order_sn"));
        d.add("goods_list", goods);
        d.add("reason_list", reasons);
        d.add("back_type", types);
        d.addProperty("tui_goods_subtotal", Double.parseDouble(money(total)));
        d.addProperty("format_tui_goods_subtotal", "¥" + money(total));
        d.addProperty("tui_goods_number", number);
        return Reply.ok(d);
    }

    /** Records the request for the order's lines with a reason from backReasons and its vouchers (the back_imgs fields); the amount is the lines' stored subtotal. */
    static Reply backOrderAct(Req r) {
        JsonObject o = mine(r);
        Reply no = refusable(r, o);
        if (no != null) return no;
        JsonObject reason = null;
        JsonElement rs = r.store.config.get("backReasons");
        if (rs != null) for (JsonElement e : rs.getAsJsonArray())
            if (Store.s(e.getAsJsonObject(), "reason_id").equals(r.p("reason_id"))) reason = e.getAsJsonObject();
        if (reason == null) return Reply.fail(0, r.t("请选择退货原因", "Please choose a reason"));
        long total = 0;
        JsonArray goods = new JsonArray();
        for (JsonObject l : backLines(r, o)) {
            total += cents(l, "subtotal");
            goods.add(l);
        }
        JsonObject b = new JsonObject();
        b.addProperty("user_id", r.p("user_id"));
        b.addProperty("order_id", Store.s(o, "id"));
        b.addProperty("order_sn", Store.s(o, "order_sn"));
        b.addProperty("goods_id", r.p("goods_id"));
        b.add("goods_list", goods);
        b.addProperty("reason_id", r.p("reason_id"));
        b.addProperty("refund_reason", Store.s(reason, "reason_name"));
        b.addProperty("back_type", r.p("back_type"));
        b.addProperty("back_postscript", r.p("back_postscript"));
        JsonArray imgs = new JsonArray();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) if (e.getKey().startsWith("back_imgs")) imgs.add(e.getValue());
        b.add("back_imgs", imgs);
        b.addProperty("refund_amount", money(total));
        b.addProperty("order_amount", Store.s(o, "order_amount"));
        b.addProperty("status", "0");
        b.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject saved = r.store.insert("back_orders", b);
        saved.addProperty("back_id", Store.s(saved, "id"));
        saved.addProperty("back_sn", "B" + Store.s(o, "order_sn") + Store.s(saved, "id"));
        return Reply.ok(r.t("申请已提交", "Request sent"), Generic.obj("back_id", Store.s(saved, "id")));
    }

    static JsonObject backShaped(Req r, JsonObject b) {
        JsonObject d = b.deepCopy();
        boolean done = Store.s(b, "status").equals("1");
        String state = done ? r.t("已完成", "Finished") : r.t("处理中", "In progress");
        JsonArray goods = new JsonArray();
        for (JsonElement e : lines(b)) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("back_goods_number", Store.s(l, "goods_number"));
            l.addProperty("back_goods_money", Store.s(l, "subtotal"));
            l.addProperty("format_back_goods_price", "¥" + Store.s(l, "subtotal"));
            l.addProperty("status_refund", Store.s(b, "status"));
            goods.add(l);
        }
        d.add("goods_list", goods);
        d.addProperty("status_back", state);
        d.addProperty("refund_status", state);
        d.addProperty("back_status", state);
        d.addProperty("refund_time", Store.s(b, "add_time"));
        d.addProperty("refund_type", Store.s(b, "back_type").equals("2") ? r.t("仅退款", "Refund only") : r.t("退货退款", "Return and refund"));
        d.addProperty("format_refund_amount", "¥" + Store.s(b, "refund_amount"));
        d.addProperty("format_order_amount", "¥" + Store.s(b, "order_amount"));
        d.add("back_replay", new JsonArray());
        return d;
    }

    /** The user's after-sales requests: status 0 all, 1 in progress, 2 finished; newest first. */
    static Reply backOrderList(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : r.store.where("back_orders", "user_id", r.p("user_id"))) {
            String st = Store.s(b, "status");
            if (r.p("status").equals("1") && !st.equals("0") || r.p("status").equals("2") && !st.equals("1")) continue;
            rows.add(backShaped(r, b));
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "id")).reversed());
        return Generic.listReply(rows, "page", r);
    }

    static Reply backOrderInfo(Req r) {
        JsonObject b = r.store.find("back_orders", "back_id", r.p("back_id"), "user_id", r.p("user_id"));
        return b == null ? Generic.missing(r) : Reply.ok(backShaped(r, b));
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
            if (!l.has("product_id")) l.addProperty("product_id", "");
            if (!l.has("goods_attr")) l.addProperty("goods_attr", "");
            if (!l.has("formated_goods_price")) l.addProperty("formated_goods_price", "¥" + Store.s(l, "goods_price"));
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
        JsonObject d = info.deepCopy(); // the order's fields at data too, where DealerOrderDetailsActivity reads them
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
        String table = r.p("order_type").equals("5") ? "fee_orders" : "orders"; // 5: a courier fee order
        for (String id : ids.split(",")) {
            JsonObject o = r.p("order_type").equals("3") ? ReturnsRoutes.feeOrder(r, id.trim()) // 3: a return's fee
                : r.store.find(table, "id", id.trim(), "user_id", r.p("user_id"));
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
            // Unlike a real WeChat Pay app request, which carries the merchant's registered appid
            // and a server-computed signature, these fields have a fixed appid and an empty sign,
            // so the WeChat SDK cannot complete a payment with them.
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
            // Unlike a real Alipay app order string, which also carries the app id, method, biz
            // content and a signature, this string holds only the trade number and amount, so the
            // Alipay SDK cannot complete a payment with it.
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
        d.addProperty("messgae_tag", r.t("待付款", "To be paid"));
        d.add("pay_data", pay);
        return Reply.ok(d);
    }
}
