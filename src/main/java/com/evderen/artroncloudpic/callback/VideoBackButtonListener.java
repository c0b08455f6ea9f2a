/*
 * Declares the callback invoked when a video's back button is pressed.
 */
package com.evderen.artroncloudpic.callback;

import android.view.View;

/**
 * 视频返回按钮按下
 */
public interface VideoBackButtonListener {
    void onClick(View v);
}
