package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.android.hainan.adapter.TempListAdapter;
import com.dravevel.android.hainan.base.MyApplication;
import com.dravevel.android.hainan.bean.DataInfoBean;
import com.dravevel.android.hainan.bean.User;
import com.dravevel.android.hainan.ui.LoginActicity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.ui.TempQuestionActivity;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import samplesurvey.SampleSurveyServer;

/**
 * Runs the app in Robolectric against the samplesurvey stand-in, with helpers to act as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SampleSurveyServer server;
    protected MyApplication app;
    /**
     * Keeps each shown activity with its controller, so close and leaveAndReturn can drive its
     * lifecycle.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /**
     * Paths passed to failNext; stopFailing removes any handler still registered after each test.
     */
    private final List<String> failing = new ArrayList<>();
    /**
     * The network that online(false) took away, so online(true) can put it back.
     */
    private NetworkInfo network;

    @Before
    public void startApp() throws Exception {
        server = SampleSurveyServer.get();
        // The server is one shared instance, so its tables are reset before every test.
        server.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // static state that outlives one Application: xUtils keeps the first one, Share its preferences
        setStatic(x.Ext.class, "app", null);
        x.Ext.init(app);
        setStatic(Share.class, "sharedPreferences", null);
        Share.initShare(app, "hainan");
        //ButterKnife takes no click until its re-enabling post runs, which a failed test's looper drops
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Static fields would otherwise carry a previous test's position and flags into this one.
        TabMainActivity.Lon = TabMainActivity.La = TabMainActivity.address = "";
        TempListAdapter.itemState = true;
        TempQuestionActivity.state = true;
        // Runs what the app posted while starting, before the first test step.
        idle();
    }

    @After
    public void stopFailing() {
        for (String path : failing) {
            try {
                ((HttpServer) get(server, "server")).removeContext(path);
            } catch (IllegalArgumentException e) {
                // it failed its request already
            }
        }
    }

    /**
     * The next request to this path fails as a broken network would (HTTP 500); returns the URLs it was sent to.
     */
    protected List<String> failNext(String path) {
        HttpServer http = (HttpServer) get(server, "server");
        List<String> sent = new ArrayList<>();
        http.createContext(path, exchange -> {
            // Removed before answering, so only the first request to this path gets the 500.
            http.removeContext(path);
            sent.add(exchange.getRequestURI().toString());
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.add(path);
        return sent;
    }

    /**
     * Takes the device off the network, or back on.
     */
    protected void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            // The network is saved only when going offline. Calling online(true) first therefore
            // sets no network.
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /**
     * Runs the main looper, moving the clock on, until the condition holds (10 s at most).
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall time, while each turn moves the looper's clock 10 ms. The pause
        // gives the app's own threads real time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(10);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The activity the app started last, created from its intent and brought on screen.
     */
    protected <T extends Activity> T opened(Class<T> type) {
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = null;
        // Drains every started intent and keeps only the last, so earlier starts cannot answer a
        // later call.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup brings the activity through create, start and resume to visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * The user leaves the screen: it is paused, stopped and destroyed.
     */
    protected void close(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
        idle();
    }

    /**
     * The user opens another screen and comes back; what the screen then posts has not run yet.
     */
    protected void leaveAndReturn(Activity activity) {
        // Unlike close, this does not idle. The test can act before the work the screen posts on
        // return has run.
        controllers.get(activity).pause().stop().restart().resume();
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Answers the dialog on screen, which must show the given text: OK (right) or the left button.
     */
    protected void answerDialog(String content, boolean ok) {
        waitFor("dialog " + content, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.dialog_notice_content)).getText().toString());
        dialog.findViewById(ok ? R.id.dialog_notice_sure : R.id.dialog_notice_cancle).performClick();
        idle();
    }

    /**
     * Drags a wheel up by the given number of rows, slowly, so that it does not fling.
     */
    protected static void scrollWheel(WheelView wheel, int rows) {
        // Rows are taken as 40 dp high. At density 2 with rows 3, the drag starts at 100 + 3 * 80
        // = 340 px and ends at 100.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float y = 100 + rows * row;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Each move is spread over a second to keep the speed low, so the wheel stops on the
        // dragged row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /**
     * Logs in through the login screen and waits until the questionnaires and plans are cached.
     */
    protected TabMainActivity login() {
        LoginActicity login = show(LoginActicity.class, null);
        type(login, R.id.et_login_account, "zhangsan");
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.btn_login);
        TabMainActivity main = opened(TabMainActivity.class);
        // Login counts as done only once the plan is stored and this user's questionnaires are in
        // the database.
        waitFor("plans and questionnaires", () -> !Share.getString("plan").isEmpty()
                && rows("sys_list_question", "userid = '1001'") > 0);
        return main;
    }

    /**
     * Puts this position in the host's location service (GPS) and the address its geocoder gives.
     */
    protected static void setPosition(double lng, double lat) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Counts rows of the app's database on a connection of its own, so that the app's threads,
     * which open and close the shared one, are not disturbed.
     */
    protected long rows(String table, String where) {
        File file = app.getDatabasePath("hainan.db");
        // Retries while the file exists: up to 52 tries 20 ms apart when the database is busy. A
        // missing table or a missing file counts as 0 rows.
        for (int attempt = 0; file.exists(); attempt++) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try {
                    return DatabaseUtils.queryNumEntries(db, table, where);
                } finally {
                    db.close();
                }
            } catch (SQLiteException e) {
                // String.valueOf keeps a null message from throwing.
                if (attempt > 50 || String.valueOf(e.getMessage()).contains("no such table")) {
                    return 0;
                }
                pause(20);
            }
        }
        return 0;
    }

    /**
     * Runs a statement on the app's database (made if need be) on a connection of its own, as rows does.
     */
    protected void sql(String statement, Object... args) {
        // Lets the app's helper create the file and tables first, so the direct open below finds
        // them.
        app.openHelper.getWritableDatabase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hainan.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(statement, args);
        } finally {
            db.close();
        }
    }

    protected JsonObject lastSubmission() {
        return server.table("submissions").get(server.table("submissions").size() - 1).getAsJsonObject();
    }

    protected static String answer(JsonObject submission, String dbName) {
        for (com.google.gson.JsonElement e : submission.getAsJsonArray("data")) {
            if (dbName.equals(e.getAsJsonObject().get("dbName").getAsString())) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        // Null when the submission has no answer with this dbName.
        return null;
    }

    protected static Object get(Object target, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    // ---- answering the questions of MainActivity / ScanMainActivity

    protected void next(Activity a) {
        click(a, R.id.tv_next);
        idle();
    }

    protected void choose(Activity a, int option) {
        ((ViewGroup) a.findViewById(R.id.rg_single)).getChildAt(option).performClick();
    }

    protected void check(Activity a, int option) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.rg_more)).getChildAt(option)).getChildAt(0).performClick();
    }

    protected void fill(Activity a, String dbName, String value) {
        ((EditText) a.findViewById(R.id.ll_fill).findViewWithTag(dbName)).setText(value);
    }

    /**
     * Title of the question on screen, e.g. "4.您本次出行的日期".
     */
    protected String title(Activity a) {
        // The first id present decides. The first two are title TextViews; the others are
        // containers whose first child is the title.
        for (int id : new int[]{R.id.tv_addTitle, R.id.tv_moreTitle, R.id.ll_fill, R.id.ll_data, R.id.ll_regin}) {
            View view = a.findViewById(id);
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            } else if (view != null) {
                return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Picks a date in the dialog of the index-th date field.
     */
    protected void pickDate(Activity a, int index, int year, int month, int day) {
        ViewGroup flow = a.findViewById(R.id.ll_data);
        // Starts at -1, so the first EditText found counts as index 0.
        int seen = -1;
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (flow.getChildAt(i) instanceof EditText && ++seen == index) {
                flow.getChildAt(i).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Years are counted from 2000, months and days from 1. A pick of year 2026, month 3, day 1
        // turns the wheels 26, 2 and 0 rows.
        scrollWheel(dialog.findViewById(R.id.wheel_year), year - 2000);
        scrollWheel(dialog.findViewById(R.id.wheel_month), month - 1);
        scrollWheel(dialog.findViewById(R.id.wheel_day), day - 1);
        dialog.findViewById(R.id.right).performClick();
    }

    /**
     * Opens the index-th picker of the region question, turns its wheel by rows and confirms;
     * returns what the wheel showed.
     */
    protected String pickRegion(Activity a, int index, int rows) {
        a.findViewById(R.id.ll_regin).findViewById(index).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        WheelView wheel = popup.findViewById(R.id.wheel);
        scrollWheel(wheel, rows);
        // Read before confirming, while the popup is still open.
        String picked = wheel.getCenterItem().toString();
        popup.findViewById(R.id.right).performClick();
        return picked;
    }

    /**
     * The questionnaire as the stand-in serves it, and the seeded surveyor.
     */
    protected Intent questionnaire(Class<? extends Activity> screen, String naireId) {
        Gson gson = new Gson();
        JsonObject n = null;
        for (com.google.gson.JsonElement e : server.table("questionnaires")) {
            // The last match wins. If no questionnaire has this id, n stays null.
            if (naireId.equals(e.getAsJsonObject().get("id").getAsString())) {
                n = e.getAsJsonObject();
            }
        }
        User user = gson.fromJson(server.table("users").get(0), User.class);
        // Type "0" is the surveyor type, the same as the drafts inserted in the tests use.
        user.setUserType("0");
        return new Intent(app, screen).putExtra("data", gson.fromJson(n, DataInfoBean.class))
                .putExtra("user", user).putExtra("naireId", naireId).putExtra("position", 0);
    }
}
