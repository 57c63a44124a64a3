/*
 * Checks the feedback, plate-number and custom car model screens, which all submit through
 * tv_submit. submit() types into the given field and taps it. Successes are checked in
 * server.feedbacks, in server.users or in the activity's result. Refusals go through
 * assertRefused, which requires the hint toast, a screen still open and no loading dialog. The
 * last test covers the first-time plate screen's skip, which closes without a result, and the edit
 * screen, which saves the plate but stays open.
 */
package com.jalrodex.ykc_by.new_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.jalrodex.ykc_by.AppTestCase;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_view.activities.CustomCarModelActivity;
import com.jalrodex.ykc_by.new_view.activities.EditCarNoActivity;
import com.jalrodex.ykc_by.new_view.activities.FeedBackActivity;
import com.jalrodex.ykc_by.new_view.activities.InputCarNoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileInputTest extends AppTestCase {

    /**
     * Returns the activity so calls can be wrapped straight in assertRefused.
     */
    private static <T extends Activity> T submit(T activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    /** The hint shows, the screen stays and no request (with its loading dialog) goes out. */
    private static void assertRefused(Activity activity, String hint) {
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // getLatestDialog covers the whole test, so any dialog shown earlier in it fails every
        // later call.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        Finals.user = user("u1");
        final FeedBackActivity activity = submit(Robolectric.setupActivity(FeedBackActivity.class),
                R.id.et_feedback_content, "希望多建几个站");
        waitUntil(activity::isFinishing);

        // The toast text is the message AppServer.feedbackSave answers with.
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedbacks.size());
        assertEquals("u1", server.feedbacks.get(0).get("userId"));
        assertEquals("0", server.feedbacks.get(0).get("type"));
        assertEquals("希望多建几个站", server.feedbacks.get(0).get("content"));
    }

    @Test
    public void plateNumberIsSavedOnTheUserAndInputCarNoCloses() throws Exception {
        Finals.user = user("u1");
        final InputCarNoActivity activity = submit(Robolectric.setupActivity(InputCarNoActivity.class),
                R.id.et_car_no_content, "粤B12345");
        waitUntil(activity::isFinishing);

        // setCarNo writes into the user's map in place, so server.users shows the new plate.
        assertEquals("粤B12345", server.users.get("u1").get("carNo"));
    }

    @Test
    public void customCarModelIsReturned() {
        CustomCarModelActivity activity = submit(Robolectric.setupActivity(CustomCarModelActivity.class),
                R.id.et_custom_car_model, "比亚迪 秦");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("比亚迪 秦", shadowOf(activity).getResultIntent().getStringExtra("model"));
    }

    @Test
    public void emptyOrTooLongInputIsRefused() throws Exception {
        Finals.user = user("u1");
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        assertRefused(submit(feedback, R.id.et_feedback_content, ""), "请输入您的反馈");
        // 501 characters are refused, one past the 500-character limit.
        assertRefused(submit(feedback, R.id.et_feedback_content, new String(new char[501]).replace('\0', '站')),
                "反馈内容不能大于500字");
        assertRefused(submit(Robolectric.setupActivity(InputCarNoActivity.class), R.id.et_car_no_content, ""),
                "请输入车牌号");
        assertRefused(submit(Robolectric.setupActivity(CustomCarModelActivity.class), R.id.et_custom_car_model, ""),
                "请输入您行驶证上面的车型");
        // Only feedback has a server list checked here; the plate and model refusals rest on the
        // no-dialog check in assertRefused.
        assertTrue(server.feedbacks.isEmpty());
    }

    @Test
    public void skipClosesWithoutResultAndEditCarNoStaysOpen() throws Exception {
        InputCarNoActivity input = Robolectric.setupActivity(InputCarNoActivity.class);
        input.findViewById(R.id.tv_skip).performClick();
        assertTrue(input.isFinishing());
        // RESULT_CANCELED with no data is what an activity reports when it finishes without
        // setResult.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
        assertNull(shadowOf(input).getResultIntent());

        Finals.user = user("u1");
        EditCarNoActivity edit = submit(Robolectric.setupActivity(EditCarNoActivity.class),
                R.id.et_car_no_content, "京A00001");
        // EditCarNoActivity shows its own text rather than the "设置成功" that AppServer.setCarNo
        // answers with, and unlike InputCarNoActivity it stays open.
        waitUntil(() -> "设置车牌号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("京A00001", server.users.get("u1").get("carNo"));
    }
}
