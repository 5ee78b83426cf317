package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.dravevel.android.hainan.ui.ComplateActivity;
import com.dravevel.android.hainan.ui.ErrorBackActivity;
import com.dravevel.android.hainan.ui.LogDetailsActivity;
import com.dravevel.android.hainan.ui.ScanMainActivity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.view.PullDownView;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ReturnedTest extends AppTest {

    private ListView box(TabMainActivity main, int menu, String title) {
        click(main, menu);
        ErrorBackActivity box = opened(ErrorBackActivity.class);
        assertEquals(title, text(box, R.id.tv_title_name));
        ListView list = ((PullDownView) box.findViewById(R.id.pull_list_error)).getListView();
        ViewAnimator animator = (ViewAnimator) box.findViewById(R.id.animator_error);
        waitFor("the list", () -> list.getAdapter().getCount() > 2 || animator.getDisplayedChild() == 1);
        return list;
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.tv_item_second)).getText().toString();
    }

    @Test
    public void returnedQuestionnaireShowsItsLogAndIsResubmittedWhenMended() {
        TabMainActivity main = login();
        ListView returned = box(main, R.id.ll_back, "退卷箱");
        assertEquals(1, returned.getAdapter().getCount() - 2);
        assertEquals("编号：HN20261120001", row(returned, 1));

        returned.getAdapter().getView(1, null, returned).performClick();
        LogDetailsActivity log = opened(LogDetailsActivity.class);
        ListView entries = ((PullDownView) log.findViewById(R.id.log_pull)).getListView();
        waitFor("the log, the questionnaire and the answers",
                () -> entries.getAdapter().getCount() == 4 && get(log, "bean") != null && app.answerList.size() == 12);
        View last = entries.getAdapter().getView(2, null, entries);
        assertEquals("退回：住宿晚数多于停留天数", ((android.widget.TextView) last.findViewById(R.id.tv_item_first)).getText().toString());

        click(log, R.id.tv_log_details);
        ScanMainActivity scan = opened(ScanMainActivity.class);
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
        JsonObject mended = server.table("submissions").get(0).getAsJsonObject();
        assertEquals(0, mended.get("state").getAsInt());
        assertEquals("4", answer(mended, "q_nights"));
        assertEquals("修改后重新提交", mended.getAsJsonArray("log").get(2).getAsJsonObject().get("remark").getAsString());

        //pulling the returned list down reloads it
        long t = SystemClock.uptimeMillis();
        returned.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        returned.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 300, 0));
        returned.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 300, 0));
        waitFor("the list to reload", () -> returned.getAdapter().getCount() == 2);
        ListView wasted = box(main, R.id.ll_error, "废卷箱");
        assertEquals("编号：HN20261122002", row(wasted, 1));
    }
}
