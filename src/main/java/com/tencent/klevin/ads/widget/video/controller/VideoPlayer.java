/*
 * Wraps an Android MediaPlayer behind the SDK player interface and tracks its own VideoState and
 * flags, so that play(), seekTo() and surface binding can be called before the media is ready and
 * take effect later. A source setter resets the player and starts asynchronous preparation.
 * onPrepared then replays a pending seek and, if play was requested and markActive() was called,
 * starts playback. Audio focus is requested when playing with sound and abandoned on pause, stop,
 * mute, completion and error. suspend() puts the player in a shared pool of five that releases its
 * oldest entry when full, and resume() rebuilds it.
 */
package com.tencent.klevin.ads.widget.video.controller;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.klevin.ads.widget.video.PercentCallback;
import com.tencent.klevin.ads.widget.video.VideoState;
import com.tencent.klevin.ads.widget.video.VideoPlayer.PlayerInfoListener;
import com.tencent.klevin.ads.widget.video.VideoPlayer.PlayerStateListener;
import com.tencent.klevin.ads.widget.video.VideoPlayer.ProgressListener;
import com.tencent.klevin.ads.widget.video.control.AudioFocusManager;
import com.tencent.klevin.ads.widget.video.control.ControlAction;
import com.tencent.klevin.ads.widget.video.source.AssetMediaSource;
import com.tencent.klevin.ads.widget.video.source.DataSourceMediaSource;
import com.tencent.klevin.ads.widget.video.source.FileMediaSource;
import com.tencent.klevin.ads.widget.video.source.MediaSource;
import com.tencent.klevin.ads.widget.video.source.UriMediaSource;
import com.tencent.klevin.ads.widget.video.source.UrlMediaSource;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.c.proxy.ManagedDataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

public class VideoPlayer implements com.tencent.klevin.ads.widget.video.VideoPlayer,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnInfoListener {
    private static final String TAG = "KLEVINSDK_VideoPlayer";

    /**
     * Null until initialize() or a source setter runs initPlayer(), and null again after
     * releasePlayer() or destroy(); volatile so a read on another thread sees the latest instance.
     */
    private volatile MediaPlayer mediaPlayer = null;
    private MediaSource mediaSource;
    private PlayerStateListener stateListener;
    private PlayerInfoListener infoListener;
    private ProgressListener seekListener;

    private int videoWidth;
    private int videoHeight;

    /**
     * Set once a source has been handed to the MediaPlayer; play() ignores calls until then, and
     * releasePlayer() clears it.
     */
    private boolean sourceReady;
    /**
     * True from onPrepared until the next initPlayer(); while it is false, play() only records the
     * request.
     */
    private boolean prepared;
    /**
     * Remembers a play() that arrived too early, so onPrepared and applySurface can start playback
     * later; pause(), cancelPlay() and initPlayer() clear it.
     */
    private boolean playRequested;
    /**
     * The second gate beside playRequested: neither play() nor onPrepared starts playback until
     * this is set.
     */
    private volatile boolean active;     // 通过 markActive() 激活
    /**
     * Together with pendingSeekPosition, holds a seekTo() made while isReady() is false so
     * onPrepared can replay it.
     */
    private boolean seekPending;
    private boolean controlsLocked;      // 锁定控件，设置后不再切换控制条
    private boolean muted;
    /**
     * Captured from the first MediaPlayer and reapplied to later ones in prepareSource, so reloads
     * keep one audio session; 0 means none captured yet.
     */
    private int audioSessionId;

    private Surface surface = null;
    private SurfaceHolder surfaceHolder = null;

    private VideoState playbackState;
    /**
     * toggleControls() uses it to ignore toggles that come within 100 ms of the last accepted one.
     */
    private long lastControlToggleTime = 0;
    /**
     * Set when the pool releases this player, so resume() knows the player must be rebuilt.
     */
    private boolean released = false;
    /**
     * Set only when pause() really paused a playing MediaPlayer; play() checks it to resume with
     * start() and onResume instead of onStart.
     */
    private boolean pausedByUser = false;

    /**
     * Position captured by suspend() and sought back to in restoreState().
     */
    private int savedPosition = 0;
    private int pendingSeekPosition;

    /**
     * Receives this player through bindControlView and is told to refresh, hide and react to mute
     * changes.
     */
    private PercentCallback controlView;
    private Context context;

    private PlayerCallback callback;
    private AudioFocusManager audioFocus;

    /**
     * Maps audio focus events to volume: grant, delayed gain and restore go to full volume unless
     * muted, duck goes to half and mute goes to zero; pause, resume and denial are only logged.
     */
    public class AudioFocusListener implements AudioFocusManager.AudioFocusCallback {
        private AudioFocusListener() {
        }

        @Override
        public void onFocusGranted() {
            KlevinLog.info(TAG, "request audio focus success");
            restoreVolume();
        }

        @Override
        public void onFocusGainedDelayed() {
            KlevinLog.info(TAG, "gain audio focus delayed");
            restoreVolume();
        }

        @Override
        public void onPauseRequested() {
            KlevinLog.info(TAG, "need pause player");
        }

        @Override
        public void onFocusRestored() {
            restoreVolume();
        }

        @Override
        public void onMuteRequested() {
            muteVolume();
        }

        @Override
        public void onFocusDenied() {
            KlevinLog.info(TAG, "request audio focus failed");
        }

        @Override
        public void onDuckRequested() {
            duckVolume();
        }

        @Override
        public void onResumeRequested() {
            KlevinLog.info(TAG, "need resume player");
        }
    }

    /**
     * Stores the application context rather than the given one and sets up audio focus; no
     * MediaPlayer exists until initialize() or a source setter runs.
     */
    public VideoPlayer(Context context, PlayerCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;

        initAudioFocus();
    }

    /**
     * 播放器池，容量已满时释放最早加入的播放器
     */
    public static class PlayerPool {
        private static volatile PlayerPool instance;

        /**
         * Weak references kept in insertion order, so the head is the oldest suspended player and
         * a pool entry does not keep its player from garbage collection; the capacity of 16 is
         * larger than the limit of five actually used.
         */
        private ArrayBlockingQueue<WeakReference<VideoPlayer>> players = null;

        /**
         * -1 means not yet computed; getMaxPlayers() fixes it at 5 on first use.
         */
        private int maxPlayers = -1;

        private PlayerPool() {
            players = new ArrayBlockingQueue<WeakReference<VideoPlayer>>(16);
        }

        /**
         * Lazily creates the single pool with double-checked locking; the volatile field makes
         * other threads see a fully built pool.
         */
        public static PlayerPool getInstance() {
            if (instance == null) {
                synchronized (PlayerPool.class) {
                    if (instance == null) {
                        instance = new PlayerPool();
                    }
                }
            }
            return instance;
        }

        /**
         * 从播放器池中删除一个播放器。
         */
        public boolean remove(VideoPlayer player) {
            if (player == null) {
                return false;
            }
            WeakReference<VideoPlayer> target = null;
            for (WeakReference<VideoPlayer> wp : players) {
                if (player == wp.get()) {
                    target = wp;
                    break;
                }
            }
            return target != null && players.remove(target);
        }

        private int getMaxPlayers() {
            if (maxPlayers >= 0) return maxPlayers;

            maxPlayers = 5;
            return maxPlayers;
        }

        /**
         * 向播放器池中添加一个播放器。播放器池最多容纳 {@link #maxPlayers} 个播放器。
         *
         * @return boolean 是否添加成功
         */
        public boolean add(VideoPlayer player) {
            if (player == null) {
                return false;
            }
            if (getMaxPlayers() == 0) {
                return false;
            }
            // When the pool is full, the oldest entry is removed and its player released before
            // the new one is offered, so adding a sixth player releases the first one added. An
            // entry whose player was already collected is simply dropped. Adding the same player
            // twice creates two entries.
            if (players.size() == getMaxPlayers()) {
                WeakReference<VideoPlayer> oldestWeak = players.poll();
                if (oldestWeak != null) {
                    VideoPlayer oldest = oldestWeak.get();
                    if (oldest != null) {
                        oldest.releasePlayer();
                    }
                }
            }
            WeakReference<VideoPlayer> newWeak = new WeakReference<VideoPlayer>(player);
            return players.offer(newWeak);
        }
    }

    /**
     * onRestore runs at the start of restoreState(); onSizeChanged runs only when both dimensions
     * are non-zero.
     */
    public interface PlayerCallback {
        void onRestore();

        void onSizeChanged(int videoWidth, int videoHeight);
    }

    /**
     * Asks for transient focus on the music stream and gives the loss, transient loss and gain
     * transitions the same ControlAction.
     */
    private void initAudioFocus() {
        audioFocus = new AudioFocusManager(context, new AudioFocusListener());
        audioFocus.setFocusType(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioFocus.setStreamType(AudioManager.STREAM_MUSIC);
        audioFocus.setOnFocusLoss(ControlAction.VOLUME_OFF);
        audioFocus.setOnFocusLossTransient(ControlAction.VOLUME_OFF);
        audioFocus.setOnFocusGain(ControlAction.VOLUME_OFF);
    }

    /**
     * Registers this object for every MediaPlayer event it implements. Only initialize() calls it,
     * so initialize() must run before a source is set, or onPrepared and the other callbacks will
     * not arrive.
     */
    private void attachListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Reuses an existing MediaPlayer through reset() instead of building a new one, then clears
     * the per-source state so the next source starts from UNINITIALIZED with no pending play or
     * seek.
     */
    private void initPlayer() {
        KlevinLog.debug(TAG, "initPlayer");
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        playRequested = false;
        seekPending = false;
        pendingSeekPosition = 0;
        playbackState = VideoState.UNINITIALIZED;
    }

    private void bindControlView() {
        if (mediaPlayer != null && controlView != null) {
            controlView.setMediaPlayer(this);
        }
    }

    /**
     * The state moves past UNINITIALIZED only in onPrepared or later, so this means prepared and
     * not failed; the getters and seekTo rely on it to avoid calling the MediaPlayer in an invalid
     * state.
     */
    private boolean isReady() {
        return mediaPlayer != null && playbackState != VideoState.ERROR && playbackState != VideoState.UNINITIALIZED;
    }

    /**
     * Reuses the first audio session id for every later MediaPlayer. A failure sets ERROR and
     * reports MEDIA_ERROR_UNKNOWN for a state exception or MEDIA_ERROR_IO for an I/O failure, both
     * with extra 0; if setSource itself fails, sourceReady is not set.
     */
    private void prepareSource(MediaSource source) {
        mediaSource = source;
        try {
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            source.setSource(mediaPlayer);
            sourceReady = true;
            prepare();
        } catch (IllegalStateException error) {
            playbackState = VideoState.ERROR;
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IOException ioException) {
            playbackState = VideoState.ERROR;
            notifyError(MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    private void notifyError(int what, int extra) {
        if (stateListener != null) {
            stateListener.onVideoError(what, extra);
        }
    }

    /**
     * Binds audio focus to this MediaPlayer, keeps the screen on during playback when drawing to a
     * SurfaceHolder, and starts asynchronous preparation, whose result arrives in onPrepared or
     * onError.
     */
    private void prepare() {
        if (mediaPlayer == null) {
            return;
        }
        audioFocus.bindMediaPlayer(mediaPlayer);
        if (surfaceHolder != null) {
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * Rebuilds a player that the pool released. The saved position goes through seekTo, which
     * defers it until onPrepared while the player is not ready; the last source is then prepared
     * again.
     */
    private void restoreState() {
        if (callback != null) {
            callback.onRestore();
        }
        if (savedPosition > 0) {
            seekTo(savedPosition);
        }
        // Mute survives a release: the volume is 0 when muted and full otherwise.
        float vol = muted ? 0 : 1;
        mediaPlayer.setVolume(vol, vol);
        if (mediaSource != null) {
            prepareSource(mediaSource);
        }
    }

    private void muteVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * Halves the volume for a duck; it is skipped while muted so that ducking cannot unmute.
     */
    private void duckVolume() {
        if (mediaPlayer != null && !muted) {
            mediaPlayer.setVolume(0.5f, 0.5f);
        }
    }

    private void restoreVolume() {
        if (mediaPlayer != null && !muted) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    private void abandonAudioFocus() {
        if (audioFocus != null) {
            audioFocus.abandonFocus();
        }
    }

    /**
     * Focus is sought only while in PLAY with sound on, so unmuting during a pause does not take
     * focus; both start paths in play() set PLAY before calling this.
     */
    private void requestAudioFocus() {
        if (!muted && playbackState == VideoState.PLAY && audioFocus != null) {
            audioFocus.requestFocus(true);
        }
    }

    private void hideControls() {
        if (controlView != null) {
            controlView.hide();
        }
    }

    private void refreshControls() {
        if (controlView != null) {
            controlView.refresh();
        }
    }

    /**
     * Called by the pool on eviction. It frees the native player but keeps mediaSource and
     * savedPosition, and sets released so that resume() can rebuild the player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playbackState = VideoState.UNINITIALIZED;
            released = true;
            sourceReady = false;
        }
    }

    /**
     * Final teardown: leaves the pool, gives up focus, releases the MediaPlayer, drops the state
     * and info listeners, and closes a ManagedDataSource source last, after the player that reads
     * from it is gone.
     */
    public void destroy() {
        PlayerPool.getInstance().remove(this);
        abandonAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playbackState = VideoState.UNINITIALIZED;
        }
        stateListener = null;
        infoListener = null;

        MediaDataSource dataSource = getDataSource();
        if (dataSource != null) {
            if (dataSource instanceof ManagedDataSource) {
                ((ManagedDataSource) dataSource).close();
            }
        }
    }

    public MediaDataSource getDataSource() {
        if (mediaSource != null && mediaSource instanceof DataSourceMediaSource) {
            return ((DataSourceMediaSource) mediaSource).getSource();
        }
        return null;
    }

    /**
     * Once playback has ended this reports the full duration instead of the MediaPlayer's own
     * position; it returns 0 when the player is not ready.
     */
    @Override
    public int getCurrentPosition() {
        if (isReady()) {
            if (playbackState == VideoState.END) {
                return getDuration();
            }
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isReady()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取视频源的地址
     * <p>
     * 仅当使用 {@link #setDataSource(String)} 设置了视频源，此方法才可能返回非空
     * url。
     *
     * @return {@link String} url.
     */
    public String getSourcePath() {
        if (mediaSource != null && mediaSource instanceof UrlMediaSource) {
            return ((UrlMediaSource) mediaSource).getUrl();
        }
        return null;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public VideoState getVideoState() {
        return playbackState;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void initialize() {
        initPlayer();
        attachListeners();
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public boolean isPlaying() {
        return isReady() && mediaPlayer.isPlaying();
    }

    public boolean isPlayRequested() {
        return playRequested;
    }

    /**
     * onPrepared and play() start playback only when this flag and playRequested are both set.
     */
    public void markActive() {
        active = true;
    }

    /**
     * Clears both gates so that a coming onPrepared will not start playback; it does not pause a
     * player that is already playing.
     */
    public void cancelPlay() {
        playRequested = false;
        active = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * The END guard makes a repeated completion notify only once; a later play() sees END and
     * reloads the source.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playbackState != VideoState.END) {
            playbackState = VideoState.END;
            KlevinLog.info(TAG, "Video is ended.");
            abandonAudioFocus();
            if (stateListener != null) {
                stateListener.onVideoComplete();
            }
        }
    }

    /**
     * Returning true tells MediaPlayer the error is handled, so it does not go on to call
     * onCompletion; the ERROR guard makes repeated errors notify only once.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (playbackState != VideoState.ERROR) {
            playbackState = VideoState.ERROR;
            KlevinLog.error(TAG, "Video encountered error, what = " + what + ", extra = " + extra);
            abandonAudioFocus();
            notifyError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        return true;
    }

    /**
     * Order matters: the size and onReady come first, then the deferred seek, then play(), so
     * playback starts at the pending position; prepared must already be true here or play() would
     * return early.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        playbackState = VideoState.PREPARED;
        prepared = true;
        KlevinLog.info(TAG, "Video is prepared.");
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();

        if (stateListener != null) {
            stateListener.onReady();
        }

        if (seekPending) {
            KlevinLog.info(TAG, "Player is prepared and seekTo() was called.");
            seekTo(pendingSeekPosition);
        }

        if (playRequested && active) {
            KlevinLog.info(TAG, "Player is prepared and play() was called.");
            play();
        }
    }

    /**
     * Reports the position after the seek, using the field when mp is null and 0 when neither
     * player exists.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (seekListener != null) {
            int position = 0;
            mp = mp == null ? mediaPlayer : mp;
            if (mp != null) {
                position = mp.getCurrentPosition();
            }
            seekListener.onSeekPosition(position);
        }
    }

    /**
     * Reads the size from the player rather than from the arguments; a report with a zero side is
     * not forwarded.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        if (videoWidth != 0 && videoHeight != 0) {
            if (callback != null) {
                callback.onSizeChanged(videoWidth, videoHeight);
            }
        }
    }

    /**
     * Call this once a surface or holder exists; a Surface takes precedence over a SurfaceHolder
     * when both are set. If a source is set, preparation has finished and play was requested, it
     * retries play(), which still needs markActive().
     */
    public void applySurface() {
        if (mediaPlayer == null) {
            KlevinLog.info(TAG, "MediaPlayer is null, can't open video.");
            return;
        }

        if (surface != null) {
            mediaPlayer.setSurface(surface);
        } else if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }

        if (sourceReady && playRequested && prepared) {
            String surfaceDesc = surface != null ? "SurfaceTexture" : "SurfaceHolder";
            KlevinLog.info(TAG, surfaceDesc + " is available and play() was called.");
            play();
        }

    }

    @Override
    public void pause() {
        // Cleared before the state checks, so even an ignored pause cancels a pending start.
        playRequested = false;
        if (playbackState == VideoState.UNINITIALIZED) {
            KlevinLog.info(TAG, "pause() was called but video is not initialized.");
            return;
        }
        if (playbackState == VideoState.PREPARED) {
            KlevinLog.info(TAG, "pause() was called but video is just prepared, not playing.");
            return;
        }
        if (playbackState == VideoState.PAUSE) {
            KlevinLog.info(TAG, "pause() was called but video already paused.");
            return;
        }
        if (playbackState == VideoState.STOP) {
            KlevinLog.info(TAG, "pause() was called but video already stopped.");
            return;
        }
        if (playbackState == VideoState.END) {
            KlevinLog.info(TAG, "pause() was called but video already ended.");
            return;
        }

        if (mediaPlayer == null) {
            return;
        }
        playbackState = VideoState.PAUSE;

        // pausedByUser is set only if the MediaPlayer was really playing, but the state still
        // becomes PAUSE and onPause fires either way.
        if (mediaPlayer.isPlaying()) {
            pausedByUser = true;
            mediaPlayer.pause();
        }

        abandonAudioFocus();

        if (stateListener != null) {
            stateListener.onPause();
        }
    }

    /**
     * The gates return early in order: no source (the request is not remembered), not prepared
     * (the request is remembered), not active, already playing. After that the call takes one of
     * three paths: resume from a pause with onResume, reload the source after END or STOP, or a
     * first start with onStart.
     */
    @Override
    public void play() {
        if (!sourceReady) {
            return;
        }
        playRequested = true;
        if (!prepared) {
            return;
        }
        if (!active) {
            return;
        }
        if (playbackState == VideoState.PLAY) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }

        if (pausedByUser || playbackState == VideoState.PAUSE) {
            playbackState = VideoState.PLAY;
            pausedByUser = false;
            mediaPlayer.start();
            requestAudioFocus();

            if (stateListener != null) {
                stateListener.onResume();
            }
            return;
        }

        // 已播放结束或已停止时，重新加载视频源
        if (playbackState == VideoState.END || playbackState == VideoState.STOP) {
            if (mediaSource != null) {
                initPlayer();
                prepareSource(mediaSource);
            }
            // initPlayer() cleared playRequested, so it is set again for onPrepared to start the
            // reloaded video.
            playRequested = true;
            return;
        }

        playbackState = VideoState.PLAY;
        requestAudioFocus();
        mediaPlayer.start();

        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    /**
     * Each source setter resets the player first, then prepareSource starts asynchronous
     * preparation.
     */
    public void setAssetSource(AssetFileDescriptor afd) {
        initPlayer();
        prepareSource(new AssetMediaSource(afd));
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) {
        initPlayer();

        // MediaDataSource exists only from API 23 (M); below that the player is reset and left
        // without a new source.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        prepareSource(new DataSourceMediaSource(dataSource));
    }

    @Override
    public void setDataSource(String url) {
        initPlayer();
        prepareSource(new UrlMediaSource(url));
    }

    public void setFileSource(FileDescriptor fd) {
        initPlayer();
        prepareSource(new FileMediaSource(fd));
    }

    /**
     * Has no effect while mediaPlayer is null.
     */
    public void setLooping(boolean isLooping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLooping);
        }
    }

    /**
     * Ignored without a player, in ERROR, or when already muted, so onMuteChanged fires only on a
     * real change; audio focus is abandoned after muting.
     */
    @Override
    public void mute() {
        if (mediaPlayer == null
                || playbackState == VideoState.ERROR
                || muted) {
            return;
        }

        muteVolume();
        muted = true;

        if (controlView != null) {
            controlView.onMuteChanged();
        }
        abandonAudioFocus();
    }

    /**
     * Mirror of mute(): the volume returns to full and focus is requested again, although
     * requestAudioFocus acts only while in PLAY.
     */
    @Override
    public void unmute() {
        if (mediaPlayer == null
                || playbackState == VideoState.ERROR
                || !muted) {
            return;
        }

        muted = false;
        restoreVolume();

        if (controlView != null) {
            controlView.onMuteChanged();
        }
        requestAudioFocus();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    public void setUriSource(Uri uri) {
        initPlayer();
        prepareSource(new UriMediaSource(context, uri));
    }

    /**
     * Refreshes the new view at once, but hands it this player only if a MediaPlayer already
     * exists.
     */
    public void setControlView(PercentCallback controlView) {
        this.controlView = controlView;
        refreshControls();
        bindControlView();
    }

    public void setInfoListener(PlayerInfoListener listener) {
        infoListener = listener;
    }

    public void setSeekListener(ProgressListener listener) {
        seekListener = listener;
    }

    /**
     * Without force, a paused video keeps its position, while a playing one jumps to the end and
     * pauses.
     */
    public void stop() {
        stopPlayback(false, false);
    }

    /**
     * Acts only from PLAY or PAUSE. When force is true or the player is playing, it
     * seeks to the end (or to 0 when reset is true) and pauses instead of calling stop(). Example:
     * stop() while paused leaves the position unchanged. play() after this reloads the source.
     */
    public void stopPlayback(boolean force, boolean reset) {
        if (playbackState == VideoState.UNINITIALIZED
                || playbackState == VideoState.PREPARED
                || playbackState == VideoState.STOP
                || playbackState == VideoState.END
                || playbackState == VideoState.ERROR) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }
        // STOP is set before the seek, so a later play() can take the reload path.
        playbackState = VideoState.STOP;
        abandonAudioFocus();

        if (stateListener != null) {
            stateListener.onStop();
        }

        if (force || mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(reset ? 0 : getDuration());
            mediaPlayer.pause();
            refreshControls();
        }
        // play() checks pausedByUser before the STOP reload path, so clearing it here makes a
        // later play() reload instead of calling start() on the paused player.
        if (force) {
            pausedByUser = false;
        }
    }

    /**
     * While the player is not ready only the latest target is kept: seekTo(5000) then seekTo(8000)
     * before preparation seeks to 8000 in onPrepared.
     */
    public void seekTo(int msec) {
        if (isReady()) {
            mediaPlayer.seekTo(msec);
            seekPending = false;
            pendingSeekPosition = 0;
        } else {
            seekPending = true;
            pendingSeekPosition = msec;
        }
    }

    /**
     * Saves the position first, then pools the player; it is released once the pool is full and it
     * is the oldest entry when another player is added.
     */
    public void suspend() {
        savedPosition = getCurrentPosition();
        if (mediaPlayer != null) {
            PlayerPool.getInstance().add(this);
        }
    }

    /**
     * Leaves the pool first so it cannot be evicted while in use; only a player that was actually
     * released is rebuilt.
     */
    public void resume() {
        PlayerPool.getInstance().remove(this);
        if (released) {
            restoreState();
            released = false;
        }
    }

    public void setControlsLocked(boolean locked) {
        controlsLocked = locked;
    }

    /**
     * A call within 100 ms of the last accepted call is ignored. The timestamp updates even when
     * the view is missing or locked, so taps at 0, 60 and 120 ms toggle at 0 and 120.
     */
    public void toggleControls() {
        if ((System.currentTimeMillis() - lastControlToggleTime) < 100) {
            return;
        }

        lastControlToggleTime = System.currentTimeMillis();

        if (controlView == null || controlsLocked) {
            return;
        }

        if (controlView.isShown()) {
            hideControls();
        } else {
            refreshControls();
        }
    }

    /**
     * The event's contents are not used; any touch toggles the controls.
     */
    public void handleTouch(MotionEvent event) {
        toggleControls();
    }
}
