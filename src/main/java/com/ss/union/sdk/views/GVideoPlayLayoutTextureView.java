/*
 * Plays a muted, looping video on a TextureView. onSurfaceTextureAvailable creates a MediaPlayer
 * when none exists, wraps the SurfaceTexture in a Surface for it and prepares it asynchronously.
 * onPrepared starts playback, seeks to any saved position and records a tracking event.
 * onSurfaceTextureDestroyed saves the position and releases player and Surface. setVideoPath
 * stores the path and, if the texture is already available, releases and reruns the availability
 * callback itself, and completion restarts playback.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.sdk.log.Logger;

import java.util.Map;

public class GVideoPlayLayoutTextureView extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    /**
     * Created for each available texture and released together with the player in releasePlayer.
     */
    private Surface playerSurface;
    private boolean surfaceNotReady = true;

    private String videoPath;

    /**
     * Only the ordering of value is used, in prepareMediaPlayer.
     */
    enum TexturePlayState {

        INIT(0),
        SURFACE_CREATED(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4);

        int value;

        TexturePlayState(int value) {
            this.value = value;
        }
    }

    private TexturePlayState playState = TexturePlayState.INIT;

    /**
     * Milliseconds saved when the texture is destroyed during playback; every later prepare seeks
     * back to it until a new save replaces it.
     */
    private int videoPosition;

    public GVideoPlayLayoutTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }


    public GVideoPlayLayoutTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout must hold a view with the texture_view id, or setting the listener
        // fails on a null view.
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "tt_ss_video_play_layout_texture"), this);
        TextureView textureView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "texture_view"));
        // Nothing plays until the TextureView reports its texture through this listener.
        textureView.setSurfaceTextureListener(this);
    }


    /**
     * Keeps the path to play; plays it at once when the texture is already available, else once
     * it is.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // Looked up by id on every call instead of being kept in a field.
        TextureView textureView = findViewById(ResourceHelper.getInstance().getResourceId("id", "texture_view"));
        // isAvailable is true once the view has its SurfaceTexture; before that the path is only
        // stored for the coming callback.
        if (textureView.isAvailable()) {
            releasePlayer();
            // Width and height only fill the callback signature; the method does not use them.
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * Builds a new muted player with all listeners and the data source; returns false when any
     * step throws, and then nothing is prepared.
     */
    private boolean initPlayer(String videoPath) {
        try {
            this.videoPath = videoPath;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // Both channels at 0: playback is always muted.
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDataSource(videoPath);
            return true;
        } catch (Exception ex) {
            Logger.log("LightGameLog", "GVideoPlayLayout", "Exception:" + ex.getMessage());
        }
        return false;
    }


    /**
     * Expects the Surface to be set on the player already; prepareAsync returns at once and
     * onPrepared continues.
     */
    public void prepareMediaPlayer() {
        Logger.log("LightGameLog", "GVideoPlayLayout", "prepareMediaPlayer() state:" + playState);
        if (playState.value < TexturePlayState.SURFACE_CREATED.value) {
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        LogUtils.info("GVideoPlayLayout", "onSeekComplete");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogUtils.info("GVideoPlayLayout", "onCompletion" + this.mediaPlayer.isPlaying());
        // Starting again at the end loops the video.
        this.mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtils.info("GVideoPlayLayout", "onError what:" + what + ",extra:" + extra);
        // Returning false leaves the error unhandled, so MediaPlayer calls onCompletion, which
        // starts playback again.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtils.debug("GVideoPlayLayout", "onInfo");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.log("LightGameLog", "GVideoPlayLayout", "onPrepared" + this.videoPosition);
        playState = TexturePlayState.PREPARED;
        // Seeking after start means a saved 4200 ms begins at 0 and then jumps to 4.2 s.
        this.mediaPlayer.start();
        playState = TexturePlayState.PLAYING;
        if (this.videoPosition != 0) {
            this.mediaPlayer.seekTo(this.videoPosition);
        }
        // Sent on every prepare, including re-prepares after the texture is recreated or
        // setVideoPath restarts playback.
        EventTracker.onEvent("cross_promotion", "material_play", (Map) null);

    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Also invoked directly from setVideoPath with the existing texture.
        playState = TexturePlayState.SURFACE_CREATED;
        surfaceNotReady = false;
        LogUtils.debug("GVideoPlayLayout", "surfaceCreated");
        if (mediaPlayer == null) {
            // Recreates the player after a release, reusing the stored videoPath. Without a
            // playable path nothing is prepared until setVideoPath gives one.
            if (!initPlayer(this.videoPath)) {
                return;
            }
        }
        // A new Surface is wrapped around each SurfaceTexture, because the player was released
        // along with the previous one (releasePlayer releases that Surface too).
        playerSurface = new Surface(surface);
        mediaPlayer.setSurface(playerSurface);
        prepareMediaPlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.info("GVideoPlayLayout", "surfaceDestroyed");
        // The position is saved only if the player is playing at that moment.
        if (mediaPlayer.isPlaying()) {
            videoPosition = mediaPlayer.getCurrentPosition();
            LogUtils.info("GVideoPlayLayout", "surfaceDestroyed videoPosition:" + videoPosition);
            mediaPlayer.stop();
        }
        releasePlayer();
        // Returning true lets the TextureView release the SurfaceTexture, which happens after the
        // player and its Surface were released above.
        return true;
    }

    /**
     * Called for each new frame; no per-frame work is needed.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.debug("GVideoPlayLayout", "onWindowVisibilityChanged visibility:" + visibility + ",getVisibility :" + getVisibility());
    }

    /**
     * Resets the state to SURFACE_CREATED, not INIT. The player is released before its Surface,
     * and an exception from any step is logged and skips the steps after it.
     */
    public void releasePlayer() {
        try {
            playState = TexturePlayState.SURFACE_CREATED;
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            if (playerSurface != null) {
                playerSurface.release();
                playerSurface = null;
            }
        } catch (Exception e) {
            LogUtils.error("GVideoPlayLayout", "release() Exception:" + e.getMessage());
        }
    }

}
