package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;

import com.dravevel.android.hainan.ui.ComplateActivity;
import com.dravevel.android.hainan.ui.MainActivity;

import org.junit.Test;

/**
 * The rules a questionnaire carries: skips, an end option, required answers, patterns, comparisons, dates.
 */
public class QuestionRulesTest extends AppTest {

    private MainActivity start() {
        return show(MainActivity.class, questionnaire(MainActivity.class, "101"));
    }

    //first option of the radio question, first option of the checkbox question
    private MainActivity atFillIn() {
        MainActivity a = start();
        next(a);
        check(a, 0);
        next(a);
        return a;
    }

    @Test
    public void skipRuleSkipsTheNamedQuestionBothWays() {
        MainActivity a = start();
        choose(a, 1);
        next(a);
        check(a, 0);
        next(a);
        assertEquals("4.您本次出行的日期", title(a));
        click(a, R.id.tv_pre);
        idle();
        assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));
    }

    @Test
    public void endOptionEndsTheQuestionnaire() {
        MainActivity a = start();
        choose(a, 2);
        next(a);
        answerDialog("请再次确认答案！", true);
        assertEquals("感谢您的参与", text(opened(ComplateActivity.class), R.id.tv_thank));
    }

    @Test
    public void requiredAnswersAndPatternsHoldTheQuestion() {
        MainActivity a = start();
        next(a);
        next(a);
        waitForToast("请选择相应数据");
        assertEquals("2.您获取旅游信息的渠道有哪些？", title(a));
        check(a, 3);
        next(a);
        next(a);
        waitForToast("请输入相关信息");
        fill(a, "q_days", "abc");
        next(a);
        waitForToast("abc值输入不正确");
        assertEquals("3.您在海南的停留与花费", title(a));
        fill(a, "q_days", "5");
        fill(a, "q_nights", "4");
        next(a);
        pickDate(a, 0, 2026, 1, 1);
        pickDate(a, 1, 2026, 3, 1);
        next(a);
        next(a);
        waitForToast("请选择相关信息");
        assertEquals("5.您的常住地", title(a));
    }

    @Test
    public void comparisonRulesCompareWithTheNamedAnswers() {
        MainActivity a = atFillIn();
        fill(a, "q_days", "5");
        fill(a, "q_nights", "6");
        next(a);
        waitForToast("6值应小于等于5.0");
        fill(a, "q_nights", "4");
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
        pickDate(a, 1, 2026, 1, 11);
        next(a);
        waitForToast("请选择日期之差天数在21天到365天之内");
        assertEquals("4.您本次出行的日期", title(a));
        pickDate(a, 1, 2026, 3, 1);
        next(a);
        assertEquals("5.您的常住地", title(a));
    }
}
