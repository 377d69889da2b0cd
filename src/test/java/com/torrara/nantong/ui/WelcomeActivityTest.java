/*
 * Robolectric tests for the welcome flow. WelcomeActivity fetches an opening picture, shows it,
 * stores its URL in preferences under Constant.NODE and lets the user save it. It then goes on to
 * the guide when the stored VersionName is missing, or to the ad page or home when the version is
 * stored. Helpers read preferences and view visibility. awaitNextScreen() waits for the welcome
 * page's delayed start of the next page, and started and next from AppTest then take that intent.
 */
package com.torrara.nantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.torrara.nantong.AppTest;
import com.torrara.nantong.R;
import com.torrara.nantong.util.PreferenceUtil;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTest {
    private static Activity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static String stored(String key) {
        // Missing keys read as "", which the unreachable-server test uses to show that nothing was
        // stored.
        return PreferenceUtil.getValue(RuntimeEnvironment.getApplication(), Constant.NODE, key, "");
    }

    private static boolean shown(Activity welcome, int id) {
        return welcome.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingPictureIsShownStoredShownAtOnceNextTimeAndSaved() {
        Activity welcome = launch();
        // The save button appears once the picture is shown, and the logo and bottom text are
        // hidden then.
        await(() -> shown(welcome, R.id.upload_ib));
        assertFalse(shown(welcome, R.id.img_logo) || shown(welcome, R.id.one_bottom_tv));
        assertTrue(welcome.findViewById(R.id.one_rl).getBackground() instanceof BitmapDrawable);
        // The picture's URL is stored for the next launch.
        assertEquals(Constant.BIG_URL + "open.png", stored("open_image_url"));

        Activity again = launch(); // the stored picture at once, saved only once it has loaded
        assertFalse(shown(again, R.id.upload_ib) || shown(again, R.id.img_logo));
        await(() -> shown(again, R.id.upload_ib));

        welcome.findViewById(R.id.upload_ib).performClick();
        await(() -> welcome.getString(R.string.toast_save_success).equals(ShadowToast.getTextOfLatestToast()));
        // Saving inserts the picture into the external images store of MediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(welcome.getContentResolver()).getInsertStatements().get(0).getUri());
        // Checks every broadcast the app sent.
        for (Intent sent : shadowOf(welcome.getApplication()).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_MEDIA_MOUNTED, sent.getAction()); // the system's alone
        }
    }

    @Test
    public void replyWithoutPictureStoresOneAndNextLaunchShowsDefault() {
        // Without openImage in the reply, "1" is stored instead of a URL, and the next launch
        // shows the logo on the default background.
        server.data.remove("openImage");
        launch();
        await(() -> "1".equals(stored("open_image_url")));
        Activity again = launch();
        assertTrue(shown(again, R.id.img_logo) && !shown(again, R.id.upload_ib));
        assertEquals(R.drawable.welcome_bg,
                shadowOf(again.findViewById(R.id.one_rl).getBackground()).getCreatedFromResId());
    }

    @Test
    public void unreachableServerKeepsDefaultBackground() {
        server.stop();
        Activity welcome = launch();
        await(() -> welcome.findViewById(R.id.upload_ib).getVisibility() == View.INVISIBLE); // nothing to save
        assertTrue(shown(welcome, R.id.img_logo));
        assertEquals(R.drawable.welcome_bg,
                shadowOf(welcome.findViewById(R.id.one_rl).getBackground()).getCreatedFromResId());
        // Nothing was stored, so the key still reads the "" default.
        assertEquals("", stored("open_image_url"));
    }

    private static void awaitNextScreen() {
        // peek does not take the intent off the queue, so started or next can still read it
        // afterwards.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void newVersionOpensGuideWhoseEnterStoresVersionAndOpensHome() {
        Activity welcome = launch();
        // Back is consumed during the welcome screen and does not finish the page; it still moves
        // on by itself.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(welcome.isFinishing());
        awaitNextScreen();
        // With no VersionName stored, the guide opens and the welcome page finishes.
        Activity guide = next(GuideActivity.class);
        assertTrue(welcome.isFinishing());
        guide.findViewById(R.id.guide_enter).performClick();
        // Entering from the guide stores the app's version name, so later launches skip the guide.
        assertEquals(Utility.getVersionName(guide), stored("VersionName"));
        started(MainActivity.class);
    }

    @Test
    public void sameVersionOpensAdWhichShowsLinksAndMovesOn() {
        // Stores "1.0" as the seen version; this test expects that to equal the app's version
        // name, so the guide is skipped.
        PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), Constant.NODE, "VersionName", "1.0");
        launch();
        awaitNextScreen();
        Intent intent = started(AdvActivity.class);
        // The ad page is told type 2 and gets the picture URL from the server's adv entry.
        assertEquals(2, intent.getIntExtra("type", -1));
        assertEquals(Constant.BIG_URL + "adv.png", intent.getStringExtra("imgUrl"));
        Activity adv = Robolectric.buildActivity(AdvActivity.class, intent).setup().get();
        View image = adv.findViewById(R.id.adv_img);
        await(() -> ((android.widget.ImageView) image).getDrawable() != null);
        image.performClick();
        // Tapping the shown ad opens its hrefUrl as an ACTION_VIEW link.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(intent.getStringExtra("hrefUrl"), link.getDataString());
        // Moves the main looper's clock on 3 seconds. By then the ad page has started home and
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        started(MainActivity.class);
        assertTrue(adv.isFinishing());
    }

    @Test
    public void sameVersionWithoutAdOpensHome() {
        PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), Constant.NODE, "VersionName", "1.0");
        // With no adv entry in the reply, the welcome page goes straight to home.
        server.data.remove("adv");
        launch();
        awaitNextScreen();
        started(MainActivity.class);
    }
}
