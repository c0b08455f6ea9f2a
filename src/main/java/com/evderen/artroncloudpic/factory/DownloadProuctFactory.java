/*
 * Shows a product detail view inside a UnityPlayer and asks Unity to download the product's zip
 * when its start button is pressed. Construction and setData both inflate a fresh detail view,
 * remove the player's FrameLayout children and add the new view. The view's fields are filled in a
 * posted Runnable, which also sets this object as the start button's click listener. The click
 * handler turns the current product's version and file name into a JSON payload for Unity.
 */
package com.evderen.artroncloudpic.factory;

import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.utils.CircleImageView;
import com.evderen.artroncloudpic.utils.CircleProgressView;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayer;

public class DownloadProuctFactory implements View.OnClickListener
{
	protected ContextWrapper context;
	private UnityPlayer mUnityPlayer;
	private ProductData productData;
	FrameLayout downloadProuctFrameLayout;
	TextView bigTitle, smallTitle, contentProductDetails;
	CircleImageView circleImageView;
	RelativeLayout imageView3;
	Button startProductDetails;
	CircleProgressView circleProgressbar;

	/**
	 * Builds and attaches the view at once, so the player must be ready to take child views when
	 * this is constructed.
	 */
	public DownloadProuctFactory(ContextWrapper context, UnityPlayer mUnityPlayer, ProductData productData)
	{
		this.context = context;
		this.mUnityPlayer = mUnityPlayer;
		this.productData = productData;
		onCreate();
	}

	/**
	 * Each call inflates and attaches a new view rather than updating the existing one.
	 */
	public void setData(ProductData productData)
	{
		this.productData = productData;
		initTitle();
	}

	private void onCreate()
	{
		if (this.productData != null)
		{
			String s = "{\n  \"type\" : \"LOCAL\",\n  \"data\" : {\n    \"subpath\" : \"" + productData.getFile() + "_"
			        + productData.getVer() + "\\/\"\n  },\n  \"setup\" : {\n    \"LRvideoPath\" : \"http:\\/\\/assets.example\\/app\\/yuntu\\/Assets\\/local\\/videos\\/\",\n    \"CRvideoPath\" : \"http:\\/\\/exh.example\\/yuntu\\/targets\\/\",\n    \"screenScale\" : \"2\",\n    \"assetPath\" : \"http:\\/\\/assets.example\\/app\\/yuntu\\/Assets\\/local\\/\"\n  }\n}";
		}
		initTitle();
	}

	private void initTitle()
	{
		// Inflated with no parent; the view joins the player only at the addView call below.
		final View view = LayoutInflater.from(context).inflate(R.layout.activity_product_details, null);
		bigTitle = view.findViewById(R.id.bigTitle);
		circleImageView = view.findViewById(R.id.circleImageView);
		smallTitle = view.findViewById(R.id.small_title);
		contentProductDetails = view.findViewById(R.id.content_product_details);
		startProductDetails = view.findViewById(R.id.start_product_details);
		view.setTag(view);

		if (productData != null)
		{
			// Deferred with post, so the texts, click listener and image are set on the view's UI
			// thread. A null product gets a view with no click listener.
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					bigTitle.setText(productData.getTitle());
					smallTitle.setText(productData.getTitle());
					contentProductDetails.setText(productData.getText());
					startProductDetails.setOnClickListener(DownloadProuctFactory.this);
					// The image URL is built from pic, so a pic of "abc" loads
					// ".../images/abc_d.jpg".
					Picasso.with(context)
					        .load(
					                "http://assets.example/app/yuntu/Assets/local/images/"
					                        + productData.getPic() + "_d.jpg").into(circleImageView);
				}
			});
		}
		// Existing FrameLayout children of the player are removed before this view is added.
		// 移除已有的FrameLayout子视图后再添加新视图
		for (int i = 0; i < mUnityPlayer.getChildCount(); i++)
		{
			View childAt = mUnityPlayer.getChildAt(i);
			if (childAt instanceof FrameLayout)
			{
				mUnityPlayer.removeView(childAt);
			}
		}
		mUnityPlayer.addView(view);
	}

	/**
	 * Returns the player that holds the detail view, not the detail view itself.
	 */
	public View getContent()
	{
		return mUnityPlayer;
	}

	@Override
	public void onClick(View v)
	{
		// For file "abc" and ver "3", the payload has ver "3", an empty subpath, zip "abc.zip" and
		// the fixed Android zip folder as assetPath.
		final String str = "{\"ver\" : \"" + productData.getVer() + "\","
		        + "\"subpath\" : \"" + "" + "\","
		        + "\"zip\" : \"" + productData.getFile() + ".zip" + "\","
		        + "\"assetPath\" : \"" + "http:\\/\\/assets.example"
		        + "\\/app\\/yuntu\\/Assets\\/local\\/zips\\/android\\/\"}";
		switch (v.getId())
		{
		case R.id.start_product_details:
			// Delivers the payload to the downZipData method of the Unity object named
			// YuntuManager.
			UnityPlayer.UnitySendMessage("YuntuManager", "downZipData", str);
			break;
		}
	}
}
