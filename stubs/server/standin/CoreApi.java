/*
 * Part of the stand-in backend (see StandInServer): login, the SMS code and password reset, the version check,
 * the teacher's classes, and the SOAP login.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CoreApi {

    private static final long SMS_LIFETIME = 10 * 60 * 1000L;

    private final StandInServer server;
    private final Store store;

    public CoreApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.rest("teacher/login", false, this::login);
        server.rest("teacher/sms", false, this::sms);
        server.rest("teacher/pass/reset", false, this::resetPassword);
        server.rest("system/version", false, this::version);
        server.rest("classes/list", true, this::classesOfTeacher);
        server.soap("LoginServiceImpl", "userLogin", this::soapLogin);
    }

    private Object login(StandInServer.Call call) {
        String account = call.params.getString("account");
        String password = call.params.getString("password");
        if (isEmpty(account) || isEmpty(password)) {
            throw new StandInServer.ApiError(4002, "手机号或密码不能为空");
        }
        JSONObject user = store.find("users", "userName", account);
        if (user == null) {
            throw new StandInServer.ApiError(2001, "账户不存在！");
        }
        if (!password.equals(user.getString("password"))) {
            throw new StandInServer.ApiError(3003, "密码错误");
        }
        if (user.getIntValue("state") != 1) {
            throw new StandInServer.ApiError(402, "账号已被禁用");
        }
        JSONObject teacher = Store.copy(user);
        teacher.put("schoolName", store.find("schools", "schoolId", user.get("schoolId")).getString("schoolName"));
        teacher.put("userTypeName", store.data.getJSONObject("userTypes").getString(user.getString("userTypeId")));
        teacher.put("signCode", UUID.randomUUID().toString().substring(0, 8));
        JSONObject info = new JSONObject(true);
        info.put("teacher", teacher);
        info.put("token", store.login(user.getIntValue("userId")));
        return info;
    }

    private Object sms(StandInServer.Call call) {
        String mobile = call.params.getString("cellphone");
        if (isEmpty(mobile)) {
            throw new StandInServer.ApiError(4002, "手机号或密码不能为空");
        }
        if (store.find("users", "mobile", mobile) == null) {
            throw new StandInServer.ApiError(4005, "此手机号尚未在平台上注册");
        }
        JSONObject previous = store.find("smsCodes", "mobile", mobile);
        if (previous != null && store.now() - previous.getLongValue("sentAt") < 60 * 1000L) {
            throw new StandInServer.ApiError(4001, "不能重复发送验证码");
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        if (previous != null) {
            store.table("smsCodes").remove(previous);
        }
        JSONObject row = new JSONObject();
        row.put("mobile", mobile);
        row.put("code", code);
        row.put("sentAt", store.now());
        store.table("smsCodes").add(row);
        // No text message is sent here, unlike a real SMS service: the code is only kept in
        // smsOutbox and printed to the console, so whoever needs it reads it from there.
        store.smsOutbox.add(new String[]{mobile, code});
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return null;
    }

    private Object resetPassword(StandInServer.Call call) {
        String mobile = call.params.getString("cellphone");
        String password = call.params.getString("password");
        String code = call.params.getString("smscode");
        if (isEmpty(mobile) || isEmpty(password)) {
            throw new StandInServer.ApiError(4002, "手机号或密码不能为空");
        }
        JSONObject user = store.find("users", "mobile", mobile);
        if (user == null) {
            throw new StandInServer.ApiError(4005, "此手机号尚未在平台上注册");
        }
        JSONObject sent = store.find("smsCodes", "mobile", mobile);
        if (sent == null || store.now() - sent.getLongValue("sentAt") > SMS_LIFETIME) {
            throw new StandInServer.ApiError(4010, "该验证码已过期或不存在");
        }
        if (!sent.getString("code").equals(code)) {
            throw new StandInServer.ApiError(4000, "验证码错误");
        }
        store.table("smsCodes").remove(sent);
        user.put("password", password);
        return null;
    }

    private Object version(StandInServer.Call call) {
        String clientType = call.params.getString("clientType");
        JSONObject latest = null;
        for (JSONObject row : store.table("versions")) {
            if (row.getString("clientType").equals(clientType)
                    && (latest == null || row.getIntValue("id") > latest.getIntValue("id"))) {
                latest = row;
            }
        }
        if (latest == null) {
            throw new StandInServer.ApiError(2200, "数据为空");
        }
        JSONObject info = new JSONObject(true);
        info.put("id", latest.get("id"));
        info.put("version", latest.get("version"));
        info.put("url", server.fileUrl(latest.getString("file")));
        info.put("remark", latest.get("remark"));
        info.put("clientType", latest.get("clientType"));
        return info;
    }

    private Object classesOfTeacher(StandInServer.Call call) {
        int teacherId = call.params.getIntValue("teacherId");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("classes")) {
            if (row.getJSONArray("teacherIds").contains(teacherId)) {
                result.add(classes(row));
            }
        }
        return result;
    }

    private static JSONObject classes(JSONObject row) {
        JSONObject classes = new JSONObject(true);
        for (String key : new String[]{"classesId", "classesName", "classesCode", "schoolId"}) {
            classes.put(key, row.get(key));
        }
        return classes;
    }

    /** userLogin(userName, password): the SOAP-era user with its classes, students, groups and rights. */
    private Object soapLogin(List<String> args) {
        JSONObject user = store.find("users", "userName", args.get(0));
        if (user == null || args.size() < 2 || !Store.md5(args.get(1)).equals(user.getString("password"))) {
            throw new StandInServer.ApiError(0, "用户名或密码错误");
        }
        JSONObject sysUser = (JSONObject) user.clone();
        sysUser.remove("password");
        JSONArray classesList = new JSONArray();
        JSONArray studentList = new JSONArray();
        for (JSONObject row : store.table("classes")) {
            if (row.getJSONArray("teacherIds").contains(user.getIntValue("userId"))
                    || user.getIntValue("userTypeId") == 1) {
                classesList.add(classes(row));
                for (JSONObject student : store.table("students")) {
                    if (student.getIntValue("classesId") == row.getIntValue("classesId")) {
                        studentList.add(student);
                    }
                }
            }
        }
        JSONArray groupList = new JSONArray();
        for (JSONObject group : store.table("groups")) {
            if (group.getJSONArray("memberIds").contains(user.getIntValue("userId"))) {
                JSONObject item = new JSONObject(true);
                item.put("groupId", group.get("groupId"));
                item.put("groupName", group.get("groupName"));
                groupList.add(item);
            }
        }
        sysUser.put("classesList", classesList);
        sysUser.put("studentList", studentList);
        sysUser.put("groupList", groupList);
        sysUser.put("roleMenuList", store.data.getJSONObject("roleMenus").getJSONArray(user.getString("userTypeId")));
        return sysUser;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
