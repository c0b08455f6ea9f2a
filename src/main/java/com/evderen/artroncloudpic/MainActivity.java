/*
 * Hosts a Unity player and swaps the activity's content between a download view and a recognition
 * view, chosen by the "UiName" intent extra. onCreate builds the player, sends it JSON_STR,
 * creates the factories with the "ProductData" extra and installs the requested view. onNewIntent
 * switches recognition back on, hands new product data to the download factory and swaps the view
 * again. Configuration, focus and input events reach the player only while isMainUi holds, and the
 * back key moves the task to the background.
 */
package com.evderen.artroncloudpic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.factory.DownloadProuctFactory;
import com.evderen.artroncloudpic.factory.DownloadUIFactory;
import com.evderen.artroncloudpic.factory.MainUIFractory;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
    private UnityPlayer mUnityPlayer;
    private ViewGroup mContentView;
    private DownloadProuctFactory mDownloadProuctFactory;
    private DownloadUIFactory mDownloadUiFactory;
    private MainUIFractory mMainUiFactory;
    private static final String TAG = "MainActivity";
    /**
     * Values of the "UiName" extra; onCreate and onNewIntent fall back to MAIN_UI_NAME when the
     * extra is absent.
     */
    public static final int DOWNLOAD_UI_NAME = 0x00;
    public static final int MAIN_UI_NAME = 0x01;
    ProductData productData ;
    /**
     * Sent to the Unity object "YuntuManager" through its "startReco" method; the "setup" block
     * carries paths and a screen scale, all as strings.
     */
    public static final String JSON_STR ="{\n" +
            "    \"type\":\"CLOUD\",\n" +
            "    \"data\":\"\",\n" +
            "    \"setup\":{\n" +
            "        \"LRvideoPath\":\"http://cdn.example/app/yuntu/Assets/local/videos/\",\n" +
            "        \"CRvideoPath\":\"http://targets.example/yuntu/targets/\",\n" +
            "        \"screenScale\":\"2\",\n" +
            "        \"assetPath\":\"http://cdn.example/app/yuntu/Assets/cloud/android/\"\n" +
            "    }\n" +
            "}";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and every setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.requestFocus();
        mUnityPlayer.UnitySendMessage("YuntuManager", "startReco", JSON_STR);

        mMainUiFactory = new MainUIFractory(this,mUnityPlayer);
        mDownloadUiFactory = new DownloadUIFactory(this);
        productData = (ProductData) getIntent().getSerializableExtra("ProductData");
        mDownloadProuctFactory = new DownloadProuctFactory(this,mUnityPlayer,productData);

        int flag = getIntent().getIntExtra("UiName",MAIN_UI_NAME);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.loading,null,false);
        setContentViewWithBundle(flag);
        // Must follow setContentViewWithBundle, because isMainUi reads the mContentView it has
        // just set.
        if(isMainUi()){
            getWindow().setFormat(PixelFormat.RGBX_8888);
        }
        Log.d(TAG, "onCreate: ");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs on every new intent delivered to this existing instance, switching recognition on
        // again before the view is swapped.
        UnityPlayer.UnitySendMessage("YuntuManager", "SwitchReco","ON");

        // Read from the new intent; getIntent() still returns the launch intent because setIntent
        // is not called.
        int flag = intent.getIntExtra("UiName",MAIN_UI_NAME);

        productData = (ProductData) intent.getSerializableExtra("ProductData");
        mDownloadProuctFactory.setData(productData);
        setContentViewWithBundle(flag);
    }
    /**
     * Clears mContentView, takes the chosen factory's view and toggles its direct children by
     * type: the download view shows FrameLayout children and hides LinearLayout ones, and the main
     * view does the reverse, while children of other types keep their visibility. setContentView
     * then replaces whatever was shown, which is how the UI switches.
     */
    private void setContentViewWithBundle(int flag){
        mContentView = null;
            switch (flag){
                case DOWNLOAD_UI_NAME://加载ui
                    mContentView = (ViewGroup) mDownloadProuctFactory.getContent();
                    for(int i=0;i<mContentView.getChildCount();i++){
                        View view = mContentView.getChildAt(i);
                        if(view instanceof LinearLayout){
                            view.setVisibility(View.GONE);
                        }
                        if(view instanceof FrameLayout) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MAIN_UI_NAME://识别ui
                    mContentView = (ViewGroup) mMainUiFactory.getContent();
                    for (int i=0;i<mContentView.getChildCount();i++){
                        View view = mContentView.getChildAt(i);
                        if(view instanceof FrameLayout){
                            view.setVisibility(View.GONE);
                        }

                    }
                    for (int i=0;i<mContentView.getChildCount();i++) {
                        View view = mContentView.getChildAt(i);
                        if(view instanceof LinearLayout){
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            setContentView(mContentView);//设置不同的View就是切换UI了呀

    }
    /**
     * True only when the installed content is itself a UnityPlayer, not a layout holding one; it
     * gates quitting and event forwarding.
     */
    private boolean isMainUi(){
        return mContentView instanceof UnityPlayer;
    }
    @Override
    protected void onStop(){
        super.onStop();
        Log.d(TAG, "onStop: ");
    }
    /**
     * The player is quit before super.onDestroy, and only when it is the content view.
     */
    @Override
    protected void onDestroy ()
    {
        // Quit Unity
        if(isMainUi()) {
            ((UnityPlayer) mContentView).quit();
        }
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        ((UnityPlayer) mContentView).pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        ((UnityPlayer) mContentView).resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); if(isMainUi())((UnityPlayer)mContentView).configurationChanged(newConfig); }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); if(isMainUi())((UnityPlayer)mContentView).windowFocusChanged(hasFocus); }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to the content view; all others take the normal
        // path into onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && isMainUi())
            return mContentView.dispatchKeyEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back is consumed on both key down and key up; moveTaskToBack keeps the activity alive,
        // so back does not lead to onDestroy or the player's quit.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            moveTaskToBack(true);
            return true;
        }
        if (isMainUi())return ((UnityPlayer)mContentView).injectEvent(event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            moveTaskToBack(true);

            return true;
        }
        if(isMainUi())return ((UnityPlayer)mContentView).injectEvent(event);
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Receives touches no child view consumed and passes them to the player in the main UI.
     */
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        if(isMainUi())return ((UnityPlayer)mContentView).injectEvent(event);
        return super.onTouchEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        if(isMainUi())return ((UnityPlayer)mContentView).injectEvent(event); return super.onGenericMotionEvent(event); }
}
