package com.evderen.artroncloudpic.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of play_video: a VideoView that tells its VideoViewCallback when playback
 * starts, pauses or buffers, and when its UniversalMediaController switches full screen.
 */
public class UniversalVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
    private MediaPlayer mediaPlayer;
    private VideoViewCallback callback;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnInfoListener(this);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Before the player is prepared this only asks for playback; VideoView calls it again once
     * prepared, and then it plays.
     */
    @Override
    public void start() {
        super.start();
        if (isPlaying() && callback != null) {
            callback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause(mediaPlayer);
        }
    }

    void setFullscreen(boolean fullscreen) {
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            callback.onBufferingStart(mp);
        } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            callback.onBufferingEnd(mp);
        }
        return false;
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
