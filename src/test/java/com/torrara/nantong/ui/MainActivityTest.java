/*
 * Drives the home screen against the stub server: the column menu, county extras, banner flipping,
 * paging to the end, refresh after a new article, a failed page and what each kind of entry opens.
 * Entries are counted without the list's header and footer rows, and an entry's list position is
 * its index plus the two headers.
 */
package com.torrara.nantong.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrara.nantong.AppTest;
import com.torrara.nantong.R;
import com.torrara.nantong.entity.jsonentity.HeadlinesListInfo;
import com.torrara.nantong.util.constants.Constant;
import com.torrara.nantong.widget.SingleLayoutListView;
import com.torrara.nantong.widget.bander.ViewFlow;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.NewsServer;

public class MainActivityTest extends AppTest {
    private MainActivity main;
    private SingleLayoutListView list;

    /** Home as the guide or the ad page opens it, with the first column's first page listed. */
    private void openHome(int entries) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list view is looked up again on each poll, and the wait ends once exactly the
        // expected first page is shown.
        await(() -> (list = main.findViewById(R.id.mListView)) != null && entries() == entries);
    }

    private int entries() {
        // Ten articles under two headers and above a footer count as 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String id(int entry) {
        return ((HeadlinesListInfo) list.getItemAtPosition(entry + 2)).getId();
    }

    private void scrollToEnd() {
        // Selects the last article row, just above the footer, then runs frames so the scroll
        // callback sees the end and loads the next page.
        list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void homeListsColumnsAndTheCountyColumnCarriesItsCityNo() {
        openHome(10);
        ListView menu = main.findViewById(R.id.main_menu);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("头条", menu.getAdapter().getItem(0));
        assertEquals("区县入口", Constant.tableEntity.getObj().get(2).getName());
        shadowOf(menu).performItemClick(2);
        await(() -> (list = main.findViewById(R.id.mListView)) != null && entries() == 3);
        list.performItemClick(null, 2, 0);
        Intent article = started(NewDetailCityNoActivity.class);
        assertEquals("301", article.getStringExtra("id"));
        // A county article passes its cityNo, and its thumbnail comes from that county's folder,
        // not SMALL_URL.
        assertEquals("1601", article.getStringExtra("cityNo"));
        assertEquals(Constant.getSmallImageUrl("1601") + "s1.png", article.getStringExtra("imgUrl"));
    }

    @Test
    public void listPagesToTheEndWhileTheBannerFlowsAndOpensItsArticle() {
        openHome(10);
        ViewFlow flow = main.findViewById(R.id.viewflow);
        flow.dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric keeps its windows hidden
        assertEquals(View.VISIBLE, ((View) flow.getParent()).getVisibility());
        int shown = flow.getDisplayedChild();
        // Waits long enough for the timer to turn exactly one page, as the assertion expects the
        // next child.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertEquals(shown + 1, flow.getDisplayedChild());
        ((ViewGroup) flow.getCurrentView()).getChildAt(0).performClick(); // the flipper frames each picture
        assertEquals("102", started(NewDetailActivity.class).getStringExtra("id"));

        scrollToEnd();
        // Each scroll to the end adds the next page: 10, then 20, then the last 3 for 23.
        await(() -> entries() == 20);
        scrollToEnd();
        await(() -> entries() == 23);
        assertEquals("123", id(22));
        // A short last page leaves no footer, so loading more is switched off.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void loadMoreDropsShownEntriesAndPullingDownReloadsPageOne() {
        openHome(10);
        JsonArray articles = new JsonArray();
        JsonObject fresh = new JsonObject();
        fresh.addProperty("id", "100");
        fresh.addProperty("columnid", "1");
        articles.add(fresh);
        articles.addAll(server.data.getAsJsonArray("articles"));
        // Article 100 goes to the head of the server's list, pushing every other article back one
        // place.
        server.data.add("articles", articles);

        scrollToEnd();
        // Page two now begins with an article already shown; it is dropped, leaving 19 entries,
        // all distinct as checked below.
        await(() -> entries() == 19);
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < 19; i++) {
            assertTrue(ids.add(id(i)));
        }
        scrollToEnd(); // the page held ten, so the next page still loads
        await(() -> entries() == 23);

        list.setSelection(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(MotionEvent.ACTION_DOWN, 10);
        // Moving from y 10 to 400 gives a pull of (400 - 10) / 2 = 195 px, which must pass the 50
        // dp header height to arm the refresh.
        for (int y = 60; y <= 400; y += 60) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 400);
        // The refresh reloads page one, replacing the 23 entries with ten led by the new article
        // 100.
        await(() -> entries() == 10 && id(0).equals("100"));
    }

    @Test
    public void failedLoadMoreWarnsAndAsksTheSamePageAgain() {
        openHome(10);
        server.stop();
        scrollToEnd();
        await(() -> main.getString(R.string.network_warn).equals(ShadowToast.getTextOfLatestToast()));
        server = NewsServer.start(8765);
        // Scrolling back up clears the list's end flag, so the next scroll to the end loads again.
        list.setSelection(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        scrollToEnd();
        await(() -> entries() == 20);
        assertEquals("120", id(19));
    }

    @Test
    public void tappedEntriesOpenTopicPicturesOrArticleWithWhatTheListHolds() {
        openHome(10);
        // Entry 2, article 103, is a topic and opens SeminarActivity with the column title.
        list.performItemClick(null, 2 + 2, 0);
        Intent topic = started(SeminarActivity.class);
        assertEquals("103", topic.getStringExtra("id"));
        assertEquals("头条", topic.getStringExtra("title"));
        Activity seminar = Robolectric.buildActivity(SeminarActivity.class, topic).setup().get();
        assertEquals("专题导语", ((TextView) seminar.findViewById(R.id.seminar_content)).getText().toString());
        ListView topicArticles = seminar.findViewById(R.id.seminar_list);
        await(() -> topicArticles.getAdapter().getCount() == 2);
        topicArticles.performItemClick(null, 1, 0);
        assertEquals("105", started(NewDetailActivity.class).getStringExtra("id"));

        // Entry 5, article 106, is a picture set, opened with its title and three pictures.
        list.performItemClick(null, 5 + 2, 0);
        Activity pictures = next(PicPreviewActivity.class);
        assertEquals("南通图集 106", ((TextView) pictures.findViewById(R.id.pic_title)).getText().toString());
        assertEquals(3, ((ViewGroup) pictures.findViewById(R.id.pic_layout)).getChildCount());

        // A plain article passes its id, column id and a thumbnail address built from SMALL_URL.
        list.performItemClick(null, 2, 0);
        Intent article = started(NewDetailActivity.class);
        assertEquals("101", article.getStringExtra("id"));
        assertEquals("1", article.getStringExtra("columnid"));
        assertEquals(Constant.SMALL_URL + "s1.png", article.getStringExtra("imgUrl"));
    }
}
