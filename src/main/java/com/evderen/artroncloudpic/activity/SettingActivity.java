/*
 * Settings screen that shows the size of the app's external files folder and can clear it,
 * together with the stored product records, after the user confirms. It also links to the product
 * list, the about page and back to recognition. ButterKnife fills the view fields in onCreate
 * before initViews attaches the listeners. onResume measures the folder each time the screen
 * appears, and onDestroy closes the database helper opened in onCreate. Leaving by the left button
 * or by back tells Unity to go idle and reopens Main2Activity with its main UI.
 */
package com.evderen.artroncloudpic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evderen.artroncloudpic.Main2Activity;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.dbUtils.DataHelper;
import com.evderen.artroncloudpic.utils.FileUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class SettingActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.imageView2)
    ImageView imageView2;
    @InjectView(R.id.cacheSize_Setting)
    TextView cacheSizeSetting;
    @InjectView(R.id.clearCache_Setting)
    RelativeLayout clearCacheSetting;
    @InjectView(R.id.about)
    RelativeLayout about;
    @InjectView(R.id.product_setting)
    RelativeLayout productSetting;

    /**
     * Formatted size from the latest onResume. If measuring fails, it keeps its earlier value,
     * which is null on the first visit.
     */
    String fileSize;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    DataHelper helper;
    @InjectView(R.id.lift_break_btn)
    TextView liftBreakBtn;
    @InjectView(R.id.about_yun)
    ImageView aboutYun;
    @InjectView(R.id.title_linearLayout)
    LinearLayout titleLinearLayout;
    @InjectView(R.id.textView0)
    TextView textView0;
    @InjectView(R.id.imageView0)
    ImageView imageView0;
    @InjectView(R.id.linearLayout_setting)
    LinearLayout linearLayoutSetting;
    private static final String TAG = "SettingActivity";
    /**
     * Fixed absolute path on primary external storage; both the size shown and the clear action
     * use it.
     */
    public final static String FILE_PATH="/storage/emulated/0/Android/data/com.evderen.artroncloudpic/files";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // inject has to follow setContentView so that the views exist, and it has to precede
        // initViews, which uses the fields.
        ButterKnife.inject(this);
        initViews();
        helper = new DataHelper(this);
    }

    private void initViews() {
        liftBreakBtn.setVisibility(View.VISIBLE);
        liftBreakBtn.setOnClickListener(this);
        about.setOnClickListener(this);
        clearCacheSetting.setOnClickListener(this);
        productSetting.setOnClickListener(this);
        liftBreakBtn.setText("云识别");
        title.setText("示例图库");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_setting:
                startActivity(new Intent(this, ProductActivity.class));
                break;
            case R.id.clearCache_Setting:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示").setMessage("清除缓存")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Product records are deleted before the files, and the label is
                                // set to 0.0B directly rather than measured again.
                                helper.DeleteProductData(SettingActivity.this);
                                File file=new File(FILE_PATH);
                                FileUtils.deleteAllFiles(file);
                                cacheSizeSetting.setText("0.0B");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            //退出本页 回到 识别页
            case R.id.lift_break_btn:
                // Unity goes idle before Main2Activity opens with its main UI, and this screen
                // finishes so that it is not left underneath.
                UnityPlayer.UnitySendMessage("YuntuManager", "goIdle", "goIdle");
                Intent intent = new Intent(this, Main2Activity.class);
                intent.putExtra("UiName", Main2Activity.MAIN_UI_NAME);
                startActivity(intent);
                finish();
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // The default onBackPressed already finishes this activity, so the finish call below
        // changes nothing. The intent still opens Main2Activity.
        super.onBackPressed();
        UnityPlayer.UnitySendMessage("YuntuManager", "goIdle", "goIdle");
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("UiName", Main2Activity.MAIN_UI_NAME);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The helper is closed before the base class tears the activity down.
        helper.Close();
        super.onDestroy();
    }

    // 计算并显示缓存大小
    @Override
    protected void onResume() {
        super.onResume();

        // Measuring runs on the main thread on every resume. A failure is only printed, and
        // fileSize keeps its previous value.
        try {
            File file=new File(FILE_PATH);
            long fileSizes = FileUtils.getFileSizes(file);
            fileSize = FileUtils.FormetFileSize(fileSizes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label is set in a post to the layout, and the runnable reads fileSize as it stands
        // when it runs.
        linearLayoutSetting.post(new Runnable() {
            @Override
            public void run() {
                cacheSizeSetting.setText(fileSize);
            }
        });
    }
}
