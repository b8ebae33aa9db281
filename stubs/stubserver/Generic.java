// Generic handlers of the stub server (stand-in for the backend, see StubServer.java): list/page, detail,
// add, edit, delete, flag and config, working on the stored tables. Each takes a spec of space-separated
// options:
//   owner=<param>        rows belong to the user named by this field (e.g. user_id): filter and stamp
//   filter=a,b:f         equality filters on fields the request carries (param[:field]; empty ones are ignored)
//   search=<param>:f1|f2 substring search of the param's value in those fields
//   id=<param>[:field]   which param names the record (field defaults to id)
//   shape=page|list|data.data   page -> {list, pager}; list -> bare array (default); data.data -> {data:[...]}
//   set=field:value,...  fields a flag handler sets; key=<param>  config entry chosen by this param
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

public final class Generic {
    private Generic() {
    }

    static Map<String, String> spec(String spec) {
        Map<String, String> m = new HashMap<>();
        for (String opt : spec.trim().split("\\s+")) {
            int i = opt.indexOf('=');
            if (i > 0) m.put(opt.substring(0, i), opt.substring(i + 1));
        }
        return m;
    }

    /** Rows of the table the request may see, after owner, filter and search. */
    static List<JsonObject> select(Store st, String table, Map<String, String> o, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : st.table(table)) {
            String owner = o.get("owner");
            if (owner != null && !Store.s(row, owner).equals(r.p(owner))) continue;
            boolean ok = true;
            if (o.containsKey("filter")) {
                for (String f : o.get("filter").split(",")) {
                    String[] pf = f.split(":");
                    if (r.has(pf[0]) && !Store.s(row, pf[pf.length - 1]).equals(r.p(pf[0]))) ok = false;
                }
            }
            if (o.containsKey("search")) {
                String[] ps = o.get("search").split(":");
                if (r.has(ps[0])) {
                    boolean any = false;
                    for (String f : ps[1].split("\\|")) any |= Store.s(row, f).contains(r.p(ps[0]));
                    ok &= any;
                }
            }
            if (ok) out.add(row);
        }
        return out;
    }

    public static Handler list(String table, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            return listReply(select(r.store, table, o, r), o.getOrDefault("shape", "list"), r);
        };
    }

    /** Pages the rows by page/page_size (or size) and wraps them in the requested shape. */
    static Reply listReply(List<JsonObject> rows, String shape, Req r) {
        if (shape.equals("list")) return Reply.ok(Store.array(rows));
        int page = Math.max(1, (int) Store.num(obj("p", r.p("page")), "p"));
        int size = (int) Store.num(obj("p", r.has("page_size") ? r.p("page_size") : r.p("size")), "p");
        if (size <= 0) size = 10;
        int from = Math.min(rows.size(), (page - 1) * size);
        JsonArray a = Store.array(rows.subList(from, Math.min(rows.size(), from + size)));
        JsonObject data = new JsonObject();
        if (shape.equals("data.data")) {
            data.add("data", a);
        } else {
            data.add("list", a);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("page", String.valueOf(page));
        pager.addProperty("page_size", String.valueOf(size));
        pager.addProperty("page_count", String.valueOf((rows.size() + size - 1) / size));
        pager.addProperty("total", String.valueOf(rows.size()));
        data.add("pager", pager);
        data.addProperty("total", String.valueOf(rows.size()));
        return Reply.ok(data);
    }

    static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    /** The one record named by id=<param>[:field]; owner checked when given. */
    static JsonObject one(Store st, String table, Map<String, String> o, Req r) {
        String[] id = o.getOrDefault("id", "id").split(":");
        for (JsonObject row : select(st, table, o, r)) {
            if (Store.s(row, id.length > 1 ? id[1] : "id").equals(r.p(id[0]))) return row;
        }
        return null;
    }

    static Reply missing(Req r) {
        return Reply.fail(0, r.t("记录不存在", "Record not found"));
    }

    public static Handler get(String table, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            JsonObject row = one(r.store, table, o, r);
            return row == null ? missing(r) : Reply.ok(row);
        };
    }

    /** Copies the request's fields (not lang/is_admin_login) into the row. */
    static void copy(Req r, JsonObject row, String... except) {
        outer:
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().equals("lang") || e.getKey().equals("is_admin_login")) continue;
            for (String x : except) if (x.equals(e.getKey())) continue outer;
            row.addProperty(e.getKey(), e.getValue());
        }
    }

    public static Handler add(String table, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            JsonObject row = new JsonObject();
            copy(r, row, "id");
            JsonObject saved = r.store.insert(table, row);
            return Reply.ok(r.t("添加成功", "Added"), obj("id", Store.s(saved, "id")));
        };
    }

    public static Handler edit(String table, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            JsonObject row = one(r.store, table, o, r);
            if (row == null) return missing(r);
            copy(r, row, o.getOrDefault("id", "id").split(":")[0]);
            return Reply.ok(r.t("修改成功", "Saved"), row);
        };
    }

    public static Handler delete(String table, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            Store st = r.store;
            JsonObject row = one(st, table, o, r);
            if (row == null) return missing(r);
            st.table(table).remove(row);
            return Reply.ok(r.t("删除成功", "Deleted"), new JsonObject());
        };
    }

    public static Handler flag(String table, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            JsonObject row = one(r.store, table, o, r);
            if (row == null) return missing(r);
            for (String fv : o.getOrDefault("set", "").split(",")) {
                String[] p = fv.split(":", 2);
                if (p.length == 2) row.addProperty(p[0], p[1]);
            }
            return Reply.ok(r.t("操作成功", "Done"), row);
        };
    }

    /** A dictionary from seed config; key=<param> picks a sub-entry, filter=f keeps array items whose f equals the param. */
    public static Handler config(String name, String specText) {
        Map<String, String> o = spec(specText);
        return r -> {
            JsonElement e = r.store.config.get(name);
            if (e == null) return Reply.fail(0, r.t("暂无数据", "No data"));
            if (o.containsKey("key") && e.isJsonObject()) {
                e = e.getAsJsonObject().get(r.p(o.get("key")));
                if (e == null) return Reply.ok(new JsonArray());
            }
            if (o.containsKey("filter") && e.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement it : e.getAsJsonArray()) {
                    boolean ok = true;
                    for (String f : o.get("filter").split(",")) {
                        if (r.has(f) && it.isJsonObject() && !Store.s(it.getAsJsonObject(), f).equals(r.p(f))) ok = false;
                    }
                    if (ok) a.add(it);
                }
                e = a;
            }
            return Reply.ok(e);
        };
    }

    /** Success on the reward backend is code 1. */
    public static Handler reward(Handler h) {
        return r -> {
            Reply rep = h.handle(r);
            if (rep.code == 200) rep.code = 1;
            return rep;
        };
    }

    // ---- helpers the area routes share

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Reply bad(Req r, String zh, String en) {
        return Reply.fail(0, r.t(zh, en));
    }

    static void addTo(JsonObject row, String field, long n) {
        row.addProperty(field, String.valueOf(Store.num(row, field) + n));
    }

    /** The user's stock row of one goods, made on first use. */
    static JsonObject stock(Store st, String userId, String goodsId) {
        JsonObject row = st.find("stock", "user_id", userId, "goods_id", goodsId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("goods_id", goodsId);
            row.addProperty("real_number", "0");
            row.addProperty("virtual_number", "0");
            st.insert("stock", row);
        }
        return row;
    }

    static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject goods(Store st, String id) {
        return st.find("goods", "goods_id", id);
    }
}
