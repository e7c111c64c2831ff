package com.calveria.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.calveria.student.activity.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that talk to the backend stand-in: one server on a free local port for the test run, its
 * state reloaded from the seed before each test, and the app pointed at it by the setting that
 * Config reads.
 */
public abstract class BackendTest {

    protected static final StubBackend BACKEND;

    static {
        try {
            BACKEND = StubBackend.start(0, StubBackend.DEFAULT_SEED);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("calveria.base_url", BACKEND.baseUrl());
    }

    @Before
    public void resetBackend() throws Exception {
        BACKEND.reset();
        // FileProvider keeps its roots for the life of the process, but each test has its own
        // external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper while requests travel, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the app has logged a line starting with prefix (its answer to a request). */
    protected static void waitForLog(String prefix) {
        waitFor(() -> ShadowLog.getLogsForTag("cyp").stream().anyMatch(log -> log.msg.startsWith(prefix)));
    }

    /** Runs the action, then waits for the app's answer to the request it makes. */
    protected static void doAndWait(Runnable action, String logPrefix) {
        ShadowLog.clear();
        action.run();
        waitForLog(logPrefix);
    }

    /** Signs in through the login screen with the SMS code and returns the screen it opens. */
    protected static Intent signIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        // The app's own answer to getcode, so that a code left from an earlier sign-in isn't typed.
        doAndWait(() -> login.findViewById(R.id.tvyz).performClick(), "getCode:907");
        ((EditText) login.findViewById(R.id.et_yanzheng)).setText(BACKEND.code(mobile));
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the action with every OkGo request failing, as it does when the network is down. */
    protected static void offline(Runnable action) throws Exception {
        Field client = OkGo.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient online = OkGo.getClient();
        client.set(null, online.newBuilder().addInterceptor(chain -> {
            throw new IOException("network is down");
        }).build());
        try {
            action.run();
        } finally {
            client.set(null, online);
        }
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
