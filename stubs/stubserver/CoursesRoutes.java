// Course centre routes of the stub server (stand-in for the backend, see StubServer.java): categories,
// course list with the user's read state, course detail (opening it marks it read), its videos and the
// course rules; the learning history; global search with its hot words; nearby stores and the user's
// collected ones. Records in seed-courses.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class CoursesRoutes {
    private CoursesRoutes() {
    }

    static void define(StubServer s) {
        s.route("POST course/course/courseCategory", CoursesRoutes::categories);
        s.route("POST course/course/courseList", CoursesRoutes::courseList);
        s.route("POST course/course/courseInfo", CoursesRoutes::courseInfo);
        s.route("POST course/course/getCourseInfoVideo", CoursesRoutes::courseVideos);
        s.route("POST course/course/myCourseRule", Generic.config("courseRule", ""));
        s.route("POST course/course/studyProgress", CoursesRoutes::studyProgress);
        s.route("POST course/course/createCoursePaper", CoursesRoutes::createPaper);
        s.route("POST course/course/submitCoursePaper", CoursesRoutes::submitPaper);
        s.route("POST course/course/viewCoursePaper", CoursesRoutes::viewPaper);
        s.route("POST course/course/studyCourseHistory", CoursesRoutes::studyHistory);
        s.route("POST Channel/myCourse", CoursesRoutes::myCourses);
        s.route("POST api/index_new/search", CoursesRoutes::search);
        s.route("POST api/index_new/searchKeywords", Generic.config("searchKeywords", ""));
        s.route("POST api/shop_address/province_list", CoursesRoutes::storeProvinces);
        s.route("POST api/shop_address/index", CoursesRoutes::stores);
        s.route("POST api/shop_address/collect", CoursesRoutes::collectStore);
    }

    /** Top-level categories (parent_id 0), each with its children. */
    static Reply categories(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject top : r.store.where("course_categories", "parent_id", "0")) {
            JsonObject t = top.deepCopy();
            t.add("children", Store.array(r.store.where("course_categories", "parent_id", Store.s(top, "cat_id"))));
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    static boolean read(Req r, String courseId) {
        return r.store.find("course_reads", "user_id", r.p("user_id"), "course_id", courseId) != null;
    }

    /** Courses of a category; is_read=1 keeps only those this user has read. */
    static Reply courseList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.where("courses", "cat_id", r.p("cat_id"))) {
            if ("1".equals(r.p("is_read")) && !read(r, Store.s(c, "course_id"))) continue;
            JsonObject row = Store.without(c, "content", "videos");
            row.addProperty("is_read", read(r, Store.s(c, "course_id")) ? "1" : "0");
            rows.add(row);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** The course; opening it counts a view and records it as read by this user. */
    static Reply courseInfo(Req r) {
        JsonObject c = r.store.find("courses", "course_id", r.p("course_id"));
        if (c == null) return Generic.missing(r);
        c.addProperty("view_number", String.valueOf(Store.num(c, "view_number") + 1));
        if (!r.p("user_id").isEmpty() && !"0".equals(r.p("user_id")) && !read(r, r.p("course_id"))) {
            JsonObject mark = new JsonObject();
            mark.addProperty("user_id", r.p("user_id"));
            mark.addProperty("course_id", r.p("course_id"));
            r.store.insert("course_reads", mark);
        }
        JsonObject data = Store.without(c, "videos");
        data.addProperty("is_read", read(r, r.p("course_id")) ? "1" : "0");
        data.add("rank_list", new JsonArray());
        return Reply.ok(data);
    }

    static Reply courseVideos(Req r) {
        JsonObject c = r.store.find("courses", "course_id", r.p("course_id"));
        if (c == null) return Generic.missing(r);
        JsonObject data = new JsonObject();
        data.add("list", c.has("videos") ? c.get("videos") : new JsonArray());
        return Reply.ok(data);
    }

    /** A new exam record for the course's paper: its questions without their answers. */
    static Reply createPaper(Req r) {
        JsonObject paper = r.store.find("course_papers", "course_id", r.p("course_id"));
        if (paper == null) return Generic.missing(r);
        JsonObject course = r.store.find("courses", "course_id", r.p("course_id"));
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", r.p("user_id"));
        rec.addProperty("course_id", r.p("course_id"));
        rec.addProperty("paper_id", Store.s(paper, "paper_id"));
        r.store.insert("course_paper_records", rec);
        JsonObject info = new JsonObject();
        info.addProperty("paper_id", Store.s(paper, "paper_id"));
        info.addProperty("record_id", Store.s(rec, "id"));
        info.addProperty("course_title", course == null ? "" : Store.s(course, "title"));
        JsonArray questions = new JsonArray();
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            JsonObject o = Store.without(q.getAsJsonObject(), "answer", "score");
            o.addProperty("record_question_id", Store.s(q.getAsJsonObject(), "question_id"));
            questions.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("paper_info", info);
        data.add("question_list", questions);
        return Reply.ok(data);
    }

    static JsonObject record(Req r) {
        return r.store.find("course_paper_records", "id", r.p("record_id"), "user_id", r.p("user_id"));
    }

    /** Scores the answers ([{record_question_id, answer}]) against the stored ones and keeps them with the record. */
    static Reply submitPaper(Req r) {
        JsonObject rec = record(r);
        if (rec == null) return Generic.missing(r);
        JsonObject paper = r.store.find("course_papers", "paper_id", Store.s(rec, "paper_id"));
        JsonObject given = new JsonObject();
        for (JsonElement a : JsonParser.parseString(r.p("answer")).getAsJsonArray()) {
            given.addProperty(Store.s(a.getAsJsonObject(), "record_question_id"), Store.s(a.getAsJsonObject(), "answer"));
        }
        int right = 0;
        long score = 0;
        long total = 0;
        JsonArray questions = paper.getAsJsonArray("questions");
        for (JsonElement q : questions) {
            JsonObject o = q.getAsJsonObject();
            total += Store.num(o, "score");
            if (Store.s(o, "answer").equals(Store.s(given, Store.s(o, "question_id")))) {
                right++;
                score += Store.num(o, "score");
            }
        }
        rec.add("answers", given);
        rec.addProperty("right_score", String.valueOf(score));
        JsonObject course = r.store.find("courses", "course_id", Store.s(rec, "course_id"));
        JsonObject data = new JsonObject();
        data.addProperty("course_title", course == null ? "" : Store.s(course, "title"));
        data.addProperty("paper_title", Store.s(paper, "title"));
        data.addProperty("question_number", String.valueOf(questions.size()));
        data.addProperty("right_number", String.valueOf(right));
        data.addProperty("right_score", String.valueOf(score));
        data.addProperty("passing_score", Store.s(paper, "passing_score"));
        data.addProperty("total_score", String.valueOf(total));
        return Reply.ok(r.t("提交成功", "Submitted"), data);
    }

    /** The submitted record: each option marked checked (the user's choice) and right (the stored answer). */
    static Reply viewPaper(Req r) {
        JsonObject rec = record(r);
        if (rec == null || !rec.has("answers")) return Generic.missing(r);
        JsonObject paper = r.store.find("course_papers", "paper_id", Store.s(rec, "paper_id"));
        JsonObject course = r.store.find("courses", "course_id", Store.s(rec, "course_id"));
        JsonObject info = new JsonObject();
        info.addProperty("paper_id", Store.s(paper, "paper_id"));
        info.addProperty("record_id", Store.s(rec, "id"));
        info.addProperty("course_title", course == null ? "" : Store.s(course, "title"));
        JsonArray questions = new JsonArray();
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            JsonObject o = q.getAsJsonObject();
            String mine = "," + Store.s(rec.getAsJsonObject("answers"), Store.s(o, "question_id")) + ",";
            String right = "," + Store.s(o, "answer") + ",";
            JsonArray options = new JsonArray();
            for (JsonElement op : o.getAsJsonArray("options")) {
                JsonObject x = op.getAsJsonObject().deepCopy();
                String key = "," + Store.s(x, "option") + ",";
                x.addProperty("is_checked", mine.contains(key) ? "1" : "0");
                x.addProperty("is_right", right.contains(key) ? "1" : "0");
                options.add(x);
            }
            JsonObject out = Store.without(o, "answer", "score", "options");
            out.add("options", options);
            questions.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("paper_info", info);
        data.add("question_list", questions);
        return Reply.ok(data);
    }

    static String percent(int part, int whole) {
        return String.valueOf(whole == 0 ? 0 : part * 100 / whole);
    }

    /** Per top-level category, its courses and how many of them this user has read; exams handed in. */
    static Reply studyProgress(Req r) {
        JsonArray list = new JsonArray();
        int total = 0;
        int readAll = 0;
        for (JsonObject top : r.store.where("course_categories", "parent_id", "0")) {
            JsonArray courses = new JsonArray();
            int read = 0;
            List<JsonObject> cats = r.store.where("course_categories", "parent_id", Store.s(top, "cat_id"));
            cats.add(top);
            for (JsonObject cat : cats) {
                for (JsonObject c : r.store.where("courses", "cat_id", Store.s(cat, "cat_id"))) {
                    boolean done = read(r, Store.s(c, "course_id"));
                    if (done) read++;
                    JsonObject row = new JsonObject();
                    row.addProperty("title", Store.s(c, "title"));
                    row.addProperty("is_unlock", done ? "1" : "0");
                    courses.add(row);
                }
            }
            JsonObject cat = new JsonObject();
            cat.addProperty("cat_name", Store.s(top, "cat_name"));
            cat.addProperty("progress", percent(read, courses.size()));
            cat.add("course_list", courses);
            list.add(cat);
            total += courses.size();
            readAll += read;
        }
        int answered = 0;
        for (JsonObject rec : r.store.where("course_paper_records", "user_id", r.p("user_id"))) {
            if (rec.has("answers")) answered++;
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_number", String.valueOf(total));
        data.addProperty("answer_number", String.valueOf(answered));
        data.addProperty("progress", percent(readAll, total));
        return Reply.ok(data);
    }

    /** The courses this user has opened, newest first: those of the last seven days and the earlier ones. */
    static Reply studyHistory(Req r) {
        JsonArray week = new JsonArray();
        JsonArray earlier = new JsonArray();
        List<JsonObject> reads = r.store.where("course_reads", "user_id", r.p("user_id"));
        long weekAgo = System.currentTimeMillis() / 1000 - 7 * 24 * 3600;
        for (int i = reads.size() - 1; i >= 0; i--) {
            JsonObject c = r.store.find("courses", "course_id", Store.s(reads.get(i), "course_id"));
            if (c == null) continue;
            (Store.num(reads.get(i), "add_time") >= weekAgo ? week : earlier).add(Store.without(c, "content", "videos"));
        }
        JsonObject data = new JsonObject();
        data.add("week_list", week);
        data.add("list", earlier);
        return Reply.ok(data);
    }

    /** The live courses the user (by token) has bought. */
    static Reply myCourses(Req r) {
        JsonObject u = Account.byToken(r);
        if (u == null) return Account.noUser(r);
        return Reply.ok(Store.array(r.store.where("my_courses", "user_id", Store.s(u, "id"))));
    }

    /** Keyword search: type 1 products, 2 articles, 3 courses; paged. */
    static Reply search(Req r) {
        String table = "1".equals(r.p("type")) ? "products" : "2".equals(r.p("type")) ? "info_articles" : "courses";
        String field = "2".equals(r.p("type")) ? "post_title" : "title";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.store.table(table)) {
            if (Store.s(row, field).contains(r.p("keywords"))) rows.add(Store.without(row, "content", "videos", "post_content"));
        }
        return Generic.listReply(rows, "page", r);
    }

    /** The provinces that have stores. */
    static Reply storeProvinces(Req r) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject st : r.store.table("stores")) {
            if (seen.contains(Store.s(st, "province"))) continue;
            seen.add(Store.s(st, "province"));
            JsonObject p = new JsonObject();
            p.addProperty("province", Store.s(st, "province"));
            p.addProperty("province_name", Store.s(st, "province_name"));
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    static boolean collected(Req r, String storeId) {
        return r.store.find("store_collects", "user_id", r.p("user_id"), "shop_address_id", storeId) != null;
    }

    /** Stores of the province (0 = all; a located "province and city" names its province first), or only those the user collected (is_collect=1); keywords search the name. */
    static Reply stores(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : r.store.table("stores")) {
            boolean mine = collected(r, Store.s(st, "shop_address_id"));
            if ("1".equals(r.p("is_collect")) ? !mine : !"0".equals(r.p("province")) && !r.p("province").startsWith(Store.s(st, "province"))
                    && !r.p("province").startsWith(Store.s(st, "province_name"))) continue;
            if (!Store.s(st, "shop_name").contains(r.p("keywords"))) continue;
            JsonObject row = st.deepCopy();
            row.addProperty("is_collect", mine ? "1" : "0");
            rows.add(row);
        }
        return Generic.listReply(rows, "page", r);
    }

    /** Collects (is_collect=1) or drops a store for this user. */
    static Reply collectStore(Req r) {
        if (r.store.find("stores", "shop_address_id", r.p("shop_address_id")) == null) return Generic.missing(r);
        JsonObject mark = r.store.find("store_collects", "user_id", r.p("user_id"), "shop_address_id", r.p("shop_address_id"));
        if ("1".equals(r.p("is_collect")) && mark == null) {
            mark = new JsonObject();
            mark.addProperty("user_id", r.p("user_id"));
            mark.addProperty("shop_address_id", r.p("shop_address_id"));
            r.store.insert("store_collects", mark);
        } else if (!"1".equals(r.p("is_collect")) && mark != null) {
            r.store.table("store_collects").remove(mark);
        }
        return Reply.ok(r.t("操作成功", "Done"), new JsonObject());
    }
}
