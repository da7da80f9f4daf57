/*
 * Part of the stand-in backend (see StandInServer): the Micro-course tab's operations (course lists, filters, upload, removal). Its seed rows are in data/micro.json.
 * One table, "courses", serves the public list (resType "0") and each teacher's own resources (teacherId = the
 * uploader), for the course/* calls of the Micro-course tab and the micourse/* calls of the My tab.
 * resType: "0" public, "1" private, "2" in review, "3" refused, "4" waiting for the teacher to confirm sharing;
 * type: "1" video, "2" audio, "3" document. A row's "file" is a name under /files/, sent to the app as "url".
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MicroApi {

    private static final String[] TYPE_LABELS = {"视频", "音频", "文档"};

    private final StandInServer server;
    private final Store store;

    public MicroApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        // The seed courses get real files to download.
        for (JSONObject row : store.table("courses")) {
            store.keepSeedFile(row, "file");
        }
        server.rest("course/list", true, this::courseList);
        server.rest("course/teacher", true, this::teachers);
        server.rest("course/catagory", true, this::categories);
        server.rest("course/time/", true, this::publishTimes);
        server.rest("course/upload", true, this::courseUpload);
        server.rest("course/update/restype", true, this::updateResType);
        server.rest("micourse/list", true, this::myUploads);
        server.rest("micourse/upload", true, this::resourceUpload);
        server.rest("micourse/edit/name/", true, this::edit);
        server.rest("micourse/remove/", true, this::remove);
    }

    /** common 0: the public courses, 1: the caller's own; narrowed by name, type, teacherId, hot and time (a month). */
    private Object courseList(StandInServer.Call call) {
        JSONObject p = call.params;
        String name = p.getString("name");
        int type = p.containsKey("type") ? p.getIntValue("type") : -1;
        int teacherId = p.containsKey("teacherId") ? p.getIntValue("teacherId") : -1;
        boolean hot = p.getIntValue("hot") == 1;
        String time = p.getString("time");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : scope(call, p.getIntValue("common"))) {
            if ((name == null || row.getString("name").contains(name))
                    && (type <= 0 || String.valueOf(type).equals(row.getString("type")))
                    && (teacherId <= 0 || row.getIntValue("teacherId") == teacherId)
                    && (!hot || row.getIntValue("hits") > 0)
                    && (time == null || time.isEmpty() || row.getString("created").startsWith(time))) {
                rows.add(row);
            }
        }
        if (hot) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("hits") - a.getIntValue("hits");
                }
            });
        }
        return page(rows, p);
    }

    /** The teachers who have published public courses. */
    private Object teachers(StandInServer.Call call) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject user : store.table("users")) {
            for (JSONObject row : scope(call, 0)) {
                if (row.getIntValue("teacherId") == user.getIntValue("userId")) {
                    JSONObject teacher = new JSONObject(true);
                    for (String key : new String[]{"userId", "userName", "realname", "schoolId", "userTypeId"}) {
                        teacher.put(key, user.get(key));
                    }
                    result.add(teacher);
                    break;
                }
            }
        }
        if (result.isEmpty()) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return result;
    }

    private Object categories(StandInServer.Call call) {
        List<String> result = new ArrayList<String>();
        Collections.addAll(result, TYPE_LABELS);
        return result;
    }

    /** course/time/{common}: the months (yyyy-MM) in which the public or the caller's own courses were published. */
    private Object publishTimes(StandInServer.Call call) {
        int common = Integer.parseInt(call.path.substring("course/time/".length()));
        List<String> result = new ArrayList<String>();
        for (JSONObject row : scope(call, common)) {
            String month = row.getString("created").substring(0, 7);
            if (!result.contains(month)) {
                result.add(month);
            }
        }
        if (result.isEmpty()) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return result;
    }

    /** The Micro-course tab's release: params {title}, one file; the type follows the file's extension. */
    private Object courseUpload(StandInServer.Call call) {
        File file = oneFile(call);
        return add(call, call.params.getString("title"), typeOf(file.getName()), "", file);
    }

    /** The My tab's release: params {name, type, description (the local path)}, one file. */
    private Object resourceUpload(StandInServer.Call call) {
        File file = oneFile(call);
        String type = call.params.getString("type");
        return add(call, call.params.getString("name"), type == null ? typeOf(file.getName()) : type,
                call.params.getString("description"), file);
    }

    /** micourse/list: type 1 is the caller's uploads, newest first, paged. */
    private Object myUploads(StandInServer.Call call) {
        if (call.params.getIntValue("type") != 1) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return page(scope(call, 1), call.params);
    }

    /** micourse/edit/name/{id}: a new name and/or description for one of the caller's courses. */
    private Object edit(StandInServer.Call call) {
        JSONObject row = own(call, call.path.substring("micourse/edit/name/".length()));
        String name = call.params.getString("name");
        String description = call.params.getString("description");
        if ((name == null || name.trim().isEmpty()) && description == null) {
            throw new StandInServer.ApiError(4002, "名称不能为空");
        }
        if (name != null && !name.trim().isEmpty()) {
            row.put("name", name);
        }
        if (description != null) {
            row.put("description", description);
        }
        return null;
    }

    private Object remove(StandInServer.Call call) {
        store.table("courses").remove(own(call, call.path.substring("micourse/remove/".length())));
        return null;
    }

    /** params {id, agree}: a course waiting for the teacher ("4") becomes public (agree 1) or private (agree 0). */
    private Object updateResType(StandInServer.Call call) {
        JSONObject row = own(call, call.params.getString("id"));
        if (!"4".equals(row.getString("resType"))) {
            throw new StandInServer.ApiError(401, "未获得授权");
        }
        row.put("resType", call.params.getIntValue("agree") == 1 ? "0" : "1");
        return null;
    }

    /** common 0: the public courses; 1: the caller's own, whatever their state. Newest first. */
    private List<JSONObject> scope(StandInServer.Call call, int common) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("courses")) {
            if (common == 1 ? row.getIntValue("teacherId") == call.user.getIntValue("userId")
                    : "0".equals(row.getString("resType"))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("created").compareTo(a.getString("created"));
            }
        });
        return rows;
    }

    /** Page (1-based) of rows as the app's Course reads them; an empty first page is an empty list, a page past the end 2200. */
    private List<JSONObject> page(List<JSONObject> rows, JSONObject params) {
        int page = Math.max(1, params.getIntValue("page"));
        int pageSize = params.getIntValue("pageSize") > 0 ? params.getIntValue("pageSize") : 10;
        int from = (page - 1) * pageSize;
        if (page > 1 && from >= rows.size()) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size()))) {
            JSONObject course = new JSONObject(true);
            for (String key : new String[]{"id", "name", "created", "resType", "type", "description"}) {
                course.put(key, row.get(key));
            }
            course.put("url", server.fileUrl(row.getString("file")));
            result.add(course);
        }
        return result;
    }

    private JSONObject own(StandInServer.Call call, String id) {
        JSONObject row = store.find("courses", "id", id);
        if (row == null) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        if (row.getIntValue("teacherId") != call.user.getIntValue("userId")) {
            throw new StandInServer.ApiError(401, "未获得授权");
        }
        return row;
    }

    private static File oneFile(StandInServer.Call call) {
        if (call.files.isEmpty()) {
            throw new StandInServer.ApiError(2005, "上传失败");
        }
        if (call.files.get(0).length() > 10 * 1024 * 1024) {
            throw new StandInServer.ApiError(2004, "上传失败,文件超过10M");
        }
        return call.files.get(0);
    }

    /** A new course of the caller, waiting for the teacher to confirm sharing it; a title already held is refused (4003). */
    private Object add(StandInServer.Call call, String title, String type, String description, File file) {
        if (title == null || title.trim().isEmpty()) {
            throw new StandInServer.ApiError(4002, "标题不能为空");
        }
        if (store.find("courses", "name", title) != null) {
            throw new StandInServer.ApiError(4003, "资源标题已存在");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", store.nextId("courses", "id"));
        row.put("name", title);
        row.put("file", file.getName());
        row.put("type", type);
        row.put("resType", "4");
        row.put("teacherId", call.user.getIntValue("userId"));
        row.put("hits", 0);
        row.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now())));
        row.put("description", description == null ? "" : description);
        store.table("courses").add(row);
        return server.fileUrl(file.getName());
    }

    private static String typeOf(String fileName) {
        String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (suffix.equals("mp4") || suffix.equals("swf")) {
            return "1";
        }
        if (suffix.equals("mp3") || suffix.equals("m4a") || suffix.equals("3gp")) {
            return "2";
        }
        return "3";
    }
}
