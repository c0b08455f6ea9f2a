/*
 * Builds a product detail view, starts a Unity zip download when its button is pressed and shows a
 * timed progress count while it runs. setData inflates the layout, binds the views with
 * ButterKnife and fills them in from the product. A click sends the JSON payload to Unity,
 * disables the button and starts the Handler loop. That loop raises progress by 5 every 500 ms
 * until it reaches 100, then re-enables the button. The Handler reads the progress field, and
 * onClick resets it.
 */
package com.evderen.artroncloudpic.factory;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.utils.CircleImageView;
import com.evderen.artroncloudpic.utils.CircleProgressView;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayer;

public class DownloadUIFactory implements View.OnClickListener
{
	private static final String PRODUCT_DATA = "ProductData";
	private ContextWrapper context;
	@InjectView(R.id.bigTitle)
	TextView bigTitle;
	@InjectView(R.id.circleImageView)
	CircleImageView circleImageView;
	@InjectView(R.id.small_title)
	TextView smallTitle;
	@InjectView(R.id.content_product_details)
	TextView contentProductDetails;
	@InjectView(R.id.start_product_details)
	Button startProductDetails;
	@InjectView(R.id.imageView3)
	RelativeLayout imageView3;
	@InjectView(R.id.circleProgressbar)
	CircleProgressView circleProgressbar;
	/**
	 * Stays null until setData is given a non-null product.
	 */
	private View mContentView;
	ProductData productData;
	private Camera camera;

	public DownloadUIFactory(ContextWrapper context)
	{
		this.context = context;
	}

	/**
	 * A null product changes the stored data but keeps the previous view. A non-null one inflates
	 * and binds a new view.
	 */
	public void setData(ProductData productData)
	{
		this.productData = productData;
		if (productData != null)
		{
			mContentView = LayoutInflater.from(context).inflate(R.layout.activity_product_details, null);
			// Has to run after inflating and before the fields are used, because the fields stay
			// null until it does.
			ButterKnife.inject(this, mContentView);
			Log.e("productData", productData.toString());
			bigTitle.setText(productData.getTitle());
			smallTitle.setText(productData.getTitle());
			contentProductDetails.setText(productData.getText());
			startProductDetails.setOnClickListener(this);
			Picasso.with(context)
			        .load(
			                "http://assets.example/app/yuntu/Assets/local/images/" + productData.getPic() + "_d.jpg")
			        .into(circleImageView);
			if (selfPermissionGranted(Manifest.permission.CAMERA))
			{
			}
		}
	}

	/**
	 * Maps the display rotation to a preview angle: ROTATION_0 gives 90, ROTATION_180 gives 270. A
	 * rotation outside the four cases gives 0.
	 */
	public static int getPreviewDegree(Activity activity)
	{
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation)
		{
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
	 * Below API 23, permissions are granted at install, so the method returns true.
	 */
	public boolean selfPermissionGranted(String permission)
	{
		// For Android < Android M, self permissions are always granted.
		boolean result = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Android M and above: use Context#checkSelfPermission
			result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}

		return result;
	}

	/**
	 * Returns null if setData has not yet received a product.
	 */
	public View getContent()
	{
		return mContentView;
	}

	@Override
	public void onClick(View v)
	{
		// Uses productData, so a click before setData is given a product would fail here. For file
		// "abc", zip is "abc.zip".
		final String str = "{\"ver\" : \"" + productData.getVer() + "\","
		        + "\"subpath\" : \"" + "" + "\","
		        + "\"zip\" : \"" + productData.getFile() + ".zip" + "\","
		        + "\"assetPath\" : \"" + "http:\\/\\/assets.example"
		        + "\\/app\\/yuntu\\/Assets\\/local\\/zips\\/android\\/\"}";
		switch (v.getId())
		{
		case R.id.start_product_details:
			Log.e("downZipData str", str);
			UnityPlayer.UnitySendMessage("YuntuManager", "downZipData", str);
			Log.e("downZipData str", "-----------" + str + "-------");
			// Each download counts its progress from 0.
			progress = 0;
			// The first tick runs at once and sets progress to 5. Each later tick comes 500 ms
			// after the one before, so the count reaches 100 on the 20th tick, about 9.5 s after
			// the click.
			handler.sendEmptyMessage(1);
			// Disabled so a second click can't start another loop while the count runs. It is
			// re-enabled when progress reaches 100.
			startProductDetails.setEnabled(false);
			break;
		}
	}

	int progress = 0;
	/**
	 * A Handler built with no Looper uses the Looper of the thread that creates the object, so the
	 * object must be created on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				progress += 5;
				circleProgressbar.setProgressNotInUiThread(progress);
				circleProgressbar.setProgress(progress);
				if (progress < 100)
				{
					handler.sendEmptyMessageDelayed(1, 500);
					startProductDetails.setText("下载中");
				}
				else if (progress >= 100)
				{
					startProductDetails.setText("已下载");
					startProductDetails.setEnabled(true);
				}
				break;
			}
		}
	};
}
