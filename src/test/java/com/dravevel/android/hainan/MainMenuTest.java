/*
 * Checks four main-menu paths against the test server. The statistics screens show the counts of
 * the stored submissions. A sign-in goes through a camera intent, a faked geocoder and a
 * registered media provider, and uploads the photo with its position and address. Login offers a
 * newer published version, and a NoticeDialog falls back to its layout's labels. Location updates
 * stop reaching the screens once they are closed.
 */
package com.dravevel.android.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dravevel.android.hainan.dialog.NoticeDialog;
import com.dravevel.android.hainan.ui.MainActivity;
import com.dravevel.android.hainan.ui.QuestionListActicity;
import com.dravevel.android.hainan.ui.ScanMainActivity;
import com.dravevel.android.hainan.ui.TabMainActivity;
import com.dravevel.android.hainan.ui.TaskActivity;
import com.dravevel.android.hainan.ui.UserInfoActivity;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTest {

    @Test
    public void statisticsCountTheStoredSubmissions() {
        TabMainActivity main = login();
        click(main, R.id.ll_task);
        TaskActivity task = opened(TaskActivity.class);
        // Of the three stored submissions, one each is normal, returned and cancelled, and none is
        // under review.
        waitFor("the counts", () -> text(task, R.id.tv_task_total).equals("总共提交 3 份"));
        assertEquals("合格： 1 份", text(task, R.id.tv_task_normal));
        assertEquals("退卷： 1 份", text(task, R.id.tv_task_back));
        assertEquals("废卷：1 份", text(task, R.id.tv_task_cancel));
        assertEquals("审核中： 0 份", text(task, R.id.tv_task_examine));

        click(main, R.id.ll_question);
        // The user-info screen is reached through the title bar's right button on the question
        // list.
        click(opened(QuestionListActicity.class), R.id.tv_title_right);
        UserInfoActivity info = opened(UserInfoActivity.class);
        waitFor("the counts", () -> text(info, R.id.tv_tjNum).equals("3"));
        assertEquals("1", text(info, R.id.tv_hgNum));
        assertEquals("1", text(info, R.id.tv_zfNum));
        assertEquals("调查员", text(info, R.id.tv_userType));
    }

    @Test
    public void signInUploadsThePhotoWithThePositionAndAddress() throws Exception {
        TabMainActivity main = login();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "海南省三亚市吉阳区迎宾路");
        // Reads the private locationClient from the main screen, then that client's geocoder, and
        // makes the geocoder return this one address.
        shadowOf((Geocoder) get(get(main, "locationClient"), "geocoder")).setFromLocation(Collections.singletonList(address));
        setPosition(109.51, 18.25);
        // Idling delivers the simulated GPS fix to the registered listeners.
        idle();

        // the host's media scanner, which Android asks about the camera's file:// output
        ContentProvider media = new ContentProvider() {
            // Returning a Bundle rather than null lets callers of call() go on.
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                return new Bundle();
            }

            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(app, info);
        // Registered under the "media" authority, so resolver calls for that authority reach this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", media);
        click(main, R.id.ll_sign);
        Intent[] camera = new Intent[1];
        // Polls the intents started for a result until the image-capture one arrives. The
        // one-element array carries the intent out of the lambda.
        waitFor("the camera", () -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            camera[0] = next == null ? null : next.intent;
            return camera[0] != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(camera[0].getAction());
        });
        // Writes a real JPEG at the path the app passed as EXTRA_OUTPUT, so there is a photo to
        // upload.
        try (FileOutputStream photo = new FileOutputStream(((Uri) camera[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // Returning RESULT_OK for the capture intent is what starts the upload.
        shadowOf(main).receiveResult(camera[0], Activity.RESULT_OK, null);
        waitForToast("签到成功！");
        // The most recent row of the server's signs table is this sign-in.
        JsonObject sign = server.table("signs").get(server.table("signs").size() - 1).getAsJsonObject();
        assertEquals("海南省三亚市吉阳区迎宾路", sign.get("address").getAsString());
        // The coordinates arrive as the strings given to setPosition.
        assertEquals("109.51", sign.get("longitude").getAsString());
        assertEquals("18.25", sign.get("latitude").getAsString());
        assertTrue(sign.get("image").getAsString().startsWith("upload/"));
    }

    @Test
    public void mainMenuOffersANewerVersion() {
        // Publishes version "1.1", whose name appears in the update dialog's text.
        server.publishVersion(2, "1.1");
        TabMainActivity main = login();
        answerDialog("发现新版本1.1，是否更新？", true);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Accepting the dialog opens a view intent on the apk download URL.
        assertTrue(view.getDataString().endsWith("download/hainan.apk"));

        //a dialog without labels of its own has the layout's, not the last dialog's
        new NoticeDialog("", main, null);
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_sure)).getText().toString());
    }

    @Test
    public void positionIsNoLongerFollowedOnceTheScreensClose() {
        // The position is set before login, so each screen receives it as soon as it starts
        // following updates.
        setPosition(109.51, 18.25);
        TabMainActivity main = login();
        MainActivity fill = show(MainActivity.class, questionnaire(MainActivity.class, "101"));
        ScanMainActivity scan = show(ScanMainActivity.class, questionnaire(ScanMainActivity.class, "101"));
        // The main screen keeps the latitude in a static field, and the other two keep it in their
        // own La fields.
        assertEquals("18.25", TabMainActivity.La);
        assertEquals("18.25", get(fill, "La"));
        assertEquals("18.25", get(scan, "La"));
        close(fill);
        close(scan);
        close(main);
        setPosition(110.0, 19.0);
        // Idling would deliver the new fix to any listener still registered, so the unchanged
        // 18.25 values show that none is.
        idle();
        assertEquals("18.25", TabMainActivity.La);
        assertEquals("18.25", get(fill, "La"));
        assertEquals("18.25", get(scan, "La"));
    }

}
