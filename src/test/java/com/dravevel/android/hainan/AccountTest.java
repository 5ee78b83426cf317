/*
 * Runs the account flow end to end through the AppTest helpers. After login it checks the account
 * name and the three sign-ins, and checks them again after leaving the screen and coming back. It
 * then takes the personal-info form through each validation toast until the save succeeds, and
 * checks the server's users row. Last it logs out and checks that the stored account and user are
 * emptied.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.hainan.ui.AccountActivity;
import com.dravevel.android.hainan.ui.LoginActicity;
import com.dravevel.android.hainan.ui.PrefectInfoActivity;
import com.dravevel.android.hainan.util.Share;
import com.dravevel.android.hainan.view.PullDownView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    /**
     * Leaves the bank fields untouched, so each submit reports the first of these three fields
     * that fails.
     */
    private void submitInfo(PrefectInfoActivity info, String name, String idCard, String phone) {
        type(info, R.id.et_info_name, name);
        type(info, R.id.et_info_idCard, idCard);
        type(info, R.id.et_info_phone, phone);
        click(info, R.id.btn_info_ok);
    }

    @Test
    public void accountShowsSignInsEditsPersonalInfoAndLogsOut() {
        click(login(), R.id.ll_account);
        AccountActivity account = opened(AccountActivity.class);
        assertEquals("zhangsan", text(account, R.id.tv_account_info));
        ListView signs = ((PullDownView) account.findViewById(R.id.sign_list)).getListView();
        // The sign-ins load asynchronously, so waitFor runs the main looper until all three are in
        // the adapter.
        waitFor("the sign-ins", () -> signs.getAdapter().getCount() == 3);
        View row = signs.getAdapter().getView(1, null, signs);
        assertEquals("海南省三亚市吉阳区迎宾路", ((TextView) row.findViewById(R.id.tv_item_second)).getText().toString());
        //back on the screen, the user touches the list before the sign-ins come again
        leaveAndReturn(account);
        // leaveAndReturn does not idle the looper, so this touch arrives before anything posted on
        // resume has run.
        signs.onTouchModeChanged(true);
        waitFor("the sign-ins again", () -> signs.getAdapter().getCount() == 3);

        click(account, R.id.tv_account_name_edit);
        PrefectInfoActivity info = opened(PrefectInfoActivity.class);
        waitFor("the personal info", () -> text(info, R.id.et_info_name).equals("张三"));
        //an edit outlives leaving the screen for a moment
        type(info, R.id.et_info_name, "张三丰");
        leaveAndReturn(info);
        // Waits until the latest dialog is closed, so the name is read after the screen has
        // finished reloading.
        waitFor("the screen to settle", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张三丰", text(info, R.id.et_info_name));
        submitInfo(info, "", "", "");
        waitForToast("请输入调查员名称！");
        // The test relies on the app rejecting this ID card and accepting the one ending in X that
        // follows.
        submitInfo(info, "张三丰", "110105194912310021", "13912345678");
        waitForToast("请输入正确格式的身份证号码！");
        // The phone has ten digits, one fewer than the eleven-digit number that is accepted next.
        submitInfo(info, "张三丰", "11010519491231002X", "1391234567");
        waitForToast("请输入正确格式的手机号码！");
        submitInfo(info, "张三丰", "11010519491231002X", "13912345678");
        waitForToast("请选择银行卡类型！");
        click(info, R.id.tv_bank_type);
        waitFor("the bank types", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(info, R.id.et_info_open_bank, "三亚分行");
        type(info, R.id.et_info_bank_card, "6217000000000000001");
        click(info, R.id.btn_info_ok);
        waitForToast("个人信息修改成功");
        waitFor("the saved info", () -> text(info, R.id.tv_bank_type).equals("中国建设银行"));
        assertEquals("张三丰", text(info, R.id.et_info_name));
        // The first row of the server's users table is the seeded surveyor who logged in.
        JsonObject user = server.table("users").get(0).getAsJsonObject();
        assertEquals("11010519491231002X", user.get("idCard").getAsString());
        // Position 1 chosen in the bank-type dialog is stored as type "2" and shown as the bank
        // name checked above.
        assertEquals("2", user.get("bankType").getAsString());

        click(account, R.id.tv_title_exit);
        opened(LoginActicity.class);
        // After logout Share returns empty strings for both keys.
        assertEquals("", Share.getString("account"));
        assertEquals("", Share.getString("user"));
    }
}
