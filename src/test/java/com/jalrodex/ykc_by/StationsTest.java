/*
 * Checks the station list and the station detail. stations() opens the list from the home tab's
 * tile and waits for three rows; the other tests build the screens directly. The tests cover a
 * row's texts and the detail intent it starts, closing the list while its request hangs on a
 * silent socket, recreating the list, and paging the detail's comments. addComments puts entries
 * straight into server.comments, and pull and pullUp drive the PullToRefreshListView with made-up
 * touch events.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_by.new_view.activities.CommentEditActivity;
import com.jalrodex.ykc_by.new_view.activities.HomeStationActivity;
import com.jalrodex.ykc_by.new_view.activities.MainActivity;
import com.jalrodex.ykc_by.service.action.PAction;
import com.jalrodex.ykc_by.ui.charging.UIStationDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class StationsTest extends AppTestCase {

    @Test
    public void stationListOpensTheDetailOfTheTappedStation() throws Exception {
        ListView list = stations();

        assertEquals("河西万达充电站", row(list, 1, R.id.tv_station_item_name));
        assertEquals("南京市建邺区江东中路98号", row(list, 1, R.id.tv_station_item_address));
        // No location fix is set in this test, so the distance field is empty.
        assertEquals("", row(list, 1, R.id.tv_station_item_distance));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(UIStationDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("id"));
        assertEquals("河西万达充电站", next.getStringExtra("name"));
    }

    @Test
    public void leavingTheListBeforeTheServerAnswersDoesNotCrash() throws Exception {
        // A loopback socket on any free port (0), with a backlog of 1, accepts the screen's
        // request but never answers it.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept() throws after 5 s rather than hanging the test if no request arrives.
            slow.setSoTimeout(5000);
            PAction.HOST = "http://127.0.0.1:" + slow.getLocalPort();
            ActivityController<HomeStationActivity> list = Robolectric.buildActivity(HomeStationActivity.class).setup();
            // Once accept returns, the screen's request is in flight, so the destroy below happens
            // while it waits for an answer.
            Socket request = slow.accept();
            list.pause().stop().destroy();
            // Closing without a reply makes that request fail after its activity is gone.
            request.close();
        }
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Polls at most 100 × 20 ms, about 2 s, and stops as soon as something is posted to the
        // main queue.
        for (int i = 0; i < 100 && queue.isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs whatever the failed request posted; the test passes if none of it throws on the
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecreatedStationListHoldsOneList() throws Exception {
        ActivityController<HomeStationActivity> list = Robolectric.buildActivity(HomeStationActivity.class).setup();
        list.recreate();
        // FragmentManager restores saved fragments on recreate, so the count stays 1 only if the
        // new instance adds none of its own.
        assertEquals(1, list.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void commentsPageByPullsAndShowTheCount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIStationDetail.class)
                .putExtra("id", "s1").putExtra("name", "新街口充电站");
        ActivityController<UIStationDetail> controller = Robolectric.buildActivity(UIStationDetail.class, intent).setup();
        UIStationDetail detail = controller.get();
        TextView count = detail.findViewById(R.id.tv_station_comments);
        PullToRefreshListView pull = detail.findViewById(R.id.lv_comments);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> "评论（3）".equals(count.getText().toString()));
        assertEquals(3, rows(list));

        addComments(20, "2025-01-01");
        pull(pull, 600);
        waitUntil(() -> "评论（23）".equals(count.getText().toString()));
        // After the pull-down refresh, page 1 holds 20 of the 23 comments, so the screen asks for
        // pages of 20.
        assertEquals(20, rows(list));

        pullUp(pull);
        // Page 2 covers positions 20 to 39 of 23, so it adds 3 rows.
        waitUntil(() -> rows(list) == 23);
        pullUp(pull);
        // Page 3 starts at position 40 and is empty, so there is no row count to wait for, only
        // the refresh ending.
        waitUntil(() -> !pull.isRefreshing());
        assertEquals(23, rows(list));
        // The empty page 3 stepped back: the next pull up asks for page 3 again.
        addComments(20, "2023-01-01");
        pullUp(pull);
        // With 43 comments, page 3 now covers positions 40 to 42: 3 more rows, so 23 + 3 = 26.
        waitUntil(() -> rows(list) == 26);
        assertEquals("评论（43）", count.getText().toString());

        detail.findViewById(R.id.tv_go_comment).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("id"));
        assertEquals("新街口充电站", next.getStringExtra("name"));
        // Back from the comment screen: page 1 again, no page shown twice.
        controller.pause().stop().restart().start().resume();
        // The wait ends on any change from 26; the assertion then requires exactly one page of 20.
        waitUntil(() -> rows(list) != 26);
        assertEquals(20, rows(list));
    }

    /** From the home tab's tile to the station list, once its stations are shown. */
    private ListView stations() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ly_station_list).performClick();
        Activity stations = Robolectric.buildActivity(HomeStationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = stations.findViewById(R.id.lv_stations);
        waitUntil(() -> list.getChildCount() == 3);
        return list;
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // ListView.getCount includes header and footer views, which the pull-to-refresh list may
        // add, so they are subtracted to count comment rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void addComments(int n, String day) {
        for (int i = 0; i < n; i++) {
            // Map.of gives an immutable map, so it is copied into a HashMap before createTime is
            // put.
            Map<String, String> c = new HashMap<>(Map.of("id", "n" + day + i, "stationId", "s1", "userId", "u2",
                    "userName", "", "headImage", "", "score", "4", "labels", "", "content", "好"));
            // Times run from 10:00 to 10:19 for i from 0 to 19; ids include the day, so a call
            // with another day adds new ids.
            c.put("createTime", String.format("%s 10:%02d", day, i));
            server.comments.add(c);
        }
    }

    private void pullUp(PullToRefreshListView view) throws Exception {
        ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        pull(view, -600);
    }

    /** A finger's pull on the list: down (dy > 0) from its top, up (dy < 0) at its end. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // For dy = 600 the moves land 20, 40 and 600 px below the start, and so does the up event
        // at 600; all events share time t.
        for (int step : new int[] {dy / 30, dy / 15, dy}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
