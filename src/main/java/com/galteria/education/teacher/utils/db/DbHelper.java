/*
 * Wraps one xUtils DbUtils database named education_db behind synchronized save, delete, update,
 * query, paging and drop calls. The constructor opens it at the app's version code and registers
 * this object as the upgrade listener, so a rise in version code runs onUpgrade, which carries
 * Course rows across a rebuild of their table. Each wrapper catches the library's exception and
 * reports the outcome by value: boolean methods return false and query methods return null.
 * getInstance keeps one shared instance, so callers share the same client and the same lock.
 */
package com.galteria.education.teacher.utils.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galteria.education.teacher.utils.greendao.Course;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbHelper implements DbUtils.DbUpgradeListener{

    /**
     * Version code the database is opened with, taken from the installed package, so a higher
     * version code in a new install makes the library call onUpgrade.
     */
    private int version;

    private DbUtils mDBClient;
    private static DbHelper dbHelper;

    private final String dbname = "education_db";

    public DbHelper(Context mContext) {

        // The version must be known before create, since the library compares it with the stored
        // one when opening.
        version = getVersionCode(mContext);

        mDBClient =  DbUtils.create(mContext,dbname,version,this);
        // These settings act on the client returned by create, so they have to follow it.
        mDBClient.configAllowTransaction(true);
        mDBClient.configDebug(true);
    }

    public static DbHelper getInstance(Context mContext){

        // Only the first call's context is used; later calls get the same instance whatever
        // context they pass.
        if(dbHelper == null){
            dbHelper  = new DbHelper(mContext);
        }

        return dbHelper;
    }


    @Override
    public void onUpgrade(DbUtils dbutils, int oldVersion, int newVersion) {
        // Only an increase acts; an equal or lower new version leaves the data untouched. Rows are
        // read into memory before dropTable and then saved back one at a time. If any step throws,
        // the remaining steps are skipped and only a debug log line is written, so rows read but
        // not yet saved back are not restored after the drop.
        if(oldVersion < newVersion){
            try{
                List<Course> list = dbutils.findAll(Course.class);
                dbutils.dropTable(Course.class);
                for(int n = 0; n < list.size(); n++){
                    dbutils.save( list.get(n) );
                }
            }catch (Exception exception){
                Log.d("shibai","失败了");
            }
        }
    }


    /**
     * Returns true only when the library call finishes; a DbException is printed and turns into
     * false, so callers see failure only through the return value.
     */
    public synchronized boolean save(Object entity){
        boolean result = false;
        try {
            mDBClient.save(entity);
            result = true;
        } catch (DbException e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Same contract as save, with the whole list passed to the library in one call.
     */
    public synchronized boolean saveAll(List<?> entity){
        boolean result = false;
        try {
            mDBClient.saveAll(entity);
            result = true;
        } catch (DbException e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }



    public synchronized boolean delete(Object entity){
        boolean result = false;
        try {
            mDBClient.delete(entity);
            result = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Deletes every row of the entity's table whose column equals value; for example Course.class,
     * "id", 5 removes all rows where id = 5.
     */
    public synchronized boolean deleteCriteria(Class<?> entity,String colun,Object value){
        boolean result = false;

        try {
            mDBClient.delete(entity, WhereBuilder.b(colun, "=", value));
            result = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * saveOrUpdate inserts the entity when no stored row matches it, so this update also creates
     * rows that do not exist yet.
     */
    public synchronized boolean update(Object entity){
        boolean result = false;
        try {
            mDBClient.saveOrUpdate(entity);
            result = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }




    /**
     * value holds the column names to write; only those columns of the matched row are changed.
     */
    public synchronized boolean update(Object entity,String... value){
        boolean result = false;
        try {
            mDBClient.update(entity, value);
            result = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns the first row whose key equals value, or null when none matches or the query throws;
     * the result is typed as Course whatever class is passed in.
     */
    public synchronized <T> Course searchOne(Class<T> cla, String key, Object value){
        Course course = null;
        try {
            course = mDBClient.findFirst(Selector.from(cla).where(WhereBuilder.b(key, "=", value)));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return course;
    }


    /**
     * Rows whose key is one of value, one page at a time. The offset is pageSize * pageIndex, so
     * pageIndex counts from zero: pageSize 20 with pageIndex 2 skips 40 rows and returns up to 20,
     * starting from the 41st.
     */
    public synchronized <T> List<T> searchInIdPageSize(Class<T> entity,String key, int[] value, int pageSize,int pageIndex){
        List<T> list = null;
        try {
            list = mDBClient.findAll(
                    Selector.from(entity).where(key,"in",value)
                            .limit(pageSize)
                            .offset(pageSize * pageIndex) );
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Same in-list filter without paging, so every matching row comes back in one list.
     */
    public synchronized <T> List<T> searchInIdPage(Class<T> entity,String key, int[] value){
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entity).where(key,"in", value));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }


    public synchronized <T> List<T> searchLikePageSize(Class<T> entity,String key,Object value, int pageSize,int pageIndex){
        List<T> list = null;
        try {
            // value is wrapped in % wildcards so it matches anywhere inside the column: "math"
            // becomes "%math%". A null value is turned into the text "%null%" by the
            // concatenation.
            list = mDBClient.findAll(Selector.from(entity).where(key, "like", "%"+value+"%").limit(pageSize).offset(pageSize * pageIndex));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }


    public synchronized <T> List<T> searchLike(Class<T> entity,String key,Object value){
        List<T> list = null;
        try {
            // Same substring match as searchLikePageSize, without limit or offset.
            list = mDBClient.findAll(Selector.from(entity).where(key, "like", "%"+value+"%"));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public synchronized <T> List<T> search(Class<T> entity){
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entity));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public synchronized <T> List<T> searchPageSize(Class<T> entity,int pageSize,int pageIndex){
        List<T> list = null;
        try {
            // Same zero-based paging as searchInIdPageSize, over the whole table with no filter.
            list = mDBClient.findAll(Selector.from(entity).limit(pageSize).offset(pageIndex * pageSize));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }


    public synchronized <T> List<T> searchDesc(Class<T> entityClass) {
        List<T> list = null;
        try {
            // The true flag asks for descending order of the id column, so the highest ids come
            // first. Here, in searchCriteria and in drop, exceptions are dropped without printing,
            // so a null or false result leaves no trace in the log.
            list = mDBClient.findAll(Selector.from(entityClass).orderBy("id",true));
        } catch (Exception e) {}
        return list;
    }

    public synchronized <T> List<T> searchCriteria(Class<T> entityClass,String column,String value) {
        List<T> list = null;
        try {
            // Equality filter on one column, with value passed as a String.
            list = mDBClient.findAll(Selector.from(entityClass).where(WhereBuilder.b(column, "=", value)));
        } catch (Exception e) {}
        return list;
    }



    public synchronized <T> boolean drop(Class<T> entityClass){
        boolean result = false;
        try {
            mDBClient.dropTable(entityClass);
            result = true;
        } catch (Exception e){}
        return result;
    }


    public static int getVersionCode(Context ctx) {
        // Default used when the package lookup throws, so the database then opens at version 1.
        int versionCode = 1;
        PackageManager manager;
        PackageInfo info;
        try {
            manager = ctx.getPackageManager();
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;// 获得版本号
        } catch (Exception e) {
        }
        return versionCode;
    }

}
