/*
 * Part of the stand-in backend (see StandInServer): the School tab's operations (school info, albums and photos, food, news, teacher notices, the principal's mailbox). Its seed rows are in data/school.json.
 * Tables, shared with the Classes tab's class albums and class notices:
 *   albums {albumId, parentId, schoolId, classesId (0 = school album), userId, albumDesc, creTime}
 *   photos {photoId, albumId, userId, file, photodesc, uploadtime}; photoLikes {id, photoId, userId, created}
 *   notices {noticeId, typeId (1 school news, 2 teacher notice, 3 class notice), userId, schoolId, newsTitle, content,
 *            groupIds, receiveClasses, createTime, releaseTime, readCount, isRelease}
 *   attachments {attachmentId, otherId (noticeId, 0 until a notice takes it), otherTypeId, attachmentType, file, shortpicFile}
 *   schoolInfos, foods {foodId, schoolId, foodDate, weekday, foodDetail (dishes one a line)}
 *   mailbox {emailId, parentId (-1 = a letter, else the letter replied to), presidentId, sendId, title, content, creTime,
 *            isReaded, isReply}
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SchoolApi {

    private final StandInServer server;
    private final Store store;

    public SchoolApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.rest("school/info", true, this::schoolInfo);
        server.rest("album/school", true, this::schoolAlbums);
        server.rest("album/add", true, this::addAlbum);
        server.rest("album/update", true, this::updateAlbum);
        server.rest("album/remove/", true, this::removeAlbum);
        server.rest("photo/list", true, this::photos);
        server.rest("photo/upload", true, this::uploadPhotos);
        server.rest("photo/remove", true, this::removePhotos);
        server.rest("photo/like/", true, this::likePhoto);
        server.rest("food/list", true, this::foods);
        server.rest("notice/school", true, this::schoolNews);
        server.rest("notice/teacher", true, this::teacherNotices);
        server.rest("notice/detail/", true, this::noticeDetail);
        server.rest("notice/delete/", true, this::deleteNotice);
        server.rest("notice/upload/", true, this::uploadAttachments);
        server.rest("notice/add", true, this::addNotice);
        server.rest("notice/update", true, this::updateNotice);
        server.rest("group", true, this::groups);
        server.soap("MasterMailboxServiceImpl", "findMailboxMessage", this::letters);
        server.soap("MasterMailboxServiceImpl", "deleteMessageLog", this::deleteLetter);
        server.soap("MasterMailboxServiceImpl", "findSchoolMasterBySchoolId", this::principals);
        server.soap("MasterMailboxServiceImpl", "addMailboxMessageLog", this::addLetter);
        server.soap("MasterMailboxServiceImpl", "findReplyByMessageId", this::replies);
        server.soap("MessageServiceImpl", "updateMessageReadState", this::readLetter);
        // The seed's files (photos, attachments, video thumbnails) are made here, so that they can be served.
        for (JSONObject photo : store.table("photos")) {
            store.keepSeedFile(photo, "file");
        }
        for (JSONObject attachment : store.table("attachments")) {
            store.keepSeedFile(attachment, "file");
            store.keepSeedFile(attachment, "shortpicFile");
        }
    }

    // ---- school info ----

    private Object schoolInfo(StandInServer.Call call) {
        JSONObject row = store.find("schoolInfos", "schoolId", call.user.get("schoolId"));
        if (row == null) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        row.put("readCount", row.getIntValue("readCount") + 1);
        JSONObject info = Store.copy(row);
        info.put("titleImage", url(row.getString("titleImage")));
        info.put("schoolName", schoolName(row.get("schoolId")));
        info.put("creatorName", realname(row.get("creatorId")));
        return info;
    }

    // ---- albums and photos ----

    private Object schoolAlbums(StandInServer.Call call) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("albums")) {
            if (row.getIntValue("classesId") == 0 && row.getIntValue("schoolId") == call.user.getIntValue("schoolId")) {
                result.add(album(row));
            }
        }
        result.sort((a, b) -> b.getIntValue("albumId") - a.getIntValue("albumId"));
        return page(result, call.params.getIntValue("page"), call.params.getIntValue("pageSize"));
    }

    /** An album as SchoolPhoto reads it: its name, creator, school, photo count and first photo. */
    public JSONObject album(JSONObject row) {
        JSONObject album = Store.copy(row);
        List<JSONObject> photos = photosOf(row.getIntValue("albumId"));
        album.put("picCount", photos.size());
        album.put("firstPic", photos.isEmpty() ? "" : url(photos.get(0).getString("file")));
        album.put("userName", realname(row.get("userId")));
        album.put("schoolName", schoolName(row.get("schoolId")));
        return album;
    }

    /** albumName (1 to 40 characters), and classesId for a class album. */
    private Object addAlbum(StandInServer.Call call) {
        String name = albumName(call);
        JSONObject row = new JSONObject(true);
        row.put("albumId", store.nextId("albums", "albumId"));
        row.put("parentId", 0);
        row.put("schoolId", call.user.get("schoolId"));
        row.put("classesId", call.params.getIntValue("classesId"));
        row.put("userId", call.user.get("userId"));
        row.put("albumDesc", name);
        row.put("creTime", now());
        store.table("albums").add(row);
        return null;
    }

    private Object updateAlbum(StandInServer.Call call) {
        String name = albumName(call);
        JSONObject row = existing("albums", "albumId", call.params.get("albumId"));
        row.put("albumDesc", name);
        return null;
    }

    private String albumName(StandInServer.Call call) {
        String name = call.params.getString("albumName");
        if (isEmpty(name) || name.length() > 40) {
            throw new StandInServer.ApiError(2003, "相册名称为空或超过40个字");
        }
        return name;
    }

    /** album/remove/{albumId}: the album and its photos. */
    private Object removeAlbum(StandInServer.Call call) {
        JSONObject row = existing("albums", "albumId", idInPath(call, "album/remove/"));
        for (JSONObject photo : photosOf(row.getIntValue("albumId"))) {
            removePhoto(photo);
        }
        store.table("albums").remove(row);
        return null;
    }

    private Object photos(StandInServer.Call call) {
        existing("albums", "albumId", call.params.get("albumId"));
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : photosOf(call.params.getIntValue("albumId"))) {
            JSONObject photo = new JSONObject(true);
            photo.put("photoId", row.get("photoId"));
            photo.put("albumId", row.get("albumId"));
            photo.put("photourl", url(row.getString("file")));
            photo.put("photodesc", row.get("photodesc"));
            photo.put("uploadtime", row.get("uploadtime"));
            int count = 0;
            int liked = 0;
            for (JSONObject like : store.table("photoLikes")) {
                if (like.getIntValue("photoId") == row.getIntValue("photoId")) {
                    count++;
                    if (like.getIntValue("userId") == call.user.getIntValue("userId")) {
                        liked = 1;
                    }
                }
            }
            photo.put("praisecount", count);
            photo.put("isLike", liked);
            result.add(photo);
        }
        return result;
    }

    /** albumId, photoDesc and the files: one photo each. */
    private Object uploadPhotos(StandInServer.Call call) {
        existing("albums", "albumId", call.params.get("albumId"));
        if (call.files.isEmpty()) {
            throw new StandInServer.ApiError(2005, "上传失败");
        }
        for (File file : call.files) {
            JSONObject row = new JSONObject(true);
            row.put("photoId", store.nextId("photos", "photoId"));
            row.put("albumId", call.params.getIntValue("albumId"));
            row.put("userId", call.user.get("userId"));
            row.put("file", file.getName());
            row.put("photodesc", call.params.getString("photoDesc"));
            row.put("uploadtime", now());
            store.table("photos").add(row);
        }
        return null;
    }

    /** ids: photo ids joined by commas. */
    private Object removePhotos(StandInServer.Call call) {
        List<String> ids = split(call.params.getString("ids"));
        if (ids.isEmpty()) {
            throw new StandInServer.ApiError(2003, "没有选择照片");
        }
        for (String id : ids) {
            removePhoto(existing("photos", "photoId", id));
        }
        return null;
    }

    private void removePhoto(JSONObject photo) {
        store.table("photoLikes").removeIf(like -> like.getIntValue("photoId") == photo.getIntValue("photoId"));
        store.table("photos").remove(photo);
    }

    /** photo/like/{photoId}: likes the photo, or takes the user's like back. */
    private Object likePhoto(StandInServer.Call call) {
        JSONObject photo = existing("photos", "photoId", idInPath(call, "photo/like/"));
        for (Iterator<JSONObject> it = store.table("photoLikes").iterator(); it.hasNext(); ) {
            JSONObject like = it.next();
            if (like.getIntValue("photoId") == photo.getIntValue("photoId")
                    && like.getIntValue("userId") == call.user.getIntValue("userId")) {
                it.remove();
                return null;
            }
        }
        JSONObject like = new JSONObject(true);
        like.put("id", store.nextId("photoLikes", "id"));
        like.put("photoId", photo.get("photoId"));
        like.put("userId", call.user.get("userId"));
        like.put("created", now());
        store.table("photoLikes").add(like);
        return null;
    }

    private List<JSONObject> photosOf(int albumId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("photos")) {
            if (row.getIntValue("albumId") == albumId) {
                result.add(row);
            }
        }
        result.sort((a, b) -> a.getIntValue("photoId") - b.getIntValue("photoId"));
        return result;
    }

    // ---- food ----

    /** The school's days from startdate on, in date order; the page size comes as pagSize. */
    private Object foods(StandInServer.Call call) {
        String start = call.params.getString("startdate");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("foods")) {
            if (row.getIntValue("schoolId") == call.user.getIntValue("schoolId")
                    && (isEmpty(start) || row.getString("foodDate").compareTo(start) >= 0)) {
                JSONObject food = Store.copy(row);
                food.put("schoolName", schoolName(row.get("schoolId")));
                food.put("list", Arrays.asList(row.getString("foodDetail").split("\n")));
                result.add(food);
            }
        }
        result.sort((a, b) -> a.getString("foodDate").compareTo(b.getString("foodDate")));
        int size = call.params.containsKey("pagSize") ? call.params.getIntValue("pagSize") : call.params.getIntValue("pageSize");
        return page(result, call.params.getIntValue("page"), size);
    }

    // ---- news and notices ----

    private Object schoolNews(StandInServer.Call call) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("notices")) {
            if (row.getIntValue("typeId") == 1 && row.getIntValue("schoolId") == call.user.getIntValue("schoolId")) {
                result.add(notice(row));
            }
        }
        return page(newestFirst(result), call.params.getIntValue("page"), call.params.getIntValue("pageSize"));
    }

    /** status "0": teacher notices sent by others to a group the user is in; "1": the ones the user sent. */
    private Object teacherNotices(StandInServer.Call call) {
        int userId = call.user.getIntValue("userId");
        boolean sent = "1".equals(call.params.getString("status"));
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("notices")) {
            if (row.getIntValue("typeId") != 2) {
                continue;
            }
            boolean mine = row.getIntValue("userId") == userId;
            if (sent ? mine : !mine && inGroups(userId, row.getString("groupIds"))) {
                result.add(notice(row));
            }
        }
        return page(newestFirst(result), call.params.getIntValue("page"), call.params.getIntValue("pageSize"));
    }

    private boolean inGroups(int userId, String groupIds) {
        for (String groupId : split(groupIds)) {
            JSONObject group = store.find("groups", "groupId", groupId);
            if (group != null && group.getJSONArray("memberIds").contains(userId)) {
                return true;
            }
        }
        return false;
    }

    /** notice/detail/{noticeId}: the notice with its attachments; each read counts. */
    private Object noticeDetail(StandInServer.Call call) {
        JSONObject row = existing("notices", "noticeId", idInPath(call, "notice/detail/"));
        row.put("readCount", row.getIntValue("readCount") + 1);
        return notice(row);
    }

    /** A notice as SchoolNews, Notice and SchoolNewsDetailBean read it. */
    public JSONObject notice(JSONObject row) {
        JSONObject notice = Store.copy(row);
        JSONObject creator = store.find("users", "userId", row.get("userId"));
        notice.put("noticeId", row.getString("noticeId"));
        notice.put("creatorName", creator == null ? "" : creator.getString("realname"));
        notice.put("userPhoto", creator == null ? "" : url(creator.getString("userPhoto")));
        notice.put("receiveSchool", row.get("schoolId"));
        List<String> groupNames = new ArrayList<String>();
        for (String groupId : split(row.getString("groupIds"))) {
            JSONObject group = store.find("groups", "groupId", groupId);
            if (group != null) {
                groupNames.add(group.getString("groupName"));
            }
        }
        notice.put("groupNames", String.join(",", groupNames));
        List<String> classesNames = new ArrayList<String>();
        for (String classesId : split(row.getString("receiveClasses"))) {
            JSONObject classes = store.find("classes", "classesId", classesId);
            if (classes != null) {
                classesNames.add(classes.getString("classesName"));
            }
        }
        notice.put("receiveClassesName", String.join(",", classesNames));
        // SchoolNewsDetailBean reads the receiving classes under this name.
        notice.put("receiverClasses", row.getString("receiveClasses"));
        JSONArray attachList = new JSONArray();
        for (JSONObject attachment : store.table("attachments")) {
            if (attachment.getIntValue("otherId") == row.getIntValue("noticeId")) {
                attachList.add(attachment(attachment));
            }
        }
        notice.put("attachList", attachList);
        return notice;
    }

    private JSONObject attachment(JSONObject row) {
        JSONObject attachment = new JSONObject(true);
        attachment.put("attachmentId", row.get("attachmentId"));
        attachment.put("attachmentUrl", url(row.getString("file")));
        attachment.put("otherId", row.get("otherId"));
        attachment.put("otherTypeId", row.get("otherTypeId"));
        attachment.put("attachmentType", row.get("attachmentType"));
        attachment.put("shortpic", url(row.getString("shortpicFile")));
        return attachment;
    }

    /** notice/delete/{noticeId}: only by the one who sent it; its attachments go with it. */
    private Object deleteNotice(StandInServer.Call call) {
        JSONObject row = ownNotice(call, idInPath(call, "notice/delete/"));
        store.table("attachments").removeIf(a -> a.getIntValue("otherId") == row.getIntValue("noticeId"));
        store.table("notices").remove(row);
        return null;
    }

    /**
     * notice/upload/{image|audio|video}: an attachment per image or audio file; a video's second file is its
     * thumbnail. Answers the new ids joined by commas and their type.
     */
    private Object uploadAttachments(StandInServer.Call call) {
        String type = call.path.substring("notice/upload/".length()).toUpperCase();
        if (!Arrays.asList("IMAGE", "AUDIO", "VIDEO").contains(type)) {
            throw new StandInServer.ApiError(404, "no such operation: " + call.path);
        }
        if (call.files.isEmpty()) {
            throw new StandInServer.ApiError(2005, "上传失败");
        }
        List<File> files = "VIDEO".equals(type) ? call.files.subList(0, 1) : call.files;
        List<String> ids = new ArrayList<String>();
        for (File file : files) {
            JSONObject row = new JSONObject(true);
            row.put("attachmentId", store.nextId("attachments", "attachmentId"));
            row.put("otherId", 0);
            row.put("otherTypeId", 0);
            row.put("attachmentType", type);
            row.put("file", file.getName());
            if ("VIDEO".equals(type) && call.files.size() > 1) {
                row.put("shortpicFile", call.files.get(1).getName());
            }
            store.table("attachments").add(row);
            ids.add(row.getString("attachmentId"));
        }
        JSONObject result = new JSONObject(true);
        result.put("attachmentIds", String.join(",", ids));
        result.put("attachmenttype", type);
        return result;
    }

    /** type "2" goes to the groups in groupIds, type "3" to the class in receiveClasses; attachIds are uploads. */
    private Object addNotice(StandInServer.Call call) {
        int type = call.params.getIntValue("type");
        String title = call.params.getString("newsTitle");
        if (isEmpty(title) || isEmpty(call.params.getString("content"))) {
            throw new StandInServer.ApiError(2003, "标题或内容为空");
        }
        if (type == 2 && split(call.params.getString("groupIds")).isEmpty()
                || type == 3 && split(call.params.getString("receiveClasses")).isEmpty()
                || type != 2 && type != 3) {
            throw new StandInServer.ApiError(2003, "没有选择接收人");
        }
        JSONObject row = new JSONObject(true);
        row.put("noticeId", store.nextId("notices", "noticeId"));
        row.put("typeId", type);
        row.put("userId", call.user.get("userId"));
        row.put("schoolId", call.user.get("schoolId"));
        row.put("newsTitle", title);
        row.put("content", call.params.getString("content"));
        row.put("groupIds", type == 2 ? call.params.getString("groupIds") : "");
        row.put("receiveClasses", type == 3 ? call.params.getString("receiveClasses") : "");
        row.put("createTime", now());
        row.put("releaseTime", now());
        row.put("readCount", 0);
        row.put("isRelease", 1);
        store.table("notices").add(row);
        attach(row, call.params.getString("attachIds"));
        return null;
    }

    /** Title, content and groups (or classes) replaced; addAttachIds taken on, deleteAttachIds dropped. */
    private Object updateNotice(StandInServer.Call call) {
        JSONObject row = ownNotice(call, call.params.get("noticeId"));
        String title = call.params.getString("newsTitle");
        if (isEmpty(title) || isEmpty(call.params.getString("content"))) {
            throw new StandInServer.ApiError(2003, "标题或内容为空");
        }
        row.put("newsTitle", title);
        row.put("content", call.params.getString("content"));
        if (call.params.getString("groupIds") != null) {
            row.put("groupIds", call.params.getString("groupIds"));
        }
        if (call.params.getString("receiveClasses") != null) {
            row.put("receiveClasses", call.params.getString("receiveClasses"));
        }
        for (String id : split(call.params.getString("deleteAttachIds"))) {
            JSONObject attachment = store.find("attachments", "attachmentId", id);
            if (attachment != null && attachment.getIntValue("otherId") == row.getIntValue("noticeId")) {
                store.table("attachments").remove(attachment);
            }
        }
        attach(row, call.params.getString("addAttachIds"));
        return null;
    }

    private void attach(JSONObject notice, String attachIds) {
        for (String id : split(attachIds)) {
            JSONObject attachment = store.find("attachments", "attachmentId", id);
            if (attachment != null && attachment.getIntValue("otherId") == 0) {
                attachment.put("otherId", notice.get("noticeId"));
                attachment.put("otherTypeId", notice.get("typeId"));
            }
        }
    }

    private JSONObject ownNotice(StandInServer.Call call, Object noticeId) {
        JSONObject row = existing("notices", "noticeId", noticeId);
        if (row.getIntValue("userId") != call.user.getIntValue("userId")) {
            throw new StandInServer.ApiError(401, "未获得授权");
        }
        return row;
    }

    /** The teacher groups of the user's school. */
    private Object groups(StandInServer.Call call) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("groups")) {
            if (split(row.getString("schoolIds")).contains(call.user.getString("schoolId"))) {
                JSONObject group = new JSONObject(true);
                group.put("groupId", row.getString("groupId"));
                group.put("groupName", row.get("groupName"));
                group.put("schoolIds", row.get("schoolIds"));
                result.add(group);
            }
        }
        return result;
    }

    // ---- the principal's mailbox (SOAP) ----

    /** findMailboxMessage(presidentId, sendId, page, pageSize): letters to the principal or from the sender, newest first. */
    private Object letters(List<String> args) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("mailbox")) {
            if (row.getIntValue("parentId") == -1
                    && (isEmpty(args.get(0)) || args.get(0).equals(row.getString("presidentId")))
                    && (isEmpty(args.get(1)) || args.get(1).equals(row.getString("sendId")))) {
                result.add(letter(row));
            }
        }
        result.sort((a, b) -> b.getIntValue("emailId") - a.getIntValue("emailId"));
        int size = Integer.parseInt(args.get(3));
        int from = (Math.max(1, Integer.parseInt(args.get(2))) - 1) * size;
        return from >= result.size() ? new ArrayList<JSONObject>() : result.subList(from, Math.min(result.size(), from + size));
    }

    private JSONObject letter(JSONObject row) {
        JSONObject letter = Store.copy(row);
        letter.put("sender", realname(row.get("sendId")));
        letter.put("receiver", realname(row.get("presidentId")));
        return letter;
    }

    /** deleteMessageLog(userId, userName, emailId): by its sender or its principal; the replies go with it. */
    private Object deleteLetter(List<String> args) {
        JSONObject row = store.find("mailbox", "emailId", args.get(2));
        if (row == null || !args.get(0).equals(row.getString("sendId")) && !args.get(0).equals(row.getString("presidentId"))) {
            throw new StandInServer.ApiError(0, "删除失败");
        }
        store.table("mailbox").removeIf(r -> r.getIntValue("parentId") == row.getIntValue("emailId"));
        store.table("mailbox").remove(row);
        return null;
    }

    private Object principals(List<String> args) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject user : store.table("users")) {
            if (user.getIntValue("userTypeId") == 1 && user.getString("schoolId").equals(args.get(0))) {
                JSONObject principal = Store.copy(user);
                principal.remove("password");
                result.add(principal);
            }
        }
        return result;
    }

    /**
     * addMailboxMessageLog(userId, userName, receiveId, sendId, title, content, parentId): a letter to a principal
     * (parentId -1, with a title) or a reply to a letter; the letter counts as replied once its principal answers.
     */
    private Object addLetter(List<String> args) {
        int parentId = Integer.parseInt(args.get(6));
        JSONObject parent = parentId == -1 ? null : store.find("mailbox", "emailId", parentId);
        JSONObject receiver = store.find("users", "userId", args.get(2));
        if (isEmpty(args.get(5)) || parentId != -1 && parent == null
                || parentId == -1 && (isEmpty(args.get(4)) || receiver == null || receiver.getIntValue("userTypeId") != 1)) {
            throw new StandInServer.ApiError(0, "发信失败");
        }
        JSONObject row = new JSONObject(true);
        row.put("emailId", store.nextId("mailbox", "emailId"));
        row.put("parentId", parentId);
        row.put("presidentId", parent == null ? receiver.getIntValue("userId") : parent.getIntValue("presidentId"));
        row.put("sendId", Integer.parseInt(args.get(3)));
        row.put("title", args.get(4));
        row.put("content", args.get(5));
        row.put("creTime", now());
        row.put("isReaded", 0);
        row.put("isReply", "0");
        store.table("mailbox").add(row);
        if (parent != null && parent.getIntValue("presidentId") == row.getIntValue("sendId")) {
            parent.put("isReply", "1");
        }
        return null;
    }

    private Object replies(List<String> args) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("mailbox")) {
            if (row.getString("parentId").equals(args.get(0))) {
                JSONObject reply = new JSONObject(true);
                reply.put("sender", realname(row.get("sendId")));
                reply.put("createTime", row.get("creTime"));
                reply.put("content", row.get("content"));
                result.add(reply);
            }
        }
        return result;
    }

    /** updateMessageReadState(userId, userName, emailId): a letter opened by someone other than its sender is read. */
    private Object readLetter(List<String> args) {
        JSONObject row = store.find("mailbox", "emailId", args.get(args.size() - 1));
        if (row == null) {
            throw new StandInServer.ApiError(0, "没有这封信");
        }
        if (args.size() < 3 || !args.get(0).equals(row.getString("sendId"))) {
            row.put("isReaded", 1);
        }
        return null;
    }

    // ---- helpers ----

    /** A 1-based page; as the list screens expect, an empty first page is an empty list and past the last page 2200. */
    private static List<JSONObject> page(List<JSONObject> rows, int page, int pageSize) {
        int size = pageSize > 0 ? pageSize : 10;
        int from = (Math.max(1, page) - 1) * size;
        if (from >= rows.size() && from > 0) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort((a, b) -> {
            int byTime = b.getString("releaseTime").compareTo(a.getString("releaseTime"));
            return byTime != 0 ? byTime : b.getIntValue("noticeId") - a.getIntValue("noticeId");
        });
        return rows;
    }

    private JSONObject existing(String table, String key, Object id) {
        JSONObject row = id == null ? null : store.find(table, key, id);
        if (row == null) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
        return row;
    }

    private static String idInPath(StandInServer.Call call, String prefix) {
        return call.path.substring(prefix.length());
    }

    private String url(String file) {
        return isEmpty(file) ? "" : server.fileUrl(file);
    }

    private String realname(Object userId) {
        JSONObject user = store.find("users", "userId", userId);
        return user == null ? "" : user.getString("realname");
    }

    private String schoolName(Object schoolId) {
        JSONObject school = store.find("schools", "schoolId", schoolId);
        return school == null ? "" : school.getString("schoolName");
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now()));
    }

    private static List<String> split(String ids) {
        List<String> result = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    result.add(id.trim());
                }
            }
        }
        return result;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
