/*
 * Drives Main2Activity through Robolectric and checks how it reacts to Unity callbacks, network
 * broadcasts, new intents and clicks. Unity callbacks arrive through ConnectUnityToAndroid's
 * static methods. Most tests start the screen through start, which clears the startup Unity
 * messages, then fire one event and compare the view tree, the started intents and the messages
 * sent to Unity with what that event should produce. Delayed behaviour is checked with real sleeps
 * through idle, followed by running the main looper.
 */
package com.evderen.artroncloudpic;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evderen.artroncloudpic.activity.ProductActivity;
import com.evderen.artroncloudpic.activity.SettingActivity;
import com.evderen.artroncloudpic.activity.WebViewActivity;
import com.evderen.artroncloudpic.utils.Controller;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Main2ActivityTest extends AppTest {
    /**
     * Address prefixes for recognised videos: the first is used in cloud mode and the second after
     * the local intent.
     */
    private static final String VIDEO_TARGETS = "http://targets.example/yuntu/targets/";
    private static final String VIDEO_LOCAL = "http://media.example/app/yuntu/Assets/local/videos/";

    private ActivityController<Main2Activity> controller;
    private Main2Activity activity;

    /**
     * Sets up the activity through create, start and resume, then drops the Unity messages sent
     * during startup so that later unity() calls see only what the test caused.
     */
    private void start() {
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        activity = controller.get();
        unity();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The frame that holds the video, shown only while one plays. */
    private ViewGroup videoFrame() {
        // The first child of the content view is the layout root; the video frame is taken to be
        // its last child, above the four children the first test checks.
        ViewGroup content = (ViewGroup) ((ViewGroup) view(android.R.id.content)).getChildAt(0);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Delivers the download UI name with a LOCAL start request, the intent that switches the
     * screen to local recognition.
     */
    private void localIntent() {
        controller.newIntent(new Intent().putExtra("UiName", Main2Activity.DOWNLOAD_UI_NAME).putExtra("StartReco", "{\"type\":\"LOCAL\"}"));
    }

    @Test
    public void startStacksTheScreenAndStartsCloudRecognition() {
        // Built directly instead of through start so that the startup message to Unity is still
        // there to read.
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        activity = controller.get();
        ViewGroup content = (ViewGroup) ((ViewGroup) view(android.R.id.content)).getChildAt(0);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // From bottom to top the stack is Unity's player, the break button's container, the
        // loading layout and the title bar.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(content.getChildAt(1), view(R.id.break_btn).getParent());
        assertEquals(content.getChildAt(2), view(R.id.constraintLayout));
        assertEquals(content.getChildAt(3), view(R.id.title_linearLayout));
        assertEquals(View.VISIBLE, view(R.id.constraintLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.about_yun).getVisibility());
        assertEquals(View.GONE, videoFrame().getVisibility());
        assertEquals("云识别", Controller.getIsCloudOrLocal());
        // JSON_STR is read by reflection; the startup message must carry exactly that string, and
        // its type must be CLOUD.
        String json = ReflectionHelpers.getStaticField(Main2Activity.class, "JSON_STR");
        assertEquals(asList("YuntuManager.startReco(" + json + ")"), unity());
        assertEquals("CLOUD", new JsonParser().parse(json).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void networkIndicatorFollowsTheConnection() {
        start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        // The three parallel arrays pair each connected network type with the label and icon the
        // indicator should show.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        String[] words = {"WIFI", "手机网络"};
        int[] icons = {R.mipmap.wifii, R.mipmap.wwan};
        for (int i = 0; i < types.length; i++) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcast delivery runs on the main looper, so it has to be idled before the views
            // change.
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(words[i], text(R.id.network_status));
            assertEquals(icons[i], shadowOf(((ImageView) view(R.id.imageView4)).getDrawable()).getCreatedFromResId());
            // A working connection raises no dialog.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // A network that is there but not connected counts as none, as does no network at all.
        for (NetworkInfo none : new NetworkInfo[]{ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED), null}) {
            // Cleared on each pass, so the dialog checked below is the one this broadcast raised.
            ShadowAlertDialog.reset();
            shadowOf(manager).setActiveNetworkInfo(none);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(activity.getMainLooper()).idle();
            assertEquals("无网络连接", text(R.id.network_status));
            assertEquals(R.mipmap.nonetwork, shadowOf(((ImageView) view(R.id.imageView4)).getDrawable()).getCreatedFromResId());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("提示", shadowOf(dialog).getTitle().toString());
            assertEquals("请检查网络", shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void arStatusStartsCloudRecognitionAndEndsLoading() throws Exception {
        start();
        // Status 0 in cloud mode restarts recognition with ConnectUnityToAndroid.jsonStr and then
        // asks for the cache total. With the mode value switched to local, only the cache request
        // is sent, and the loading layout stays up.
        ConnectUnityToAndroid._ARStatus(0);
        assertEquals(asList("YuntuManager.startReco(" + ConnectUnityToAndroid.jsonStr + ")", "YuntuManager.TotalCache()"), unity());
        Controller.setIsCloudOrLocal("本地识别");
        ConnectUnityToAndroid._ARStatus(0);
        assertEquals(asList("YuntuManager.TotalCache()"), unity());
        assertEquals(View.VISIBLE, view(R.id.constraintLayout).getVisibility());
        // Status 1 hides the loading layout and shows the settings icon after a delay that 400 ms
        // of real time covers.
        ConnectUnityToAndroid._ARStatus(1);
        idle(400);
        assertEquals(View.GONE, view(R.id.constraintLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.about_yun).getVisibility());
    }

    @Test
    public void recognisedVideoPlaysFromTheModesAddress() {
        start();
        ConnectUnityToAndroid._RecoSucceedtoPlayVideo("a.mp4");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, videoFrame().getVisibility());
        // In cloud mode the path is the cloud prefix plus the reported file name, and the cover
        // image is hidden.
        assertEquals(VIDEO_TARGETS + "a.mp4", shadowOf((VideoView) view(R.id.videoView)).getVideoPath());
        assertEquals(View.GONE, view(R.id.imageView_video).getVisibility());
        // After the local intent, the same file name resolves under the local prefix instead.
        localIntent();
        ConnectUnityToAndroid._RecoSucceedtoPlayVideo("a.mp4");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(VIDEO_LOCAL + "a.mp4", shadowOf((VideoView) view(R.id.videoView)).getVideoPath());
    }

    @Test
    public void videoWithoutAnAddressForItsUiNameShowsNothing() {
        start();
        // A UiName with no video address mapped to it leaves the video frame hidden.
        controller.newIntent(new Intent().putExtra("UiName", 2));
        ConnectUnityToAndroid._RecoSucceedtoPlayVideo("a.mp4");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, videoFrame().getVisibility());
    }

    @Test
    public void recognisedPageOpensInTheWebView() {
        start();
        // A download status is no page, and a screen resumed twice opens the page once.
        ConnectUnityToAndroid._DownStatus(1);
        controller.pause().resume();
        ConnectUnityToAndroid._RecoSucceedtoHTML("http://pages.example/a.html");
        shadowOf(activity.getMainLooper()).idle();
        Intent intent = nextStarted();
        assertNull(nextStarted());
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Starting a real WebViewActivity from the captured intent checks that the address
        // survives the extra and reaches loadUrl.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // WebViewActivity sets the WebView itself as its content, so it is the content view's only
        // child.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://pages.example/a.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void alertShowsAndClearsAfterFiveSeconds() throws Exception {
        start();
        ConnectUnityToAndroid._AlertMessage("NETWORK ERROR 7");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("NETWORK ERROR 7", text(R.id.network_connection_state));
        // The message is still shown after 4 s and cleared by 6 s, so the clear falls between the
        // two.
        idle(4000);
        assertEquals("NETWORK ERROR 7", text(R.id.network_connection_state));
        idle(2000);
        assertEquals("", text(R.id.network_connection_state));
    }

    @Test
    public void videoBackRemovesTheVideoAndResumesRecognition() {
        start();
        ConnectUnityToAndroid._RecoSucceedtoPlayVideo("a.mp4");
        shadowOf(activity.getMainLooper()).idle();
        unity();
        // Back removes the video view from the frame instead of hiding it, and turns recognition
        // back on.
        view(R.id.video_back).performClick();
        assertEquals(0, videoFrame().getChildCount());
        assertEquals(asList("YuntuManager.SwitchReco(ON)"), unity());
        assertEquals("云识别", Controller.getIsCloudOrLocal());

        // In local mode, going back restores the local mode value even after it has been
        // overwritten with the cloud one.
        localIntent();
        Controller.setIsCloudOrLocal("云识别");
        ConnectUnityToAndroid._RecoSucceedtoPlayVideo("b.mp4");
        shadowOf(activity.getMainLooper()).idle();
        view(R.id.video_back).performClick();
        assertEquals("本地识别", Controller.getIsCloudOrLocal());
    }

    @Test
    public void settingsIconOpensSettingsWithTheCacheSize() {
        start();
        // The reported cache total of 12.5 reaches the settings screen as the string "12.5M".
        ConnectUnityToAndroid._TotalCache(12.5f);
        view(R.id.about_yun).performClick();
        Intent intent = nextStarted();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12.5M", intent.getStringExtra("cacheSize"));
    }

    @Test
    public void breakButtonStopsRecognitionAndOpensProducts() {
        start();
        view(R.id.break_btn).performClick();
        // The break button turns recognition off before it opens the product list.
        assertEquals(asList("YuntuManager.SwitchReco(OFF)"), unity());
        assertEquals(ProductActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backKeyInLocalModeReturnsToProducts() {
        start();
        localIntent();
        // Calling onKeyUp directly checks the screen's own handling: in local mode the back key
        // opens the product list.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ProductActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newIntentSwitchesBetweenLocalAndCloudRecognition() throws Exception {
        start();
        localIntent();
        assertEquals("本地识别", Controller.getIsCloudOrLocal());
        assertEquals(asList("YuntuManager.startReco({\"type\":\"LOCAL\"})"), unity());
        assertEquals(View.GONE, view(R.id.title_linearLayout).getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.break_btn).getParent()).getVisibility());
        // In local mode the loading layout is still up at 3 s and gone by 5 s.
        idle(3000);
        assertEquals(View.VISIBLE, view(R.id.constraintLayout).getVisibility());
        idle(2000);
        assertEquals(View.GONE, view(R.id.constraintLayout).getVisibility());

        // An intent with MAIN_UI_NAME and no start request switches back to cloud mode by turning
        // recognition on, not by restarting it.
        controller.newIntent(new Intent().putExtra("UiName", Main2Activity.MAIN_UI_NAME));
        assertEquals("云识别", Controller.getIsCloudOrLocal());
        assertEquals(asList("YuntuManager.SwitchReco(ON)"), unity());
        assertEquals(View.VISIBLE, view(R.id.title_linearLayout).getVisibility());
        assertEquals(View.VISIBLE, ((View) view(R.id.break_btn).getParent()).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.constraintLayout).getVisibility());
        // In cloud mode the loading layout hides, and the settings icon shows, within 3.5 s.
        idle(3500);
        assertEquals(View.GONE, view(R.id.constraintLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.about_yun).getVisibility());
    }
}
