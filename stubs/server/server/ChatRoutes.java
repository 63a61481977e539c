/*
 * Routes of the back-end stand-in for the app's chat (/app/voiceChat/..., the housekeeper and
 * consultant look-ups, the media upload and read), seeded from chat.json: messages sent are kept
 * and answered by the history, uploaded files are kept and served back, addresses saved are listed.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ChatRoutes {
    private ChatRoutes() {
    }

    /** Uploaded files by name. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("chat.json");
        JSONArray history = state.getJSONArray("history");
        files.clear();
        // the housekeepers' pictures are this back end's (ShellRoutes' /front/ads/*)
        for (Object butler : state.getJSONObject("butlers").values())
            ((JSONObject) butler).put("headimageurl", server.url() + ((JSONObject) butler).getString("headimageurl"));

        // The housekeeper of the member's default house: {"data":[butler]} (no envelope; ChatMsgAgent
        // reads "data" itself), an empty list for a member without one.
        server.on("/app/butler/getPmButlersByDefaultOwnerBundleInfo.do", call -> {
            JSONObject house = ShellRoutes.binding(call.param("memberPk"));
            return person(house == null ? null : state.getJSONObject("butlers").getJSONObject(house.getString("housePkno")));
        });
        // The consultant of a house on sale, and the rental customer service.
        server.on("/app/realtyConsultant/api/getConsultantForChat.do", call ->
                person(state.getJSONObject("consultants").getJSONObject(String.valueOf(call.param("housePk")))));
        server.on("/app/comprehensiveConsultant/api/getConsultantForChat.do", call ->
                person(empty(call.param("memberPk")) ? null : state.getJSONObject("rentalCustomer")));

        // One message: text in translatedTextContent, a picture or voice by the fileUrl an upload gave.
        server.on("/app/voiceChat/sendMsg.do", call -> {
            String sender = call.param("sender");
            String receiver = call.param("receiver");
            if (empty(sender)) return BackEnd.fail(0, "发送者不能为空");
            if (empty(receiver) || ("-1".equals(receiver) && empty(call.param("merchantsPknos")))) {
                return BackEnd.fail(0, "接收者不能为空");
            }
            String soundId = call.param("soundId");
            String fileUrl = call.param("fileUrl");
            if ("-1".equals(soundId)) {
                if (empty(call.param("translatedTextContent"))) return BackEnd.fail(0, "消息内容不能为空");
                fileUrl = "";
            } else if (empty(fileUrl) || !files.containsKey(fileName(fileUrl))) {
                return BackEnd.fail(0, "文件未上传");
            }
            long now = System.currentTimeMillis();
            JSONObject msg = new JSONObject(true);
            msg.put("voiceChatRecordPkno", UUID.randomUUID().toString().replace("-", ""));
            msg.put("sender", sender);
            msg.put("receiver", "-1".equals(receiver) ? call.param("merchantsPknos") : receiver);
            msg.put("sceneCode", empty(call.param("sceneCode")) ? "pm" : call.param("sceneCode"));
            msg.put("soundId", soundId);
            msg.put("translatedTextContent", "-1".equals(soundId) ? call.param("translatedTextContent") : "");
            msg.put("fileUrl", fileUrl);
            msg.put("soundTimeLength", call.param("soundTimeLength"));
            msg.put("fromClient", call.param("fromClient"));
            msg.put("sendTime", now);
            history.add(msg);
            return BackEnd.ok(new JSONObject(Map.of("voiceChatRecordPkno", msg.getString("voiceChatRecordPkno"))));
        });

        // The messages between the two members in the scene, newest first (the app shows them reversed).
        server.on("/app/voiceChat/history.do", call -> {
            String a = call.param("receiver");
            String b = call.param("sender");
            String scene = empty(call.param("sceneCode")) ? "pm" : call.param("sceneCode");
            if (empty(a) || empty(b)) return BackEnd.fail(0, "参数错误");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            JSONArray list = new JSONArray();
            for (int i = history.size() - 1; i >= 0; i--) {
                JSONObject m = history.getJSONObject(i);
                boolean between = (a.equals(m.getString("sender")) && b.equals(m.getString("receiver")))
                        || (b.equals(m.getString("sender")) && a.equals(m.getString("receiver")));
                if (between && scene.equals(m.getString("sceneCode"))) {
                    JSONObject out = new JSONObject(true);
                    out.putAll(m);
                    out.put("formatedSendTime", format.format(new Date(m.getLongValue("sendTime"))));
                    list.add(out);
                }
            }
            return BackEnd.ok(new JSONObject(Map.of("chatHistory", list)));
        });

        // A picture or voice file (multipart, part "file"): {"local_file":url}. Voice is kept as mp3
        // (the server converts the phone's amr), which is how the history tells voice from pictures.
        server.on("/app/voiceChat/uploadMedia.do", call -> {
            byte[] file = filePart(call);
            if (file == null || file.length == 0) throw new IllegalArgumentException("没有文件");
            String ext = call.body.contains(".amr\"") ? ".mp3" : ".jpg";
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            files.put(name, file);
            JSONObject out = new JSONObject(true);
            out.put("local_file", server.url() + "/app/file/read.do?cate=chat&file=" + name);
            return out;
        });
        server.on("/app/file/read.do", call -> {
            byte[] file = files.get(String.valueOf(call.param("file")));
            if (file == null) throw new IllegalArgumentException("no file " + call.param("file"));
            return file;
        });

        // Customer-service assistants by merchant: the estate's (pm) and the shops'.
        server.on("/app/voiceChat/getPmVoiceChatAssistant.do", call ->
                empty(call.param("memberPk")) ? BackEnd.fail(0, "参数错误") : BackEnd.ok(state.getJSONObject("pmAssistants")));
        server.on("/app/voiceChat/getMerchantsVoiceChatAssistant.do", call ->
                empty(call.param("memberPk")) ? BackEnd.fail(0, "参数错误") : BackEnd.ok(state.getJSONObject("merchantAssistants")));
        server.on("/app/voiceChat/businessScopes.do", call ->
                empty(call.param("memberPk")) ? BackEnd.fail(0, "参数错误") : BackEnd.ok(state.getJSONObject("scopes")));

        // Shipping addresses of the member; a new one is listed afterwards.
        JSONObject addresses = state.getJSONObject("addresses");
        server.on("/app/voiceChat/shippingAddress.do", call -> {
            if (empty(call.param("memberPk"))) return BackEnd.fail(0, "参数错误");
            JSONArray list = addresses.getJSONArray(call.param("memberPk"));
            return BackEnd.ok(list == null ? new JSONArray() : list);
        });
        server.on("/app/voiceChat/submitNewShippingAddress.do", call -> {
            String member = call.param("memberPk");
            if (empty(member) || empty(call.param("phone")) || empty(call.param("certificationAddress"))) {
                return BackEnd.fail(0, "请填写完整的收货信息");
            }
            if (!state.getJSONObject("cities").containsKey(call.param("provincesPkno"))) {
                return BackEnd.fail(0, "不支持的地区");
            }
            JSONArray list = addresses.getJSONArray(member);
            if (list == null) {
                list = new JSONArray();
                addresses.put(member, list);
            }
            JSONObject address = new JSONObject(true);
            address.put("certificationAddress", call.param("certificationAddress"));
            list.add(address);
            // the new-address screen reads the data true as saved
            return BackEnd.ok(true);
        });
        server.on("/app/voiceChat/allShippingCityInfo.do", call -> BackEnd.ok(state.getJSONObject("cities")));
    }

    private static JSONObject person(JSONObject who) {
        JSONArray data = new JSONArray();
        if (who != null) data.add(who);
        return new JSONObject(Map.of("data", data));
    }

    /** The bytes of the multipart part named "file", or null. */
    private static byte[] filePart(BackEnd.Call call) {
        String type = call.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0 || call.raw == null) return null;
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) return null;
        int start = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) return null;
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String fileName(String url) {
        int i = url.indexOf("file=");
        return i < 0 ? url : url.substring(i + 5);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
