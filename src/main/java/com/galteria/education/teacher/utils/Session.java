/*
 * Holds the signed-in user and permissions in static fields, backed by SharedPreferences. setUser
 * saves the account and the full login response, then rebuilds the permission map. getUser lazily
 * restores the user from the saved response when the field is empty. checkMenu and
 * checkMenuOperate answer permission questions from that map and rebuild it whenever it is empty.
 * All state is static, so every caller sees the same user and map.
 */
package com.galteria.education.teacher.utils;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.model.Jurisdiction;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.net.request.LoginParam;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class Session {

    public static final int USER_TYPE_PRINCIPAL = 1; // 园长

    public static final int USER_TYPE_PATRIARCH = 2; // 家长

    public static final int USER_TYPE_TEACHER = 3; // 老师

    public static final int USER_TYPE_ADMIN = 4; // 管理员

    public static final String TYPE_IMAGE = "IMAGE";

    public static final String TYPE_VIDEO = "VIDEO";

    public static final String TYPE_AUDIO = "AUDIO";

    public final static String CLASSNOTIFICATION="ClassNotification";
    public final static String SCHOLLNOTIFICATION="SchoolNotification";
    public final static String TEACHERNOTIFICATION="TeacherNotification";

    public final static String ONLYNUMBER="onlyNumber";

    public final static String INCAR="InCar";
    public final static String OUTCAR="OutCar";

    public final static String INSCHOOL="InSchool";
    public final static String OUTSCHOOL="OutSchool";

    /**
     * Cached user. It stays null when nothing has been saved or the saved response cannot be
     * parsed.
     */
    private static SysUser _user;

    public static final String LOGIN_SUCCESS = "login_success";

    /**
     * Login parameters from setUser1, held only in memory. Only the account and password are also
     * written to preferences.
     */
    private static LoginParam _loginInfo;

    private static Class<?> _homeClass;
    public static void setHomeClass(Class<?> homeClass) {
        Session._homeClass = homeClass;
    }
    public static Class<?> getHomeClass() {
        return _homeClass;
    }


    /**
     * A null user clears the saved user through SysUser. Otherwise the name, password and raw
     * response JSON are written, each with its own commit. The map is then replaced, not cleared,
     * before it is rebuilt, so permissions from a previous user cannot carry over.
     */
    public static void setUser(SysUser sysUser,String userAllMessage)throws Exception{
        if(sysUser == null)
            new SysUser().removeFromSharedPreferences(SharedPreferencesHelper.get());
        else{
            SharedPreferencesHelper.get().edit().putString("userName", sysUser.getUserName()).commit();
            SharedPreferencesHelper.get().edit().putString("password", sysUser.getPassword()).commit();
            SharedPreferencesHelper.get().edit().putString("userAllMessage", userAllMessage).commit();
        }
        _user = sysUser;
        jurisdicationMap=new HashMap<String, Map<String, String>>();
        initJurisdiction();

    }

    public static SysUser getUser() {

        if(_user == null)
            initUser();

        return _user;
    }

    /**
     * Parses the saved response and passes it to getBeanList in single-object mode. The first
     * element becomes the user, and the saved password is put back on it. Any failure is printed
     * and leaves _user unchanged.
     */
    private static void initUser() {
        try {

            String result = SharedPreferencesHelper.get().getString("userAllMessage","");;
            JSONObject jo = new JSONObject(result);
            Type typeOfDest = new TypeToken<List<SysUser>>() {
            }.getType();
            Result<SysUser> userinfo = WebserviceTools.getBeanList(jo, typeOfDest, true);
            SysUser sysUser = userinfo.getData().get(0);
            // The password is taken from the preference written by setUser or setUser1, not from
            // the response JSON.
            sysUser.setPassword(SharedPreferencesHelper.get().getString("password", ""));
            _user=sysUser;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * True when a user is cached or can be restored from preferences.
     */
    public static boolean isLogined(){

        SysUser user = getUser();

        return user!=null;
    }
    /**
     * 用户权限获取
     * Map<String,Map<String,String> jurisdicationMap
     *         String---园所的类型
     *         Map<String,String>----------操作的类型--和权限主键（用来判断该类型的权限是否存在）
     * */
    private static Map<String,Map<String,String>> jurisdicationMap=new HashMap<String, Map<String,String>>();
    /**
     * Groups the role menu list by module code into a map from operate type to menu id. For
     * example, (A, add, 1), (A, del, 2) and (B, add, 3) become {A: {add: 1, del: 2}, B: {add: 3}}.
     * The map is not cleared here, so a module already present is left as it is.
     */
    private static void initJurisdiction()
    {


        if(_user==null)
        {
            initUser();
        }
        if(_user!=null)
        {

            List<Jurisdiction> juriList=_user.getRoleMenuList();
            if(juriList!=null&&juriList.size()!=0) {
                for (int i = 0; i < juriList.size(); i++) {

                    String menu=juriList.get(i).getModuleCode();
                    // Each module code is expanded only the first time it appears. The inner scan
                    // then collects every entry with that code.
                    if (!jurisdicationMap.containsKey(menu)) {
                        HashMap<String, String> operate=new HashMap<>();
                        for(int j=0;j<juriList.size();j++)
                        {
                            if(menu.equals(juriList.get(j).getModuleCode()))
                            {
                                // Two entries with the same module and operate type keep the later
                                // menu id.
                                operate.put(juriList.get(j).getOperateType(),juriList.get(j).getMenuId());
                            }
                        }
                        jurisdicationMap.put(menu,operate);
                    }
                }
            }
        }

    }

    /**
     * 权限存在判断
     * menu:园所的类型
     * operate:操作的类型
     * */
    public static boolean  checkMenuOperate(String menu,String operate)
    {
        // An empty map triggers a rebuild. A user with no role entries therefore causes a rebuild
        // attempt on every check.
        if(jurisdicationMap==null||jurisdicationMap.size()==0)
        {
            initJurisdiction();
        }
        if(jurisdicationMap.containsKey(menu))
        {
            Map<String,String> operateMap=jurisdicationMap.get(menu);
            // Only the presence of the operate type counts. The stored menu id is not compared.
            if(operateMap.containsKey(operate))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * 菜单权限存在判断
     */
    public static boolean checkMenu(String menu) {
        // Rebuilds lazily like checkMenuOperate, then tests only for the module key.
        if (jurisdicationMap.size() == 0) {
            initJurisdiction();
        }
        return jurisdicationMap.containsKey(menu);
    }

    /**
     * Saves the account and password under the same keys setUser uses. It does not touch _user or
     * the permission map.
     */
    public static void setUser1(LoginParam loginInfo) {

        if(loginInfo != null){
            SharedPreferencesHelper.get().edit().putString("userName",loginInfo.account).commit();
            SharedPreferencesHelper.get().edit().putString("password",loginInfo.password).commit();
        }
        _loginInfo = loginInfo;
    }

    public static LoginParam getLoginInfo(){
        return _loginInfo;
    }

}
