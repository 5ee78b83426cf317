/*
 * Covers the drafts screen. Rows are written straight into sys_temp_answer on a separate
 * connection, and the test follows them through submitting one row, deleting by long press,
 * opening and finishing one in ScanMainActivity, and submit-all. It also checks the toast shown
 * for a draft that is not JSON, for being offline, and for a questionnaire that is not stored.
 * DBUtils deletion is tested by column value and by id against a cursor opened earlier.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.widget.ListView;

import com.dravevel.android.hainan.db.DBUtils;
import com.dravevel.android.hainan.ui.ComplateActivity;
import com.dravevel.android.hainan.ui.ScanMainActivity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.ui.TempQuestionActivity;
import com.dravevel.android.hainan.view.PullDownView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DraftsTest extends AppTest {
    /**
     * Answers in the stored form: a JSON array of dbName/value pairs. The q_home value is checked
     * again after submission.
     */
    private static final String ANSWERS = "[{\"dbName\":\"q_purpose\",\"value\":\"1\"},{\"dbName\":\"q_channel\",\"value\":\"1,\"},"
            + "{\"dbName\":\"q_days\",\"value\":\"5\"},{\"dbName\":\"q_nights\",\"value\":\"4\"},{\"dbName\":\"q_spend_person\",\"value\":\"3000\"},"
            + "{\"dbName\":\"q_spend_total\",\"value\":\"9000\"},{\"dbName\":\"ljyk_jdbn_509861\",\"value\":\"2026-01-01\"},"
            + "{\"dbName\":\"ljyk_scca_510291\",\"value\":\"2026-03-01\"},{\"dbName\":\"q_home\",\"value\":\"460000,460200\"}]";

    /**
     * Inserts one draft for user 1001 with the fixed position and plan, on the test's own
     * connection.
     */
    private void draft(String answers, String naireId) {
        sql("insert into sys_temp_answer (value,naireid,userid,usertype,time,lng,lat,name,plan_id) values (?,?,?,?,?,?,?,?,?)",
                new Object[]{answers, naireId, "1001", "0", "2026-12-01 10:00:00", "109.5", "18.2", "海南省旅游者抽样调查问卷", "P1"});
    }

    private TempQuestionActivity drafts(TabMainActivity main) {
        click(main, R.id.ll_temp);
        return opened(TempQuestionActivity.class);
    }

    private static ListView list(TempQuestionActivity drafts) {
        return ((PullDownView) drafts.findViewById(R.id.temp_list)).getListView();
    }

    @Test
    public void draftsAreSubmittedOneByOneOrAllAndCanBeOpenedOrDeleted() {
        TabMainActivity main = login();
        for (int i = 1; i <= 5; i++) {
            sql("insert into sys_temp_answer (value,naireid,userid,usertype,time,lng,lat,name,plan_id) values (?,?,?,?,?,?,?,?,?)",
                    new Object[]{ANSWERS, "101", "1001", "0", "2026-12-0" + i + " 10:00:00", "109.5", "18.2", "海南省旅游者抽样调查问卷", "P1"});
        }
        int submitted = server.table("submissions").size();
        TempQuestionActivity drafts = drafts(main);
        ListView list = list(drafts);
        // The adapter holds two rows besides the drafts, so five drafts give a count of 7.
        assertEquals(5, list.getAdapter().getCount() - 2);

        //a row's own submit button
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_item_commit).performClick();
        waitFor("the draft to be sent", () -> list.getAdapter().getCount() - 2 == 4);
        assertEquals(4, rows("sys_temp_answer", null));
        // Position 1 held the draft inserted first, and its time reaches the server as
        // survey_date.
        assertEquals("2026-12-01 10:00:00", lastSubmission().get("survey_date").getAsString());

        //a long press deletes
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Confirming the dialog deletes the row, so three drafts remain.
        answerDialog("是否确定删除此条问卷记录？", true);
        assertEquals(3, rows("sys_temp_answer", null));

        //opened, walked through and submitted from ScanMainActivity
        list.performItemClick(null, 1, 0);
        ScanMainActivity scan = opened(ScanMainActivity.class);
        // Five presses of next walk questionnaire 101 from the stored answers to the completion
        // screen.
        for (int i = 0; i < 5; i++) {
            next(scan);
        }
        opened(ComplateActivity.class);
        waitForToast("问卷提交成功");
        // The draft is removed only after the server accepts it, taking the count from 3 to 2.
        waitFor("the draft to be deleted", () -> rows("sys_temp_answer", null) == 2);
        assertEquals("460000,460200", answer(lastSubmission(), "q_home"));

        //submit all
        drafts = drafts(main);
        click(drafts, R.id.tv_temp_save);
        waitFor("all drafts to be sent", () -> rows("sys_temp_answer", null) == 0);
        // Four drafts are sent in all: one by its own button, one from ScanMainActivity and two by
        // submit-all. The long-pressed draft is never sent.
        assertEquals(submitted + 4, server.table("submissions").size());
        // The submission's longitude comes from the draft's lng column.
        assertEquals("109.5", answer(lastSubmission(), "longitude"));
    }

    @Test
    public void draftThatCannotBeSentOrOpenedSaysWhy() {
        TabMainActivity main = login();
        draft("not answers", "101");
        TempQuestionActivity drafts = drafts(main);
        ListView list = list(drafts);

        //answers that are not JSON: neither its own button nor submit all sends it, both say so
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_item_commit).performClick();
        waitForToast("问卷提交异常，请稍后再试！");
        // The failure leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the toasts stops the next waitForToast from matching the earlier one.
        ShadowToast.reset();
        click(drafts, R.id.tv_temp_save);
        waitForToast("问卷提交异常，请稍后再试！");
        assertEquals(1, rows("sys_temp_answer", null));

        //offline, each try says so
        online(false);
        // Pressing twice shows that every attempt reports the network, not only the first.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            list.getAdapter().getView(1, null, list).findViewById(R.id.btn_item_commit).performClick();
            // The toast is checked at once without idling, so the offline check runs synchronously
            // on the click.
            assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
        }

        //nor does it open offline when its questionnaire is not stored
        sql("delete from sys_question");
        // With sys_question emptied and the device offline, opening the draft cannot load its
        // questionnaire.
        list.performItemClick(null, 1, 0);
        waitForToast("数据获取失败，请稍后重试！");
    }

    @Test
    public void draftsAreDeletedByFieldOrByIdWhileTheListIsRead() {
        // No login here, so only DBUtils and the database are involved.
        draft("[]", "101");
        draft("[]", "102");
        // Deleting by column value removes only the row whose naireid is 102.
        DBUtils.delete("sys_temp_answer", "naireid", "102");
        assertEquals(1, rows("sys_temp_answer", null));

        Cursor list = DBUtils.queryAll("sys_temp_answer");
        // Id 1 is the row inserted first, which is the 101 draft still left.
        DBUtils.delete("sys_temp_answer", 1);
        // The deletion completes asynchronously, so the count is polled rather than read at once.
        waitFor("the draft to be deleted", () -> rows("sys_temp_answer", null) == 0);
        // The cursor was queried before the deletion but is only read now, so it finds the table
        // empty.
        assertFalse(list.moveToFirst());
        list.close();
    }
}
