/*
 * End-to-end launch checks against the stub server: the manifest's only launcher entry must show
 * the welcome layout inside MyApplication, and the app must get from the welcome screen through
 * the guide and the home list to a full article.
 */
package com.torrara.nantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.nantong.ui.GuideActivity;
import com.torrara.nantong.ui.MainActivity;
import com.torrara.nantong.ui.NewDetailActivity;
import com.torrara.nantong.ui.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {
    @Test
    public void launcherEntryShowsWelcomeLayoutInMyApplication() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one activity may answer the launcher intent; its class is loaded by name, so the
        // test does not fix which one it is.
        assertEquals(1, entries.size());
        Class<? extends Activity> cls = Class.forName(entries.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(
                RuntimeEnvironment.getApplication(), cls.getName())).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertNotNull(activity.findViewById(R.id.one_rl));
        assertNotNull(activity.findViewById(R.id.img_logo));
    }

    @Test
    public void fromTheLauncherThroughGuideAndHomeToAnArticle() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen does not move on at once, so the test waits until it has started
        // another activity.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        next(GuideActivity.class).findViewById(R.id.guide_enter).performClick();
        MainActivity main = next(MainActivity.class);
        // More than ten adapter items means the first page of articles has arrived, header rows
        // included.
        await(() -> main.findViewById(R.id.mListView) != null
                && ((ListView) main.findViewById(R.id.mListView)).getAdapter().getCount() > 10);
        ListView list = main.findViewById(R.id.mListView);
        // Position 2 is the first article, after the refresh header and the one other header of
        // the home list.
        list.performItemClick(null, 2, 0);
        Activity article = next(NewDetailActivity.class);
        // The title fills in only once the detail reply arrives, so the test waits for article
        // 101's title.
        await(() -> "南通新闻 101".contentEquals(((TextView) article.findViewById(R.id.detail_title_martext)).getText()));
    }
}
