// Course centre routes of the stub server (stand-in for the backend, see StubServer.java): categories,
// course list with the user's read state, course detail (opening it marks it read), its videos and the
// course rules. Records in seed-courses.json.
package stubserver;

import com.google.gson.JsonArray;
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
}
