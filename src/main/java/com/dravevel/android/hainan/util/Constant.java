/*
 * Holds the app's constants: server endpoint URLs built from a configurable base, and the CREATE
 * TABLE statements and table names for the local SQLite store. The URLs are concatenated once,
 * when the class is first loaded. sys_temp_answer's columns mirror the TempQuestion fields
 * CommitAnswer sends, and its rows are deleted by id after a confirmed upload. Every schema uses
 * create table if not exists except the manager table's, which raises an SQL error if run when
 * that table already exists.
 */
package com.dravevel.android.hainan.util;

public class Constant {
    public final static String APPID = "YOUR_APP_ID";
    /**
     * The base can be overridden with the hainan.url system property, but only if it is set before
     * this class loads; every endpoint below is built from the value read at that moment.
     */
    public final static String URL = System.getProperty("hainan.url", "http://203.0.113.40:8080/samplesurvey/");
    /**
     * Separate host for version lookups, overridable through hainan.version_url under the same
     * load-time rule.
     */
    public final static String VERSION_URL = System.getProperty("hainan.version_url", "http://app.vendor.example/appserives/Services.aspx");
    /**
     * Endpoints ending in ? take their query string appended directly, such as LOGIN_URL + "a=1";
     * the last three end without ? and need one added before any parameters.
     */
    public final static String LOG_URL = URL + "common/log.supply?";
    public final static String LOGIN_URL = URL + "appLogin/login.supply?";
    public final static String TASK_URL = URL + "common/report.supply?";
    public final static String QUESTION_LIST_URL = URL + "appUserData/userQuestionnaire.supply?";
    public final static String QUESTION_ALL_URL = URL + "appsurvey/question.supply?";
    public final static String QUESTION_URL = URL + "appsurvey/question/list.supply?";
    public final static String SAVE_URL = URL + "appsurvey/save.supply?";
    public final static String QUESTION_COUNT_URL = URL + "appUserData/statistic.supply?";
    public final static String EDIT_INFO_URL = URL + "common/update/name.supply?";
    public final static String USER_INFO_URL = URL + "common/find/user.supply?";
    public final static String SIGN_URL = URL + "common/sign/save.supply?";
    public final static String SIGN_LIST_URL = URL + "common/sign/list.supply?";
    public final static String UPLOAD_IMG_URL = URL + "common/upload.supply?";
    public final static String PLAN_URL = URL + "appsurvey/plan.supply?";
    public final static String WAST_LIST_URL = URL + "common/wast/list.supply?";
    public final static String SUEVEY_INFO_URL = URL + "common/survey/info.supply?";
    public final static String SCENIC_INFO_URL = URL + "common/info.supply";
    public final static String HOLIDY_URL = URL + "common/holiday.supply";
    public final static String BANK_TYPE_URL = URL + "common/bank/type.supply";
    /**
     * Each row holds a value text together with the userid and usertype it belongs to.
     */
    public static String QUESTION_LIST_SQL = "create table if not exists sys_list_question " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "value text DEFAULT ''," +
            "userid varchar(50) DEFAULT ''," +
            "usertype varchar(50) DEFAULT ''" +
            ")";
    public final static String QUESTION_LIST_TABLE = "sys_list_question";
    /**
     * A single value column with no owner columns, unlike sys_list_question.
     */
    public final static String QUESTION_SQL = "create table if not exists sys_question " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "value text DEFAULT ''" +
            ")";
    public final static String QUESTION_TABLE = "sys_question";
    /**
     * Crash-time answer progress; ErrorLog only ever writes the row with id 1, updating it when
     * present and inserting it otherwise.
     */
    public final static String ANSWER_SQL = "create table if not exists sys_exit_answer " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "value text DEFAULT ''," +
            "naireid varchar(50) DEFAULT ''," +
            "position bigint DEFAULT 0," +
            "plan_id varchar(20) DEFAULT ''" +
            ")";
    /**
     * 数据库中的表:异常退出时保存的答题进度
     */
    public final static String ANSWER_TABLE = "sys_exit_answer";

    /**
     * 计划列表
     */
    public final static String PLAN_SQL = "create table if not exists sys_plan " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "naireId varchar(10) ," +
            "business varchar(255) DEFAULT ''," +
            "endDate varchar(50) DEFAULT ''," +
            "userId varchar(50) DEFAULT '' ," +
            "plan_id varchar(50) DEFAULT '' ," +
            "startDate varchar(50) DEFAULT '' " +
            ")";
    /**
     * 数据库中的表:计划列表
     */
    public final static String PLAN_TABLE = "sys_plan";


    /**
     * 管理员表
     */
    public final static String MANAGER_SQL = "create table sys_manager" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name varchar(50) DEFAULT ''," +
            "account varchar(50) DEFAULT ''," +
            "password VARCHAR(50) DEFAULT ''," +
            "role varchar(200) DEFAULT ''" +
            ")";

    /**
     * 临时保存问卷答案
     */
    public final static String ANSWER_TEMP_SQL = "create table if not exists sys_temp_answer " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "value text DEFAULT ''," +
            "naireid varchar(50) DEFAULT ''," +
            "userid varchar(50) DEFAULT '' ," +
            "usertype varchar(50) DEFAULT '0' ," +
            "time datetime ," +
            "lng varchar(50) DEFAULT ''," +
            "lat varchar(50) DEFAULT ''," +
            "name varchar(100) DEFAULT ''," +
            "plan_id varchar(20) DEFAULT ''" +
            ")";
    /**
     * 数据库中的表:问卷临时答案,有网上传,成功删除
     */
    public final static String ANSWER_TEMP_TABLE = "sys_temp_answer";

    /**
     * 景点表
     */
    public final static String SCENIC_SQL = "create table if not exists sys_scenic " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "fid INTEGER ," +
            "grade varchar(10) DEFAULT ''," +
            "name varchar(50) DEFAULT ''," +
            "type varchar(50) DEFAULT '' ," +
            "region varchar(50) DEFAULT '' " +
            ")";
    /**
     * 数据库中的表:景点信息
     */
    public final static String SCENIC_TABLE = "sys_scenic";


}
