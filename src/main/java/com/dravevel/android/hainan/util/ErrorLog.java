/*
 * Acts as a crash handler: when a thread dies with an uncaught exception it saves the in-progress
 * answer list to sys_exit_answer, writes the stack trace with device build details to a
 * timestamped file, and then kills the process. The saved naireid, position and plan_id come from
 * Share, so Share must have been initialised.
 */
package com.dravevel.android.hainan.util;

import android.os.Build;

import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.db.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

public class ErrorLog implements Thread.UncaughtExceptionHandler{
	private StringBuffer sb;
	private String naireid = "";
	private int position = 0;
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		naireid = Share.getString("naireid");
		// Share.getInt gives -1 when position was never stored, and that -1 is what gets saved.
		position = Share.getInt("position");
		try {
			if(Utils.isNotNull(MyApplication.getContext().answerList)){
				FileUtils.writeFile(MyApplication.getContext().answerList.toString());
				// Keeps a single saved-progress row by always using id 1.
				if (DBUtils.tableIsExist(Constant.ANSWER_TABLE)) {
					if(DBUtils.isExist(Constant.ANSWER_TABLE, 1)){
						String set = " value = '"+escapeSql(Common.ListToJson(MyApplication.getContext().answerList))+"', naireid = '"+escapeSql(naireid)+"',position = '"+position+"',plan_id = '"+escapeSql(Share.getString("plan_id"))+"'";
						DBUtils.update(Constant.ANSWER_TABLE, set, "1"); 
						LogUtil.e(Constant.ANSWER_TABLE+"数据更新成功");
					}else{
						String sql = "insert into "+ Constant.ANSWER_TABLE+" (id,value,naireid,position,plan_id) values (1,'"+escapeSql(Common.ListToJson(MyApplication.getContext().answerList))+"','"+escapeSql(naireid)+"',"+position+",'"+escapeSql(Share.getString("plan_id"))+"')";
						DBUtils.insert(sql);
						LogUtil.e(Constant.ANSWER_TABLE+"数据保存成功");
					}
				}else{
					LogUtil.e(Constant.ANSWER_TABLE+"表不存在");
				}
			}
			StringWriter sw=new StringWriter();
			PrintWriter pw=new PrintWriter(sw);
			ex.printStackTrace(pw);
			String errorlog = sw.toString();
			LogUtil.e(errorlog);
			// Makes sure the errorLog folder exists before the file below is opened.
			FileUtils.isFilemak(FileUtils.getSDDir()+"/errorLog");
			 try {
			        // Reflects over android.os.Build's static fields, one NAME:value line each,
			        // placed ahead of the stack trace in the file.
			        Field[] fields = Build.class.getDeclaredFields();
			        sb = new StringBuffer();
			        for ( Field field : fields ) {
			            String info = field.getName() + ":"
			                    + field.get( null ) + "\n";
			            sb.append( info );
			        }
			    } catch ( Exception e ) {
			        e.printStackTrace();
			    }
			 	File file = new File(FileUtils.getSDDir()+"/errorLog/error"+System.currentTimeMillis()+".txt");
			 	FileOutputStream fos = new FileOutputStream(file);
			 	sb.append(errorlog);
			 	fos.write(sb.toString().getBytes());
			 	fos.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the process is killed even when saving or writing failed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(Object value) {
		// Doubles each quote, so it's becomes it''s; a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

}
