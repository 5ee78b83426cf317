/*
 * Opens or creates the SQLite file "hainan.db" at schema version 1. When the file is first
 * created, onCreate builds four fixed tables for exit answers, temporary answers, questions and
 * scenic entries, plus whatever table Constant.QUESTION_LIST_SQL defines.
 */
package com.dravevel.android.hainan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravevel.android.hainan.util.Constant;

import org.xutils.common.util.LogUtil;

public class HaiNanSQLiteOpenHelper extends SQLiteOpenHelper {
    public HaiNanSQLiteOpenHelper(Context context) {
        super(context, "hainan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.e("*******************");
        // "if not exists" turns a repeat of any of these statements into a no-op instead of an
        // error. sys_temp_answer carries user, time, coordinates and name columns that
        // sys_exit_answer lacks.
        db.execSQL("create table if not exists sys_exit_answer (id INTEGER PRIMARY KEY AUTOINCREMENT,value text DEFAULT '',naireid varchar(50) DEFAULT '',position bigint DEFAULT 0,plan_id varchar(20) DEFAULT '')");
        db.execSQL("create table if not exists sys_temp_answer (id INTEGER PRIMARY KEY AUTOINCREMENT,value text DEFAULT '',naireid varchar(50) DEFAULT '',userid varchar(50) DEFAULT '' ,usertype varchar(50) DEFAULT '0' ,time datetime ,lng varchar(50) DEFAULT '',lat varchar(50) DEFAULT '',name varchar(100) DEFAULT '',plan_id varchar(20) DEFAULT '')");
        db.execSQL(Constant.QUESTION_LIST_SQL);
        db.execSQL("create table if not exists sys_question (id INTEGER PRIMARY KEY AUTOINCREMENT,value text DEFAULT '')");
        db.execSQL("create table if not exists sys_scenic (id INTEGER PRIMARY KEY AUTOINCREMENT,fid INTEGER ,grade varchar(10) DEFAULT '',name varchar(50) DEFAULT '',type varchar(50) DEFAULT '' ,region varchar(50) DEFAULT '' )");
        LogUtil.e("表创建成功*************");
    }

    /**
     * The body is empty, so raising the version number passed to super would run no schema change,
     * and existing tables would keep their old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
