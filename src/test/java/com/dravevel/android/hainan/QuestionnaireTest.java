/*
 * Walks the questionnaire end to end: from the main menu list, through the intro screen, into
 * MainActivity, and on to ComplateActivity or back. The submitted data, drafts and saved progress
 * are checked through lastSubmission() and rows() on local tables. begin() and list() are shared
 * steps, and fillAll() answers all five questions so the completion dialog appears. Two resume
 * cases cover leaving the screen and an uncaught exception; each reopens the list and accepts the
 * continue prompt.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dravevel.android.hainan.ui.ComplateActivity;
import com.dravevel.android.hainan.ui.IntruduceQuestionActivity;
import com.dravevel.android.hainan.ui.MainActivity;
import com.dravevel.android.hainan.ui.QuestionListActicity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.view.PullDownView;
import com.google.gson.JsonObject;

import org.junit.Test;

public class QuestionnaireTest extends AppTest {

    /**
     * Opens the questionnaire list from the ll_question menu entry.
     */
    private QuestionListActicity list(TabMainActivity main) {
        click(main, R.id.ll_question);
        return opened(QuestionListActicity.class);
    }

    //opens the first questionnaire of the list and presses its start button
    private void begin(QuestionListActicity list) {
        ((PullDownView) list.findViewById(R.id.list_all_question)).getListView().performItemClick(null, 1, 0);
        // Clicking item 1 picks the first questionnaire, because the adapter holds two extra rows
        // beside the questionnaires.
        IntruduceQuestionActivity intro = opened(IntruduceQuestionActivity.class);
        waitFor("the questionnaire", () -> text(intro, R.id.tv_intro_name).equals("海南省旅游者抽样调查问卷"));
        // The start button is pressed only once there is no saved progress row with id 1, or the
        // intro's sNaireId field reads "101".
        waitFor("the saved progress to be read", () -> rows("sys_exit_answer", "id = 1") == 0 || "101".equals(get(intro, "sNaireId")));
        click(intro, R.id.tv_intro_next);
    }

    //answers all five questions and reaches the end of the questionnaire
    private void fillAll(MainActivity a) {
        assertEquals("1.您本次来海南的主要目的是？", title(a));
        next(a);
        // Ticking boxes 0 and 2 is submitted as "1,3," for q_channel, as checked in
        // filledQuestionnaireIsSubmittedWithThePosition.
        check(a, 0);
        check(a, 2);
        next(a);
        fill(a, "q_days", "6");
        fill(a, "q_nights", "5");
        fill(a, "q_spend_person", "3000");
        fill(a, "q_spend_total", "9000");
        next(a);
        pickDate(a, 0, 2026, 1, 1);
        pickDate(a, 1, 2026, 3, 1);
        next(a);
        // Region picks 20 and then 1 are submitted as "460000,460200" for q_home.
        assertEquals("海南省", pickRegion(a, 0, 20));
        assertEquals("三亚市", pickRegion(a, 1, 1));
        next(a);
    }

    @Test
    public void listOpensOnlyQuestionnairesWithACurrentPlan() {
        QuestionListActicity list = list(login());
        ListView rows = ((PullDownView) list.findViewById(R.id.list_all_question)).getListView();
        // Two questionnaires remain once the two extra rows are taken off the count.
        assertEquals(2, rows.getAdapter().getCount() - 2);
        // Row 2 has no current plan, so it only raises a toast. Row 1 then opens the intro.
        rows.performItemClick(null, 2, 0);
        waitForToast("当前问卷不存在调查计划！");
        rows.performItemClick(null, 1, 0);
        opened(IntruduceQuestionActivity.class);
    }

    @Test
    public void questionnaireNotStoredDoesNotOpenOffline() {
        // With the network off and the questionnaire never fetched, the intro raises a toast and
        // finishes itself.
        online(false);
        IntruduceQuestionActivity intro = show(IntruduceQuestionActivity.class, questionnaire(IntruduceQuestionActivity.class, "101"));
        waitForToast("数据获取失败，请稍后重试！");
        assertTrue(intro.isFinishing());
    }

    @Test
    public void filledQuestionnaireIsSubmittedWithThePosition() {
        // The position set here comes back in the submission as the longitude and latitude
        // answers.
        setPosition(109.51, 18.25);
        begin(list(login()));
        MainActivity a = opened(MainActivity.class);
        fillAll(a);
        answerDialog("此套问卷已完成，请选择保存方式？", true);
        opened(ComplateActivity.class);
        waitForToast("问卷提交成功");
        JsonObject s = lastSubmission();
        assertEquals("101", s.get("naireId").getAsString());
        assertEquals("P1", s.get("plan_id").getAsString());
        assertEquals("1", answer(s, "q_purpose"));
        assertEquals("1,3,", answer(s, "q_channel"));
        assertEquals("9000", answer(s, "q_spend_total"));
        assertEquals("2026-03-01", answer(s, "ljyk_scca_510291"));
        assertEquals("460000,460200", answer(s, "q_home"));
        assertEquals("109.51", answer(s, "longitude"));
        assertEquals("18.25", answer(s, "latitude"));
    }

    @Test
    public void keptQuestionnaireBecomesADraft() {
        begin(list(login()));
        MainActivity a = opened(MainActivity.class);
        fillAll(a);
        int submitted = server.table("submissions").size();
        // Declining the save dialog keeps the questionnaire as a local draft in sys_temp_answer.
        // The number of server submissions must stay as it was.
        answerDialog("此套问卷已完成，请选择保存方式？", false);
        ComplateActivity done = opened(ComplateActivity.class);
        waitFor("the draft", () -> text(done, R.id.tv_thank).equals("问卷暂存成功,感谢您的参与"));
        assertTrue(0 < rows("sys_temp_answer", "naireid = '101' and userid = '1001' and name = '海南省旅游者抽样调查问卷' and value like '%\"q_home\"%'"));
        assertEquals(submitted, server.table("submissions").size());
    }

    @Test
    public void leftQuestionnaireResumesWhereItStopped() {
        TabMainActivity main = login();
        QuestionListActicity list = list(main);
        begin(list);
        MainActivity a = opened(MainActivity.class);
        choose(a, 1);
        next(a);
        assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));
        close(a);
        // Progress is stored with position 1, the zero-based index of question 2, together with
        // plan P1.
        waitFor("the progress to be saved", () -> 0 < rows("sys_exit_answer", "naireid = '101' and position = 1 and plan_id = 'P1'"));

        begin(list);
        answerDialog("是否继续上次填报？", true);
        a = opened(MainActivity.class);
        assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));
    }

    @Test
    public void crashedQuestionnaireResumesWhereItStopped() {
        TabMainActivity main = login();
        begin(list(main));
        MainActivity a = opened(MainActivity.class);
        next(a);
        check(a, 0);
        next(a);
        fill(a, "q_days", "6");
        fill(a, "q_nights", "5");
        next(a);
        assertEquals("4.您本次出行的日期", title(a));
        // The thread's uncaught-exception handler is called directly. The row is then counted with
        // no waitFor, so the handler must write the progress (position 3, with q_days) before
        // returning.
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals(1, rows("sys_exit_answer", "naireid = '101' and position = 3 and plan_id = 'P1' and value like '%\"q_days\"%'"));

        begin(list(main));
        answerDialog("是否继续上次填报？", true);
        assertEquals("4.您本次出行的日期", title(opened(MainActivity.class)));
    }
}
