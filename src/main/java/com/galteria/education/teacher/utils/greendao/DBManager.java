/*
 * Gives greenDAO access to Course rows in the course_db database: single and batch insert, delete,
 * update and two queries. getInstance shares one manager, which holds one DevOpenHelper. Each
 * operation gets a database handle from that helper, builds a new DaoMaster and DaoSession on it
 * and acts through CourseDao, so no session state carries over between calls.
 */
package com.galteria.education.teacher.utils.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

//GreenDao数据库的创建工具类
public class DBManager {
    private static final String dbName = "course_db";//数据库名称

    private Context context;
    private static DBManager mInstance;
    private DaoMaster.DevOpenHelper openHelper;
    public DBManager(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * 获取单例引用
     *
     * @param context
     * @return
     */
    public static DBManager getInstance(Context context) {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating a
        // manager. Only the first caller's context is kept.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取可读数据库
     */
    private SQLiteDatabase getReadableDatabase() {
        // Rebuilds the helper if it is missing, so the call below never runs on null.
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        SQLiteDatabase db = openHelper.getReadableDatabase();
        return db;
    }

    /**
     * 获取可写数据库
     */
    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db;
    }

    /**
     * 插入一条记录
     *
     */
    public void insertCursor(Course course) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDao courseDao = daoSession.getCourseDao();
        courseDao.insert(course);
    }

    public void insertCourseList(List<Course> courseList){
        // A null or empty list returns early, so no database handle is opened when there is
        // nothing to insert.
        if(courseList == null || courseList.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDao courseDao = daoSession.getCourseDao();
        // insertInTx writes all rows inside one transaction, so if it throws, none of the batch is
        // kept.
        courseDao.insertInTx(courseList);
    }

    /**
     * 删除数据
     *
     */
    public void deleteCourse(Course course) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDao courseDao = daoSession.getCourseDao();
        long id = course.id;
        courseDao.delete(course);
    }

    /**
     * 修改一条数据
     *
     */
    public void updateUser(Course course) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDao courseDao = daoSession.getCourseDao();
        // The row to change is found by the entity's key.
        courseDao.update(course);
    }

    /**
     * 查询课程列表
     *
     */
    public List<Course> queryCourseList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDao userDao = daoSession.getCourseDao();
        QueryBuilder<Course> qb = userDao.queryBuilder();
        // list() loads every Course row, with no filter or order.
        List<Course> list = qb.list();
        return list;
    }

    /**
     * 按id查询一条课程
     *
     */
    public Course queryCourseList(long id) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDao userDao = daoSession.getCourseDao();
        QueryBuilder<Course> qb = userDao.queryBuilder();
        qb.where(CourseDao.Properties.Id.eq(id));
        // unique() returns null when no row has this id.
        Course course = qb.unique();
        return course;
    }
}
