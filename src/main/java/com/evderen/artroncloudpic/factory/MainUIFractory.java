/*
 * Adds a title bar to a UnityPlayer whose button opens the settings screen and passes along the
 * current cache size. Construction builds the title bar and attaches it right away, and getContent
 * then hands back the player.
 */
package com.evderen.artroncloudpic.factory;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evderen.artroncloudpic.ConnectUnityToAndroid;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.activity.SettingActivity;
import com.unity3d.player.UnityPlayer;

public class MainUIFractory
{
	protected ContextWrapper context;
	private UnityPlayer mUnityPlayer;
	private float cacheSize;

	/**
	 * Builds and attaches the title view during construction. Each new instance adds one more
	 * title view to the player.
	 */
	public MainUIFractory(ContextWrapper context, UnityPlayer mUnityPlayer)
	{
		this.context = context;
		this.mUnityPlayer = mUnityPlayer;
		onCreate();
	}

	private void onCreate()
	{
		initTitle();
	}

	// 加载标题视图
	private void initTitle()
	{
		final View view = LayoutInflater.from(context).inflate(R.layout.title, null);
		// Shown explicitly, so the button is visible even if the layout hides it.
		TextView textViewTitle = view.findViewById(R.id.lift_break_btn);
		textViewTitle.setVisibility(View.VISIBLE);
		textViewTitle.setOnClickListener(new View.OnClickListener()
		{
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, SettingActivity.class);
				// The last size Unity reported, as text with an "M" suffix, so 12.5 becomes "12.5M".
				cacheSize = ConnectUnityToAndroid.getTotalCache();
				intent.putExtra("cacheSize", cacheSize + "M");
				context.startActivity(intent);
			}
		});
		// Added without removing the player's existing children.
		mUnityPlayer.addView(view);
	}

	/**
	 * Returns the player with the title view inside, not the title view itself.
	 */
	public View getContent()
	{
		return mUnityPlayer;
	}
}
