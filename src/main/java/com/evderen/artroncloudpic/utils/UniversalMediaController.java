/*
 * Inflates the back, play/pause and scale buttons into itself and handles their clicks. Back goes
 * to the listener set by setOnBackButtonListener. Play/pause toggles the attached video and the
 * button's label. Scale flips a full-screen flag and passes it to the video view.
 * UniversalVideoView.setMediaController must attach the video view before play or scale is
 * clicked, because both use it directly.
 */
package com.evderen.artroncloudpic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.callback.VideoBackButtonListener;

/**
 * The controls laid over the video: back, play/pause and a full-screen switch.
 */
public class UniversalMediaController extends LinearLayout implements View.OnClickListener {
    /**
     * Set only through the package-private setVideoView, which
     * UniversalVideoView.setMediaController calls.
     */
    private UniversalVideoView videoView;
    private VideoBackButtonListener backButtonListener;
    /**
     * Starts false, so the first scale click asks for full screen and the second asks to leave it.
     */
    private boolean fullscreen;
    private final Button playButton;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        playButton = findViewById(R.id.video_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
        findViewById(R.id.video_scale).setOnClickListener(this);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void setOnBackButtonListener(VideoBackButtonListener listener) {
        backButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                if (backButtonListener != null) {
                    // A back click with no listener set does nothing.
                    backButtonListener.onClick(v);
                }
                break;
            case R.id.video_play:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    // The label names the next action: a paused video shows play and a playing one
                    // shows pause.
                    playButton.setText(R.string.play);
                } else {
                    videoView.start();
                    playButton.setText(R.string.pause);
                }
                break;
            case R.id.video_scale:
                fullscreen = !fullscreen;
                videoView.setFullscreen(fullscreen);
                break;
        }
    }
}
