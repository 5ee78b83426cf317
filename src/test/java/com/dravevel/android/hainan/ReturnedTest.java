/*
 * Covers the returned and wasted boxes: listing, paging, the log and answers of one returned
 * questionnaire, and mending and resending it. box() opens a box from the main menu and waits for
 * its list, and row() reads one row's number. The data comes from the server's submissions table,
 * where state -2 marks a returned questionnaire. The last test opens ComplateActivity alone with
 * type 3 and a surveyId, to see how a failed resend is reported.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.hainan.ui.ComplateActivity;
import com.dravevel.android.hainan.ui.ErrorBackActivity;
import com.dravevel.android.hainan.ui.LogDetailsActivity;
import com.dravevel.android.hainan.ui.ScanMainActivity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.view.PullDownView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReturnedTest extends AppTest {

    /**
     * The wait ends when the list has rows beyond its two extra ones, or when the animator
     * switches to child 1.
     */
    private ListView box(TabMainActivity main, int menu, String title) {
        click(main, menu);
        ErrorBackActivity box = opened(ErrorBackActivity.class);
        assertEquals(title, text(box, R.id.tv_title_name));
        ListView list = ((PullDownView) box.findViewById(R.id.pull_list_error)).getListView();
        ViewAnimator animator = (ViewAnimator) box.findViewById(R.id.animator_error);
        waitFor("the list", () -> list.getAdapter().getCount() > 2 || animator.getDisplayedChild() == 1);
        return list;
    }

    /**
     * Builds the row's view from the adapter instead of reading a laid-out child, then returns its
     * tv_item_second text.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.tv_item_second)).getText().toString();
    }

    @Test
    public void returnedQuestionnaireShowsItsLogAndIsResubmittedWhenMended() {
        TabMainActivity main = login();
        ListView returned = box(main, R.id.ll_back, "退卷箱");
        // One returned questionnaire is listed, since the adapter count carries two extra rows.
        assertEquals(1, returned.getAdapter().getCount() - 2);
        assertEquals("编号：HN20261120001", row(returned, 1));

        returned.getAdapter().getView(1, null, returned).performClick();
        LogDetailsActivity log = opened(LogDetailsActivity.class);
        ListView entries = ((PullDownView) log.findViewById(R.id.log_pull)).getListView();
        // Four adapter rows means two log entries, and the questionnaire (bean) and its 12 answers
        // must be loaded as well.
        waitFor("the log, the questionnaire and the answers",
                () -> entries.getAdapter().getCount() == 4 && get(log, "bean") != null && app.answerList.size() == 12);
        //back on the screen, the user touches the log before it comes again
        leaveAndReturn(log);
        entries.onTouchModeChanged(true);
        // Still four after coming back, so the reload must not add the entries again.
        waitFor("the log again", () -> entries.getAdapter().getCount() == 4);
        View last = entries.getAdapter().getView(2, null, entries);
        assertEquals("退回：住宿晚数多于停留天数", ((android.widget.TextView) last.findViewById(R.id.tv_item_first)).getText().toString());

        click(log, R.id.tv_log_details);
        ScanMainActivity scan = opened(ScanMainActivity.class);
        // Three Nexts reach question 3, where the returned q_nights of 6 against 5 days is
        // rejected.
        next(scan);
        next(scan);
        next(scan);
        waitForToast("6值应小于等于5.0");
        fill(scan, "q_nights", "4");
        next(scan);
        next(scan);
        next(scan);
        opened(ComplateActivity.class);
        waitForToast("问卷提交成功");
        // The mended questionnaire is the first submission again, changed in place: its state is
        // back to 0, and a third log entry records the resend.
        JsonObject mended = server.table("submissions").get(0).getAsJsonObject();
        assertEquals(0, mended.get("state").getAsInt());
        assertEquals("4", answer(mended, "q_nights"));
        assertEquals("修改后重新提交", mended.getAsJsonArray("log").get(2).getAsJsonObject().get("remark").getAsString());

        //pulling the returned list down reloads it
        long t = SystemClock.uptimeMillis();
        // The drag goes down from y 10 to y 300 over 600 ms and then lifts.
        returned.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        returned.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 300, 0));
        returned.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 300, 0));
        // After the reload only the two extra rows remain, so the resent questionnaire has left
        // the returned box.
        waitFor("the list to reload", () -> returned.getAdapter().getCount() == 2);
        ListView wasted = box(main, R.id.ll_error, "废卷箱");
        assertEquals("编号：HN20261122002", row(wasted, 1));
    }

    @Test
    public void returnedListLoadsPageByPageWithoutRepeatingRows() {
        JsonArray submissions = server.table("submissions");
        JsonObject returned = null;
        for (JsonElement e : submissions) {
            if (e.getAsJsonObject().get("state").getAsInt() == -2) {
                returned = e.getAsJsonObject();
            }
        }
        // Adds 20 copies with their own surveyId and number, giving 21 returned questionnaires.
        for (int i = 2; i <= 21; i++) {
            JsonObject copy = returned.deepCopy();
            copy.addProperty("surveyId", "R" + i);
            copy.addProperty("survey_no", "HN-R" + i);
            submissions.add(copy);
        }
        TabMainActivity main = login();
        ListView list = box(main, R.id.ll_back, "退卷箱");
        // Reads the footer field of the list's parent, the "load more" control.
        TextView more = (TextView) get(list.getParent(), "footer");
        // The first page shows 20 of the 21.
        assertEquals(20, list.getAdapter().getCount() - 2);
        //loading the second page fails, then works: the same page is asked again
        failNext("/samplesurvey/common/wast/list.supply");
        // The failed load keeps the footer at "加载更多", and the retry asks for page 2 again. 20 plus
        // 1 makes 21, with nothing repeated.
        more.performClick();
        waitForToast("获取数据失败，请稍后重试！");
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() - 2 == 21);

        //back on the screen, the list is loaded afresh
        leaveAndReturn((Activity) list.getContext());
        waitFor("the list to reload", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After leaving and returning, the list shows only the first 20 rows again.
        assertEquals(20, list.getAdapter().getCount() - 2);
    }

    @Test
    public void mendedQuestionnaireThatFailsToSendIsNotSaidToBeKept() {
        HashMap<String, String> answer = new HashMap<>();
        answer.put("dbName", "q_nights");
        answer.put("value", "4");
        app.answerList.add(answer);
        failNext("/samplesurvey/appsurvey/save.supply");
        // type 3 and surveyId resend a mended questionnaire, and the next save request to the
        // server fails.
        show(ComplateActivity.class, questionnaire(ComplateActivity.class, "101").putExtra("type", 3).putExtra("surveyId", "S1"));
        waitForToast("问卷提交异常，请稍后再试！");
        // The failure toast appears, but not the one saying the questionnaire was kept as a draft.
        assertFalse(ShadowToast.showedToast("问卷提交异常，已自动暂存问卷！"));
    }
}
