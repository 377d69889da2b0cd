/*
 * Robolectric tests for WeiboSendActivity opened with id 9. They cover the character counter,
 * cancel, the empty-text and login checks before sending, and the network error path. The send
 * helper types the text, taps send and checks that a dialog is shown until the reply's toast
 * appears.
 */
package com.torrara.nantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torrara.nantong.AppTest;
import com.torrara.nantong.R;
import com.torrara.nantong.util.constants.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WeiboSendActivityTest extends AppTest {
    private Activity page;

    private void open() {
        page = Robolectric.buildActivity(WeiboSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiboSendActivity.class).putExtra("id", "9")).setup().get();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Types the text, sends it and waits for the reply's toast. */
    private void send(String text, String toast) {
        ((TextView) page.findViewById(R.id.editText_content)).setText(text);
        page.findViewById(R.id.button_send).performClick();
        // A dialog shows while the request runs and is gone once the reply's toast is up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void counterShowsWhatIsLeftOf140AndCancelCloses() {
        open();
        // The counter shows 140 minus the typed length: 150 characters leave -10, and the counter
        // does not stop at zero.
        assertEquals("还可以输入140字", text(R.id.textview_share_left));
        ((TextView) page.findViewById(R.id.editText_content)).setText("x".repeat(150));
        assertEquals("还可以输入-10字", text(R.id.textview_share_left));
        page.findViewById(R.id.button_cancle).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void sendNeedsTextAndAValidUser() {
        open();
        // With no text, only a toast shows and no dialog opens.
        page.findViewById(R.id.button_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Without a user, the reply asks for login, and the text and the page stay.
        send("好", page.getString(R.string.toast_please_login));
        assertEquals("好", text(R.id.editText_content));
        assertFalse(page.isFinishing());
        Constant.USERNAME = "nantong";
        Constant.PASSWORS = "123456";
        // Once credentials are set, a successful comment closes the page.
        send("好", "评论成功");
        assertTrue(page.isFinishing());
    }

    @Test
    public void unreachableServerToastsNetworkError() {
        server.stop();
        open();
        // With the server stopped, the request fails and the page toasts a network error.
        send("好", "网络访问异常");
    }
}
