/*
 * Plays a muted, looping video from a file path on a SurfaceView inflated from a layout resource.
 * Surface callbacks drive it: surfaceCreated builds a MediaPlayer if none exists and prepares it
 * asynchronously, onPrepared starts it, and surfaceDestroyed records the position, then stops and
 * releases the player. setVideoPath stores the path and, once a surface exists, restarts this
 * cycle by releasing the player and calling surfaceCreated itself. onPrepared seeks to the saved
 * position, and onCompletion restarts playback.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.log.Logger;

public class GVideoPlayLayout extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback {
    /**
     * Null after releasePlayer; surfaceCreated rebuilds it from videoPath.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceNotReady = true;

    private String videoPath;
    private SurfaceView surfaceView;

    /**
     * Compared through value, so a value of at least SURFACE_CREATED.value means a surface has
     * been reported.
     */
    enum PlayState {

        INIT(0),
        SURFACE_CREATED(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4);

        int value;

        PlayState(int value) {
            this.value = value;
        }
    }

    private PlayState playState = PlayState.INIT;

    /**
     * Milliseconds saved when the surface is destroyed during playback; it stays until
     * overwritten, so every prepare seeks to it.
     */
    private int videoPosition;

    public GVideoPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }


    public GVideoPlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this FrameLayout, so findViewById
        // searches its new children.
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_tt_ss_video_play_layout"), this);
        surfaceView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "surface_view"));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    /**
     * Keeps the path to play; plays it at once when the surface already exists, else once it is
     * created.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // Before the first surfaceCreated the path is only stored and used when the callback
        // arrives.
        if (playState.value >= PlayState.SURFACE_CREATED.value) {
            releasePlayer();
            surfaceCreated(surfaceHolder);
        }
    }

    /**
     * Returns false if any step throws, for example setDataSource on a null or unreadable path.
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
            // Both channels at 0: the video always plays muted.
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
     * Needs a player from initPlayer once a surface exists; prepareAsync returns at once and
     * onPrepared continues later.
     */
    public void prepareMediaPlayer() {
        Logger.log("LightGameLog", "GVideoPlayLayout", "prepareMediaPlayer() state:" + playState);
        if (playState.value < PlayState.SURFACE_CREATED.value) {
            return;
        }
        mediaPlayer.setDisplay(surfaceHolder);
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
        // Returning false leaves the error unhandled, which makes MediaPlayer call onCompletion,
        // and that starts playback again.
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
        playState = PlayState.PREPARED;
        this.mediaPlayer.start();
        playState = PlayState.PLAYING;
        if (this.videoPosition != 0) {
            this.mediaPlayer.seekTo(this.videoPosition);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Also called directly from setVideoPath, not only by the holder.
        playState = PlayState.SURFACE_CREATED;
        surfaceNotReady = false;
        LogUtils.debug("GVideoPlayLayout", "surfaceCreated");
        if (mediaPlayer == null) {
            // The player is rebuilt here after releasePlayer() nulled it, reusing the stored
            // videoPath. If setDataSource fails (no path yet), nothing is prepared until
            // setVideoPath gives one.
            if (!initPlayer(this.videoPath)) {
                return;
            }
        }
        prepareMediaPlayer();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.info("GVideoPlayLayout", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.info("GVideoPlayLayout", "surfaceDestroyed");
        // The position is saved only while playing, and a player is expected to exist when the
        // surface goes away.
        if (mediaPlayer.isPlaying()) {
            videoPosition = mediaPlayer.getCurrentPosition();
            LogUtils.info("GVideoPlayLayout", "surfaceDestroyed videoPosition:" + videoPosition);
            mediaPlayer.stop();
        }
        releasePlayer();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.debug("GVideoPlayLayout", "onWindowVisibilityChanged visibility:" + visibility + ",getVisibility :" + getVisibility());
    }

    /**
     * Sets the state to SURFACE_CREATED, not INIT, so setVideoPath treats the view as having a
     * surface after any release. If stop or release throws, the exception is logged and the
     * remaining steps are skipped.
     */
    public void releasePlayer() {
        try {
            playState = PlayState.SURFACE_CREATED;
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.error("GVideoPlayLayout", "release() Exception:" + e.getMessage());
        }
    }

}
