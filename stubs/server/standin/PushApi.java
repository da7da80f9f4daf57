/*
 * Part of the stand-in backend (see StandInServer): what the push-opened screens and the update download call (clock records, the SOAP notice and group services, the upload servlet, the update file). Its seed rows are in data/push.json.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PushApi {

    /** The app's client type in the versions table (the teacher app). */
    private static final String CLIENT_TYPE = "3";

    private final StandInServer server;
    private final Store store;

    public PushApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.soap("ClockReceptionImpl", "findClockRecptionById", this::clockRecord);
        server.soap("NoticeServiceImpl", "queryNoticeDetailById", this::noticeDetail);
        server.soap("NoticeServiceImpl", "addJOBNoticeLog", this::addNotice);
        server.soap("NoticeServiceImpl", "updateNoticeLog", this::updateNotice);
        server.soap("GroupServiceImpl", "getGroupBySchoolId", this::groupsOfSchool);
        // The seed's photos, attachments and update files are made here, so that they can be served.
        for (JSONObject clock : store.table("clockReceptions")) {
            clock.put("file", store.keepUpload(clock.getString("photo"), Store.picture(clock.getIntValue("clockId"))).getName());
        }
        for (JSONObject attachment : store.table("jobNoticeAttachments")) {
            if (attachment.getString("file") == null) {
                attachment.put("file", store.keepUpload(attachment.getString("name"),
                        Store.picture(attachment.getIntValue("attachmentId"))).getName());
            }
        }
        for (JSONObject version : store.table("versions")) {
            keepUpdateFile(store, version);
        }
    }

    /**
     * Publishes a newer version of the teacher app, as the backend's staff would: a versions row and its
     * update file. system/version names the newest row.
     */
    public static JSONObject release(StandInServer server, String version) {
        JSONObject row = new JSONObject(true);
        row.put("id", server.store.nextId("versions", "id"));
        row.put("version", version);
        row.put("clientType", CLIENT_TYPE);
        row.put("remark", "新版本 " + version);
        row.put("file", "teacher-" + version + ".apk");
        keepUpdateFile(server.store, row);
        server.store.table("versions").add(row);
        return row;
    }

    /** The update file of a versions row, kept under the row's own name (server.fileUrl serves it). */
    private static void keepUpdateFile(Store store, JSONObject version) {
        String name = version.getString("file");
        if (store.file(name) != null) {
            return;
        }
        File kept = store.keepUpload(name, apk(version.getString("version")));
        if (!kept.renameTo(new File(kept.getParentFile(), name))) {
            throw new IllegalStateException("cannot keep " + name);
        }
    }

    /** An update package: a zip archive, as an .apk is, naming its version. */
    private static byte[] apk(String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("com.galteria.education.teacher " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** in0 = clock record id: the student, time, kind (marking) and photo (a path under /hxt, as the server writes it). */
    private Object clockRecord(List<String> args) {
        JSONObject clock = store.find("clockReceptions", "clockId", args.get(0));
        if (clock == null) {
            throw new StandInServer.ApiError(0, "记录不存在");
        }
        JSONObject student = store.find("students", "studentId", clock.get("studentId"));
        JSONObject record = new JSONObject(true);
        record.put("clockId", clock.get("clockId"));
        record.put("studentId", clock.get("studentId"));
        record.put("studentName", student == null ? "" : student.getString("studentName"));
        record.put("time", clock.get("time"));
        record.put("marking", clock.get("marking"));
        record.put("photoStr", "\\upload\\" + clock.getString("file"));
        return record;
    }

    /** in0 = notice id: the notice with its attachments (attachmentUrl is relative to /hxt). */
    private Object noticeDetail(List<String> args) {
        JSONObject notice = store.find("jobNotices", "noticeId", args.get(0));
        if (notice == null) {
            throw new StandInServer.ApiError(0, "通知不存在");
        }
        JSONObject detail = new JSONObject(true);
        detail.putAll(notice);
        JSONArray attachList = new JSONArray();
        for (JSONObject attachment : store.table("jobNoticeAttachments")) {
            if (attachment.getIntValue("otherId") == notice.getIntValue("noticeId")) {
                JSONObject item = new JSONObject(true);
                item.put("attachmentId", attachment.get("attachmentId"));
                item.put("attachmentType", attachment.get("attachmentType"));
                item.put("attachmentUrl", "upload/" + attachment.getString("file"));
                attachList.add(item);
            }
        }
        detail.put("attachList", attachList);
        return detail;
    }

    /**
     * in0 userName, in1 notice type, in2 userId, in3 title image, in4 title, in5 content, in6 class id (-1: none),
     * in7 school id, in8 uploaded attachment ids (comma list), in9 teacher group id.
     */
    private Object addNotice(List<String> args) {
        JSONObject user = store.find("users", "userId", args.get(2));
        if (user == null) {
            throw new StandInServer.ApiError(0, "用户不存在");
        }
        requireText(args.get(4), args.get(5));
        JSONObject notice = new JSONObject(true);
        notice.put("noticeId", store.nextId("jobNotices", "noticeId"));
        notice.put("newsType", Integer.parseInt(args.get(1)));
        notice.put("senderId", user.get("userId"));
        notice.put("senderName", args.get(0));
        notice.put("titleImage", args.get(3));
        notice.put("newsTitle", args.get(4));
        notice.put("content", args.get(5));
        notice.put("receiveClasses", args.get(6));
        notice.put("receiveSchool", Integer.parseInt(args.get(7)));
        notice.put("groupId", args.get(9));
        notice.put("createTime", now());
        store.table("jobNotices").add(notice);
        attach(notice.getIntValue("noticeId"), args.get(8));
        return notice;
    }

    /**
     * in0 notice type, in1 userId, in2 userName, in3 title image, in4 title, in5 notice id, in6 content,
     * in7 class id, in8 school id, in9 new attachment ids, in10 ids of the attachments removed.
     */
    private Object updateNotice(List<String> args) {
        JSONObject notice = store.find("jobNotices", "noticeId", args.get(5));
        if (notice == null) {
            throw new StandInServer.ApiError(0, "通知不存在");
        }
        requireText(args.get(4), args.get(6));
        notice.put("newsType", Integer.parseInt(args.get(0)));
        notice.put("newsTitle", args.get(4));
        notice.put("content", args.get(6));
        notice.put("receiveClasses", args.get(7));
        notice.put("receiveSchool", Integer.parseInt(args.get(8)));
        notice.put("updateTime", now());
        attach(notice.getIntValue("noticeId"), args.get(9));
        List<String> removed = ids(args.get(10));
        for (Iterator<JSONObject> it = store.table("jobNoticeAttachments").iterator(); it.hasNext(); ) {
            JSONObject attachment = it.next();
            if (attachment.getIntValue("otherId") == notice.getIntValue("noticeId")
                    && removed.contains(attachment.getString("attachmentId"))) {
                it.remove();
            }
        }
        return notice;
    }

    private static void requireText(String title, String content) {
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            throw new StandInServer.ApiError(0, "标题和内容不能为空");
        }
    }

    /** Uploaded attachments (sent with otherId -1) now belong to the notice. */
    private void attach(int noticeId, String attachmentIds) {
        for (String id : ids(attachmentIds)) {
            JSONObject attachment = store.find("jobNoticeAttachments", "attachmentId", id);
            if (attachment == null) {
                throw new StandInServer.ApiError(0, "附件不存在: " + id);
            }
            attachment.put("otherId", noticeId);
        }
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** in0 = school id: the school's teacher groups. */
    private Object groupsOfSchool(List<String> args) {
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (JSONObject group : store.table("groups")) {
            if (Arrays.asList(group.getString("schoolIds").split(",")).contains(args.get(0))) {
                JSONObject item = new JSONObject(true);
                item.put("groupId", group.get("groupId"));
                item.put("groupName", group.get("groupName"));
                groups.add(item);
            }
        }
        return groups;
    }

    /**
     * POST /hxt/servlet/FileUploadServlet: the "file" parts, each described by the same place in the "data"
     * JSON array (attachType, otherId, otherTypeId). Answers {isSuccess, message, objBean: [attachment ids]}.
     */
    public void upload(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(true);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        JSONArray data = new JSONArray();
        List<Multipart.Part> files = new ArrayList<Multipart.Part>();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (Multipart.Part part : Multipart.parse(body, boundary)) {
                if (part.fileName != null) {
                    files.add(part);
                } else if ("data".equals(part.name)) {
                    data = JSON.parseArray(new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }
        if (files.isEmpty() || files.size() != data.size()) {
            reply.put("isSuccess", false);
            reply.put("message", "文件与说明不符");
            reply.put("objBean", null);
        } else {
            JSONArray ids = new JSONArray();
            for (int i = 0; i < files.size(); i++) {
                JSONObject described = data.getJSONObject(i);
                JSONObject attachment = new JSONObject(true);
                attachment.put("attachmentId", store.nextId("jobNoticeAttachments", "attachmentId"));
                attachment.put("attachmentType", described.getString("attachType"));
                attachment.put("otherId", described.getIntValue("otherId"));
                attachment.put("otherTypeId", described.getString("otherTypeId"));
                attachment.put("name", files.get(i).fileName);
                attachment.put("file", store.keepUpload(files.get(i).fileName, files.get(i).data).getName());
                store.table("jobNoticeAttachments").add(attachment);
                ids.add(attachment.get("attachmentId"));
            }
            reply.put("isSuccess", true);
            reply.put("message", "success");
            reply.put("objBean", ids);
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /hxt/upload/<name>: an uploaded file or a seed photo. */
    public void uploaded(HttpExchange exchange) throws IOException {
        File file = store.file(exchange.getRequestURI().getPath().substring("/hxt/upload/".length()));
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now()));
    }
}
