// Routes of the "me" centre for the stub server (stand-in for the backend, see StubServer.java): the user's
// collections; the material completed before buying (rankUpgradeSubmit). The article categories and lists the help centre and brand screens open are ContentRoutes'.
// The account routes (log-in, SMS, register, passwords, profile, close account) are in Routes.java / Account.java.
// Tables (seed-me.json): the settings' articles (articles of type_id 10-15: copyright, platform, hotline, close-account notes); the help and brand categories and articles (article_categories, info_articles); goods_collects {id, user_id, goods_id} joined to the shop products (goods_id = product_id); material_collects {id, user_id, material_id,
// material_file_id, cat_id} joined to materials / material_files (a row without material_file_id collects the material).
// share_config {share_img, share_score}: what the settings' "share the app" shares.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class MeRoutes {
    private MeRoutes() {
    }

    static void define(StubServer s) {
        s.route("GET shop_product/Shop/collectList", MeRoutes::goodsCollects);
        s.route("GET new_material/material_collect/getMaterialCollect", r -> materialCollects(r, false));
        s.route("GET new_material/material_collect/getMaterialFileCollect", r -> materialCollects(r, true));
        s.route("GET new_material/material_collect/dropCollect", MeRoutes::dropCollect);
        s.route("POST api202303/User/rankUpgradeSubmit", MeRoutes::rankUpgradeSubmit);
        s.route("POST launch/getShareConfig", MeRoutes::shareConfig);
    }

    /** The app's share picture and share points (seed share_config), under info. */
    static Reply shareConfig(Req r) {
        List<JsonObject> rows = r.store.table("share_config");
        if (rows.isEmpty()) return Generic.missing(r);
        Reply rep = Reply.ok(rows.get(0));
        rep.top.add("info", rows.get(0));
        return rep;
    }

    /** The material a dealer completes before buying: stored on his profile; another rank waits as an upgrade request. */
    static Reply rankUpgradeSubmit(Req r) {
        JsonObject u = Account.user(r);
        if (u == null) return Account.noUser(r);
        if (!r.has("user_name") || !r.has("rank_id")) return Account.bad(r, "请填写完整资料", "Please complete the form");
        for (String f : new String[]{"user_name", "contact_info", "contact_type", "user_type", "company_name", "company_type",
                "country_id", "province_id", "city_id", "district_id", "id_number", "unionid", "openid"}) {
            if (r.has(f)) u.addProperty(f, r.p(f));
        }
        if (!r.p("rank_id").equals(Store.s(u, "rank_id"))) {
            JsonObject up = new JsonObject();
            up.addProperty("user_id", Store.s(u, "id"));
            up.addProperty("parent_id", Store.s(u, "parent_id"));
            up.addProperty("now_rank_id", Store.s(u, "rank_id"));
            up.addProperty("apply_rank_id", r.p("rank_id"));
            up.addProperty("apply_status", "0");
            r.store.insert("upgrades", up);
        }
        return Reply.ok(r.t("提交成功", "Submitted"), new JsonObject());
    }

    /** The user's collected shop products, each with rec_id and the product's own fields. */
    static Reply goodsCollects(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.where("goods_collects", "user_id", r.p("user_id"))) {
            JsonObject g = r.store.find("products", "product_id", Store.s(c, "goods_id")); // the product screen collects shop products
            JsonObject row = g == null ? new JsonObject() : g.deepCopy();
            for (Map.Entry<String, com.google.gson.JsonElement> e : c.entrySet()) if (!row.has(e.getKey())) row.add(e.getKey(), e.getValue());
            row.addProperty("goods_id", Store.s(c, "goods_id"));
            row.addProperty("rec_id", Store.s(c, "id"));
            rows.add(row);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** The user's collected materials (files=false) or material files (files=true) of a cat_id. */
    static Reply materialCollects(Req r, boolean files) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.where("material_collects", "user_id", r.p("user_id"))) {
            if (Store.s(c, "material_file_id").isEmpty() == files) continue;
            if (r.has("cat_id") && !Store.s(c, "cat_id").equals(r.p("cat_id"))) continue;
            JsonObject m = r.store.find("materials", "material_id", Store.s(c, "material_id"));
            JsonObject row = m == null ? new JsonObject() : m.deepCopy();
            if (files) {
                JsonObject f = r.store.find("material_files", "material_file_id", Store.s(c, "material_file_id"));
                if (f != null) for (Map.Entry<String, com.google.gson.JsonElement> e : f.entrySet()) row.add(e.getKey(), e.getValue());
                if (m != null) row.add("material_info", m);
            } else if (m != null) {
                // a collected image-text's pictures (at full addresses) and its material, which its row and merge read
                row.add("files", ContentRoutes.filesOf(r, m));
                row.add("material_info", m);
            }
            for (Map.Entry<String, com.google.gson.JsonElement> e : c.entrySet()) if (!row.has(e.getKey())) row.add(e.getKey(), e.getValue());
            row.addProperty("collection_id", Store.s(c, "id"));
            row.addProperty("is_collect", "1");
            if (!row.has("files")) row.add("files", new JsonArray());
            rows.add(row);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** GET dropCollect: the user's collection collection_id (goods first, then materials) is removed. */
    static Reply dropCollect(Req r) {
        for (String table : new String[]{"goods_collects", "material_collects"}) {
            JsonObject c = r.store.find(table, "id", r.p("collection_id"), "user_id", r.p("user_id"));
            if (c != null) {
                r.store.table(table).remove(c);
                return Reply.ok(r.t("取消收藏成功", "Removed from collection"), new JsonObject());
            }
        }
        return Generic.missing(r);
    }
}
