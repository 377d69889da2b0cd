package com.torrara.nantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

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
        assertEquals(1, entries.size());
        Class<? extends Activity> cls = Class.forName(entries.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(
                RuntimeEnvironment.getApplication(), cls.getName())).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertNotNull(activity.findViewById(R.id.one_rl));
        assertNotNull(activity.findViewById(R.id.img_logo));
    }
}
