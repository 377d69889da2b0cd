package com.torrara.nantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torrara.nantong.util.constants.Constant;
import com.torrara.nantong.util.constants.FusionCode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.NewsServer;

/** Runs each test against a fresh stub news server on the port Constant.SERVER names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NewsServer server;

    @Before
    public void startServer() {
        server = NewsServer.start(8765);
        Constant.USERNAME = "";
        Constant.PASSWORS = "";
        FusionCode.mainStartedFlag = false;
    }

    /** Also: no request line that the server saw carries a password (it goes in the POST body). */
    @After
    public void stopServer() {
        server.stop();
        for (String request : server.requests) {
            assertFalse(request, request.contains("pwd"));
        }
    }

    /** Runs the main looper, frames included, until the condition holds (replies come from worker threads). */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The intent started last (by any activity or the application); it must open cls. */
    protected static Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity started last, brought up as the system would. */
    protected static <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }
}
