package com.evderen.artroncloudpic;

import android.content.Intent;
import android.os.Looper;

import com.evderen.artroncloudpic.utils.RxBus;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a bus without the last test's screens on it, a Picasso without the
 * last test's threads, Rx's io work done in place, the messages the app sent to the Unity stand-in, and a local web server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The request lines the local server got, in order. */
    protected final List<String> requested = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void freshSingletons() {
        ReflectionHelpers.setField(RxBus.getDefault(), "bus", new SerializedSubject<>(PublishSubject.create()));
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    /**
     * Starts a local server that answers body to requestLine and 404 to anything else; the app's
     * fixed addresses reach it through the JVM's HTTP proxy setting.
     */
    protected void serve(final String requestLine, final String body) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getRequestLine());
                return request.getRequestLine().equals(requestLine) ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    protected void assertRequested(String requestLine) throws InterruptedException {
        for (int i = 0; i < 100 && !requested.contains(requestLine); i++) {
            Thread.sleep(50);
        }
        assertTrue(requested.toString(), requested.contains(requestLine));
    }

    @After
    public void stopServer() throws IOException {
        if (server != null) {
            System.setProperty("http.proxyPort", "9");
            server.shutdown();
        }
    }

    /** What the app sent to Unity since the last call, as Object.method(argument). */
    protected static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        ShadowLog.clear();
        return messages;
    }

    /** Waits for the app's timers, then runs what they posted to the main thread. */
    protected static void idle(long waitMillis) throws InterruptedException {
        Thread.sleep(waitMillis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
