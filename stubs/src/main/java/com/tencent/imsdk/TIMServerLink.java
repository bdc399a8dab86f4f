// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): the link to the stand-in chat server (the "/imserver/" routes of the local stand-in backend, at the address of the setting yyjobs.im.server.url, else yyjobs.api.base.url): sends a message, fetches the messages addressed to the logged-in user (with the names of the user's groups), and reads and keeps the users' chat profiles.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TIMServerLink {

    /** A refusal of the chat server, with its error code. */
    static class Refused extends IOException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static String server() throws IOException {
        String url = System.getProperty("yyjobs.im.server.url", System.getProperty("yyjobs.api.base.url", ""));
        if (url.isEmpty()) throw new IOException("no chat server set");
        return url;
    }

    private static JSONObject call(String method, String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        String url = server() + path + ("GET".equals(method) ? "?" + form : "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        } finally {
            connection.disconnect();
        }
        try {
            JSONObject answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (answer.optInt("code") != 200) throw new Refused(answer.optInt("code"), answer.optString("message"));
            return answer.optJSONObject("data") == null ? new JSONObject() : answer.getJSONObject("data");
        } catch (JSONException e) {
            throw new IOException("chat server answer not readable", e);
        }
    }

    /** Posts the message from the logged-in user to the peer (user or group); answers its sequence number and time. */
    static JSONObject send(String from, String userSig, TIMConversationType type, String peer, TIMMessage msg) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", from);
        params.put("sig", userSig);
        params.put("type", type.name());
        params.put("to", peer);
        params.put("elems", encode(msg).toString());
        return call("POST", "/imserver/message/send", params);
    }

    /** The messages of the user's chats after the given sequence number, oldest first. */
    static JSONObject sync(String user, String userSig, long after) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", user);
        params.put("sig", userSig);
        params.put("after", String.valueOf(after));
        return call("GET", "/imserver/message/sync", params);
    }

    /** The chat profiles of the given users: {"profiles": [{"id", "nick", "face"}]}. */
    static JSONObject profiles(String user, String userSig, List<String> ids) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", user);
        params.put("sig", userSig);
        params.put("ids", String.join(",", ids));
        return call("GET", "/imserver/profile", params);
    }

    /** Keeps the logged-in user's nickname and avatar on the chat server, where the others read them. */
    static void saveProfile(String user, String userSig, String nick, String face) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", user);
        params.put("sig", userSig);
        params.put("nick", nick);
        params.put("face", face);
        call("POST", "/imserver/profile", params);
    }

    static JSONArray encode(TIMMessage msg) {
        JSONArray elems = new JSONArray();
        try {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                JSONObject o = new JSONObject();
                if (elem instanceof TIMTextElem) {
                    o.put("kind", "text").put("text", ((TIMTextElem) elem).getText());
                } else if (elem instanceof TIMImageElem) {
                    o.put("kind", "image").put("path", ((TIMImageElem) elem).getPath()).put("level", ((TIMImageElem) elem).getLevel());
                } else if (elem instanceof TIMFileElem) {
                    o.put("kind", "file").put("path", ((TIMFileElem) elem).getPath()).put("name", ((TIMFileElem) elem).getFileName());
                } else if (elem instanceof TIMVideoElem) {
                    TIMVideoElem v = (TIMVideoElem) elem;
                    o.put("kind", "video").put("path", v.getVideoPath()).put("snapshot", v.getSnapshotPath()).put("duration", v.getDuration());
                } else if (elem instanceof TIMSoundElem) {
                    o.put("kind", "sound").put("path", ((TIMSoundElem) elem).getPath()).put("duration", ((TIMSoundElem) elem).getDuration());
                } else if (elem instanceof TIMCustomElem) {
                    o.put("kind", "custom").put("data", new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                } else {
                    continue;
                }
                elems.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return elems;
    }

    static List<TIMElem> decode(JSONArray elems) {
        List<TIMElem> list = new ArrayList<>();
        for (int i = 0; i < elems.length(); i++) {
            JSONObject o = elems.optJSONObject(i);
            if (o == null) continue;
            switch (o.optString("kind")) {
                case "text":
                    TIMTextElem text = new TIMTextElem();
                    text.setText(o.optString("text"));
                    list.add(text);
                    break;
                case "image":
                    TIMImageElem image = new TIMImageElem();
                    image.setPath(o.optString("path"));
                    image.setLevel(o.optInt("level", 1));
                    list.add(image);
                    break;
                case "file":
                    TIMFileElem file = new TIMFileElem();
                    file.setPath(o.optString("path"));
                    file.setFileName(o.optString("name"));
                    list.add(file);
                    break;
                case "video":
                    TIMVideoElem video = new TIMVideoElem();
                    video.setVideoPath(o.optString("path"));
                    video.setSnapshotPath(o.optString("snapshot"));
                    video.setDuration(o.optLong("duration"));
                    list.add(video);
                    break;
                case "sound":
                    TIMSoundElem sound = new TIMSoundElem();
                    sound.setPath(o.optString("path"));
                    sound.setDuration(o.optLong("duration"));
                    list.add(sound);
                    break;
                case "custom":
                    TIMCustomElem custom = new TIMCustomElem();
                    custom.setData(o.optString("data").getBytes(StandardCharsets.UTF_8));
                    list.add(custom);
                    break;
                default:
                    break;
            }
        }
        return list;
    }
}
