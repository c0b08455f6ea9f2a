/*
 * Hosts a Unity player full screen and layers native views over it: a network and back bar, a
 * loading overlay, a title bar with a settings button, and a hidden video panel. At creation it
 * sends a JSON setup to the Unity object "YuntuManager" to start recognition, then switches
 * recognition on or off through the same object as the user moves between screens. Strings posted
 * on RxBus drive the result: one containing "mp4" becomes a URL played natively, one containing
 * "ERROR" shows a timed message, and any other opens WebViewActivity. The field flag, set in
 * onNewIntent, picks the base URL and the back-key behaviour, while connectivity broadcasts update
 * the network indicator.
 */
package com.evderen.artroncloudpic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.RequiresPermission;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.artroncloudpic.activity.ProductActivity;
import com.evderen.artroncloudpic.activity.SettingActivity;
import com.evderen.artroncloudpic.activity.WebViewActivity;
import com.evderen.artroncloudpic.callback.VideoBackButtonListener;
import com.evderen.artroncloudpic.utils.Controller;
import com.evderen.artroncloudpic.utils.NetWorkUtils;
import com.evderen.artroncloudpic.utils.RxBus;
import com.evderen.artroncloudpic.utils.UniversalMediaController;
import com.evderen.artroncloudpic.utils.UniversalVideoView;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 默认启动云识别，并加载UnityPlayer
 * 识别到影片时由Android原生播放，否则打开网页
 */
public class Main2Activity extends BaseActivity implements VideoBackButtonListener {

    private static final String TAG = "Main2Activity";
    private UniversalVideoView mVideoView;
    public static final int MAIN_UI_NAME = 1;
    public static final int DOWNLOAD_UI_NAME = 0;
    private FrameLayout frameLayout;
    /**
     * Holds MAIN_UI_NAME (1) or DOWNLOAD_UI_NAME (0), read from the "UiName" extra in onNewIntent
     * and starting as main; it selects the video base URL and what back and the video back button
     * do.
     */
    private int flag = MAIN_UI_NAME;
    private ConstraintLayout constraintLayout;
    /**
     * Taken from the "StartReco" extra and passed unchanged to Unity's startReco in download mode.
     */
    private String startStr;
    private static final String VIDEO_URL = "videoUrl";
    private FrameLayout mVideoLayout;
    private UniversalMediaController mediaController;
    /**
     * Height set by setVideoAreaSize as width * 405 / 720, and restored when the video leaves
     * fullscreen.
     */
    private int cachedHeight;
    private Boolean fullscreen;
    /**
     * Last Float seen on RxBus, sent to SettingActivity with an "M" suffix.
     */
    private float cacheSize;
    private ImageView aboutYun;
    private ImageView imageViewVideo;
    private ImageView networkImage;
    private TextView networkStatus;
    private FrameLayout videoFrameLayout;
    /**
     * Last video URL built by the onResume subscription; setVideoAreaSize's posted runnable reads
     * it again.
     */
    String url;
    private TextView networkConnectionState;
    // onResume's bus subscriptions, ended in onPause; uiView's, ended in onDestroy.
    private final CompositeSubscription resumeSubscriptions = new CompositeSubscription();
    /**
     * Made once in uiView and kept for the activity's life, unlike the onResume subscriptions.
     */
    private Subscription cacheSizeSubscription;

    /**
     * Built during construction on the main thread, so handleMessage runs there; it unpacks the
     * URL stored under VIDEO_URL and hands it to setVideoUrl.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString(VIDEO_URL);
            setVideoUrl(url);
        }

    };

    /**
     * 这里定义一段模拟一段json数据<br>
     * type表示识别的是本地（LOCAL）还是云（CLOUD）<br>
     * data字段空，如果是本地识别服务，data代表的是要存储的影片路径，默认存储本地生成url<br>
     * setup为播放影片数据源等<br>
     * LRvideoPath表示的是本地（local）视频存储的路径<br>
     * CRvideoPath表示的是云（cloud）影片存储的路径<br>
     * screenScale表示要生成的平面大小<br>
     * assetPath为tracker.2d资源的路径<br>
     */
    private static final String JSON_STR = "{\n    \"type\":\"CLOUD\",\n    \"data\":\"\",\n    \"setup\":{\n        \"LRvideoPath\":\"http://media.example/app/yuntu/Assets/local/videos/\",\n        \"CRvideoPath\":\"http://targets.example/yuntu/targets/\",\n        \"screenScale\":\"2\",\n        \"assetPath\":\"http://media.example/app/yuntu/Assets/cloud/android/\"\n    }\n}";

    /**
     * 监听网络变化
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network type is passed to setCurrentNetworkType, which updates the indicator on
            // the UI thread.
            int currentNetworkType = NetWorkUtils.getCurrentNetworkType(context);
            setCurrentNetworkType(currentNetworkType);
            Log.e(TAG, "onReceive: " + currentNetworkType);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The cloud recognition label is recorded before super.onCreate runs, and the Unity player
        // is used just after it.
        Controller.setIsCloudOrLocal("云识别");
        super.onCreate(savedInstanceState);
        frameLayout = new FrameLayout(this);
        // The Unity player gets the display width and the height plus 400 px, so it reaches past
        // the bottom edge of the screen.
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        mUnityPlayer.setLayoutParams(new ViewGroup.LayoutParams(width, height + 400));
        // Views added later draw above earlier ones: Unity at the bottom, then the back bar,
        // loading overlay, title bar, and the video panel on top.
        frameLayout.addView(mUnityPlayer);
        frameLayout.addView(breakButton());
        frameLayout.addView(uiLoading());
        frameLayout.addView(uiView());
        frameLayout.addView(uiPlayVideo());
        setContentView(frameLayout);
        // Connectivity changes are watched from here until onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mBroadcastReceiver, intentFilter);
        startCloudReco();
        Log.e(TAG, "onCreate: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing "UiName" extra counts as main mode.
        flag = intent.getIntExtra("UiName", MAIN_UI_NAME);
        startStr = intent.getStringExtra("StartReco");
        // The loading overlay is shown again on every new intent; each branch below schedules its
        // hiding.
        constraintLayout.setVisibility(View.VISIBLE);
        if (flag == DOWNLOAD_UI_NAME) {
            Controller.setIsCloudOrLocal("本地识别");
            // Each direct child of frameLayout that is a ConstraintLayout is shown and hidden
            // again 4000 ms later; the Timer runs on its own thread, so the hide is posted back to
            // the UI thread.
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                final View childAtView = frameLayout.getChildAt(i);
                if (childAtView instanceof ConstraintLayout) {
                    childAtView.setVisibility(View.VISIBLE);
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            frameLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    childAtView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 4000);
                }
            }
            // Download mode restarts recognition with the string from the intent instead of
            // JSON_STR.
            mUnityPlayer.UnitySendMessage("YuntuManager", "startReco", startStr);
            // LinearLayout children are hidden in download mode and shown again in the other
            // branches.
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View childAtView = frameLayout.getChildAt(i);
                if (childAtView instanceof LinearLayout) {
                    childAtView.setVisibility(View.GONE);
                }
            }
        } else if (flag == MAIN_UI_NAME) {
            // Hides the overlay after 2500 ms and shows the settings icon, then switches
            // recognition back on.
            loadingTime(2500);
            Controller.setIsCloudOrLocal("云识别");
            mUnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "ON");
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View childAtView = frameLayout.getChildAt(i);
                if (childAtView instanceof LinearLayout) {
                    childAtView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            loadingTime(2500);
            Controller.setIsCloudOrLocal("云识别");
            mUnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "ON");
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View childAtView = frameLayout.getChildAt(i);
                if (childAtView instanceof LinearLayout) {
                    childAtView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private View uiView() {
        // Every Float posted on RxBus replaces cacheSize; for example 12.5 reaches the settings
        // screen as "12.5M".
        cacheSizeSubscription = RxBus.getDefault().toObservable(Float.class).subscribe(new rx.functions.Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                cacheSize = aFloat;
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.title, null);
        aboutYun = view.findViewById(R.id.about_yun);
        aboutYun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, SettingActivity.class);
                intent.putExtra("cacheSize", cacheSize + "M");
                startActivity(intent);
            }
        });
        return view;
    }

    private View breakButton() {
        View view = LayoutInflater.from(Main2Activity.this).inflate(R.layout.break_button, null);
        TextView breakButton = view.findViewById(R.id.break_btn);
        networkStatus = view.findViewById(R.id.network_status);
        networkConnectionState = view.findViewById(R.id.network_connection_state);
        networkImage = view.findViewById(R.id.imageView4);
        // Both indicators start at 20% opacity; setCurrentNetworkType changes their image and text
        // but not their alpha.
        networkImage.setAlpha(0.2f);
        networkStatus.setAlpha(0.2f);
        breakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition is switched off in Unity before moving to ProductActivity.
                mUnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "OFF");
                startActivity(new Intent(Main2Activity.this, ProductActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Unity player is paused and resumed together with the activity, and so are the
        // subscriptions made in onResume.
        mUnityPlayer.pause();
        // clear() ends the subscriptions but leaves the composite reusable, so onResume can add
        // new ones on each resume.
        resumeSubscriptions.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Subscribes to AR status events for the time the activity is resumed.
        resumeSubscriptions.add(RxBus.getDefault().toObservable(ConnectUnityToAndroid.ARStatusEvent.class).subscribe(new Action1<ConnectUnityToAndroid.ARStatusEvent>() {
            @Override
            public void call(ConnectUnityToAndroid.ARStatusEvent event) {
                // Only the AR status 1 hides the loading overlay, after 100 ms. Other values are
                // ignored.
                if (event.status == 1) {
                    loadingTime(100);
                }
            }
        }));

        //是否有网的状态是从Unity加载监听来的
        resumeSubscriptions.add(RxBus.getDefault().toObservable(String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The "mp4" test comes first, so a string holding both "mp4" and "ERROR"
                        // plays as a video; for example "a.mp4" in main mode gives the targets
                        // base URL followed by "a.mp4".
                        if (s.indexOf("mp4") != -1) {
                            // If flag is neither 0 nor 1, url keeps its previous value.
                            if (flag == DOWNLOAD_UI_NAME) {
                                url = "http://media.example/app/yuntu/Assets/local/videos/" + s;
                            } else if (flag == MAIN_UI_NAME) {
                                url = "http://targets.example/yuntu/targets/" + s;
                            }
                            // The URL goes through handler as a message, so setVideoUrl runs on a
                            // later pass of the main loop rather than inside this callback.
                            Message mMessage = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString(VIDEO_URL, url);
                            mMessage.setData(bundle);
                            handler.sendMessage(mMessage);
                        } else if (s.indexOf("ERROR") != -1) {
                            // The text comes from ConnectUnityToAndroid.getAlertMessage.
                            networkConnectionState.setText(ConnectUnityToAndroid.getAlertMessage());
                            frameLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a non-empty message schedules a clear, which runs 5000
                                    // ms later on the UI thread.
                                    if (!TextUtils.isEmpty(networkConnectionState.getText())) {
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                frameLayout.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        networkConnectionState.setText("");
                                                    }
                                                });
                                            }
                                        }, 5000);
                                    }
                                }
                            });
                        } else {
                            WebViewActivity.open(Main2Activity.this, s);
                        }
                    }
                }));
        // Unity resumes after the subscriptions are in place.
        mUnityPlayer.resume();
    }

    /**
     * 点击Video的返回在MediaController在回调中，重新开启云识别识别动画
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Runs when the media controller's back button fires: the video views are removed from the
        // panel and recognition is switched back on.
        for (int i = 0; i < videoFrameLayout.getChildCount(); i++) {
            videoFrameLayout.removeView(videoFrameLayout.getChildAt(i));
        }

        if (flag == MAIN_UI_NAME) {
            UnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "ON");
        } else {
            // Outside main mode the label is set to local recognition before recognition restarts.
            Controller.setIsCloudOrLocal("本地识别");
            UnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "ON");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unity is shut down, the connectivity receiver unregistered and the cache-size
        // subscription ended before super.onDestroy.
        mUnityPlayer.quit();
        unregisterReceiver(mBroadcastReceiver);
        cacheSizeSubscription.unsubscribe();
        super.onDestroy();
    }


    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        // Delegates unchanged to the superclass.
        super.startActivityForResult(intent, requestCode);
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // ACTION_MULTIPLE按键事件交给UnityPlayer处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in download mode with a video view present removes the video views and restarts
        // recognition under the local label before the navigation below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (null != mVideoView) {
                if (flag == DOWNLOAD_UI_NAME) {
                    for (int i = 0; i < videoFrameLayout.getChildCount(); i++) {
                        videoFrameLayout.removeView(videoFrameLayout.getChildAt(i));
                    }
                    if (flag == MAIN_UI_NAME) {
                        UnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "ON");
                    } else {
                        Controller.setIsCloudOrLocal("本地识别");
                        UnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco", "ON");
                    }
                }
            }
            // Download mode returns to ProductActivity with the slide animation; any other mode
            // ends the process through System.exit(0).
            if (flag == DOWNLOAD_UI_NAME) {
                startActivity(new Intent(Main2Activity.this, ProductActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else {
                System.exit(0);
            }
            return true;
        } else {
            // Keys other than back are passed to the Unity player.
            return mUnityPlayer.injectEvent(event);
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events, like touches, go straight to the Unity player.
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * 有Video影片，UnityPlayer子类移除Video视图被隔离展示
     *
     * @param url
     */
    public void setVideoUrl(String url) {
        // A null URL does nothing.
        if (url != null) {
            videoFrameLayout.setVisibility(View.VISIBLE);
            // The panel is refilled only when empty, which happens after back or the video back
            // button removed its views; playVideo then rebinds mVideoView, mVideoLayout,
            // imageViewVideo and mediaController to the new views.
            if (videoFrameLayout.getChildCount() <= 0) {
                videoFrameLayout.addView(playVideo());
            }
            mVideoView.setVideoPath(url);
            // Both z-order flags are set so the video is drawn above the Unity player's view.
            mVideoView.setZOrderOnTop(true);
            mVideoView.setZOrderMediaOverlay(true);
            mVideoView.setMediaController(mediaController);
            mVideoLayout.setVisibility(View.VISIBLE);
            //测试一下一开始拿不到宽高
            setVideoAreaSize();
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {

                @Override
                public void onScaleChange(boolean isFullscreen) {
                    // Fullscreen fills the parent in both directions; leaving it keeps full width
                    // and restores cachedHeight.
                    Main2Activity.this.fullscreen = isFullscreen;
                    if (Main2Activity.this.fullscreen) {
                        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mVideoLayout.setLayoutParams(layoutParams);

                    } else {
                        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = cachedHeight;
                        mVideoLayout.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onPause(MediaPlayer mp) { // Video pause
                    Log.e(TAG, "MediaPlayer: onPause");
                }

                @Override
                public void onStart(MediaPlayer mp) { // Video start/resume to play
                    Log.e(TAG, "MediaPlayer: onStart");
                    // The image shown over the video is hidden once playback starts or resumes.
                    imageViewVideo.setVisibility(View.GONE);
                }

                @Override
                public void onBufferingStart(MediaPlayer mp) {// steam start loading
                    Log.e(TAG, "MediaPlayer: onBufferingStart");

                }

                @Override
                public void onBufferingEnd(MediaPlayer mp) {// steam end loading
                    Log.e(TAG, "MediaPlayer: onBufferingEnd");
                }

            });
            mVideoView.start();
            // This activity is the controller's back listener, so its onClick runs when the video
            // back button is pressed.
            mediaController.setOnBackButtonListener(this);

        }

    }

    /**
     * 加载界面
     *
     * @return
     */
    private View uiLoading() {
        View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
        // Kept so onNewIntent can show the loading overlay again.
        constraintLayout = view.findViewById(R.id.constraintLayout);
        return view;
    }

    private View uiPlayVideo() {
        // The video panel starts hidden; setVideoUrl makes it visible when a URL arrives.
        videoFrameLayout = new FrameLayout(this);
        videoFrameLayout.addView(playVideo());
        videoFrameLayout.setVisibility(View.GONE);
        return videoFrameLayout;
    }

    private View playVideo() {
        View playVideoView = LayoutInflater.from(this).inflate(R.layout.play_video, null);
        // Each call rebinds these fields to the newly inflated views.
        mVideoLayout = playVideoView.findViewById(R.id.video_Layout);
        mVideoView = playVideoView.findViewById(R.id.videoView);
        imageViewVideo = playVideoView.findViewById(R.id.imageView_video);
        mediaController = playVideoView.findViewById(R.id.media_controller);
        return playVideoView;
    }

    /**
     * 视频区域大小
     */
    private void setVideoAreaSize() {
        // Posted to mVideoLayout's queue so getWidth returns a measured width; for example a width
        // of 1080 gives 1080 * 405 / 720 = 607.5, stored as 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is set again from the url field, which holds the same value as
                // setVideoUrl's argument when it came from the onResume subscription.
                mVideoView.setVideoPath(url);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * 每次有网络变化，通过接口更新
     *
     * @param currentNetworkType
     */
    private void setCurrentNetworkType(final int currentNetworkType) {
        // Updates are posted to frameLayout's queue to run on the UI thread.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;//手机网络，BODY:0
                 * TYPE_WIFI = ConnectivityManager.TYPE_WIFI;//WiFi网路，BODY:1
                 */
                if (currentNetworkType == ConnectivityManager.TYPE_WIFI) {
                    networkImage.setImageResource(R.mipmap.wifii);
                    networkStatus.setText("WIFI");
                } else if (currentNetworkType == ConnectivityManager.TYPE_MOBILE) {
                    networkImage.setImageResource(R.mipmap.wwan);
                    networkStatus.setText("手机网络");
                } else {
                    networkImage.setImageResource(R.mipmap.nonetwork);
                    networkStatus.setText("无网络连接");
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                    // The dialog has a single button that only dismisses it.
                    builder.setTitle("提示").setMessage("请检查网络").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * 启动时通知Unity开始云识别
     */
    private void startCloudReco() {
        // JSON_STR is sent to the Unity object's startReco method, the same method onNewIntent
        // calls with startStr in download mode.
        mUnityPlayer.UnitySendMessage("YuntuManager", "startReco", JSON_STR);
    }

    /**
     * For each ConstraintLayout child, a new Timer hides it after loadingTime ms and shows the
     * settings icon, posting the work back to the UI thread.
     */
    private void loadingTime(int loadingTime) {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            final View childAtView = frameLayout.getChildAt(i);
            if (childAtView instanceof ConstraintLayout) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                childAtView.setVisibility(View.GONE);
                                aboutYun.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, loadingTime);
            }
        }
    }


    /**
     * Opens the default camera and writes its own parameters back; any exception on the way
     * returns false.
     */
    private boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // An opened camera is released so it can be opened again elsewhere.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }
}
