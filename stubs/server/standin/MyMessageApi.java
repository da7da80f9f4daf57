/*
 * Part of the stand-in backend (see StandInServer): the My tab's operations (profile, password, message board,
 * life sketches, weekly evaluations, health records, mother helper, contacts). Its seed rows are in
 * data/mymessage.json: contacts (the parents' accounts), msgboard, lifesketches, weekEvaluations, healthRecords,
 * motherHelpers. Lists are newest first and paged (page 1-based); an empty first page is an empty list, a page
 * past the last one is 2200.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyMessageApi {

    private final StandInServer server;
    private final Store store;

    public MyMessageApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.rest("teacher/info", true, this::info);
        server.rest("teacher/edit/profile", true, this::editProfile);
        server.rest("teacher/pass/update", true, this::updatePassword);
        server.rest("teacher/list", true, this::teachers);
        server.rest("msgboard/list", true, this::messages);
        server.rest("msgboard/add", true, this::addMessage);
        server.rest("msgboard/detail/", true, this::messageDetail);
        server.rest("msgboard/reply", true, this::reply);
        server.rest("msgboard/delete/", true, this::deleteMessage);
        server.rest("msgboard/delete/reply/", true, this::deleteReply);
        server.rest("news/lifesketch", true, this::lifesketches);
        server.rest("news/student/", true, this::studentSketches);
        server.rest("news/weekevaluate", true, this::weekEvaluations);
        server.rest("news/weekevaluate/delete", true, this::deleteWeekEvaluation);
        server.rest("news/weekevaluate/update", true, this::updateWeekEvaluation);
        server.rest("news/release/weekevaluate", true, this::releaseWeekEvaluation);
        server.rest("health/list", true, this::healthRecords);
        server.rest("health/delete/", true, this::deleteHealthRecord);
        server.rest("health/update", true, this::updateHealthRecord);
        server.rest("health/release", true, this::releaseHealthRecord);
        server.rest("motherhelper", true, this::motherHelpers);
        server.rest("motherhelper/release", true, this::releaseMotherHelper);
        server.rest("contacts", true, this::contacts);
        server.rest("contacts/update", true, this::updateContact);
    }

    // ---- profile and password ----

    /** UserInformation of the logged-in teacher; sex as text (男/女), photo as a URL. */
    private Object info(StandInServer.Call call) {
        JSONObject user = call.user;
        JSONObject info = new JSONObject(true);
        info.put("uid", user.get("userId"));
        info.put("username", user.get("userName"));
        info.put("realname", user.get("realname"));
        info.put("sex", user.get("sex"));
        info.put("birthday", user.get("birthday"));
        info.put("age", age(user.getString("birthday")));
        info.put("email", user.get("email"));
        info.put("phoneNum", user.get("mobile"));
        info.put("signature", user.get("signature"));
        info.put("photo", url(user.getString("userPhoto")));
        return info;
    }

    /** sex comes as "1" (男) or "0" (女); an uploaded file becomes the photo. Answers the user (UpdataUser). */
    private Object editProfile(StandInServer.Call call) {
        JSONObject user = call.user;
        JSONObject p = call.params;
        if (p.getString("phoneNum") != null) {
            user.put("mobile", p.getString("phoneNum"));
        }
        if (p.getString("birthday") != null) {
            user.put("birthday", p.getString("birthday"));
        }
        if (p.getString("sex") != null) {
            user.put("sex", "1".equals(p.getString("sex")) ? "男" : "女");
        }
        if (p.getString("email") != null) {
            user.put("email", p.getString("email"));
        }
        if (p.getString("signature") != null) {
            user.put("signature", p.getString("signature"));
        }
        if (p.getString("realName") != null) {
            user.put("realname", p.getString("realName"));
        }
        if (!call.files.isEmpty()) {
            user.put("userPhoto", call.files.get(0).getName());
        }
        JSONObject answer = Store.copy(user);
        answer.remove("password");
        answer.put("userPhoto", url(user.getString("userPhoto")));
        return answer;
    }

    /** Both passwords come as MD5, as the login takes them. */
    private Object updatePassword(StandInServer.Call call) {
        String password = call.params.getString("password");
        String newPassword = call.params.getString("newpassword");
        if (isEmpty(password) || isEmpty(newPassword)) {
            throw new StandInServer.ApiError(4002, "手机号或密码不能为空");
        }
        if (!password.equals(call.user.getString("password"))) {
            throw new StandInServer.ApiError(4007, "原始密码错误");
        }
        if (password.equals(newPassword)) {
            throw new StandInServer.ApiError(4008, "新密码和旧密码不能相同");
        }
        call.user.put("password", newPassword);
        return null;
    }

    // ---- message board ----

    /** The school's staff other than the caller (MessageTeacher). */
    private Object teachers(StandInServer.Call call) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject user : store.table("users")) {
            if (user.getIntValue("schoolId") == call.user.getIntValue("schoolId")
                    && user.getIntValue("userTypeId") != 2
                    && user.getIntValue("userId") != call.user.getIntValue("userId")) {
                JSONObject teacher = new JSONObject(true);
                teacher.put("teacherId", user.get("userId"));
                teacher.put("realName", user.get("realname"));
                teacher.put("userName", user.get("userName"));
                teacher.put("cellphone", user.get("mobile"));
                result.add(teacher);
            }
        }
        return result;
    }

    /** The messages left for the caller (themes, not replies). */
    private Object messages(StandInServer.Call call) {
        int me = call.user.getIntValue("userId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : newestFirst(store.table("msgboard"))) {
            if (row.getIntValue("parentId") == 0 && row.getIntValue("receiveId") == me) {
                result.add(message(row));
            }
        }
        return page(result, call.params);
    }

    private Object addMessage(StandInServer.Call call) {
        int receiveId = call.params.getIntValue("receiveId");
        if (person(receiveId) == null) {
            throw new StandInServer.ApiError(2001, "账户不存在！");
        }
        JSONObject row = new JSONObject(true);
        row.put("messageId", store.nextId("msgboard", "messageId"));
        row.put("parentId", 0);
        row.put("sendId", call.user.get("userId"));
        row.put("receiveId", receiveId);
        row.put("title", call.params.getString("title"));
        row.put("content", call.params.getString("content"));
        row.put("createTime", now());
        row.put("isReaded", 0);
        row.put("isReply", 0);
        store.table("msgboard").add(row);
        return null;
    }

    /** {"theme-msg": the theme, "reply-msg": its replies, oldest first}; the caller has now read it. */
    private Object messageDetail(StandInServer.Call call) {
        JSONObject theme = ownTheme(call, "msgboard/detail/");
        if (theme.getIntValue("receiveId") == call.user.getIntValue("userId")) {
            theme.put("isReaded", 1);
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("msgboard")) {
            if (row.getIntValue("parentId") == theme.getIntValue("messageId")) {
                replies.add(message(row));
            }
        }
        replies = newestFirst(replies);
        Collections.reverse(replies);
        JSONObject detail = new JSONObject(true);
        detail.put("theme-msg", message(theme));
        detail.put("reply-msg", replies);
        return detail;
    }

    private Object reply(StandInServer.Call call) {
        JSONObject theme = store.find("msgboard", "messageId", call.params.getIntValue("parentId"));
        int me = call.user.getIntValue("userId");
        if (theme == null || theme.getIntValue("parentId") != 0) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
        if (theme.getIntValue("receiveId") != me && theme.getIntValue("sendId") != me) {
            throw new StandInServer.ApiError(401, "未获得授权");
        }
        JSONObject row = new JSONObject(true);
        row.put("messageId", store.nextId("msgboard", "messageId"));
        row.put("parentId", theme.get("messageId"));
        row.put("sendId", me);
        row.put("receiveId", call.params.getIntValue("receiveId"));
        row.put("title", call.params.getString("title"));
        row.put("content", call.params.getString("content"));
        row.put("createTime", now());
        row.put("isReaded", 0);
        row.put("isReply", 0);
        store.table("msgboard").add(row);
        theme.put("isReply", 1);
        return null;
    }

    /** Deletes a theme with its replies. */
    private Object deleteMessage(StandInServer.Call call) {
        JSONObject theme = ownTheme(call, "msgboard/delete/");
        List<JSONObject> rows = store.table("msgboard");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getIntValue("parentId") == theme.getIntValue("messageId")) {
                rows.remove(i);
            }
        }
        rows.remove(theme);
        return null;
    }

    /** Deletes one of the caller's own replies. */
    private Object deleteReply(StandInServer.Call call) {
        JSONObject reply = store.find("msgboard", "messageId", idInPath(call, "msgboard/delete/reply/"));
        if (reply == null || reply.getIntValue("parentId") == 0) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
        if (reply.getIntValue("sendId") != call.user.getIntValue("userId")) {
            throw new StandInServer.ApiError(401, "未获得授权");
        }
        store.table("msgboard").remove(reply);
        JSONObject theme = store.find("msgboard", "messageId", reply.get("parentId"));
        if (theme != null && store.find("msgboard", "parentId", theme.get("messageId")) == null) {
            theme.put("isReply", 0);
        }
        return null;
    }

    private JSONObject ownTheme(StandInServer.Call call, String prefix) {
        JSONObject theme = store.find("msgboard", "messageId", idInPath(call, prefix));
        int me = call.user.getIntValue("userId");
        if (theme == null || theme.getIntValue("parentId") != 0) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
        if (theme.getIntValue("receiveId") != me && theme.getIntValue("sendId") != me) {
            throw new StandInServer.ApiError(401, "未获得授权");
        }
        return theme;
    }

    /** MsgBorad: the row with the sender's and receiver's names and the sender's photo. */
    private JSONObject message(JSONObject row) {
        JSONObject message = Store.copy(row);
        JSONObject sender = person(row.getIntValue("sendId"));
        JSONObject receiver = person(row.getIntValue("receiveId"));
        message.put("sender", sender == null ? "" : sender.getString("name"));
        message.put("receiver", receiver == null ? "" : receiver.getString("name"));
        message.put("photo", sender == null ? "" : sender.getString("photo"));
        return message;
    }

    /** A user (teacher) or a contact (parent) by id: its name and photo URL. */
    private JSONObject person(int id) {
        JSONObject person = new JSONObject();
        JSONObject user = store.find("users", "userId", id);
        if (user != null) {
            person.put("name", user.getString("realname"));
            person.put("photo", url(user.getString("userPhoto")));
            return person;
        }
        JSONObject contact = store.find("contacts", "userId", id);
        if (contact != null) {
            person.put("name", contact.getString("realName"));
            person.put("photo", url(contact.getString("userPhoto")));
            return person;
        }
        return null;
    }

    // ---- life sketches ----

    private Object lifesketches(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : newestFirst(store.table("lifesketches"))) {
            if (row.getIntValue("classesId") == classesId) {
                result.add(sketch(row));
            }
        }
        return page(result, call.params);
    }

    private Object studentSketches(StandInServer.Call call) {
        int studentId = idInPath(call, "news/student/");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : newestFirst(store.table("lifesketches"))) {
            if (row.getIntValue("studentId") == studentId) {
                result.add(sketch(row));
            }
        }
        return page(result, call.params);
    }

    /** Lifesketch: the entry with its student, and its attachments (none is an empty list) as URLs. */
    private JSONObject sketch(JSONObject row) {
        JSONObject sketch = withStudent(row);
        JSONArray attachments = new JSONArray();
        if (row.getJSONArray("attachList") != null) {
            for (Object item : row.getJSONArray("attachList")) {
                JSONObject attachment = Store.copy((JSONObject) item);
                attachment.put("attachmentUrl", url(attachment.getString("attachmentUrl")));
                attachments.add(attachment);
            }
        }
        sketch.put("attachList", attachments);
        return sketch;
    }

    // ---- weekly evaluations ----

    /**
     * A class's students not yet evaluated this week (flag 1, no filter on dates) first, then the evaluations
     * (flag 0), newest first; studentName (part of it), beginTime and endTime (yyyy-MM-dd) filter them.
     */
    private Object weekEvaluations(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        String name = call.params.getString("studentName");
        String begin = call.params.getString("beginTime");
        String end = call.params.getString("endTime");
        String weekStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(weekStart());
        List<JSONObject> result = new ArrayList<JSONObject>();
        if (isEmpty(begin) && isEmpty(end)) {
            for (JSONObject student : store.table("students")) {
                if (student.getIntValue("classesId") != classesId || !matches(student.getString("studentName"), name)) {
                    continue;
                }
                boolean evaluated = false;
                for (JSONObject row : store.table("weekEvaluations")) {
                    evaluated |= row.getIntValue("studentId") == student.getIntValue("studentId")
                            && row.getString("createTime").compareTo(weekStart) >= 0;
                }
                if (!evaluated) {
                    JSONObject open = new JSONObject(true);
                    open.put("newsId", 0);
                    open.put("classesId", classesId);
                    open.put("studentId", student.get("studentId"));
                    open.put("content", "");
                    open.put("createTime", "");
                    open.put("flag", 1);
                    result.add(withStudent(open));
                }
            }
        }
        for (JSONObject row : newestFirst(store.table("weekEvaluations"))) {
            JSONObject evaluation = withStudent(row);
            if (row.getIntValue("classesId") == classesId && matches(evaluation.getString("studentName"), name)
                    && inDates(row.getString("createTime"), begin, end)) {
                JSONObject sender = person(row.getIntValue("sendId"));
                evaluation.put("sendName", sender == null ? "" : sender.getString("name"));
                evaluation.put("flag", 0);
                result.add(evaluation);
            }
        }
        return page(result, call.params);
    }

    private Object deleteWeekEvaluation(StandInServer.Call call) {
        store.table("weekEvaluations").remove(weekEvaluation(call));
        return null;
    }

    private Object updateWeekEvaluation(StandInServer.Call call) {
        weekEvaluation(call).put("content", call.params.getString("content"));
        return null;
    }

    private Object releaseWeekEvaluation(StandInServer.Call call) {
        JSONObject student = store.find("students", "studentId", call.params.getIntValue("studentId"));
        if (student == null) {
            throw new StandInServer.ApiError(4012, "未选择小孩");
        }
        JSONObject row = new JSONObject(true);
        row.put("newsId", store.nextId("weekEvaluations", "newsId"));
        row.put("classesId", student.get("classesId"));
        row.put("studentId", student.get("studentId"));
        row.put("sendId", call.user.get("userId"));
        row.put("title", "每周一评");
        row.put("content", call.params.getString("content"));
        row.put("createTime", now());
        store.table("weekEvaluations").add(row);
        return null;
    }

    private JSONObject weekEvaluation(StandInServer.Call call) {
        JSONObject row = store.find("weekEvaluations", "newsId", call.params.getIntValue("newId"));
        if (row == null) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
        return row;
    }

    // ---- health records ----

    /** A class's records, newest first; studentName (part of it), beginTime and endTime (yyyy-MM-dd) filter them. */
    private Object healthRecords(StandInServer.Call call) {
        int classId = call.params.getIntValue("classId");
        String name = call.params.getString("studentName");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : newestFirst(store.table("healthRecords"))) {
            JSONObject record = withStudent(row);
            if (row.getIntValue("classesId") == classId && matches(record.getString("studentName"), name)
                    && inDates(row.getString("time"), call.params.getString("beginTime"), call.params.getString("endTime"))) {
                result.add(record);
            }
        }
        return page(result, call.params);
    }

    private Object deleteHealthRecord(StandInServer.Call call) {
        store.table("healthRecords").remove(healthRecord(idInPath(call, "health/delete/")));
        return null;
    }

    private Object updateHealthRecord(StandInServer.Call call) {
        JSONObject row = healthRecord(call.params.getIntValue("hid"));
        for (String key : new String[]{"temperature", "foodRice", "excrete", "drink", "emotion", "description"}) {
            if (call.params.getString(key) != null) {
                row.put(key, call.params.getString(key));
            }
        }
        return null;
    }

    private Object releaseHealthRecord(StandInServer.Call call) {
        JSONObject student = store.find("students", "studentId", call.params.getIntValue("studentId"));
        if (student == null) {
            throw new StandInServer.ApiError(4012, "未选择小孩");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", store.nextId("healthRecords", "id"));
        row.put("classesId", student.get("classesId"));
        row.put("studentId", student.get("studentId"));
        for (String key : new String[]{"temperature", "foodRice", "excrete", "drink", "emotion"}) {
            row.put(key, call.params.getString(key));
        }
        row.put("description", call.params.getString("description") == null ? "" : call.params.getString("description"));
        row.put("time", now());
        store.table("healthRecords").add(row);
        return null;
    }

    private JSONObject healthRecord(int id) {
        JSONObject row = store.find("healthRecords", "id", id);
        if (row == null) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
        return row;
    }

    // ---- mother helper ----

    /** The school's entries, newest first; search matches the title or the text. */
    private Object motherHelpers(StandInServer.Call call) {
        String search = call.params.getString("search");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : newestFirst(store.table("motherHelpers"))) {
            JSONObject author = store.find("users", "userId", row.get("createby"));
            if (author == null || author.getIntValue("schoolId") != call.user.getIntValue("schoolId")
                    || !(matches(row.getString("title"), search) || matches(row.getString("desciption"), search))
                    || !inDates(row.getString("created"), call.params.getString("beginTime"), call.params.getString("endTime"))) {
                continue;
            }
            JSONObject entry = Store.copy(row);
            entry.put("createName", author.get("realname"));
            result.add(entry);
        }
        return page(result, call.params);
    }

    private Object releaseMotherHelper(StandInServer.Call call) {
        JSONObject row = new JSONObject(true);
        row.put("mhid", store.nextId("motherHelpers", "mhid"));
        row.put("createby", call.user.get("userId"));
        row.put("title", call.params.getString("title"));
        row.put("desciption", call.params.getString("description"));
        row.put("created", now());
        row.put("remarks", "");
        store.table("motherHelpers").add(row);
        return null;
    }

    // ---- contacts ----

    /** The parents of a class's students; search matches the name or the mobile. */
    private Object contacts(StandInServer.Call call) {
        int classesId = call.params.getIntValue("classesId");
        String search = call.params.getString("search");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("contacts")) {
            if (row.getIntValue("classesId") == classesId
                    && (matches(row.getString("realName"), search) || matches(row.getString("mobile"), search))) {
                JSONObject contact = Store.copy(row);
                contact.put("userPhoto", url(row.getString("userPhoto")));
                result.add(contact);
            }
        }
        return page(result, call.params);
    }

    private Object updateContact(StandInServer.Call call) {
        JSONObject row = store.find("contacts", "userId", call.params.getIntValue("userId"));
        if (row == null) {
            throw new StandInServer.ApiError(2001, "账户不存在！");
        }
        String mobile = call.params.getString("mobile");
        String name = call.params.getString("name");
        row.put("realName", name);
        row.put("mobile", mobile);
        return null;
    }

    // ---- helpers ----

    /** The row with the student's name, number and photo and the class's name. */
    private JSONObject withStudent(JSONObject row) {
        JSONObject result = Store.copy(row);
        JSONObject student = store.find("students", "studentId", row.get("studentId"));
        JSONObject classes = store.find("classes", "classesId", row.get("classesId"));
        result.put("studentName", student == null ? "" : student.getString("studentName"));
        result.put("studentNo", student == null ? "" : student.getString("studentNo"));
        result.put("photo", student == null ? "" : url(student.getString("photo")));
        result.put("classesName", classes == null ? "" : classes.getString("classesName"));
        result.put("schoolId", classes == null ? 0 : classes.getIntValue("schoolId"));
        return result;
    }

    /** One page (1-based) of the list: an empty first page is an empty list, a page past the end is 2200. */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject params) {
        int page = Math.max(1, params.getIntValue("page"));
        int size = params.getIntValue("pageSize") > 0 ? params.getIntValue("pageSize") : 10;
        int from = (page - 1) * size;
        if (from >= rows.size()) {
            if (page == 1) {
                return new ArrayList<JSONObject>();
            }
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A copy of the rows, newest first by their time (createTime, time or created). */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows = new ArrayList<JSONObject>(rows);
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return time(b).compareTo(time(a));
            }
        });
        return rows;
    }

    private static String time(JSONObject row) {
        for (String key : new String[]{"createTime", "time", "created"}) {
            if (row.getString(key) != null) {
                return row.getString(key);
            }
        }
        return "";
    }

    private static boolean matches(String value, String search) {
        return isEmpty(search) || (value != null && value.contains(search.trim()));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time within the days begin..end (either may be absent). */
    private static boolean inDates(String time, String begin, String end) {
        String day = time == null ? "" : time.substring(0, Math.min(10, time.length()));
        return (isEmpty(begin) || day.compareTo(begin.trim()) >= 0) && (isEmpty(end) || day.compareTo(end.trim()) <= 0);
    }

    private int idInPath(StandInServer.Call call, String prefix) {
        try {
            return Integer.parseInt(call.path.substring(prefix.length()));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(4011, "查询信息失败");
        }
    }

    private String url(String file) {
        if (isEmpty(file)) {
            return "";
        }
        return file.startsWith("http") ? file : server.fileUrl(new File(file).getName());
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store.now()));
    }

    private Date weekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(store.now());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
