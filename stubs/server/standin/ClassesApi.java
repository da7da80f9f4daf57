/*
 * Part of the stand-in backend (see StandInServer): the Classes tab's operations (students, class albums, class space, class notices, lessons, homework). Its seed rows are in data/classes.json.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ClassesApi {

    /**
     * Each handler reads and writes the rows through this store, so an update made by one route,
     * such as a new space post, shows in the list routes' next answer.
     */
    private final StandInServer server;
    private final Store store;
    /** Albums and notices are the School part's rows, answered here as it answers them. */
    private final SchoolApi school;

    public ClassesApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        // Built here rather than shared; album(row) and notice(row) give albums and notices the
        // same shape the School part answers with.
        this.school = new SchoolApi(server);
    }

    public void register() {
        // The routes ending in "/" carry an id: student and deleteStudent take everything in the
        // path after that prefix as the studentId.
        server.rest("student/list", true, this::students);
        server.rest("student/detail/", true, this::student);
        server.rest("student/update", true, this::updateStudent);
        server.rest("student/delete/", true, this::deleteStudent);
        server.rest("album/classes", true, this::classAlbums);
        server.rest("notice/classes", true, this::classNotices);
        server.rest("classes/space/list", true, this::space);
        server.rest("classes/space/release", true, this::releaseSpace);
        server.rest("classes/lesson/week", true, this::lessonWeek);
        server.rest("news/dailywork", true, this::dailywork);
        server.rest("news/release/dailywork", true, this::releaseDailywork);
        // The class space's seed pictures, sounds and videos get files, as the School part's seed.
        for (JSONObject row : store.table("spaces")) {
            // Every spaces row needs an attachList array, even an empty one; space and
            // releaseSpace walk it the same way, and releaseSpace always writes one.
            for (Object attach : row.getJSONArray("attachList")) {
                store.keepSeedFile((JSONObject) attach, "file");
            }
        }
    }

    /** One page of a class's students; without a page (the My tab's list) all of them. */
    private Object students(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("students")) {
            if (row.getIntValue("classesId") == classesId) {
                // Copied so that adding the class name and turning the stored photo file name into
                // a URL leaves the stored row as it was.
                JSONObject student = Store.copy(row);
                student.put("className", className(classesId));
                student.put("photo", url(row.getString("photo")));
                result.add(student);
            }
        }
        return page(result, call);
    }

    /** student/detail/{id}: the student with its class name and parents (the My tab's contacts). */
    private Object student(StandInServer.Call call) {
        // An unknown id stops here with error 2200 from studentOf, so the lines below always have
        // a row.
        JSONObject row = studentOf(call.path.substring("student/detail/".length()));
        JSONObject student = Store.copy(row);
        student.put("className", className(row.getIntValue("classesId")));
        student.put("photo", url(row.getString("photo")));
        JSONArray parents = new JSONArray();
        for (JSONObject parent : store.table("contacts")) {
            // A student may have any number of parents; none gives an empty parentList rather than
            // no field.
            if (parent.getIntValue("studentId") == row.getIntValue("studentId")) {
                JSONObject item = new JSONObject(true);
                item.put("realname", parent.get("realName"));
                item.put("mobile", parent.get("mobile"));
                parents.add(item);
            }
        }
        student.put("parentList", parents);
        return student;
    }

    /** Saves the edited name, sex, birthday and class; an uploaded file becomes the photo. */
    private Object updateStudent(StandInServer.Call call) {
        JSONObject row = studentOf(call.params.getString("studentId"));
        String name = call.params.getString("studentName");
        // Both checks run before the first put, so a refused update leaves the row unchanged.
        // Unlike releaseDailywork, a name of only spaces is refused too.
        if (name == null || name.trim().isEmpty()) {
            throw new StandInServer.ApiError(4011, "学生名字不能为空");
        }
        int classesId = call.params.getIntValue("classesId");
        if (store.find("classes", "classesId", classesId) == null) {
            throw new StandInServer.ApiError(4011, "班级不存在");
        }
        row.put("studentName", name);
        row.put("classesId", classesId);
        // Sex and birthday are optional: when absent the stored values stay, while name and class
        // are always overwritten.
        if (call.params.getString("sex") != null) {
            row.put("sex", call.params.getString("sex"));
        }
        if (call.params.getString("birthday") != null) {
            row.put("birthday", call.params.getString("birthday"));
        }
        if (!call.files.isEmpty()) {
            // Only the first uploaded file is kept, and by its file name; url() makes it a link
            // when the student is read.
            row.put("photo", call.files.get(0).getName());
        }
        return null;
    }

    private Object deleteStudent(StandInServer.Call call) {
        JSONObject row = studentOf(call.path.substring("student/delete/".length()));
        // Removes the very object find returned, so only that row goes even if other rows hold
        // equal fields.
        store.table("students").remove(row);
        return null;
    }

    private JSONObject studentOf(String id) {
        JSONObject row = store.find("students", "studentId", id);
        if (row == null) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return row;
    }

    /** A class's albums, newest first (the album rows carry their classesId); 2200 past the last. */
    private Object classAlbums(StandInServer.Call call) {
        // The page is taken after sorting, so page 1 always starts with the highest albumId.
        int classesId = call.params.getIntValue("classesId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("albums")) {
            if (row.getIntValue("classesId") == classesId) {
                result.add(school.album(row));
            }
        }
        Collections.sort(result, newestFirst("albumId"));
        List<JSONObject> page = page(result, call);
        // An empty page is an error here, both past the last page and for a class with no albums,
        // while the other lists answer an empty array.
        if (page.isEmpty()) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return page;
    }

    /** The notices sent to a class, newest first (the notice rows are the School part's). */
    private Object classNotices(StandInServer.Call call) {
        String classesId = call.params.getString("classesId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("notices")) {
            // receiveClasses holds class ids joined by commas and each part must equal the
            // requested id exactly: "3,12" matches "12" but not "1", and "3, 12" does not match
            // "12" because of the space. Without a classesId nothing matches.
            if (row.getString("receiveClasses") != null
                    && Arrays.asList(row.getString("receiveClasses").split(",")).contains(classesId)) {
                result.add(school.notice(row));
            }
        }
        Collections.sort(result, newestFirst("noticeId"));
        return page(result, call);
    }

    /** A class's space, newest first: each post with its writer and attachments. */
    private Object space(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("spaces")) {
            // Space rows spell the key "classesid" in lower case, unlike the other tables, and the
            // post keeps that spelling.
            if (row.getIntValue("classesid") == classesId) {
                JSONObject post = new JSONObject(true);
                for (String key : new String[]{"csId", "classesid", "text", "createBy", "createTime"}) {
                    post.put(key, row.get(key));
                }
                JSONObject writer = store.find("users", "userId", row.get("createBy"));
                // A writer missing from users gives a null name and an empty photo rather than an
                // error.
                post.put("createName", writer == null ? null : writer.get("realname"));
                post.put("photo", writer == null ? "" : url(writer.getString("userPhoto")));
                JSONArray attachList = new JSONArray();
                for (Object item : row.getJSONArray("attachList")) {
                    JSONObject attach = Store.copy((JSONObject) item);
                    // The stored file name is replaced by its URL, so clients never see the "file"
                    // key.
                    attach.put("url", server.fileUrl(attach.getString("file")));
                    attach.remove("file");
                    attachList.add(attach);
                }
                post.put("attachList", attachList);
                result.add(post);
            }
        }
        Collections.sort(result, newestFirst("csId"));
        return page(result, call);
    }

    /** A post to a class: a text with pictures ("0"), a voice ("1", timeLength s) or a video ("2", thumbnail first). */
    private Object releaseSpace(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        if (store.find("classes", "classesId", classesId) == null) {
            throw new StandInServer.ApiError(4011, "班级不存在");
        }
        String type = call.params.getString("type");
        int csId = store.nextId("spaces", "csId");
        // Attachment ids are unique over all posts: the highest caId so far is found, then raised
        // once per file. With 7 as the highest and two files, they get 8 and 9.
        int caId = 0;
        for (JSONObject row : store.table("spaces")) {
            for (Object attach : row.getJSONArray("attachList")) {
                caId = Math.max(caId, ((JSONObject) attach).getIntValue("caId"));
            }
        }
        JSONArray attachList = new JSONArray();
        // Files keep their upload order in index, and every attachment of one post shares its type
        // and timeLength.
        for (int i = 0; i < call.files.size(); i++) {
            File file = call.files.get(i);
            JSONObject attach = new JSONObject(true);
            attach.put("caId", ++caId);
            attach.put("csId", csId);
            attach.put("file", file.getName());
            attach.put("index", i);
            attach.put("type", type);
            attach.put("timeLength", call.params.getString("timeLength"));
            attachList.add(attach);
        }
        JSONObject row = new JSONObject(true);
        row.put("csId", csId);
        row.put("classesid", classesId);
        row.put("text", call.params.getString("text"));
        // The writer is the calling user, and createTime the store's clock, not the client's.
        row.put("createBy", call.user.get("userId"));
        row.put("createTime", now());
        row.put("attachList", attachList);
        store.table("spaces").add(row);
        return null;
    }

    /**
     * A class's timetable for one week (0 = this week, 1 = the next ...): the days Monday (1) to
     * Sunday (7) that have lessons, with their dates. No weekItem when the class has no lessons.
     */
    private Object lessonWeek(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(store.now());
        // Set before the day of week so that Monday counts as the week's first day: on a Sunday
        // the date moves back six days to that week's Monday instead of forward to the next one.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // week 1 adds 7 days, week -1 goes back 7; no week parameter reads as 0, this week.
        monday.add(Calendar.DATE, 7 * call.params.getIntValue("week"));
        JSONArray weeks = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            List<JSONObject> lessons = new ArrayList<JSONObject>();
            for (JSONObject row : store.table("lessons")) {
                if (row.getIntValue("classesId") == classesId && row.getIntValue("weekDay") == day) {
                    JSONObject lesson = Store.copy(row);
                    lesson.remove("classesId");
                    lesson.remove("weekDay");
                    lessons.add(lesson);
                }
            }
            if (!lessons.isEmpty()) {
                Collections.sort(lessons, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        // beginTime is compared as text, so times must be zero-padded ("08:00"
                        // before "10:00"; "8:00" would come after "10:00"), and a lesson without
                        // one fails the sort.
                        return a.getString("beginTime").compareTo(b.getString("beginTime"));
                    }
                });
                Calendar date = (Calendar) monday.clone();
                // Day 3 of the week is Monday plus 2 days, Wednesday.
                date.add(Calendar.DATE, day - 1);
                JSONObject week = new JSONObject(true);
                week.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
                week.put("week", day);
                week.put("lessonList", lessons);
                weeks.add(week);
            }
        }
        JSONObject work = new JSONObject(true);
        // A class without lessons that week answers an empty object, not an empty weekItem.
        if (!weeks.isEmpty()) {
            JSONObject weekItem = new JSONObject(true);
            weekItem.put("classesId", classesId);
            weekItem.put("classesName", className(classesId));
            weekItem.put("weeks", weeks);
            work.put("weekItem", weekItem);
        }
        return work;
    }

    /** A class's daily homework, newest first, with the sender's name and photo. */
    private Object dailywork(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("dailyworks")) {
            if (row.getIntValue("classesId") == classesId) {
                JSONObject work = Store.copy(row);
                JSONObject sender = store.find("users", "userId", row.get("sendId"));
                work.put("sender", sender == null ? null : sender.get("realname"));
                work.put("userPhoto", sender == null ? "" : url(sender.getString("userPhoto")));
                // The school comes from the sender, not the class, and is null when the sender is
                // missing.
                work.put("schoolId", sender == null ? null : sender.get("schoolId"));
                work.put("classesName", className(classesId));
                result.add(work);
            }
        }
        Collections.sort(result, newestFirst("newsId"));
        return page(result, call);
    }

    private Object releaseDailywork(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        String title = call.params.getString("title");
        String content = call.params.getString("content");
        // The class is checked first, so an unknown class with an empty title gives 4011 rather
        // than 4016. Title and content are checked only for null or empty text.
        if (store.find("classes", "classesId", classesId) == null) {
            throw new StandInServer.ApiError(4011, "班级不存在");
        }
        if (title == null || title.isEmpty() || content == null || content.isEmpty()) {
            throw new StandInServer.ApiError(4016, "添加工作失败");
        }
        JSONObject row = new JSONObject(true);
        row.put("newsId", store.nextId("dailyworks", "newsId"));
        row.put("classesId", classesId);
        row.put("title", title);
        row.put("content", content);
        row.put("sendId", call.user.get("userId"));
        row.put("createTime", now());
        store.table("dailyworks").add(row);
        return null;
    }

    /** The rows of the request's page (1-based); all of them when the request names no page. */
    private static List<JSONObject> page(List<JSONObject> rows, StandInServer.Call call) {
        // Missing parameters read as 0, which falls into the whole-list case below.
        int page = call.params.getIntValue("page");
        int pageSize = call.params.getIntValue("pageSize");
        if (page < 1 || pageSize < 1) {
            return rows;
        }
        // Page 3 of size 10 over 25 rows takes rows 20 to 24; page 4 starts at min(25, 30) = 25
        // and is empty rather than failing.
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        // Copied into a new list so the answer does not hang on the sorted list as a subList view
        // would.
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private static Comparator<JSONObject> newestFirst(final String idKey) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Higher ids first; a row without the id reads 0 and sorts last, and
                // Collections.sort keeps equal ids in table order.
                return Integer.compare(b.getIntValue(idKey), a.getIntValue(idKey));
            }
        };
    }

    private String className(int classesId) {
        JSONObject classes = store.find("classes", "classesId", classesId);
        // A class that no longer exists gives a null name rather than an error.
        return classes == null ? null : classes.getString("classesName");
    }

    private String url(String file) {
        // A missing or empty file name answers "" instead of a link, so clients always get a
        // string.
        return file == null || file.isEmpty() ? "" : server.fileUrl(file);
    }

    private String now() {
        // Formatted in the default time zone from the store's clock, so stored times follow the
        // store, not the wall clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now()));
    }
}
