/*
 * Shows a questionnaire's introduction (name, table number, authorities, approval number, expiry
 * and closing remark) and then starts the answering screen. onCreate reads the user and
 * questionnaire id and loads the questionnaire JSON, first from the local sys_question table and
 * otherwise from the web service. onResume starts two background threads: one reads a previously
 * saved unfinished answer set and the other parses scoring rules from shared preferences. When the
 * next button is clicked, the activity chooses between resuming those saved answers and starting
 * fresh. It then passes the questionnaire, user and start position to MainActivity through the
 * application object and a bundle.
 */
package com.dravevel.android.hainan.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.android.hainan.R;
import com.dravevel.android.hainan.base.BaseActivity;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.DataInfoBean;
import com.dravevel.android.hainan.bean.IntroduceAllInfoBean;
import com.dravevel.android.hainan.bean.QuestionInfoEntity;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.dialog.NoticeDialog;
import com.dravevel.android.hainan.http.WebServiceImpl;
import com.dravevel.android.hainan.util.Common;
import com.dravevel.android.hainan.util.JsonUtils;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 问卷说明界面
 */
public class IntruduceQuestionActivity extends BaseActivity {

	@Bind(R.id.tv_intro_name)
	TextView tvIntroName;//问卷名称
	@Bind(R.id.tv_intro_code)
	TextView tvIntroCode;//问卷编号
	@Bind(R.id.tv_intro_tab)
	TextView tvIntroTab;//制表机关
	@Bind(R.id.tv_intro_approval)
	TextView tvIntroApproval;//批准机关
	@Bind(R.id.tv_intro_Number)
	TextView tvIntroNumber;//批号
	@Bind(R.id.tv_intro_remark)
	TextView tvIntroRemark;//结尾语
	@Bind(R.id.tv_intro_next)
	TextView tvIntroNext;
	@Bind(R.id.activity_introduction)
	LinearLayout activityIntroduction;
	@Bind(R.id.tv_intro_time)
	TextView tvIntroTime;

	/**
	 * Set by initData from the parsed response even when the message is not "success"; onClick
	 * reads it and strips child questions out of it.
	 */
	private DataInfoBean bean;//问卷实体
	private String naireId;//问卷表id

	private User user;//用户信息实体
	/**
	 * Saved answers restored by initSQL; each map is one answer entry, such as the dbName/value
	 * pair that onClick adds for appId.
	 */
	private List<HashMap<String,String>> list = new ArrayList<>();//答案
	/**
	 * Only ever set to true, when no cached questionnaire row is found; it decides whether the
	 * network request or the failure exit runs.
	 */
	private boolean isNetwork = false;//判断是否走网络

	/**
	 * sValue, sNaireId, sPosition and plan_id are filled by initSQL's background thread, so until
	 * that thread finishes they keep these defaults, and onClick then takes a fresh-start path.
	 */
	private String sValue = "";//本地上次填写问卷答案
	private String sNaireId = "";//本地上次填写问卷id
	private int sPosition = 0;//本地上次填写问卷题序
	private String tableName = "sys_exit_answer";//本地保存答案数据库表
	private int position = 0;//问卷所有（含子问题）题目序号（从0开始）
	private String plan_id = "";
	/**
	 * Outer key is the rule key from the stored JSON; the inner map holds that rule's key/value
	 * strings.
	 */
	HashMap<String, HashMap<String, String>> ruleList = new HashMap<>();//存储算分规则用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intruduce_question);
		MyApplication.getContext().addActivity(this);
		ButterKnife.bind(this);
		user = (User) getIntent().getExtras().getSerializable("user");
		naireId = getIntent().getStringExtra("naireId");
		Log.e("nairedId----->", naireId);
		getIntroduceInfo();
	}

	/**
	 * The cache lookup runs first. Only when the table, the cursor or a matching row is missing
	 * does it fall back to the network, and with no connection it shows a toast and closes the
	 * screen.
	 */
	private void getIntroduceInfo() {
		showWaittingDialog("请稍后...", this);
		WebServiceImpl webService = new WebServiceImpl();

		//判断数据库中问卷表是否存在
		if (DBUtils.tableIsExist("sys_question")) {
			Cursor cursor = DBUtils.queryList("sys_question", "id", naireId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String result = cursor.getString(cursor.getColumnIndex("value"));
					LogUtil.e("数据库中问卷列表值-------："+result);
					dissmissWaittingDialog();
					initData(result);
				} else {
					isNetwork = true;
				}
				cursor.close();
			} else {
				isNetwork = true;
			}
		} else {
			isNetwork = true;
		}

		if (isNetwork && Common.getHaveNetWork(this)) {
			// A successful download is both displayed and written to the local cache through
			// QuestionListActicity.saveSQL, so the next visit can skip the network.
			webService.question(naireId, user.getId(), new org.xutils.common.Callback.CacheCallback<String>() {
				@Override
				public boolean onCache(String s) {
					// Returning false means a cached response is not treated as the result; the
					// handler waits for onSuccess or onError.
					return false;
				}

				@Override
				public void onSuccess(String s) {
					LogUtil.e(s);
					initData(s);
					QuestionListActicity.saveSQL(s, naireId);
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					dissmissWaittingDialog();
					LogUtil.e(throwable.toString());
					Common.showToast("数据获取失败，请稍后重试！");
					// The screen is closed on failure, because without data there is nothing to
					// introduce.
					finish();
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		} else if (isNetwork) {
			dissmissWaittingDialog();
			Common.showToast("数据获取失败，请稍后重试！");
			finish();
		}

	}

	/**
	 * 初始化数据
	 *
	 * @param s 问卷数据
	 */
	public void initData(String s) {
		dissmissWaittingDialog();
		// bean is assigned before the message is checked, so onClick may later see data from a
		// response that was not "success".
		IntroduceAllInfoBean allinfo = JsonUtils.jsonParse2Enity(s, IntroduceAllInfoBean.class);
		bean = allinfo.getData();
		if (allinfo.getMessage().equals("success")) {
			// Each optional field is shown with its label only when it has a value; otherwise its
			// view is hidden so that no empty label is left on screen.
			if (Common.isNotNull(bean.getName())) {
				tvIntroName.setVisibility(View.VISIBLE);
				tvIntroName.setText(bean.getName());
			} else {
				tvIntroName.setVisibility(View.GONE);
			}
			if (Common.isNotNull(bean.getTableNumber())) {
				tvIntroCode.setVisibility(View.VISIBLE);
				tvIntroCode.setText("表号：" + bean.getTableNumber());
			} else {
				tvIntroCode.setVisibility(View.GONE);
			}

			if (Common.isNotNull(bean.getTabulatingAuthority())) {
				tvIntroTab.setVisibility(View.VISIBLE);
				tvIntroTab.setText("制表机关：" + bean.getTabulatingAuthority());
			} else {
				tvIntroTab.setVisibility(View.GONE);
			}

			if (Common.isNotNull(bean.getApprovalAuthority())) {
				tvIntroApproval.setVisibility(View.VISIBLE);
				tvIntroApproval.setText("批准机关：" + bean.getApprovalAuthority());
			} else {
				tvIntroApproval.setVisibility(View.GONE);
			}

			if (Common.isNotNull(bean.getApprovalNumber())) {
				tvIntroNumber.setVisibility(View.VISIBLE);
				tvIntroNumber.setText("批准文号：" + bean.getApprovalNumber());
			} else {
				tvIntroNumber.setVisibility(View.GONE);
			}
			if (Common.isNotNull(bean.getValidUntil())) {
				tvIntroTime.setVisibility(View.VISIBLE);
				tvIntroTime.setText("有效期至：" + bean.getValidUntil());
			} else {
				tvIntroTime.setVisibility(View.GONE);
			}
			if (Common.isNotNull(bean.getRemark())) {
				tvIntroRemark.setVisibility(View.VISIBLE);
				// The remark arrives as HTML; it is converted and flattened to plain text, so tags
				// are removed and no formatting remains.
				tvIntroRemark.setText(Html.fromHtml(bean.getRemark()).toString());
			} else {
				tvIntroRemark.setVisibility(View.GONE);
			}
		}else if(allinfo.getCode().equals("1")){
			Common.showToast(allinfo.getMessage());
			Thread  thread = new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(1000);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
		else {
			Common.showToast("数据获取失败，请稍后重试!");
		}
	}

	@OnClick(R.id.tv_intro_next)
	public void onClick() {
		if (Common.isNotNull(bean)) {
			ArrayList<QuestionInfoEntity> question = bean.getQuestions();
			// Removes child questions in place. After a removal, i-- makes the loop recheck the
			// same index, which now holds the next element. Example: for [A, B(child), C(child),
			// D], removing B at index 1 moves C to index 1, which is checked again and removed,
			// leaving [A, D]. The list in bean is changed itself, so MainActivity receives only
			// top-level questions.
			for (int i = 0; i < question.size(); i++) {
				if (question.get(i).getChild().equals("1")) {
					question.remove(i);
					i--;
				}
			}
			// At least two top-level questions are required; a single question falls through to
			// the "no questions" toast.
			if (question.size() > 1) {
				// Resuming is offered only when the saved record belongs to this questionnaire and
				// its plan_id matches the current plan in shared preferences.
				if (sNaireId.equals(naireId) && Share.getString("plan_id").equals(plan_id)) {
					if (list.size() > 0) {
						new NoticeDialog("是否继续上次填报？", "取消", "确定", this, new NoticeDialog.onHttpCallBack() {
							@Override
							public void onOKClick() {
								//删除本地保存的答案记录
								new Thread(new Runnable() {
									@Override
									public void run() {
										SQLiteDatabase mDatabase = MyApplication.getContext().openHelper.getWritableDatabase();
										if (mDatabase.isOpen()) {
											String[] args = {"1"};
											int result = mDatabase.delete(tableName, "id=?", args);
											if (result > 0) {
												LogUtil.e("数据删除成功");
											}
											mDatabase.close();
										}
									}
								}).start();
								// Resume restores the saved question index and hands the saved
								// answers and parsed rules to the application object, where the
								// answering screen picks them up.
								position = sPosition;
								LogUtil.e(position + "/////");
								LogUtil.e(sValue);
								if (list != null) {
									MyApplication.getContext().answerList = list;
								}
								if (ruleList != null) {
									MyApplication.getContext().ruleList = ruleList;
								}
								Bundle bundle = new Bundle();
								LogUtil.e(bean.toString());
								bundle.putSerializable("data", bean);
								bundle.putSerializable("user", user);
								bundle.putString("naireId", naireId);
								bundle.putInt("position", position);
								Utils.goToOtherClass(IntruduceQuestionActivity.this, MainActivity.class, bundle);
								finish();
							}

							@Override
							public void onCancleClick() {
								//删除本地保存的答案记录
								new Thread(new Runnable() {
									@Override
									public void run() {
										SQLiteDatabase mDatabase = MyApplication.getContext().openHelper.getWritableDatabase();
										if (mDatabase.isOpen()) {
											String[] args = {"1"};
											int result = mDatabase.delete(tableName, "id=?", args);
											if (result > 0) {
												LogUtil.e("数据删除成功");
											}
											mDatabase.close();
										}
									}
								}).start();
								// Starting over empties the shared answer and rule lists, then
								// seeds the answers with an appId entry. Its value is the user id
								// with the current time in milliseconds appended as text, for
								// example id "12" at 1700000000000 gives "121700000000000".
								MyApplication.getContext().answerList.clear();
								MyApplication.getContext().ruleList.clear();
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("dbName", "appId");
								map.put("value", user.getId() + System.currentTimeMillis() + "");
								MyApplication.getContext().answerList.add(map);
								Bundle bundle = new Bundle();
								LogUtil.e(bean.toString());
								bundle.putSerializable("data", bean);
								bundle.putSerializable("user", user);
								bundle.putString("naireId", naireId);
								// position is still its initial 0 on this path, because sPosition
								// is only copied when resuming.
								bundle.putInt("position", position);
								Utils.goToOtherClass(IntruduceQuestionActivity.this, MainActivity.class, bundle);
								finish();
							}
						});

					} else {
						// Same fresh start as the cancel choice, used when a matching record
						// exists but holds no answers.
						MyApplication.getContext().answerList.clear();
						MyApplication.getContext().ruleList.clear();
						Bundle bundle = new Bundle();
						LogUtil.e(bean.toString());
						bundle.putSerializable("data", bean);
						bundle.putSerializable("user", user);
						bundle.putString("naireId", naireId);
						bundle.putInt("position", position);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("dbName", "appId");
						map.put("value", user.getId() + System.currentTimeMillis() + "");
						MyApplication.getContext().answerList.add(map);
						Utils.goToOtherClass(IntruduceQuestionActivity.this, MainActivity.class, bundle);
						finish();
					}
				} else {
					MyApplication.getContext().answerList.clear();
					MyApplication.getContext().ruleList.clear();
					Bundle bundle = new Bundle();
					LogUtil.e(bean.toString());
					bundle.putSerializable("data", bean);
					bundle.putSerializable("user", user);
					bundle.putString("naireId", naireId);
					bundle.putInt("position", position);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("dbName", "appId");
					map.put("value", user.getId() + System.currentTimeMillis() + "");
					MyApplication.getContext().answerList.add(map);
					Utils.goToOtherClass(IntruduceQuestionActivity.this, MainActivity.class, bundle);
					finish();
				}
			} else {
				Common.showToast("该问卷没有题目");
			}
		} else {
			Common.showToast("暂无问卷");
		}
	}

	/**
	 * 子线程中查询本地保存问卷数据库信息
	 */
	public void initSQL() {
		// Reads only the first row of the saved-answer table. By column index: 0 is id, 1 is the
		// answer JSON, 2 is the questionnaire id, 3 is the position and 4 is plan_id.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (DBUtils.tableIsExist(tableName)) {
					Cursor c = DBUtils.queryAll(tableName);
					if (c.moveToNext()) {
						sValue =c.getString(1);
						sNaireId =c.getString(2);
						sPosition =c.getInt(3);
						plan_id=c.getString(4);
						if (Common.isNotNull(sValue)) {
							// The answer list is replaced only when the stored JSON is non-empty;
							// otherwise the list keeps its previous contents.
							list = Common.JsonToList(sValue);
							LogUtil.e(list.toString());
						}
						LogUtil.e("id=" + c.getInt(0));
						LogUtil.e("value=" + c.getString(1));
						LogUtil.e("naireId=" + c.getString(2));
						LogUtil.e("position=" + c.getInt(3));
					} else {
						LogUtil.e("暂无数据");
					}
					c.close();
				}
			}
		}).start();
	}

	/**
	 * 子线程中解析规则数据
	 */
	public void initRule() {
		// Expects a JSON object whose values are objects. For example {"q1":{"a":"2","b":"5"}}
		// becomes ruleList["q1"] = {a=2, b=5}. A JSONException ends parsing, keeping only the
		// rules added before it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(Common.isNotNull(Share.getString("rule"))){
					try {
						JSONObject jsonObject = new JSONObject(Share.getString("rule"));
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							JSONObject json = jsonObject.getJSONObject(key);
							Iterator<String> it = json.keys();
							HashMap<String,String> map=new HashMap<String,String>();
							while (it.hasNext()) {
								String key1 = it.next();
								String object = json.getString(key1);
								map.put(key1,object);

							}
							// Entries are put into the existing map without clearing it, so
							// repeated resumes overwrite keys with the same name and keep the
							// others.
							ruleList.put(key,map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	@Override
	protected void onResume() {
		// Both loads run on every resume, so returning to this screen re-reads the saved answers
		// and rules before the next click.
		super.onResume();
		initSQL();
		initRule();	}
}
