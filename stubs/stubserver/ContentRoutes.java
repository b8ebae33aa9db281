// Content routes of the stub server (stand-in for the backend, see StubServer.java): the anti-counterfeit
// check of product codes and the lottery prizes won with them; popular information (article categories, lists,
// detail, collect) and the brand statements / violation notices; the material library (classes, materials, search,
// collect into material_collects, which the "me" centre lists); the authorised-agent query; the price-announced
// contributions. Records: seed-content.json (codes, code_checks, lottery_records, article_categories, info_articles,
// notices, collects, material_classes, materials, material_files, agents, contributions).
// My activities' records (seed-content.json): vote_logs, turntable_logs (a prize claim is stored on its draw), exam_logs.
package stubserver;

import static stubserver.Generic.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ContentRoutes {
    private ContentRoutes() {
    }

    static void define(StubServer s) {
        s.route("POST api/barcode/newQuery", ContentRoutes::newQuery);
        s.route("POST api/Lottery/checkBarcode", ContentRoutes::checkBarcode);
        s.route("POST api/Lottery/recordList", ContentRoutes::recordList);
        s.route("POST api/Lottery/recordDetail", ContentRoutes::recordDetail);
        s.route("GET api/article/defaultCategory", ContentRoutes::defaultCategory);
        s.route("GET api/article/index", ContentRoutes::articleIndex);
        s.route("GET api/article/detail", ContentRoutes::articleDetail);
        s.route("POST api/article/actionCollect", ContentRoutes::actionCollect);
        s.route("GET api/article/listStatement", Generic.config("statementCategories", ""));
        s.route("POST api/article/searchStatement", ContentRoutes::notices);
        s.route("POST new_material/material/getMaterialClass", ContentRoutes::materialClasses);
        s.route("POST new_material/material/getMaterialList", r -> materials(r, r.p("cat_id")));
        s.route("POST new_material/material/getMaterialImage", r -> materials(r, "2"));
        s.route("GET new_material/material/getMaterialFiles", ContentRoutes::materialFiles);
        s.route("POST new_material/material_collect/addCollect", ContentRoutes::collectMaterial);
        s.route("POST new_material/material_collect/dropCollect", ContentRoutes::dropMaterial);
        s.route("GET api/Activity/voteRecord", r -> activityLogs(r, "vote_logs"));
        s.route("GET api/Activity/lotteryRecord", r -> activityLogs(r, "turntable_logs"));
        s.route("POST api/Activity/lotteryReceive", ContentRoutes::lotteryReceive);
        s.route("GET api/Activity/examRecord", r -> activityLogs(r, "exam_logs"));
        s.route("POST api/Index/agentSearch", ContentRoutes::agentSearch);
        s.route("POST api/contribution/getBackground", r -> Reply.ok(Generic.obj("image",
                StubServer.get().baseUrl() + Store.s(contribution(r), "background"))));
        s.route("POST api/contribution/getSetting", r -> Reply.ok(Generic.obj("post_content", Store.s(contribution(r), "post_content"))));
        s.route("POST api/contribution/doContribution", ContentRoutes::doContribution);
    }

    /** An authorised agent is a stored one whose WeChat name or mobile is the keyword. */
    static Reply agentSearch(Req r) {
        if (!r.has("keywords")) return Reply.fail(400, r.t("请输入微信号或手机号", "Please enter a WeChat name or mobile"));
        for (JsonObject a : r.store.table("agents")) {
            if (Store.s(a, "wechat_name").equals(r.p("keywords")) || Store.s(a, "mobile").equals(r.p("keywords"))) return Reply.ok(a);
        }
        return Reply.fail(400, r.t("查无此代理，谨防假冒", "No such authorised agent: beware of counterfeits"));
    }

    static JsonObject contribution(Req r) {
        return r.store.config.has("contribution") ? r.store.config.getAsJsonObject("contribution") : new JsonObject();
    }

    /** A contribution (type 1 text, 2 pictures, 3 video) of a known user is stored. */
    static Reply doContribution(Req r) {
        if (me(r) == null) return Account.noUser(r);
        JsonObject row = new JsonObject();
        for (String f : new String[]{"user_id", "title", "type", "content", "image", "video"}) row.addProperty(f, r.p(f));
        r.store.insert("contributions", row);
        return Reply.ok(r.t("投稿成功", "Submitted"), new JsonObject());
    }

    static JsonObject me(Req r) {
        JsonObject u = Account.user(r);
        return u != null ? u : Account.byToken(r);
    }

    /** A code is genuine when stored; every check is recorded, codeState counts them (1 = first check). */
    static Reply newQuery(Req r) {
        if (!r.has("barcode")) return Reply.fail(400, r.t("请输入防伪码", "Please enter the product code"));
        JsonObject code = r.store.find("codes", "barcode", r.p("barcode"));
        if (code == null) return Reply.fail(400, r.t("该码不存在，谨防假冒", "Unknown code: beware of counterfeits"));
        JsonObject check = new JsonObject();
        check.addProperty("barcode", r.p("barcode"));
        JsonObject u = me(r);
        check.addProperty("user_id", u == null ? "" : Store.s(u, "id"));
        check.addProperty("in_date", now());
        check.addProperty("ip", "127.0.0.1");
        r.store.insert("code_checks", check);
        List<JsonObject> checks = r.store.where("code_checks", "barcode", r.p("barcode"));
        JsonObject data = new JsonObject();
        data.addProperty("codeState", String.valueOf(checks.size()));
        for (String f : new String[]{"filecm", "filejp", "filevm", "file2d"}) data.addProperty(f, Store.s(code, f));
        data.addProperty("first_time", Store.s(checks.get(0), "in_date"));
        data.addProperty("first_ip", Store.s(checks.get(0), "ip"));
        JsonObject owner = r.store.find("users", "id", Store.s(code, "owner_id"));
        JsonObject info = new JsonObject();
        info.addProperty("user_name", Store.s(owner, "user_name"));
        info.addProperty("wechat_name", Store.s(owner, "contact_info"));
        info.addProperty("mobile", Store.s(owner, "mobile"));
        info.addProperty("goods_name", Store.s(code, "goods_name"));
        info.addProperty("goods_price", Store.s(code, "goods_price"));
        data.add("other_info", info);
        JsonArray llist = new JsonArray();
        for (JsonObject c : checks) llist.add(Generic.obj("in_date", Store.s(c, "in_date")));
        data.add("llist", llist);
        return Reply.ok(data);
    }

    /** Reward backend (code 1): whether a stored code takes part in the lottery, and its banner. */
    static Reply checkBarcode(Req r) {
        JsonObject code = r.store.find("codes", "barcode", r.p("barcode"));
        if (code == null) return Reply.fail(0, r.t("该码不存在", "Unknown code"));
        JsonObject data = new JsonObject();
        data.addProperty("is_lottery", Store.s(code, "is_lottery"));
        data.addProperty("scan_banner_format", Store.s(code, "scan_banner_format"));
        Reply rep = Reply.ok(data);
        rep.code = 1;
        return rep;
    }

    /** The prizes won with codes the user owns (a prize belongs to the code's owner). */
    static List<JsonObject> prizes(Req r) {
        JsonObject u = me(r);
        List<JsonObject> out = new ArrayList<>();
        if (u == null) return out;
        for (JsonObject p : r.store.table("lottery_records")) {
            JsonObject code = r.store.find("codes", "barcode", Store.s(p, "barcode"));
            if (code != null && Store.s(code, "owner_id").equals(Store.s(u, "id"))) out.add(p);
        }
        return out;
    }

    /** The user's prizes, by status (type or status; empty = all), paged by 10. */
    static Reply recordList(Req r) {
        if (me(r) == null) return Account.noUser(r);
        List<JsonObject> rows = new ArrayList<>();
        String status = r.has("type") ? r.p("type") : r.p("status");
        for (JsonObject p : prizes(r)) if (status.isEmpty() || Store.s(p, "status").equals(status)) rows.add(p);
        int page = Math.max(1, (int) Store.num(Generic.obj("p", r.p("page")), "p"));
        int size = 10;
        int from = Math.min(rows.size(), (page - 1) * size);
        JsonObject list = new JsonObject();
        list.add("lists", Store.array(rows.subList(from, Math.min(rows.size(), from + size))));
        JsonObject pages = new JsonObject();
        pages.addProperty("page", page);
        pages.addProperty("total_pages", (rows.size() + size - 1) / size);
        list.add("pages_data", pages);
        JsonObject data = new JsonObject();
        data.add("status_list", r.store.config.has("prizeStatusList") ? r.store.config.get("prizeStatusList") : new JsonArray());
        data.add("record_list", list);
        Reply rep = Reply.ok(data);
        rep.code = 1;
        return rep;
    }

    /** One prize of the user's, named by id or by the code it was won with. */
    static Reply recordDetail(Req r) {
        if (me(r) == null) return Account.noUser(r);
        for (JsonObject p : prizes(r)) {
            if (r.has("id") ? Store.s(p, "id").equals(r.p("id")) : Store.s(p, "barcode").equals(r.p("barcode"))) {
                Reply rep = Reply.ok(p);
                rep.code = 1;
                return rep;
            }
        }
        return Generic.missing(r);
    }

    /** The article categories of a type (type_id 2: popular information): {id, data:[categories]}. */
    static Reply defaultCategory(Req r) {
        List<JsonObject> cats = r.store.where("article_categories", "type_id", r.p("type_id"));
        JsonObject data = new JsonObject();
        data.addProperty("id", cats.isEmpty() ? "" : Store.s(cats.get(0), "id"));
        data.add("data", Store.array(cats));
        return Reply.ok(data);
    }

    /** Articles of a category (cat_id), paged, with the categories of its type; without cat_id, the notices. */
    static Reply articleIndex(Req r) {
        if (!r.has("cat_id")) return notices(r);
        List<JsonObject> rows = r.store.where("info_articles", "category_id", r.p("cat_id"));
        JsonObject cat = r.store.find("article_categories", "id", r.p("cat_id"));
        Reply rep = Generic.listReply(rows, "page", r);
        rep.data.getAsJsonObject().add("category", Store.array(r.store.where("article_categories", "type_id", Store.s(cat, "type_id"))));
        return rep;
    }

    /** Notices whose title holds the keywords, published between s_time and e_time (unix seconds) when given. */
    static Reply notices(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : r.store.table("notices")) {
            long at = Store.num(n, "published_at");
            if (!Store.s(n, "post_title").contains(r.p("keywords"))) continue;
            if (r.has("s_time") && at < Store.num(Generic.obj("t", r.p("s_time")), "t")) continue;
            if (r.has("e_time") && at > Store.num(Generic.obj("t", r.p("e_time")), "t")) continue;
            rows.add(n);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** One article (or notice) with is_collect for the asking user. */
    static Reply articleDetail(Req r) {
        JsonObject a = r.store.find("info_articles", "id", r.p("id"));
        if (a == null) a = r.store.find("notices", "id", r.p("id"));
        if (a == null) return Generic.missing(r);
        JsonObject out = a.deepCopy();
        boolean collected = r.has("user_id") && r.store.find("collects", "user_id", r.p("user_id"), "article_id", r.p("id")) != null;
        out.addProperty("is_collect", collected ? "1" : "0");
        out.addProperty("user_id", r.p("user_id"));
        return Reply.ok(out);
    }

    /** type 1 collects the articles named in ids (comma-separated) for the user, type 2 drops them. */
    static Reply actionCollect(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        if (!r.has("ids")) return Reply.fail(400, r.t("请选择文章", "Please choose an article"));
        for (String id : r.p("ids").split(",")) {
            JsonObject c = r.store.find("collects", "user_id", r.p("user_id"), "article_id", id.trim());
            if (r.p("type").equals("1") && c == null) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", r.p("user_id"));
                row.addProperty("article_id", id.trim());
                r.store.insert("collects", row);
            } else if (!r.p("type").equals("1") && c != null) {
                r.store.table("collects").remove(c);
            }
        }
        return Reply.ok(r.p("type").equals("1") ? r.t("收藏成功", "Collected") : r.t("已取消收藏", "Removed from your collection"), new JsonObject());
    }

    /** A class filter: empty or "0" takes all. */
    static boolean matches(JsonObject row, String field, String want) {
        return want.isEmpty() || want.equals("0") || Store.s(row, field).equals(want);
    }

    /** The classes of a material category (cat_id), or the one class named by class_id. */
    static Reply materialClasses(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("material_classes")) {
            if (matches(c, "cat_id", r.p("cat_id")) && matches(c, "class_id", r.p("class_id"))) rows.add(c);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** Materials of a category and class whose title, content or keywords hold the keyword, with is_collect for the user. */
    static Reply materials(Req r, String catId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : r.store.table("materials")) {
            if (!matches(m, "cat_id", catId) || !matches(m, "class_id", r.p("class_id"))) continue;
            String k = r.p("keyword");
            if (!(Store.s(m, "title").contains(k) || Store.s(m, "content").contains(k) || Store.s(m, "keywords").contains(k))) continue;
            JsonObject row = m.deepCopy();
            // its files, at full addresses: the video player plays and downloads files[0] as given
            row.add("files", filesOf(r, m));
            boolean collected = r.store.find("material_collects", "user_id", r.p("user_id"), "material_id", Store.s(m, "material_id")) != null;
            row.addProperty("is_collect", collected ? "1" : "0");
            rows.add(row);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** A material's files, at full addresses. */
    static JsonArray filesOf(Req r, JsonObject m) {
        JsonArray files = new JsonArray();
        for (JsonObject f : r.store.where("material_files", "material_id", Store.s(m, "material_id"))) {
            JsonObject file = f.deepCopy();
            file.addProperty("file_url", StubServer.get().baseUrl() + Store.s(f, "file_url"));
            files.add(file);
        }
        return files;
    }

    /** The files of a material (material_id), at full addresses (the picture list downloads them), with is_collect for the user. */
    static Reply materialFiles(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.store.where("material_files", "material_id", r.p("material_id"))) {
            JsonObject row = f.deepCopy();
            row.addProperty("file_url", StubServer.get().baseUrl() + Store.s(f, "file_url"));
            boolean collected = r.store.find("material_collects", "user_id", r.p("user_id"), "material_file_id", Store.s(f, "material_file_id")) != null;
            row.addProperty("is_collect", collected ? "1" : "0");
            rows.add(row);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** The user collects stored materials, named in ids (comma-separated) or material_id, in their own category
     *  (with the material as material_info, which the collection lists show); type 2 names material files instead
     *  (or, from the video player, a material: its first file). */
    static Reply collectMaterial(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        String ids = r.has("ids") ? r.p("ids") : r.p("material_id");
        if (ids.isEmpty()) return Reply.fail(400, r.t("请选择素材", "Please choose a material"));
        for (String id : ids.split(",")) {
            JsonObject file = r.p("type").equals("2") ? r.store.find("material_files", "id", id.trim()) : null;
            if (file == null && r.p("type").equals("2")) { // the video player names its material: the video it plays
                List<JsonObject> files = r.store.where("material_files", "material_id", id.trim());
                file = files.isEmpty() ? null : files.get(0);
            }
            String fileId = file != null ? Store.s(file, "material_file_id") : r.p("material_file_id");
            JsonObject m = r.store.find("materials", "material_id", file != null ? Store.s(file, "material_id") : id.trim());
            if (m == null) return Generic.missing(r);
            String materialId = Store.s(m, "material_id");
            boolean had = false;
            for (JsonObject c : r.store.where("material_collects", "user_id", r.p("user_id"), "material_id", materialId)) {
                had |= Store.s(c, "material_file_id").equals(fileId);
            }
            if (had) continue;
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.p("user_id"));
            row.addProperty("material_id", materialId);
            row.addProperty("material_file_id", fileId);
            row.addProperty("cat_id", Store.s(m, "cat_id"));
            row.add("material_info", m.deepCopy());
            r.store.insert("material_collects", row);
        }
        return Reply.ok(r.t("收藏成功", "Collected"), new JsonObject());
    }

    /** The user drops collected materials named in material_ids: type 2 names files (or a material's files), else materials. */
    static Reply dropMaterial(Req r) {
        if (Account.user(r) == null) return Account.noUser(r);
        if (!r.has("material_ids")) return Reply.fail(400, r.t("请选择素材", "Please choose a material"));
        boolean files = r.p("type").equals("2");
        for (String id : r.p("material_ids").split(",")) {
            List<JsonObject> rows = files ? r.store.where("material_collects", "user_id", r.p("user_id"), "material_file_id", id.trim()) : new ArrayList<>();
            if (rows.isEmpty()) {
                for (JsonObject c : r.store.where("material_collects", "user_id", r.p("user_id"), "material_id", id.trim())) {
                    if (files != Store.s(c, "material_file_id").isEmpty()) rows.add(c);
                }
            }
            r.store.table("material_collects").removeAll(rows);
        }
        return Reply.ok(r.t("已取消收藏", "Removed from your collection"), new JsonObject());
    }

    // ---- my activities: the user's votes (vote_logs), big-wheel draws (turntable_logs; a physical prize, option_type 2,
    //      is claimed with a name, phone and address) and quiz results (exam_logs)

    /** The user's rows of the table, newest first: paged by page/page_size, all on one page when no page is asked. */
    static Reply activityLogs(Req r, String table) {
        if (me(r) == null) return Account.noUser(r);
        List<JsonObject> rows = r.store.where(table, "user_id", r.p("user_id"));
        rows.sort(java.util.Comparator.comparing((JsonObject o) -> Store.s(o, "add_time")).reversed());
        if (r.has("page")) return Generic.listReply(rows, "page", r);
        JsonObject d = new JsonObject();
        d.add("list", Store.array(rows));
        d.add("pager", Generic.obj("page_count", "1"));
        return Reply.ok(d);
    }

    /** The user claims a physical prize he drew, once: the name, phone and address it is sent to are stored on the draw. */
    static Reply lotteryReceive(Req r) {
        JsonObject log = r.store.find("turntable_logs", "log_id", r.p("log_id"), "user_id", r.p("user_id"));
        if (log == null) return Generic.missing(r);
        if (!Store.s(log, "option_type").equals("2")) return Reply.fail(0, r.t("该奖品无需领取", "This prize needs no claim"));
        if (!Store.s(log, "mobile").isEmpty()) return Reply.fail(0, r.t("奖品已领取", "The prize is already claimed"));
        if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || r.p("address").isEmpty())
            return Reply.fail(0, r.t("请填写收货信息", "Please fill in where to send the prize"));
        for (String f : new String[]{"name", "mobile", "address"}) log.addProperty(f, r.p(f));
        log.addProperty("status", "1");
        return Reply.ok(r.t("领取成功", "Claimed"), new JsonObject());
    }
}
