// Live-stream hosting routes of the stub server (stand-in for the backend, see StubServer.java), called by
// com.bradano.myliving.utils.Api: start a room's stream, its status and remaining time, channel info, online
// users, the gift list and sending a gift (adds to the room's gift total). Records in seed-living.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LivingRoutes {
    private LivingRoutes() {
    }

    static void define(StubServer s) {
        s.route("POST Live/startLive", LivingRoutes::startLive);
        s.route("POST Live/pushCallback", LivingRoutes::pushCallback);
        s.route("POST Live/liveStatus", LivingRoutes::liveStatus);
        s.route("POST Live/getChannleInfo", LivingRoutes::channelInfo);
        s.route("POST Live/getOnlineUsers", LivingRoutes::onlineUsers);
        s.route("POST Gift/getGifts", r -> Reply.ok(Store.array(r.store.table("gifts"))));
        s.route("POST Gift/sendGift", LivingRoutes::sendGift);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject room(Req r) {
        return r.store.find("live_rooms", "room_id", r.p("room_id"));
    }

    static Reply noRoom(Req r) {
        return Reply.fail(400, r.t("直播间不存在", "No such live room"));
    }

    /** The host (by token) starts the stream of their room: its push address and chat room, plus the system messages. */
    static Reply startLive(Req r) {
        JsonObject u = Account.byToken(r);
        if (u == null) return Account.noUser(r);
        JsonObject room = room(r);
        if (room == null || !Store.s(room, "user_id").equals(Store.s(u, "id"))) return noRoom(r);
        room.addProperty("status", "1");
        room.addProperty("start_time", String.valueOf(now()));
        JsonObject data = new JsonObject();
        for (String f : new String[]{"room_id", "push_rtmp", "leancloud_room"}) data.addProperty(f, Store.s(room, f));
        Reply reply = Reply.ok(data);
        JsonArray msg = r.store.config.has("liveSysMessages") ? r.store.config.getAsJsonArray("liveSysMessages") : new JsonArray();
        reply.top.add("msg", msg);
        return reply;
    }

    /** The streamer reports that the push connection is open. */
    static Reply pushCallback(Req r) {
        JsonObject room = room(r);
        if (room == null) return noRoom(r);
        room.addProperty("push_status", "1");
        return Reply.ok(new JsonObject());
    }

    /** Push address, seconds left of the room's allowed duration since the start, and the gift total. */
    static Reply liveStatus(Req r) {
        JsonObject room = room(r);
        if (room == null) return noRoom(r);
        long left = Store.num(room, "duration");
        if (!Store.s(room, "start_time").isEmpty()) left -= now() - Store.num(room, "start_time");
        JsonObject data = new JsonObject();
        data.addProperty("push_rtmp", Store.s(room, "push_rtmp"));
        data.addProperty("time_remaining", String.valueOf(Math.max(left, 0)));
        data.addProperty("gift_num", Store.s(room, "gift_num"));
        return Reply.ok(data);
    }

    /** The host's name and avatar and the room's gift total. */
    static Reply channelInfo(Req r) {
        JsonObject room = room(r);
        if (room == null) return noRoom(r);
        JsonObject host = r.store.find("users", "id", Store.s(room, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("true_name", Store.s(host, "user_nicename"));
        data.addProperty("avatar", Store.s(host, "avatar"));
        data.addProperty("gift_num", Store.s(room, "gift_num"));
        return Reply.ok(data);
    }

    /** The users in the room (live_online rows), with their name, avatar and level. */
    static Reply onlineUsers(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : r.store.where("live_online", "room_id", r.p("room_id"))) {
            JsonObject u = r.store.find("users", "id", Store.s(o, "user_id"));
            if (u == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.s(u, "id"));
            row.addProperty("avatar", Store.s(u, "avatar"));
            row.addProperty("user_nicename", Store.s(u, "user_nicename"));
            row.addProperty("user_level", Store.s(u, "rank_id"));
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** A viewer (by token) sends num of a gift to the room: recorded, and the room's gift total grows by num. */
    static Reply sendGift(Req r) {
        JsonObject u = Account.byToken(r);
        if (u == null) return Account.noUser(r);
        JsonObject room = room(r);
        if (room == null) return noRoom(r);
        if (r.store.find("gifts", "giftid", r.p("gift_id")) == null) return Reply.fail(400, r.t("礼物不存在", "No such gift"));
        long num = 1;
        try {
            num = Math.max(1, Long.parseLong(r.p("num")));
        } catch (NumberFormatException e) {
            // no count: one gift
        }
        JsonObject record = new JsonObject();
        record.addProperty("room_id", r.p("room_id"));
        record.addProperty("user_id", Store.s(u, "id"));
        record.addProperty("gift_id", r.p("gift_id"));
        record.addProperty("num", String.valueOf(num));
        r.store.insert("live_gift_records", record);
        room.addProperty("gift_num", String.valueOf(Store.num(room, "gift_num") + num));
        JsonObject data = new JsonObject();
        data.addProperty("gift_num", Store.s(room, "gift_num"));
        return Reply.ok(data);
    }
}
