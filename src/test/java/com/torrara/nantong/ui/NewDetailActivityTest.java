/*
 * Robolectric tests for the news detail pages, NewDetailActivity and NewDetailCityNoActivity, run
 * against the local news server on port 8765. They check what each page shows and where each tap
 * leads. The helpers work on shared state: open() builds the intent from name/value pairs, sets up
 * the activity and stores controller and page, and shown, text, html and menu then read that page,
 * so a test must open a page before it uses them. Login state lives in Constant's static USERNAME
 * and PASSWORS fields, which login() sets directly. The server, await, started and next come from
 * AppTest.
 */
package com.torrara.nantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrara.nantong.AppTest;
import com.torrara.nantong.R;
import com.torrara.nantong.ui.login.LoginActivity;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;
import com.torrara.nantong.util.constants.FusionCode;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stub.NewsServer;

public class NewDetailActivityTest extends AppTest {
    /** The extras the column list builds for article 101. */
    private static final String[] ARTICLE = {"id", "101", "fun", "1", "style", "0", "columnid", "1", "title", "头条",
            "newsDes", "摘要", "imgUrl", Constant.SMALL_URL + "s1.png"};
    /**
     * Kept so that a test can hand the running page a new intent with newIntent instead of
     * building a second activity.
     */
    private ActivityController<? extends NewDetailCityNoActivity> controller;
    /**
     * The activity every helper reads; it is null until open() has run.
     */
    private NewDetailCityNoActivity page;

    /**
     * Extras are read in pairs: index i is the key and i + 1 is its value. ARTICLE's 14 strings
     * give 7 extras, and an odd count throws at the last key.
     */
    private void open(Class<? extends NewDetailCityNoActivity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume, so its views exist when
        // open() returns.
        controller = Robolectric.buildActivity(cls, intent).setup();
        page = controller.get();
    }

    private void openArticle() {
        open(NewDetailActivity.class, ARTICLE);
        // The scroll view becomes visible only once the article has loaded, as the first test
        // shows after a failed load, so tests can read the content right after this.
        await(() -> shown(R.id.scrollview));
    }

    private boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String html() {
        // Returns the data of the last loadDataWithBaseURL call. Tests that expect a reload load
        // an empty page first, so that a later match can only come from a new load.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private void awaitToast(String text) {
        // The latest toast text is null when no toast has shown; text.equals(null) is then false,
        // so the wait goes on without throwing.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The top-right menu's entry. */
    private View menu(int id) {
        // Each call taps the title button again, so the entry is looked up in the popup that was
        // just shown.
        page.findViewById(R.id.ivTitleBtnRight).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void login() {
        // These are the same static fields the login page fills on success, as the collect test
        // checks.
        Constant.USERNAME = "nantong";
        Constant.PASSWORS = "123456";
    }

    @Test
    public void articleShowsItsPartsAfterAFailedLoadIsRefreshed() {
        // With the server stopped, the first load fails: the refresh button shows and the network
        // warning toasts.
        server.stop();
        open(NewDetailActivity.class, ARTICLE);
        await(() -> shown(R.id.refreshBtn));
        assertEquals(page.getString(R.string.network_warn), ShadowToast.getTextOfLatestToast());
        // Restarted on the same port the page's URLs point to; the field is reassigned, so the new
        // server replaces the stopped one.
        server = NewsServer.start(8765);
        page.findViewById(R.id.refresh).performClick();
        await(() -> shown(R.id.scrollview));
        assertEquals("头条", text(R.id.ivTitleName));
        assertEquals("南通新闻 101", text(R.id.detail_title_martext));
        assertEquals("12-18 08:41", text(R.id.detail_time_tv));
        assertEquals("来源：南通日报", text(R.id.detail_source_tv));
        // The body carries the image sizing rule, and this article's reply has no video link.
        assertTrue(html().contains("width:100%;height:auto;") && !html().contains("v.mp4"));
        assertEquals("3人赞过", text(R.id.zan));
        assertEquals("0评论", text(R.id.commetncount_tv));
        ListView related = page.findViewById(R.id.mListView1);
        assertEquals(4, related.getAdapter().getCount());
        // The list is sized to one 110dp row per item. With 4 items at density 1 this is 4 × 110 =
        // 440 px.
        assertEquals(4 * Utility.dip2px(page, 110), related.getLayoutParams().height);
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.details_morecommend_tv_layout)).getChildCount());
    }

    @Test
    public void countyArticlesShowWithoutLikesCommentsOrMenu() {
        // The county page loads through the op/sn parameters here, and through
        // a/get_content_by_rid at the second open below. Both hide likes, comments and, here, the
        // menu.
        open(NewDetailCityNoActivity.class, "op", "news_detail", "sn", "rg01", "id", "1");
        await(() -> shown(R.id.scrollview));
        assertEquals("如皋新闻", text(R.id.detail_title_martext));
        assertEquals("12-01 08:30", text(R.id.detail_time_tv));
        assertTrue(html().contains("width:100%;height:auto;"));
        assertFalse(shown(R.id.layout_zan) || shown(R.id.linear_bottom_edit) || shown(R.id.ivTitleBtnRight));
        // Delivered to the running page, which loads article 101 in place and shows the city
        // title.
        controller.newIntent(new Intent(page, NewDetailCityNoActivity.class).putExtra("id", "101"));
        await(() -> text(R.id.detail_title_martext).equals("南通新闻 101"));

        open(NewDetailCityNoActivity.class, "a", "get_content_by_rid", "id", "1");
        await(() -> shown(R.id.scrollview));
        assertEquals("如东新闻", text(R.id.detail_title_martext));
        assertEquals("12-02 09:15", text(R.id.detail_time_tv));
        assertFalse(shown(R.id.layout_zan) || shown(R.id.linear_bottom_edit));
    }

    @Test
    public void relatedAndMoreRecommendationTapsOpenTheRightPages() throws Exception {
        // Waits until starting MainActivity has filled Constant.tableEntity before the article is
        // opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> Constant.tableEntity != null);
        open(NewDetailCityNoActivity.class, ARTICLE);
        await(() -> shown(R.id.scrollview));
        ((ViewGroup) page.findViewById(R.id.details_morecommend_tv_layout)).getChildAt(0).performClick();
        Intent more = started(NewDetailCityNoActivity.class);
        assertEquals("201", more.getStringExtra("id"));
        assertEquals("2", more.getStringExtra("columnid"));

        ListView related = page.findViewById(R.id.mListView1);
        // Each related item opens a page chosen by its kind: position 0 a seminar, 1 a picture
        // set, 2 a video and 3 a plain article. No item view is passed.
        related.performItemClick(null, 0, 0);
        assertEquals("103", started(SeminarActivity.class).getStringExtra("id"));
        related.performItemClick(null, 1, 0);
        // The pictures come as one comma-joined string.
        assertEquals("p1.png,p2.png,p3.png", started(PicPreviewActivity.class).getStringExtra("filelistitem"));
        related.performItemClick(null, 2, 0);
        assertEquals(Constant.VIDEO_URL + "v.mp4", started(VideoPlayActivity.class).getStringExtra("url"));
        related.performItemClick(null, 3, 0);
        Intent plain = started(NewDetailCityNoActivity.class);
        // The plain article page is declared singleTop, so a repeat launch reaches the running
        // page as a new intent; the test delivers that intent itself.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                page.getPackageManager().getActivityInfo(plain.getComponent(), 0).launchMode);
        controller.newIntent(plain);
        await(() -> text(R.id.detail_title_martext).equals("南通新闻 102")); // its reply holds no related list
    }

    @Test
    public void backFromAPushedArticleOpensWelcomeWhenHomeNeverStarted() {
        // pushFlag marks an article opened from a push. With home never started, back goes to
        // WelcomeActivity instead of just closing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class)
                .putExtra("id", "101").putExtra("pushFlag", true);
        page = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        page.findViewById(R.id.ivTitleBtnLeft).performClick();
        started(WelcomeActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void scriptBridgePlaysTheVideoItIsGiven() throws Exception {
        openArticle();
        // The test holds only the object registered under the script name "android", so it reaches
        // goMarket by reflection. setAccessible lets invoke work even when that object's class is
        // not public.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        Method goMarket = bridge.getClass().getMethod("goMarket", String.class);
        assertNotNull(goMarket.getAnnotation(JavascriptInterface.class));
        goMarket.setAccessible(true);
        goMarket.invoke(bridge, Constant.VIDEO_URL + "v.mp4");
        // The page started by the bridge is set up, and its VideoView is playing the given URL.
        VideoView video = next(VideoPlayActivity.class).findViewById(R.id.video_view);
        assertEquals(Constant.VIDEO_URL + "v.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void likeTogglesAsTheServerCountsThisDevice() {
        openArticle();
        // The server counts likes per device, so the first tap raises 3 to 4 and the second lowers
        // it back to 3. The icon follows as z_1 and z.
        View zan = page.findViewById(R.id.zan_img);
        zan.performClick();
        await(() -> text(R.id.zan).equals("4人赞过"));
        assertEquals(R.drawable.z_1, shadowOf(((android.widget.ImageView) zan).getDrawable()).getCreatedFromResId());
        zan.performClick();
        await(() -> text(R.id.zan).equals("3人赞过"));
        assertEquals(R.drawable.z, shadowOf(((android.widget.ImageView) zan).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectWithoutUserLogsInForAResultAndReloads() {
        openArticle();
        menu(R.id.details_inpop_collect_tv).performClick();
        // With no user, collecting starts the login page for a result rather than sending the
        // request.
        ShadowActivity.IntentForResult forLogin = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        // The login page is built from that very intent, so its result code can be read after it
        // finishes.
        Activity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        ((TextView) login.findViewById(R.id.login_name)).setText("nantong");
        ((TextView) login.findViewById(R.id.login_password)).setText("wrong");
        // A wrong password only toasts; the login page stays open.
        login.findViewById(R.id.login_btn).performClick();
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        assertEquals("nantong", Constant.USERNAME);
        // A successful login finishes with result code 100.
        assertEquals(100, shadowOf(login).getResultCode());

        ((WebView) page.findViewById(R.id.webView)).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        shadowOf(page).receiveResult(forLogin.intent, 100, null);
        await(() -> html().contains("南通头条正文"));
    }

    @Test
    public void collectTogglesAndBackReturns2000() {
        // Logged in first, so collecting goes straight to the server: the first tap collects and
        // the second cancels.
        login();
        openArticle();
        View collect = menu(R.id.details_inpop_collect_tv);
        collect.performClick();
        awaitToast("收藏成功");
        assertEquals(R.drawable.collected, shadowOf(collect.getBackground()).getCreatedFromResId());
        menu(R.id.details_inpop_collect_tv).performClick();
        awaitToast("取消收藏");
        assertEquals(R.drawable.details_inpop_no_collect_xml, shadowOf(collect.getBackground()).getCreatedFromResId());
        // After collecting changed, back finishes the page with result code 2000.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2000, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void commentIsStoredAndListedOnceLoggedIn() {
        openArticle();
        // With no user, tapping the comment count opens login; login() then sets the user directly
        // instead of going through that page.
        page.findViewById(R.id.commetncount_tv).performClick();
        started(LoginActivity.class);
        login();
        page.findViewById(R.id.xwzx_sendcomment_iv).performClick();
        // An empty comment only toasts, and no request is sent.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.xwzx_writecomment_et)).setText("好新闻");
        page.findViewById(R.id.xwzx_sendcomment_iv).performClick();
        awaitToast("评论成功，请等待管理员审核");
        // The input is cleared once the server accepts the comment.
        assertEquals("", text(R.id.xwzx_writecomment_et));
        page.findViewById(R.id.commetncount_tv).performClick();
        Activity reviews = next(ReviewListActivity.class);
        ListView list = reviews.findViewById(R.id.listView1);
        await(() -> list.getAdapter().getCount() == 1);
        // The review list shows each entry as the user name, a full-width colon, then the text.
        assertEquals("nantong：好新闻", list.getAdapter().getItem(0));
    }

    @Test
    public void shareSendsTitleSummaryAndShareUrl() {
        openArticle();
        // Sharing starts a chooser: the next started intent carries the ACTION_SEND intent in
        // EXTRA_INTENT. Its text is the summary, a space, then the share URL for id 101.
        menu(R.id.details_inpop_fx).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("南通新闻 101", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("摘要 http://localhost:8765/share/101", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textSizeChoicesSetTheSizeAndNormalReloads() {
        openArticle();
        WebView webView = page.findViewById(R.id.webView);
        menu(R.id.details_inpop_textsize_tv).performClick();
        // The text size dialog lists sizes from largest down. Picking one sets the WebView's size
        // and closes the dialog.
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals("特大号字", sizes.getAdapter().getItem(0));
        sizes.performItemClick(null, 0, 0);
        assertEquals(WebSettings.TextSize.LARGEST, webView.getSettings().getTextSize());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        menu(R.id.details_inpop_textsize_tv).performClick();
        // Emptied after the menu opens, because choosing normal (item 2) also reloads the article,
        // and the wait below needs a fresh load to match.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 2, 0);
        assertEquals(WebSettings.TextSize.NORMAL, webView.getSettings().getTextSize());
        await(() -> html().contains("南通头条正文"));
    }
}
