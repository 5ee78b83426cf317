/*
 * Checks the questionnaire's own rules by driving questionnaire "101" through the fill-in screens.
 * Each rule is judged by where Next or Back lands (the title shown), by the toast raised, or by
 * the answer recorded in app.answerList. A test starts in one of three ways: at question 1 through
 * start(), at question 3 through atFillIn(), or at a chosen position through resume(). resume()
 * plants a rule in app.ruleList first, and those cases run on both MainActivity and
 * ScanMainActivity. Some tests change the server's question items through items() before the
 * screen is shown.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dravevel.android.hainan.ui.ComplateActivity;
import com.dravevel.android.hainan.ui.MainActivity;
import com.dravevel.android.hainan.ui.ScanMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules a questionnaire carries: skips, an end option, required answers, patterns, comparisons, dates.
 */
public class QuestionRulesTest extends AppTest {

    //the questionnaire is filled on MainActivity, and drafts and returned ones are walked on ScanMainActivity
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class, ScanMainActivity.class);

    /**
     * Takes the first questionnaire in the server's table and returns the itemList of one
     * zero-based question, so items(2) belongs to "3.您在海南的停留与花费". The tests change the returned
     * array in place with addProperty and add.
     */
    private JsonArray items(int question) {
        JsonObject naire = server.table("questionnaires").get(0).getAsJsonObject();
        return naire.getAsJsonArray("questions").get(question).getAsJsonObject().getAsJsonArray("itemList");
    }

    //resumes the questionnaire at a question, with a rule from an earlier answer on these questions
    private Activity resume(Class<? extends Activity> screen, int position, String rule, String... dbNames) {
        // Both lists are emptied first, so answers and rules from an earlier screen or test cannot
        // change where this one lands.
        app.answerList.clear();
        app.ruleList.clear();
        HashMap<String, String> map = new HashMap<>();
        for (String dbName : dbNames) {
            map.put(dbName, rule);
        }
        // Every dbName named gets the same rule string, and the map goes in under key "9". It
        // replaces any map already there, and with no dbNames it is an empty map.
        app.ruleList.put("9", map);
        // The position extra is zero-based, as the tests show: position 1 opens on "2.…" and
        // position 3 on "4.…".
        return show(screen, questionnaire(screen, "101").putExtra("position", position));
    }

    private MainActivity start() {
        return show(MainActivity.class, questionnaire(MainActivity.class, "101"));
    }

    //first option of the radio question, first option of the checkbox question
    private MainActivity atFillIn() {
        // Leaves the screen on question 3, since the checks that follow it assert title "3.".
        MainActivity a = start();
        next(a);
        check(a, 0);
        next(a);
        return a;
    }

    @Test
    public void skipRuleSkipsTheNamedQuestionBothWays() {
        // choose(a, 1) on question 1 skips question 3. Next from question 2 goes to 4, and Back
        // from 4 returns to 2, not 3.
        MainActivity a = start();
        choose(a, 1);
        next(a);
        check(a, 0);
        next(a);
        assertEquals("4.您本次出行的日期", title(a));
        // tv_pre is clicked directly, so idle() runs the queued main-thread work before the title
        // is read.
        click(a, R.id.tv_pre);
        idle();
        assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));
    }

    @Test
    public void endOptionEndsTheQuestionnaire() {
        // Option 2 of question 1 ends the questionnaire. Next asks for confirmation, and accepting
        // opens ComplateActivity.
        MainActivity a = start();
        choose(a, 2);
        next(a);
        answerDialog("请再次确认答案！", true);
        assertEquals("感谢您的参与", text(opened(ComplateActivity.class), R.id.tv_thank));
    }

    @Test
    public void requiredAnswersAndPatternsHoldTheQuestion() {
        MainActivity a = start();
        // An unanswered question 1 still lets Next through, but an unanswered question 2 raises a
        // toast and stays put.
        next(a);
        next(a);
        waitForToast("请选择相应数据");
        assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));
        check(a, 3);
        next(a);
        // Question 3 left blank gives the "enter information" toast.
        next(a);
        waitForToast("请输入相关信息");
        // "abc" in q_days fails the field's pattern, and the toast quotes the bad value.
        fill(a, "q_days", "abc");
        next(a);
        waitForToast("abc值输入不正确");
        assertEquals("3.您在海南的停留与花费", title(a));
        fill(a, "q_days", "5");
        fill(a, "q_nights", "4");
        // q_spend_person and q_spend_total are left empty and question 3 still passes, so those
        // two are not required.
        next(a);
        pickDate(a, 0, 2026, 1, 1);
        pickDate(a, 1, 2026, 3, 1);
        next(a);
        // The dates span 59 days (31 in January and 28 in February), which passes. Question 5 left
        // empty is then held with its own toast.
        next(a);
        waitForToast("请选择相关信息");
        assertEquals("5.您的常住地", title(a));
    }

    @Test
    public void comparisonRulesCompareWithTheNamedAnswers() {
        MainActivity a = atFillIn();
        fill(a, "q_days", "5");
        fill(a, "q_nights", "6");
        // q_nights must not exceed q_days. Here 6 against 5 fails, and the limit is printed as a
        // double, "5.0".
        next(a);
        waitForToast("6值应小于等于5.0");
        fill(a, "q_nights", "4");
        // q_spend_total must be at least q_spend_person. A total of 100 against 3000 fails, and
        // 9000 passes.
        fill(a, "q_spend_person", "3000");
        fill(a, "q_spend_total", "100");
        next(a);
        waitForToast("100值应大于等于3000.0");
        assertEquals("3.您在海南的停留与花费", title(a));
        fill(a, "q_spend_total", "9000");
        next(a);
        assertEquals("4.您本次出行的日期", title(a));
    }

    @Test
    public void travelDatesMustBe21To365DaysApart() {
        MainActivity a = atFillIn();
        fill(a, "q_days", "5");
        fill(a, "q_nights", "4");
        next(a);
        pickDate(a, 0, 2026, 1, 1);
        // January 1 to January 11 is 10 days, below the 21-day floor, so question 4 is held.
        pickDate(a, 1, 2026, 1, 11);
        next(a);
        waitForToast("请选择日期之差天数在21天到365天之内");
        assertEquals("4.您本次出行的日期", title(a));
        // Moving the return date to March 1 makes the span 59 days, inside the 21 to 365 range.
        pickDate(a, 1, 2026, 3, 1);
        next(a);
        assertEquals("5.您的常住地", title(a));
    }

    @Test
    public void skipsPastTheLastQuestionEndAndSkipsBeforeTheFirstStay() {
        for (Class<? extends Activity> screen : SCREENS) {
            // With q_purpose (question 1) marked selectNoFill, Back from question 2 has nothing
            // before it and stays on question 2.
            Activity a = resume(screen, 1, "selectNoFill", "q_purpose");
            click(a, R.id.tv_pre);
            idle();
            assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));

            // With q_home, the last question, marked selectNoFill, Next from question 4 runs past
            // the end.
            a = resume(screen, 3, "selectNoFill", "q_home");
            pickDate(a, 0, 2026, 1, 1);
            pickDate(a, 1, 2026, 3, 1);
            next(a);
            // Past the end, MainActivity asks how to save. ScanMainActivity submits directly and
            // opens ComplateActivity.
            if (screen == MainActivity.class) {
                waitFor("the end", () -> ShadowDialog.getLatestDialog().isShowing());
                assertEquals("此套问卷已完成，请选择保存方式？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_content)).getText().toString());
            } else {
                opened(ComplateActivity.class);
                waitForToast("问卷提交成功");
            }
        }
    }

    @Test
    public void noFillRuleIsReadFromEachItemsOwnRule() {
        // Putting nofill on only two of question 3's items does not skip that question, so Next
        // from question 2 still lands on it.
        for (Class<? extends Activity> screen : SCREENS) {
            Activity a = resume(screen, 1, "nofill", "q_nights", "q_spend_person");
            check(a, 0);
            next(a);
            assertEquals("3.您在海南的停留与花费", title(a));
        }
    }

    @Test
    public void emptyComparedAnswerIsLeftOutOfTheComparison() {
        // q_nights, the second item of question 3, is set to compare against q_channel.
        items(2).get(1).getAsJsonObject().addProperty("rule", "q_channel");
        for (Class<? extends Activity> screen : SCREENS) {
            // An empty rule string with no dbNames leaves an empty map under "9".
            Activity a = resume(screen, 2, "");
            HashMap<String, String> nothingTicked = new HashMap<>();
            nothingTicked.put("dbName", "q_channel");
            nothingTicked.put("value", "");
            // The q_channel answer is added after the screen opens and before Next, with an empty
            // value. The comparison must then be left out so question 4 is reached.
            app.answerList.add(nothingTicked);
            fill(a, "q_days", "5");
            fill(a, "q_nights", "4");
            fill(a, "q_spend_person", "3000");
            fill(a, "q_spend_total", "9000");
            next(a);
            assertEquals("4.您本次出行的日期", title(a));
        }
    }

    @Test
    public void returnDateIsKeptWhenTheOptionalDepartureIsLeftEmpty() {
        // The departure date, the first item of question 4, is made optional. The shown screen is
        // not preceded by clearing app.answerList.
        items(3).get(0).getAsJsonObject().addProperty("required", "0");
        MainActivity a = show(MainActivity.class, questionnaire(MainActivity.class, "101").putExtra("position", 3));
        pickDate(a, 1, 2026, 3, 1);
        next(a);
        assertEquals("5.您的常住地", title(a));
        String back = null;
        // If several answers carry this dbName, the last one wins.
        for (HashMap<String, String> answer : app.answerList) {
            if ("ljyk_scca_510291".equals(answer.get("dbName"))) {
                back = answer.get("value");
            }
        }
        assertEquals("2026-03-01", back);
    }

    @Test
    public void pickingOneRegionKeepsTheOtherRegionsPick() {
        // A copy of question 5's first item is added as a second region picker with its own id,
        // dbName and grade.
        JsonObject work = items(4).get(0).getAsJsonObject().deepCopy();
        work.addProperty("id", "52");
        work.addProperty("dbName", "q_work");
        work.addProperty("grade", "0");
        items(4).add(work);
        MainActivity a = show(MainActivity.class, questionnaire(MainActivity.class, "101").putExtra("position", 4));
        // After picks on 2 and then 0, the view with id 2 must still show its own pick.
        assertEquals("海南省", pickRegion(a, 2, 20));
        assertEquals("海南省", pickRegion(a, 0, 20));
        assertEquals("海南省", ((TextView) a.findViewById(R.id.ll_regin).findViewById(2)).getText().toString());
    }
}
