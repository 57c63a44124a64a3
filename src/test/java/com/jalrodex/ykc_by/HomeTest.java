/*
 * Checks the home screen's banner gallery and shortcut tiles, and the UIAction web page they open.
 * Banners come from the in-process server's seed. Clicks are checked through the intent the
 * activity starts, whose contentUrl and title extras UIAction reads to load and label the page.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.new_view.activities.MainActivity;
import com.jalrodex.ykc_by.ui.main.UIAction;
import com.jalrodex.ykc_by.ui.pubView.CustomGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class HomeTest extends AppTestCase {

    @Test
    public void homeShowsTheServersBannersAndItsTilesOpenTheirPages() throws Exception {
        // Clears any ads cached from an earlier test, so the home screen has to fetch them from
        // the server.
        MyGlobal.setAds(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomGallery gallery = main.findViewById(R.id.imagesGallery);
        waitUntil(() -> gallery.getCount() > 0);

        assertEquals(2, gallery.getCount());
        assertEquals("http://img.ykc.example/banner/1.png", gallery.getItemAtPosition(0));
        assertEquals("http://img.ykc.example/banner/2.png", gallery.getItemAtPosition(1));
        LinearLayout dots = main.findViewById(R.id.ly_indicator);
        assertEquals(2, dots.getChildCount());
        // There is one dot per banner, and the first is marked as selected.
        assertEquals(R.drawable.dot_checked, dot(dots, 0));
        assertEquals(R.drawable.dot_normal, dot(dots, 1));
        // Five seconds of looper time move the gallery on by one banner and move the checked dot
        // with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(R.drawable.dot_normal, dot(dots, 0));
        assertEquals(R.drawable.dot_checked, dot(dots, 1));

        // Clicking the second banner opens its link with its title.
        gallery.performItemClick(gallery.getSelectedView(), 1, 1);
        assertOpens(main, "http://www.ykc.example/activity/weekend", "周末充电送积分");
        main.findViewById(R.id.ly_advisory).performClick();
        assertOpens(main, "news.ykc.example/industry", "行业资讯");
        main.findViewById(R.id.ly_rent).performClick();
        assertOpens(main, "http://rent.ykc.example/trucks", "物流车租售");
        main.findViewById(R.id.ly_after_sale).performClick();
        assertOpens(main, "www.ykc.example/after-sale", "车桩售后");
    }

    @Test
    public void webPageAddsHttpHidesItsProgressAndReturnsOkOnBack() throws Exception {
        UIAction page = Robolectric.buildActivity(UIAction.class, web("news.ykc.example/industry", "行业资讯")).setup().get();
        WebView webView = page.findViewById(R.id.webview);

        assertEquals("行业资讯", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals("http://news.ykc.example/industry", shadowOf(webView).getLastLoadedUrl());
        // The progress bar stays visible until the web client reports the page finished.
        assertEquals(View.VISIBLE, page.findViewById(R.id.bar).getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://news.ykc.example/industry");
        assertEquals(View.GONE, page.findViewById(R.id.bar).getVisibility());

        // The back key ends the page with RESULT_OK, the same as the bar's back button in the next
        // test.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageKeepsAnHttpUrlAndTopBackReturnsOkAndCloses() throws Exception {
        ActivityController<UIAction> controller =
                Robolectric.buildActivity(UIAction.class, web("http://rent.ykc.example/trucks", null)).setup();
        UIAction page = controller.get();

        assertEquals(page.getString(R.string.action_title), ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals("http://rent.ykc.example/trucks", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.top_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        // Runs the rest of the lifecycle to show that the page tears down without error after
        // finishing.
        controller.pause().stop().destroy();
        assertTrue(page.isDestroyed());
    }

    private static Intent web(String url, String title) {
        // A null title leaves the extra out entirely, which is how the untitled case is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIAction.class).putExtra("contentUrl", url);
        return title == null ? intent : intent.putExtra("title", title);
    }

    private static int dot(LinearLayout dots, int i) {
        // Compares dots by the drawable resource each was created from, since the checked and
        // normal states differ only in their image.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    private static void assertOpens(Activity from, String url, String title) {
        // Reads the next intent the activity started; each call takes one intent off the queue, so
        // the tiles' intents are checked in click order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UIAction.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("contentUrl"));
        assertEquals(title, next.getStringExtra("title"));
    }
}
