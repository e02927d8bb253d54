/*
 * Adapts ExoPlayer to JZVD's media interface: JZVD's commands go to a SimpleExoPlayer, and the
 * player's listener events become Jzvd state callbacks. onSurfaceTextureAvailable starts
 * prepare(), which builds a new player on SAVED_SURFACE. release() clears both the player and
 * SAVED_SURFACE, so the next surface prepares again. Events are posted through handler and reach
 * jzvd in order. The completed flag keeps the end of a video from being reported twice until a
 * seek.
 */
package com.renvofen.hmm2cproject.ui.video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * JZVD's media interface over ExoPlayer. The player is prepared once the texture view's surface
 * is available and plays at once; its first buffering is reported as preparing-playing, being
 * ready while playing as playing, the end as completion. All player calls run on the main looper.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    /**
     * Null before the first prepare and after a release, which is why each command checks it
     * first.
     */
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * Set at the first STATE_ENDED and cleared by a seek.
     */
    private boolean completed;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void prepare() {
        // Dropping the old player first keeps a second prepare from leaving a player running and
        // stops its queued events from reaching jzvd.
        releasePlayer();
        handler = new Handler(Looper.getMainLooper());
        // The player is built on the application context rather than on the view's context.
        simpleExoPlayer = new SimpleExoPlayer.Builder(jzvd.getContext().getApplicationContext()).build();
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
        if (jzvd.jzDataSource.looping) {
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        // SAVED_SURFACE has to be set before this point; onSurfaceTextureAvailable sets it just
        // before calling prepare.
        simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
        simpleExoPlayer.prepare();
        // Playback starts as soon as the player is ready. Setting this flag also fires
        // onPlayWhenReadyChanged.
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        releasePlayer();
        // Clearing the surface makes the next onSurfaceTextureAvailable build a new player instead
        // of reattaching the old texture.
        SAVED_SURFACE = null;
    }

    private void releasePlayer() {
        if (handler != null) {
            // Removing queued callbacks stops events of the released player from changing jzvd's
            // state afterwards.
            handler.removeCallbacksAndMessages(null);
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeListener(this);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer == null ? 0 : simpleExoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // ExoPlayer reports C.TIME_UNSET while the length is unknown, for example before the media
        // is ready, and that case is reported as 0.
        if (simpleExoPlayer == null || simpleExoPlayer.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return simpleExoPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer != null) {
            // ExoPlayer has a single volume, so the two channels are averaged: 1.0 and 0.0 give
            // 0.5.
            simpleExoPlayer.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (simpleExoPlayer != null) {
            // The one-argument constructor changes speed only and leaves pitch at its default.
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Posting to the main-looper handler makes jzvd's state changes run on the UI thread.
        handler.post(() -> {
            if (playbackState == Player.STATE_BUFFERING) {
                // Only the first load is preparing; a later rebuffer keeps the player's state.
                if (jzvd.state == Jzvd.STATE_PREPARING || jzvd.state == Jzvd.STATE_PREPARING_CHANGE_URL) {
                    jzvd.onStatePreparingPlaying();
                }
            } else if (playbackState == Player.STATE_READY) {
                // Ready on its own is not enough; onReadyOrPlayWhenReady also needs
                // play-when-ready to be set.
                onReadyOrPlayWhenReady();
            } else if (playbackState == Player.STATE_ENDED && !completed) {
                completed = true;
                jzvd.onCompletion();
            }
        });
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // A paused player that resumes through start() is already READY, so its state does not
        // change and only this callback can report playing.
        handler.post(this::onReadyOrPlayWhenReady);
    }

    private void onReadyOrPlayWhenReady() {
        // All conditions must hold. Skipping when jzvd already shows playing or pause means
        // repeated events report playing once, and readiness alone does not turn a paused view
        // into playing.
        if (simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()
                && simpleExoPlayer.getPlaybackState() == Player.STATE_READY
                && jzvd.state != Jzvd.STATE_PLAYING && jzvd.state != Jzvd.STATE_PAUSE) {
            jzvd.onStatePlaying();
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only user seeks reset completed and report seek complete; other position jumps are
        // ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            completed = false;
            handler.post(() -> jzvd.onSeekComplete());
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The exception's details are dropped, and jzvd always gets the fixed codes 1000, 1000.
        handler.post(() -> jzvd.onError(1000, 1000));
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        handler.post(() -> jzvd.onVideoSizeChanged(videoSize.width, videoSize.height));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first surface prepares the player; a later one (the view moved, e.g. to fullscreen)
        // gets the saved texture back, so playback goes on.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture, so SAVED_SURFACE
        // stays valid for the next view.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
