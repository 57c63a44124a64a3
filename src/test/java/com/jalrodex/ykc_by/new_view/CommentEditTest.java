/*
 * Checks the comment editor for station s1. open() builds CommentEditActivity with the station's
 * id and name and waits for four children in its CommentView, whose second child is tapped as a
 * label checkbox. submit() types the text, scrolls the submit button fully on screen and taps it.
 * One test checks the entry the server appends for a labelled, scored comment. The other goes
 * through the refusals (no user, neither label nor text, 101 characters) and then sends 100
 * characters alone.
 */
package com.jalrodex.ykc_by.new_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.jalrodex.ykc_by.AppTestCase;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_view.activities.CommentEditActivity;
import com.jalrodex.ykc_by.new_view.views.CommentView;
import com.jalrodex.ykc_by.ui.login.UILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CommentEditTest extends AppTestCase {

    private CommentEditActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class)
                .putExtra("id", "s1").putExtra("name", "一号站");
        final CommentEditActivity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        waitUntil(() -> ((CommentView) activity.findViewById(R.id.cv_comment)).getChildCount() == 4);
        return activity;
    }

    /** Types the text, brings 提交 on the screen, as a finger's scroll would, and taps it. */
    private static void submit(CommentEditActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText(text);
        View submit = activity.findViewById(R.id.tv_submit);
        // With immediate true, the parents scroll to the button without animation; idling lets the
        // layout settle before its visible rectangle is measured.
        submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // The tap is made only once the whole button can be seen, as a user would need.
        assertTrue(submit.getGlobalVisibleRect(shown) && shown.height() == submit.getHeight());
        submit.performClick();
    }

    @Test
    public void commentWithLabelScoreAndTextIsSavedAndClosesTheScreen() throws Exception {
        Finals.user = user("u1");
        final CommentEditActivity activity = open();

        ((CheckBox) ((CommentView) activity.findViewById(R.id.cv_comment)).getChildAt(1)).performClick();
        ((RatingBar) activity.findViewById(R.id.simpleRatingBar)).setRating(3f);
        submit(activity, "很好用");
        waitUntil(activity::isFinishing);

        // commentSave appends, so the new comment is the last entry; four entries means one was
        // added to the three already there.
        Map<String, String> saved = server.comments.get(server.comments.size() - 1);
        assertEquals(4, server.comments.size());
        assertEquals("s1", saved.get("stationId"));
        assertEquals("u1", saved.get("userId"));
        assertEquals("车位多", saved.get("labels"));
        // The rating of 3f must reach the server as "3", because AppServer.intParam would turn
        // "3.0" into 0 and refuse the score.
        assertEquals("3", saved.get("score"));
        assertEquals("很好用", saved.get("content"));
    }

    @Test
    public void refusedCommentsSendNothing() throws Exception {
        final CommentEditActivity activity = open();
        // A string of 100 '好', built by replacing the nul chars of a fresh array.
        String hundred = new String(new char[100]).replace('\0', '好');

        // No user: the login page opens.
        submit(activity, "很好用");
        assertEquals(UILogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Finals.user = user("u1");
        submit(activity, "");
        assertEquals("请选择评论标签或者填写评论内容", ShadowToast.getTextOfLatestToast());
        submit(activity, hundred + "好");
        assertEquals("评价内容不能大于100字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Text alone, 100 characters, goes out; it is the only comment added.
        submit(activity, hundred);
        waitUntil(activity::isFinishing);
        assertEquals(4, server.comments.size());
        assertEquals("", server.comments.get(3).get("labels"));
        assertEquals(hundred, server.comments.get(3).get("content"));
        // The login intent was taken at the first check, so null here means nothing else was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
