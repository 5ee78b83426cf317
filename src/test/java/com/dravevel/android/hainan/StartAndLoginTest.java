/*
 * Covers start-up and login. A fresh start leads to LoginActicity and stores scenic spots and
 * holidays. A saved login leads to TabMainActivity. A successful login caches the plan and the
 * questionnaire list, while a blank account, a wrong password or a failed request each leave the
 * user on the login screen with a toast.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravevel.android.hainan.ui.LoginActicity;
import com.dravevel.android.hainan.ui.SplashActivity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.util.Share;

import org.json.JSONObject;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAndLoginTest extends AppTest {

    @Test
    public void freshInstallStartsAtLoginWithScenicSpotsAndHolidays() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        opened(LoginActicity.class);
        // Waits until sys_scenic has rows, then checks that one spot carries region 460200.
        waitFor("scenic spots", () -> rows("sys_scenic", null) > 0);
        assertTrue(0 < rows("sys_scenic", "name = '南山文化旅游区' and region = '460200'"));
        // The holidays are kept as JSON text under the Share key "holidy", and the entry at index
        // 1 of datas is checked by name.
        assertEquals("春节", new JSONObject(Share.getString("holidy")).getJSONArray("datas").getJSONObject(1).getString("name"));
    }

    @Test
    public void savedLoginStartsAtMainMenu() {
        login();
        Robolectric.buildActivity(SplashActivity.class).setup();
        opened(TabMainActivity.class);
    }

    @Test
    public void loginCachesQuestionnairesAndPlansOrSaysWhatIsWrong() {
        login();
        // After login the stored password is the empty string.
        assertEquals("", Share.getString("password"));
        assertTrue(Share.getString("plan").contains("\"plan_id\":\"P1\""));
        assertTrue(0 < rows("sys_list_question", "value like '%海南省旅游者抽样调查问卷%'"));

        LoginActicity login = Robolectric.buildActivity(LoginActicity.class).setup().get();
        click(login, R.id.btn_login);
        waitForToast("请输入您的账号");
        type(login, R.id.et_login_account, "zhangsan");
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        // A rejected password starts no other activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        //the password goes in the request's body, not in its URL
        List<String> sent = failNext("/samplesurvey/appLogin/login.supply");
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("登录失败，请稍后重试");
        // sent.get(0) is what failNext recorded for the failed login request.
        assertFalse(sent.get(0).contains("654321"));
    }
}
