/*
 * Static helpers that run SQL against the database from the application's openHelper. Each method
 * gets a readable or writable database from that helper and builds SQL text from caller-supplied
 * table names and clauses. It then runs the statement, counts rows, or returns a Cursor. Methods
 * that return a Cursor leave it and the database open, so the caller reads it and closes it.
 * insert, update, updateQuestionList, the two isExist overloads, isExistCount and the
 * three-argument delete close the database when they finish. delete(String, int) does its work on
 * a new thread and returns before the row is removed.
 */
package com.dravevel.android.hainan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravevel.android.hainan.base.MyApplication;

import org.xutils.common.util.LogUtil;

public class DBUtils {
    /**
     * Within this class only the two queryAll overloads assign this field; every other method
     * declares a local db that shadows it.
     */
    public static SQLiteDatabase db;

    /**
     * 执行sql语句
     *
     * @return void
     */
    public static void isTable(String sql) {
        // Runs the given statement as-is, with no result and no existence check, and leaves the
        // database open.
        SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * 判断表是否存在
     *
     * @param tablename
     * @return boolean
     */
    public static boolean tableIsExist(String tablename) {
        boolean result = false;
        // A null name returns false without touching the database.
        if (tablename == null) {
            return false;
        }
        // Any exception in this block is swallowed and result stays false, so false means either
        // that no such table exists or that the lookup failed.
        try {
            SQLiteDatabase db = MyApplication.getContext().openHelper.getReadableDatabase();
            Cursor cursor = null;
            // The name is bound as a parameter, so it needs no quoting. Only sqlite_master rows of
            // type 'table' count, so a view or index with that name gives false.
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?";
            cursor = db.rawQuery(sql, new String[]{tablename});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                    LogUtil.e("表存在");
                }
            }
            cursor.close();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 表插入数据
     *
     * @return void
     */
    public static void insert(String sql) {
        SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
        // The statement runs only on an open database, but close is called in either case.
        if (db.isOpen()) {
            db.execSQL(sql);
        }
        db.close();
    }

    /**
     * 查询表中是否存在数据
     *
     * @param tableName
     * @param id
     * @return boolean
     */
    public static boolean isExist(String tableName, int id) {
        boolean flag = false;
        SQLiteDatabase db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            // tableName goes in as raw SQL text, and id is an int, so for table "sys_question" and
            // id 7 this becomes "select count(*) from sys_question where id = 7".
            String sql = "select count(*) from " + tableName + " where id = " + id;
            Cursor query = db.rawQuery(sql, null);
            // count(*) always yields exactly one row, so the result of moveToFirst is not needed
            // before reading column 0.
            query.moveToFirst();
            long count = query.getLong(0);
            if (count > 0) {
                flag = true;
            }
            query.close();
            db.close();
        }
        return flag;

    }

    public static boolean isExist(String tableName, String where) {
        boolean flag = false;
        SQLiteDatabase db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            // where is pasted in as raw SQL. For example, "naireid='5' and plan_id='2'" gives
            // "select count(*) from t where  naireid='5' and plan_id='2'"; the double space does
            // no harm.
            String sql = "select count(*) from " + tableName + " where  " + where;
            Cursor query = db.rawQuery(sql, null);
            if (query != null && query.moveToFirst()) {
                long count = query.getLong(0);
                if (count > 0) {
                    flag = true;
                }
            }
            query.close();
            db.close();
        }
        return flag;

    }

    /**
     * 查询表中多少条数据
     *
     * @param tableName
     * @return boolean
     */
    public static boolean isExistCount(String tableName) {
        // Returns true when the table holds at least one row; the actual count appears only in the
        // log.
        boolean flag = false;
        SQLiteDatabase db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select count(*) from " + tableName;
            Cursor query = db.rawQuery(sql, null);
            query.moveToFirst();
            long count = query.getLong(0);
            if (count > 0) {
                flag = true;
            }
            LogUtil.e(tableName + "------数据有多条----->" + count);
            query.close();
            db.close();
        }
        return flag;

    }

    /**
     * 按字段值查询数据
     *
     * @param tableName
     * @param fieldName
     * @param value
     * @return Cursor
     */
    public static Cursor queryList(String tableName, String fieldName, String value) {
        Cursor query = null;
        SQLiteDatabase db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Only value is bound as a parameter; tableName and fieldName are spliced into the
            // text. The result is null if the database is not open, and the caller must close a
            // returned cursor.
            String sql = "select * from " + tableName + " where " + fieldName + "= ?";
            query = db.rawQuery(sql, new String[]{value});
        }
        return query;

    }

    /**
     * 按条件查询
     *
     * @param tableName
     * @return Cursor
     */
    public static Cursor queryList(String tableName, String where) {
        Cursor query = null;
        SQLiteDatabase db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            // where is raw SQL; the database stays open because the returned cursor still reads
            // from it.
            String sql = "select * from " + tableName + " where " + where;
            query = db.rawQuery(sql, null);
        }
        return query;

    }

    /**
     * 查询某条数据
     *
     * @param tableName
     * @param where
     * @return Cursor
     */
    public static Cursor queryAll(String tableName, String where) {
        Cursor query = null;
        // Stores the database in the static field rather than a local before querying.
        db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql;
            sql = "select * from " + tableName + " where " + where;
            query = db.rawQuery(sql, null);
        }
        return query;

    }

    /**
     * 查询表中所有数据
     *
     * @param tableName
     * @return Cursor
     */
    public static Cursor queryAll(String tableName) {
        Cursor query = null;
        // With no where clause, the returned cursor covers every row of the table.
        db = MyApplication.getContext().openHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql;
            sql = "select * from " + tableName;
            query = db.rawQuery(sql, null);
        }
        return query;

    }

    /**
     * 更新数据
     *
     * @param tableName
     * @param set
     * @param id
     */
    public static void update(String tableName, String set, String id) {
        SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
        String sql = null;
        if (db.isOpen()) {
            // id is appended unquoted, so set "value='x'" with id "3" gives "update t set
            // value='x' where id = 3".
            sql = "update " + tableName + " set " + set + " where id = " + id;
            LogUtil.e("更新sql " + sql);
            db.execSQL(sql);
        }
        db.close();
    }

    /**
     * 更新数据
     *
     * @param tableName
     * @param set
     * @param where
     */
    public static void updateQuestionList(String tableName, String set, String where) {

        SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
        String sql = null;
        if (db.isOpen()) {
            // where is raw SQL, as in isExist(String, String).
            sql = "update " + tableName + " set " + set + " where  " + where;
            LogUtil.e("更新sql " + sql);
            db.execSQL(sql);
        }
        db.close();
    }


    /**
     * 删除数据
     *
     * @param tableName
     * @param fieldName
     * @param id
     */
    public static void delete(String tableName, String fieldName, String id) {
        SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
        String sql = null;
        // tableIsExist opens its own readable database from the same helper. When the table is
        // missing, nothing is deleted, but close still runs.
        if (db.isOpen() && tableIsExist(tableName)) {
            sql = "delete from " + tableName + " where " + fieldName + "=?";
            LogUtil.e("sql语句----->" + sql);
            // id is passed as a bind argument for the "?" in the statement, so the logged SQL
            // shows the placeholder rather than the value.
            db.execSQL(sql, new Object[]{id});
        }
        db.close();

    }
    /**
     * Removal happens on a new thread, so a query made right after this returns may still see the
     * row. This overload does not close the database.
     */
    public static void delete(final String tableName, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = MyApplication.getContext().openHelper.getWritableDatabase();
                String sql = null;
                if (db.isOpen() && tableIsExist(tableName)) {
                    // This concatenated statement is only logged; the actual removal goes through
                    // SQLiteDatabase.delete with a bound id below.
                    sql = "delete from " + tableName + " where " + "id" + "=" + id;
                    LogUtil.e("sql语句----->" + sql);
                    String[] whereargs = new String[]{String.valueOf(id),};
                    // res is the number of rows that SQLiteDatabase.delete removed.
                    int res = db.delete(tableName, "id=?", whereargs);
                    if (res == 0) {
                        LogUtil.e("数据删除成功");
                    }
                }
            }
        }).start();

    }
}
