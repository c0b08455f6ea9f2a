/*
 * Static bridge for callbacks coming from the Unity side: each underscore method stores its value
 * in a static field, readable through a getter, and posts it on RxBus, where subscribers tell
 * events apart by their type. AR and download status go out wrapped in event classes, download
 * progress as an Integer percent, total cache as a Float, and page URLs, video paths and alerts as
 * plain Strings. Both status callbacks also send the TotalCache message to the Unity object
 * YuntuManager.
 */
package com.evderen.artroncloudpic;

import android.content.Context;
import android.util.Log;

import com.evderen.artroncloudpic.utils.Controller;
import com.evderen.artroncloudpic.utils.RxBus;
import com.unity3d.player.UnityPlayer;

public class ConnectUnityToAndroid {
    // 当前AR状态
    private static int mARStatus;

    // 识别成功后返回网址
    private static String mRecoSucceedtoHTML;

    //下载状态
    private static int mDownStatus;

    //缓存总大小（M）
    private static float mTotalCache;

    //识别成功后播放视频的路径
    private static String mRecoSucceedtoPlayVideo;

    //当前下载的进度
    private static float mDownProgress;

    //提示信息
    private static String mAlertMessage;

    //云识别启动参数
    public static final  String jsonStr="{\n" +
            "    \"type\":\"CLOUD\",\n" +
            "    \"data\":\"\",\n" +
            "    \"setup\":{\n" +
            "        \"LRvideoPath\":\"http://media.example/app/cloudpic/Assets/local/videos/\",\n" +
            "        \"CRvideoPath\":\"http://targets.example/cloudpic/targets/\",\n" +
            "        \"screenScale\":\"2\",\n" +
            "        \"assetPath\":\"http://media.example/app/cloudpic/Assets/cloud/android/\"\n" +
            "    }\n" +
            "}";


    /** _ARStatus's value on RxBus. */
    public static class ARStatusEvent {
        /**
         * Raw status code as Unity reported it, unchanged.
         */
        public final int status;

        ARStatusEvent(int status) {
            this.status = status;
        }
    }

    /** _DownStatus's value on RxBus. */
    public static class DownStatusEvent {
        public final int status;

        DownStatusEvent(int status) {
            this.status = status;
        }
    }

    /**
     * Both constructors do nothing, and the context is ignored; all state is static, so instances
     * hold none.
     */
    public ConnectUnityToAndroid(Context context) {
    }

    public ConnectUnityToAndroid() {
    }


    // AR状态回调，云识别模式下状态为0时启动识别
    public static void _ARStatus( int ARStatus) {
        Log.e("_ARStatus : ",""+ARStatus);
        mARStatus = ARStatus;
        // The mode string must be non-null, since equals is called on it.
        String _StyleFlag=Controller.getIsCloudOrLocal();
        // Recognition starts only for status 0 in cloud mode; for example, status 0 in local mode
        // just stores the value and posts the event.
        if(ARStatus==0&&_StyleFlag.equals("云识别")){
            // jsonStr carries the cloud setup (video, target and asset paths, and screen scale)
            // that startReco receives.
            UnityPlayer.UnitySendMessage("YuntuManager", "startReco", jsonStr);
        }
        // Posted as an ARStatusEvent, so Integer subscribers do not take it for download progress.
        RxBus.getDefault().post(new ARStatusEvent(ARStatus));
        // Sent for every status value, not only 0.
        UnityPlayer.UnitySendMessage("YuntuManager","TotalCache","");
    }
    /**
     * Returns the last status reported, or 0 before any callback.
     */
    public static int getARStatus() {
        return mARStatus;
    }



    // 识别成功后返回网址
    public static void _RecoSucceedtoHTML(String RecoSucceedtoHTML) {
        mRecoSucceedtoHTML = RecoSucceedtoHTML;
        // Posted as a bare String, the same type that video paths and alert messages use.
        RxBus.getDefault().post(RecoSucceedtoHTML);
    }
    public static String getRecoSucceedtoHTML() {
        return mRecoSucceedtoHTML;
    }




    // 缓存总大小
    public static void _TotalCache(float TotalCache) {
        mTotalCache = TotalCache;
        Log.e("_TotalCache ", TotalCache+"M");
        // Autoboxed to Float on the bus; the log treats the value as megabytes.
        RxBus.getDefault().post(TotalCache);
    }
    public static float getTotalCache() {
        return mTotalCache;
    }



    // 识别成功后返回下载视频路径
    public static void _RecoSucceedtoPlayVideo(String RecoSucceedtoPlayVideo) {
        mRecoSucceedtoPlayVideo = RecoSucceedtoPlayVideo;
        RxBus.getDefault().post(RecoSucceedtoPlayVideo);
    }
    public static String getRecoSucceedtoPlayVideo() {
        return mRecoSucceedtoPlayVideo;
    }



    //下载状态
    public static void _DownStatus(int DownStatus) {
        mDownStatus = DownStatus;
        Log.e("_DownStatus", DownStatus+"");
        // Unlike _ARStatus, the cache request goes out before the event is posted.
        UnityPlayer.UnitySendMessage("YuntuManager","TotalCache","");
        // Posted as a DownStatusEvent, so neither progress nor String subscribers (pages, videos,
        // alerts) take it for theirs.
        RxBus.getDefault().post(new DownStatusEvent(DownStatus));
    }
    public static int getDownStatus() {
        return mDownStatus;
    }


    //下载进度
    public static void _DownProgress(float DownProgress) {
        mDownProgress = DownProgress;
        // The fraction is scaled to a whole percent and truncated: 0.257 becomes 25 and 1.0
        // becomes 100.
        int percent= (int) (DownProgress*100);
        // Posted as a boxed Integer, which is why the status callbacks wrap their ints in event
        // classes.
        RxBus.getDefault().post(percent);
        Log.e("已下载",percent+"%");
    }
    public static float getDownProgress() {
        return mDownProgress;
    }


    // 提示信息
    public static void _AlertMessage(String AlertMessage) {
        RxBus.getDefault().post(AlertMessage);
        mAlertMessage = AlertMessage;
    }
    public static String getAlertMessage() {
        return mAlertMessage;
    }
}
