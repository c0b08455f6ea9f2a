/*
 * Shows one product's details over a 1x1 Unity player and lets the user either download the
 * product's package through Unity or start recognition with it. onCreate and onNewIntent read the
 * ProductData extra, fill the views through setProductData, and choose the button state in initDb
 * from the local database. onClick sends download requests to the Unity object YuntuManager. The
 * progress integers and status events that follow come in through the bus subscriptions made in
 * onResume: progress reaches the views through the handler, and status changes are posted to the
 * layout. onPause drops those subscriptions, and onStop stops the download task and restores the
 * button. Key, touch, focus and configuration events go to the Unity player.
 */
package com.evderen.artroncloudpic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evderen.artroncloudpic.BaseActivity;
import com.evderen.artroncloudpic.ConnectUnityToAndroid;
import com.evderen.artroncloudpic.Main2Activity;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.dbUtils.DataHelper;
import com.evderen.artroncloudpic.utils.CircleImageView;
import com.evderen.artroncloudpic.utils.CircleProgressView;
import com.evderen.artroncloudpic.utils.Controller;
import com.evderen.artroncloudpic.utils.RxBus;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayer;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductDetailsActivity";
    /**
     * Intent extra key under which open stores the product and under which onCreate and
     * onNewIntent read it back with getSerializableExtra.
     */
    private static final String PRODUCT_DATA = "ProductData";
    /**
     * Product currently shown, replaced on each onNewIntent. It must be non-null once onCreate has
     * run, because initDb and onStop call getAid on it, and jsonStr and the state-6 save use it.
     */
    private ProductData productData;
    private TextView bigTitle;
    private TextView smallTitle;
    private TextView contentProductDetails;
    private SurfaceView surfaceView;
    private Button startProductDetails;
    /**
     * Set when the preview surface is created and reset to null when it is destroyed, so it is
     * null whenever no preview surface exists.
     */
    private Camera camera;
    /**
     * Replaced on every initDb call; onStop and the state-6 handler use whichever helper was made
     * last.
     */
    private DataHelper helper;
    private TextView breakBtn;
    private CircleImageView circleImageView;
    private CircleProgressView circleProgressbar;
    private Button productUpdate;
    private FrameLayout frameLayout;
    // onResume's bus subscriptions, ended in onPause.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Moves progress values from the bus callback onto the thread that built the activity before
     * they touch any view. Each message carries its value under the key DownloadProgress.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int downloadProgress=msg.getData().getInt("DownloadProgress");
            Log.e(TAG, "handleMessage: "+downloadProgress);
            // The start button is disabled only once a download is visibly under way. It is
            // re-enabled on state 6, by onNewIntent or by onStop.
            if (circleProgressbar.getVisibility()==View.VISIBLE&&downloadProgress>0){
                startProductDetails.setEnabled(false);
            }
            // Progress is applied even while the bar is hidden, so a click that shows the bar
            // reveals the latest value at once.
            circleProgressbar.setProgress(downloadProgress);
        }
    };


    /**
     * Starts this screen for the given product. The product travels as an intent extra and is read
     * back with getSerializableExtra, so it has to be Serializable.
     */
    public static void open(Context context, ProductData productData) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailsActivity.class);
        intent.putExtra(PRODUCT_DATA, productData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Unity player and the detail layout share one FrameLayout. The detail view is added
        // second and so lies on top, while the Unity view keeps running at 1x1 pixels.
        frameLayout = new FrameLayout(this);
        mUnityPlayer.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        Controller.setIsCloudOrLocal("本地识别");
        frameLayout.addView(mUnityPlayer);
        // uiDetail has to run before setProductData and initDb, because it assigns the view fields
        // that they write.
        frameLayout.addView(uiDetail());
        setContentView(frameLayout);
        productData = (ProductData) getIntent().getSerializableExtra(PRODUCT_DATA);
        setProductData(productData);
        initDb();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance may still show the earlier product's progress, so the bar is hidden
        // and the button re-enabled before the new product loads.
        circleProgressbar.setVisibility(View.GONE);
        startProductDetails.setEnabled(true);
        productData = (ProductData) intent.getSerializableExtra(PRODUCT_DATA);
        setProductData(productData);
        initDb();
    }

    /**
     * Chooses the button state from whether the database already holds the product's aid. A stored
     * product gets a blue border, hidden progress and update controls, and the start label. Any
     * other product gets a white border and the download label.
     */
    private void initDb() {
        helper = new DataHelper(this);
        Boolean haveProductData = helper.HaveProductData(productData.getAid());
        if (haveProductData) {
            circleImageView.setBorderColor(Color.parseColor("#007aff"));
            circleProgressbar.setVisibility(View.GONE);
            productUpdate.setVisibility(View.GONE);
            startProductDetails.setText("开始");
        } else {
            circleImageView.setBorderColor(Color.parseColor("#ffffff"));
            startProductDetails.setText("下载");
        }
    }

    /**
     * Maps the display rotation to a camera display orientation. For example, ROTATION_0 gives 90
     * and ROTATION_90 gives 0. A value outside the four cases leaves 0.
     */
    public static int getPreviewDegree(Activity activity) {
        //获取手机方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        //根据手机的方向计算相机的旋转角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * 判断是否已授予指定权限
     */
    public boolean selfPermissionGranted(String permission) {
        boolean result = true;
        // Before API 23, permissions are granted at install time, so the method returns true there
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // The start button's action depends on its current label. With the start label it opens
        // Main2Activity with the local recognition JSON. With any other label, such as download,
        // downloading or unzipping, it asks Unity to download the zip and shows the progress bar.
        switch (view.getId()) {
            case R.id.start_product_details:
                Controller.setIsCloudOrLocal("本地识别");
                if (((String) startProductDetails.getText()).equals("开始")) {
                    Intent intent=new Intent(ProductDetailsActivity.this, Main2Activity.class);
                    intent.putExtra("StartReco", jsonStr(productData,1));
                    intent.putExtra("UiName", Main2Activity.DOWNLOAD_UI_NAME);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    UnityPlayer.UnitySendMessage("YuntuManager", "downZipData", jsonStr(productData,0));
                    circleProgressbar.setVisibility(View.VISIBLE);
                }
                // The log always prints the download JSON, whichever branch ran.
                Log.e("downZipData str", jsonStr(productData, 0) + "------------------");
                break;
            case R.id.break_btn:
                Intent intent = new Intent(this, ProductActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            // Update asks Unity for the same zip download without looking at the button label.
            case R.id.product_update:
                circleProgressbar.setVisibility(View.VISIBLE);
                UnityPlayer.UnitySendMessage("YuntuManager", "downZipData", jsonStr(productData,0));
                break;
        }
    }
    /**
     * With kind 0 this builds the download request: the version, the zip name (file plus .zip) and
     * an asset path. Any other kind returns the LOCAL recognition setup, whose subpath is file, an
     * underscore, the version and a slash; for example, file abc and ver 3 give abc_3\/, which the
     * JSON reads as abc_3/.
     */
    private String jsonStr(ProductData productData,int kind) {
        String stringLocal="{\n  \"type\" : \"LOCAL\",\n  \"data\" : {\n    \"subpath\" : \"" + productData.getFile() + "_" + productData.getVer() + "\\/\"\n  },\n  \"setup\" : {\n    \"LRvideoPath\" : \"http:\\/\\/assets.example\\/app\\/cloudpic\\/Assets\\/local\\/videos\\/\",\n    \"CRvideoPath\" : \"http:\\/\\/targets.example\\/cloud\\/targets\\/\",\n    \"screenScale\" : \"2\",\n    \"assetPath\" : \"http:\\/\\/assets.example\\/app\\/cloudpic\\/Assets\\/local\\/\"\n  }\n}";
        return kind==0?"{\"ver\" : \"" + productData.getVer() + "\",\"subpath\" : \"\",\"zip\" : \"" + productData.getFile() + ".zip\",\"assetPath\" : \"http:\\/\\/assets.example\\/app\\/cloudpic\\/Assets\\/local\\/zips\\/android\\/\"}":stringLocal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells Unity to go idle each time the screen comes back to the foreground.
        UnityPlayer.UnitySendMessage("YuntuManager", "goIdle", "goIdle");
        // Every Integer posted on the bus is taken as download progress, whatever its sender.
        Observable<Integer> ObservableProgress = RxBus.getDefault().toObservable(Integer.class);
        subscriptions.add(ObservableProgress.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                // The value is not applied here; it goes to the handler, which sets it on the
                // thread that created the handler.
                Message message=new Message();
                Bundle bundle=new Bundle();
                bundle.putInt("DownloadProgress",integer);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }));
        Observable<ConnectUnityToAndroid.DownStatusEvent> ObservableState= RxBus.getDefault().toObservable(ConnectUnityToAndroid.DownStatusEvent.class);
        subscriptions.add(ObservableState.subscribe(new Action1<ConnectUnityToAndroid.DownStatusEvent>() {
            @Override
            public void call(ConnectUnityToAndroid.DownStatusEvent event) {
                // Download states from the bus: 1 means downloading, 4 means unzipping and 6
                // means finished. Other values change nothing.
                if (event.status == 1) {
                    // Each status change is posted to the layout so that it runs on the UI thread.
                    frameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            startProductDetails.setText("正在下载");
                        }
                    });
                }
                if (event.status == 4){
                    frameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            startProductDetails.setText("正在解压");
                        }
                    });
                }
                if (event.status == 6){
                    frameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            startProductDetails.setEnabled(true);
                            circleImageView.setBorderColor(Color.parseColor("#007aff"));
                            circleProgressbar.setVisibility(View.GONE);
                            startProductDetails.setText("开始");
                            // The product is recorded as stored only on state 6. A download that
                            // stops earlier leaves initDb showing the download label.
                            helper.SaveProductData(productData);
                        }
                    });
                }
            }
        }));


        // The Unity player resumes here and pauses in onPause.
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        // clear unsubscribes and empties the set but leaves it usable, so each onResume can add
        // fresh subscriptions. unsubscribe would instead make every later add unsubscribe at once.
        subscriptions.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any running download is stopped whenever the screen stops being visible. The label then
        // follows only what the database holds, so a partial download shows download again.
        UnityPlayer.UnitySendMessage("YuntuManager", "StopDownTask", "StopDownTask");
        // The stopped download can be started again.
        circleProgressbar.setVisibility(View.GONE);
        startProductDetails.setEnabled(true);
        startProductDetails.setText(helper.HaveProductData(productData.getAid()) ? "开始" : "下载");

    }

    @Override
    protected void onDestroy() {
        // Unity quits before the base class tears the activity down.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Back returns to the product list; other keys go straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // The activity is not finished here, and returning true stops further handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ProductActivity.class);
            startActivity(intent);
            result = true;
        } else {
            result = mUnityPlayer.injectEvent(event);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent is reached only for touches that no view consumed, so the detail
        // views keep their own touches.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events go to Unity here. All other key events follow normal
        // dispatch and reach onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A null product leaves all views unchanged. Both titles show the same title, and the image
     * name is getPic plus _d.jpg. The start button gets its click listener here rather than in
     * uiDetail, so it reacts only once a product has been shown.
     */
    public void setProductData(ProductData productData) {
        if (productData != null) {
            Log.e("productData", productData.toString());
            bigTitle.setText(productData.getTitle());
            smallTitle.setText(productData.getTitle());
            contentProductDetails.setText(productData.getText());
            startProductDetails.setOnClickListener(this);
            Picasso.with(this)
                    .load("http://assets.example/app/cloudpic/Assets/local/images/" + productData.getPic() + "_d.jpg")
                    .into(circleImageView);

            // Without the camera permission no surface callback is added and the preview stays
            // empty; this code never requests the permission.
            boolean Permission = selfPermissionGranted(Manifest.permission.CAMERA);
            if (Permission) {
                surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceView.getHolder().setFixedSize(200, 200);
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            // Camera.open() opens the first back-facing camera. Any failure while
                            // opening or starting the preview is only printed.
                            camera = Camera.open();
                            camera.setPreviewDisplay(holder);
                            camera.setDisplayOrientation(getPreviewDegree(ProductDetailsActivity.this));
                            camera.startPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        // Releasing the camera when the surface goes away lets it be opened again
                        // when the surface is created anew.
                        if (camera != null) {
                            camera.release();
                            camera = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Inflates the detail layout without a parent, because onCreate adds it to the FrameLayout
     * itself, and binds every view field. Only back and update get their listeners here.
     */
    private View uiDetail() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_product_details, null);
        bigTitle = inflate.findViewById(R.id.bigTitle);
        circleImageView = inflate.findViewById(R.id.circleImageView);
        smallTitle = inflate.findViewById(R.id.small_title);
        contentProductDetails = inflate.findViewById(R.id.content_product_details);
        startProductDetails = inflate.findViewById(R.id.start_product_details);
        surfaceView = inflate.findViewById(R.id.cloud_pictures_main_activity);
        circleProgressbar = inflate.findViewById(R.id.circleProgressbar);
        productUpdate = inflate.findViewById(R.id.product_update);
        breakBtn = inflate.findViewById(R.id.break_btn);

        breakBtn.setOnClickListener(this);
        productUpdate.setOnClickListener(this);
        return inflate;
    }
}
