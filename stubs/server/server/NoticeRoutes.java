/* Routes of the back-end stand-in for the notices, news and messages (H2): a community's notices
 * (NoticeActivity's first tab) with their detail page, the news (its second tab) with theirs, and a
 * member's messages by kind (MessageListActivity) with their read flags, one message or a whole
 * kind marked read. State in memory, seeded from notice.json. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class NoticeRoutes {
    private NoticeRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("notice.json");
        JSONObject notices = state.getJSONObject("notices");
        JSONObject messages = state.getJSONObject("messages");

        // 2008: the notices of the community, newest first, and where their detail page is
        server.on("/app/annoucement/getAnnoucements.do", call -> {
            JSONArray list = notices.getJSONArray(String.valueOf(call.param("communityPkno")));
            JSONObject annoucements = new JSONObject(true);
            annoucements.put("detailUrl", server.url() + "/front/annoucement/detail.do?annoucementPkno=");
            annoucements.put("annMap", new JSONObject(Map.of("data", list == null ? new JSONArray() : list)));
            return BackEnd.ok(new JSONObject(Map.of("annoucements", annoucements)));
        });
        server.on("/front/annoucement/detail.do", call -> {
            for (Object c : notices.values()) {
                JSONObject notice = find((JSONArray) c, "announcementPkno", call.param("annoucementPkno"));
                if (notice != null) return page(notice);
            }
            return page(null);
        });

        // 2055: a page of the news, newest first; each opens its page on this server
        server.on("/app/news/getNewsList.do", call -> {
            JSONArray news = state.getJSONArray("news");
            int page = Math.max(1, parse(call.param("page"), 1));
            int size = Math.max(1, parse(call.param("pagesize"), 10));
            JSONArray rows = new JSONArray();
            for (Object o : ShellRoutes.page(news, page, size)) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                row.put("url", server.url() + "/front/news/detail.do?newsPkno=" + row.getString("newsPkno"));
                rows.add(row);
            }
            return BackEnd.ok(new JSONObject(Map.of("news", rows)));
        });
        server.on("/front/news/detail.do", call -> page(find(state.getJSONArray("news"), "newsPkno", call.param("newsPkno"))));

        // 103: the member's messages of a kind (and of one sub-kind, if named), newest first, paged
        server.on("/app/appMessage/member/getMemberMsgListByTypeCode.do", call -> {
            JSONArray mine = messages.getJSONArray(String.valueOf(call.param("memberPk")));
            if (mine == null) return BackEnd.fail(40004, "用户不存在");
            String kind = call.param("parentTypeCode");
            String sub = call.param("typeCode");
            JSONArray found = new JSONArray();
            for (Object o : mine) {
                JSONObject m = (JSONObject) o;
                if (m.getString("parentTypeCode").equals(kind) && (empty(sub) || m.getString("typeCode").equals(sub))) found.add(m);
            }
            int page = Math.max(1, parse(call.param("pageNum"), 1));
            int size = Math.max(1, parse(call.param("pageSize"), 20));
            return BackEnd.ok(new JSONObject(Map.of("data", ShellRoutes.page(found, page, size))));
        });
        // 104: one message read
        server.on("/app/appMessage/member/updateReadStatusByMessageId.do", call -> {
            for (Object list : messages.values()) {
                JSONObject m = find((JSONArray) list, "messageId", call.param("messageId"));
                if (m != null) {
                    m.put("readStatus", "1");
                    return BackEnd.ok(null);
                }
            }
            return BackEnd.fail(40050, "消息不存在");
        });
        // 105: all the member's messages of a kind read
        server.on("/app/appMessage/member/updateReadStatusByMemPk.do", call -> {
            JSONArray mine = messages.getJSONArray(String.valueOf(call.param("memPk")));
            if (mine == null) return BackEnd.fail(40004, "用户不存在");
            for (Object o : mine) {
                JSONObject m = (JSONObject) o;
                if (m.getString("parentTypeCode").equals(call.param("parentTypeCode"))) m.put("readStatus", "1");
            }
            return BackEnd.ok(null);
        });
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** The detail page of a notice or a piece of news. */
    private static String page(JSONObject item) {
        return item == null ? "<html><body>内容不存在</body></html>"
                : "<html><body><h3>" + item.getString("title") + "</h3><p>" + item.getString("content") + "</p></body></html>";
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
