/*
 * Base activity that, on creation, makes a UnityPlayer bound to itself and gives it focus, leaving
 * the player and the activity context in protected fields for subclasses to use.
 */
package com.evderen.artroncloudpic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    protected Context mContext;
    protected UnityPlayer mUnityPlayer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.requestFocus();
    }
}
