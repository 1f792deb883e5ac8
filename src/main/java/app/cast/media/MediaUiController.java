/*
 * Connects Android views to a Cast session's remote media client and keeps them in step with it.
 * The bind methods store ViewListener objects per view, and some also set click or seek-bar
 * listeners that call back into the protected actions below. SessionManager callbacks attach or
 * detach the client. Attaching binds every stored listener to the session and refreshes them;
 * detaching unbinds them and clears the client from the shared StreamProgress tracker. Client
 * callbacks refresh the views and are passed on to an optional uiListener. The public bind methods
 * run main-thread checks, directly or through delegation.
 */
package app.cast.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.TracksChooserDialogFragment;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.internal.cast.o00000OO_2;
import com.google.android.gms.internal.cast.o00000O_2;
import com.google.android.gms.internal.cast.o0000O00_2;
import com.google.android.gms.internal.cast.o0000O0O_2;
import com.google.android.gms.internal.cast.o0000O_2;
import com.google.android.gms.internal.cast.o0000Ooo_2;
import com.google.android.gms.internal.cast.o0000oo_2;
import com.google.android.gms.internal.cast.o000O000_2;
import com.google.android.gms.internal.cast.o000O00O_2;
import com.google.android.gms.internal.cast.o000O00_2;
import com.google.android.gms.internal.cast.o000O0Oo_2;
import com.google.android.gms.internal.cast.o000O0_2;
import com.google.android.gms.internal.cast.o000O0o_2;
import com.google.android.gms.internal.cast.o000OO0O_2;
import com.google.android.gms.internal.cast.o000OO_2;
import com.google.android.gms.internal.cast.o000Oo0_2;
import com.google.android.gms.internal.cast.o000_2;
import com.google.android.gms.internal.cast.x4;
import com.google.android.gms.internal.cast.zzln;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cast.MediaSeekOptions;
import app.cast.framework.CastContext;
import app.cast.framework.CastSession;
import app.cast.framework.Session;
import app.cast.framework.SessionManager;
import app.cast.framework.SessionManagerListener;

import cast.client.Logger;

import app.util2.Preconditions;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/**
 * Registers as a listener of the OooO_2 client and as a SessionManagerListener for CastSession, so
 * both client and session events arrive in this one object.
 */
public class MediaUiController implements com.google.android.gms.cast.framework.media.OooO_2.OooO0O0_2, SessionManagerListener<CastSession> {

    /**
     * Used only by toggleMute, to log a failed mute call.
     */
    private static final Logger logger = new Logger("UIMediaController");
    private final Activity activity;

    /**
     * Null when no shared CastContext exists; then bindListenerToView drops every binding and no
     * session is ever attached.
     */
    @Nullable
    private final SessionManager sessionManager;

    /**
     * Maps each bound view to the list of its ViewListener objects, in insertion order; raw types,
     * so entries are cast while iterating. A view bound twice keeps both listeners.
     */
    private final Map viewListeners = new HashMap();
    /**
     * Filled by addSeekListener; as a HashSet it holds a listener once and gives no fixed
     * notification order.
     */
    private final Set seekListeners = new HashSet();

    /**
     * Non-null exactly while a session is attached; hasRemoteMediaClient and the action methods
     * test it.
     */
    @Nullable
    private com.google.android.gms.cast.framework.media.OooO_2 remoteMediaClient;

    /**
     * Shared with the seek bar and seek-button listeners; its mediaClient field is set on attach
     * and cleared on detach.
     */
    @VisibleForTesting
    final StreamProgress streamPositionTracker = StreamProgress.create();

    /**
     * Receives each client callback after the views have been updated.
     */
    @Nullable
    private com.google.android.gms.cast.framework.media.OooO_2.OooO0O0_2 uiListener;

    /**
     * The CastContext lookup may return null. When a manager exists, this registers for
     * CastSession events and then tries to attach to the current session, which may be null, so a
     * controller created mid-session starts bound.
     */
    public MediaUiController(@NonNull Activity activity) {
        this.activity = activity;
        CastContext castContext = CastContext.getSharedInstanceOrNull(activity);
        x4.OooO0Oo(zzln.UI_MEDIA_CONTROLLER);
        this.sessionManager = castContext != null ? castContext.getSessionManager() : null;
        SessionManager sessionManager = this.sessionManager;
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(this, CastSession.class);
            attachSession(sessionManager.getCurrentCastSession());
        }
    }

    /**
     * No-op unless a client is held. The tracker is cleared and every view listener unbound before
     * this is passed to the client's Oooo0o0 and the field nulled, so hasRemoteMediaClient stays
     * true until the listeners are unbound.
     */
    private final void detachSession() {
        if (hasRemoteMediaClient()) {
            streamPositionTracker.mediaClient = null;
            Iterator iterator = viewListeners.values().iterator();
            while (iterator.hasNext()) {
                for (Object o : (List<?>) iterator.next()) {
                    ((ViewListener) o).unbindSession();
                }
            }
            Preconditions.checkNotNull(this.remoteMediaClient);
            this.remoteMediaClient.Oooo0o0(this);
            this.remoteMediaClient = null;
        }
    }

    /**
     * Attaches only when no client is held and the session is non-null and connected, so repeated
     * started or resumed callbacks never bind twice. Every session passed in is cast to
     * CastSession. If the session yields no client, the field stays null and no listener is bound.
     */
    private final void attachSession(@Nullable Session session) {
        if (!hasRemoteMediaClient() && session != null && session.isConnected()) {
            CastSession castSession = (CastSession) session;
            com.google.android.gms.cast.framework.media.OooO_2 client = castSession.getRemoteMediaClient();
            this.remoteMediaClient = client;
            if (client != null) {
                client.OooO0O0(this);
                Preconditions.checkNotNull(this.streamPositionTracker);
                this.streamPositionTracker.mediaClient = castSession.getRemoteMediaClient();
                Iterator iterator = this.viewListeners.values().iterator();
                while (iterator.hasNext()) {
                    for (Object o : (List<?>) iterator.next()) {
                        ((ViewListener) o).bindSession(castSession);
                    }
                }
                // Refresh after binding so every view shows the state of the newly attached
                // session.
                refreshViews();
            }
        }
    }

    /**
     * Progress changes not made by the user are ignored. Seek bar progress is relative to the
     * stream start, so listeners get the absolute value: progress 5000 with a stream start of
     * 60000 gives 65000.
     */
    private final void notifySeekPosition(int progressMs, boolean fromUser) {
        if (fromUser) {
            Iterator iterator = seekListeners.iterator();
            while (iterator.hasNext()) {
                ((o000O0Oo_2) iterator.next()).OooO0oO(progressMs + this.streamPositionTracker.getStreamStart());
            }
        }
    }

    /**
     * Sends OooO0o(false) to each seek listener; it runs when a drag begins.
     */
    private final void notifySeekEnded() {
        Iterator iterator = seekListeners.iterator();
        while (iterator.hasNext()) {
            ((o000O0Oo_2) iterator.next()).OooO0o(false);
        }
    }

    /**
     * Runs when a drag ends: every seek listener gets OooO0o(true) first, then a seek is sent only
     * if a client exists and its OooOOo0 check passes. The position gets the same stream-start
     * offset as notifySeekPosition. The resume state is true only when OooOOoo is true and the
     * tracker reports the target near the live end.
     */
    private final void seekToPosition(int progressMs) {
        Iterator iterator = seekListeners.iterator();
        while (iterator.hasNext()) {
            ((o000O0Oo_2) iterator.next()).OooO0o(true);
        }
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            long position = progressMs + this.streamPositionTracker.getStreamStart();
            MediaSeekOptions.Builder builder = new MediaSeekOptions.Builder();
            builder.setPosition(position);
            builder.setResumeState(client.OooOOoo() && this.streamPositionTracker.isNearLiveEnd(position));
            client.OoooO00(builder.build());
        }
    }

    /**
     * Without a SessionManager the binding is dropped, so such views never update. Otherwise the
     * listener is appended to the view's list, which is created on first use. With a session
     * already attached, the new listener is bound to the current session at once and all views
     * refresh. Otherwise it waits for attachSession.
     */
    private final void bindListenerToView(View view, ViewListener listener) {
        if (this.sessionManager == null) return;
        List list = (List) viewListeners.get(view);
        if (list == null) {
            list = new ArrayList();
            viewListeners.put(view, list);
        }
        list.add(listener);
        if (hasRemoteMediaClient()) {
            listener.bindSession(Preconditions.checkNotNull(this.sessionManager.getCurrentCastSession()));
            refreshViews();
        }
    }

    /**
     * Calls onSessionStarting on every listener of every view; used after attaching, after each
     * new binding and by most client callbacks.
     */
    private final void refreshViews() {
        Iterator iterator = viewListeners.values().iterator();
        while (iterator.hasNext()) {
            for (Object o : (List<?>) iterator.next()) {
                ((ViewListener) o).onSessionStarting();
            }
        }
    }

    /**
     * Clicks go to an ImageClickListener built on this controller. The view listener gets the
     * three drawables, the optional loading view and the ad flag.
     */
    public void bindPlayPauseButton(@NonNull ImageView playPauseImageView, @NonNull Drawable playDrawable, @NonNull Drawable pauseDrawable, @NonNull Drawable loadingDrawable, @Nullable View loadingView, boolean disableWhenAdPlaying) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        x4.OooO0Oo(zzln.PAUSE_CONTROLLER);
        playPauseImageView.setOnClickListener(new ImageClickListener(this));
        bindListenerToView(playPauseImageView, new o000O000_2(playPauseImageView, activity, playDrawable, pauseDrawable, loadingDrawable, loadingView, disableWhenAdPlaying));
    }

    /**
     * This and the other client callbacks, except OooO0Oo, refresh all views first and then pass
     * the same call to uiListener when one is set.
     */
    @Override
    public void OooO00o() {
        refreshViews();
        if (uiListener != null) {
            uiListener.OooO00o();
        }
    }

    @Override
    public void OooO0O0() {
        refreshViews();
        if (uiListener != null) {
            uiListener.OooO0O0();
        }
    }

    @Override
    public void OooO0OO() {
        refreshViews();
        if (uiListener != null) {
            uiListener.OooO0OO();
        }
    }

    /**
     * Unlike the other callbacks, this one calls onSendingRequest on each listener instead of
     * refreshing them, then passes the call on.
     */
    @Override
    public void OooO0Oo() {
        Iterator iterator = viewListeners.values().iterator();
        while (iterator.hasNext()) {
            for (Object o : (List<?>) iterator.next()) {
                ((ViewListener) o).onSendingRequest();
            }
        }
        if (uiListener != null) {
            uiListener.OooO0Oo();
        }
    }

    @Override
    public void OooO0o() {
        refreshViews();
        if (uiListener != null) {
            uiListener.OooO0o();
        }
    }

    @Override
    public void OooO0o0() {
        refreshViews();
        if (uiListener != null) {
            uiListener.OooO0o0();
        }
    }

    /**
     * Gives the placeholder resource id with no placeholder view or listener.
     * bindImageWithPlaceholder does the reverse and passes 0 as the id.
     */
    public void bindImage(@NonNull ImageView imageView, @NonNull ImageHints imageHints, @DrawableRes int placeholderResId) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(imageView, new o0000oo_2(imageView, activity, imageHints, placeholderResId, null, null));
    }

    public void bindToggleButton(@NonNull ImageView imageView) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        imageView.setOnClickListener(new ImageButtonClickListener(this));
        bindListenerToView(imageView, new o000_2(imageView, activity));
    }

    /**
     * Uses an interval of 1000.
     */
    public void bindProgressBar(@NonNull ProgressBar progressBar) {
        bindProgressBarWithInterval(progressBar, 1000L);
    }

    public void bindProgressBarWithInterval(@NonNull ProgressBar progressBar, long interval) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(progressBar, new o000O0o_2(progressBar, interval));
    }

    /**
     * Assigns a SeekBarListener for this controller straight to the seek bar's OooO0oo field. The
     * view listener shares streamPositionTracker with the seek callbacks.
     */
    public void bindSeekBar(@NonNull CastSeekBar castSeekBar, long interval) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        x4.OooO0Oo(zzln.SEEK_CONTROLLER);
        castSeekBar.OooO0oo = new SeekBarListener(this);
        bindListenerToView(castSeekBar, new o00000O_2(castSeekBar, interval, streamPositionTracker));
    }

    public void bindTextList(@NonNull TextView textView, @NonNull List<String> texts) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(textView, new o0000O_2(textView, texts));
    }

    /**
     * Wraps the text in a one-element list and delegates, so the main-thread check runs twice.
     */
    public void bindText(@NonNull TextView textView, @NonNull String text) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindTextList(textView, Collections.singletonList(text));
    }

    public void bindTextView(@NonNull TextView textView) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(textView, new o000O0_2(textView));
    }

    public void bindClickableView(@NonNull View view) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // The click listener holds this controller, so clicks reach the protected actions here.
        view.setOnClickListener(new SkipClickListener(this));
        bindListenerToView(view, new o00000OO_2(view, activity));
    }

    public void bindClickableControl(@NonNull View stopView) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        stopView.setOnClickListener(new StopClickListener(this));
        bindListenerToView(stopView, new o0000O0O_2(stopView));
    }

    public void bindSeekButton(@NonNull View seekView, long seekToTime) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // The seek time goes to the click listener; the view listener reads the shared tracker.
        seekView.setOnClickListener(new OffsetClickListener(this, seekToTime));
        bindListenerToView(seekView, new o0000Ooo_2(seekView, streamPositionTracker));
    }

    public void bindTimeView(@NonNull View containerView) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(containerView, new o000OO_2(containerView));
    }

    public void bindVisibilityView(@NonNull View view, int mode) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(view, new o000OO0O_2(view, mode));
    }

    public void bindSkipButton(@NonNull View skipView, int onForward) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        skipView.setOnClickListener(new ForwardClickListener(this));
        bindListenerToView(skipView, new o000O00_2(skipView, onForward));
    }

    public void bindTimedSeekButton(@NonNull View seekView, long timeout) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        seekView.setOnClickListener(new DelayClickListener(this, timeout));
        bindListenerToView(seekView, new o000Oo0_2(seekView, streamPositionTracker));
    }

    public void bindStreamControl(@NonNull View seekView, int onRewind) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        seekView.setOnClickListener(new RewindClickListener(this));
        bindListenerToView(seekView, new o000O00O_2(seekView, onRewind));
    }

    /**
     * A caller's own ViewListener gets the same bind, unbind and refresh calls as the built-in
     * ones.
     */
    public void bindCustomView(@NonNull View view, @NonNull ViewListener customBinder) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(view, customBinder);
    }

    /**
     * Null whenever no session is attached. The action methods call this, so they too must run on
     * the main thread.
     */
    @Nullable
    public com.google.android.gms.cast.framework.media.OooO_2 getRemoteMediaClient() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return remoteMediaClient;
    }

    /**
     * Detaches first, so every listener gets unbindSession before the map is cleared. It then
     * stops session events and drops uiListener, so no later session can attach to this instance.
     */
    public void release() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        detachSession();
        viewListeners.clear();
        SessionManager manager = this.sessionManager;
        if (manager != null) {
            manager.removeSessionManagerListener(this, CastSession.class);
        }
        uiListener = null;
    }

    /**
     * The annotation tells the nullness checker that remoteMediaClient is non-null when this
     * returns true.
     */
    @EnsuresNonNullIf(expression = "remoteMediaClient", result = true)
    public boolean hasRemoteMediaClient() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return remoteMediaClient != null;
    }

    /**
     * Acts only with an attached client whose OooOOo0 check passes. When oo000o is true, the
     * target is capped at the tracker's end position plus stream start. With OooO0oO at 100000, an
     * interval of 30000, end 110000 and start 0, it seeks to 110000, not 130000. Otherwise the sum
     * is used uncapped.
     */
    protected void seekForward(@NonNull View view, long intervalMs) {
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            if (client.oo000o()) {
                client.Oooo0oo(Math.min(client.OooO0oO() + intervalMs, streamPositionTracker.getEndPosition() + streamPositionTracker.getStreamStart()));
            } else {
                client.Oooo0oo(client.OooO0oO() + intervalMs);
            }
        }
    }

    /**
     * Acts only when the host is a FragmentActivity. A fragment already under the tag is removed
     * in the same transaction that shows the new dialog, so the old chooser is replaced rather
     * than stacked.
     */
    protected void showTracksChooserDialog(@NonNull View view) {
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            if (this.activity instanceof FragmentActivity) {
                DialogFragment newInstance = TracksChooserDialogFragment.Oooo0O0();
                FragmentTransaction beginTransaction = ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction();
                Fragment findFragmentByTag = ((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentByTag("TRACKS_CHOOSER_DIALOG_TAG");
                if (findFragmentByTag != null) {
                    beginTransaction.remove(findFragmentByTag);
                }
                newInstance.show(beginTransaction, "TRACKS_CHOOSER_DIALOG_TAG");
            }
        }
    }

    /**
     * Needs a non-empty class name from the cast media options, and starts it through an explicit
     * intent built on the application context.
     */
    protected void openExpandedController(@NonNull View expandedControllerActivityView) {
        CastMediaOptions castMediaOptions = CastContext.getSharedInstance(this.activity).getCastOptions().OooOOOO();
        if (castMediaOptions != null && !TextUtils.isEmpty(castMediaOptions.OooOOOO())) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.activity.getApplicationContext(), castMediaOptions.OooOOOO()));
            this.activity.startActivity(intent);
        }
    }

    /**
     * The session comes from the shared CastContext, not from remoteMediaClient, so this acts
     * whenever that session is connected. setMute receives the negation of isCastSettingEnabled.
     * An IOException or IllegalArgumentException is logged, not rethrown.
     */
    protected void toggleMute(@NonNull ImageView casconImageView) {
        CastSession currentCastSession = CastContext.getSharedInstance(this.activity.getApplicationContext()).getSessionManager().getCurrentCastSession();
        if (currentCastSession != null && currentCastSession.isConnected()) {
            try {
                currentCastSession.setMute(!currentCastSession.isCastSettingEnabled());
            } catch (IOException | IllegalArgumentException e) {
                logger.logError("Unable to call CastSession.setMute(boolean).", e);
            }
        }
    }

    /**
     * Calls the client's OoooOOO under the same attached-and-OooOOo0 guard as the other actions.
     */
    protected void stopPlayback(@NonNull ImageView casconImageView) {
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            client.OoooOOO();
        }
    }

    /**
     * Mirror of seekForward with a floor at the start position plus stream start. With OooO0oO at
     * 20000, an interval of 30000 and both starts 0, it seeks to 0, not -10000.
     */
    protected void seekBackward(@NonNull View view, long intervalMs) {
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            if (client.oo000o()) {
                client.Oooo0oo(Math.max(client.OooO0oO() - intervalMs, streamPositionTracker.getStartPosition() + streamPositionTracker.getStreamStart()));
            } else {
                client.Oooo0oo(client.OooO0oO() - intervalMs);
            }
        }
    }

    /**
     * Ended, start-failed and resume-failed detach; started and resumed attach. Starting, ending,
     * resuming and suspended do nothing, so a suspended session keeps its client attached.
     */
    @Override
    public void onSessionEnded(@NonNull CastSession castSession, int error) {
        detachSession();
    }

    @Override
    public void onSessionEnding(@NonNull CastSession castSession) {
    }

    @Override
    public void onSessionResumeFailed(@NonNull CastSession castSession, int error) {
        detachSession();
    }

    @Override
    public void onSessionResumed(@NonNull CastSession castSession, boolean wasSuspended) {
        attachSession(castSession);
    }

    @Override
    public void onSessionResuming(@NonNull CastSession castSession, @NonNull String sessionId) {
    }

    @Override
    public void onSessionStartFailed(@NonNull CastSession castSession, int error) {
        detachSession();
    }

    @Override
    public void onSessionStarted(@NonNull CastSession castSession, @NonNull String sessionId) {
        attachSession(castSession);
    }

    @Override
    public void onSessionStarting(@NonNull CastSession castSession) {
    }

    @Override
    public void onSessionSuspended(@NonNull CastSession castSession, int reason) {
    }

    /**
     * Returns the same tracker instance that the bound seek views read.
     */
    public final StreamProgress getStreamPositionTracker() {
        return streamPositionTracker;
    }

    /**
     * Calls Oooo00O(null) only with an attached client that passes OooOOo0.
     */
    protected void skipToNext(@NonNull View view) {
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            client.Oooo00O(null);
        }
    }

    /**
     * Calls Oooo000(null) under the same guard as skipToNext.
     */
    protected void skipToPrevious(@NonNull View view) {
        com.google.android.gms.cast.framework.media.OooO_2 client = getRemoteMediaClient();
        if (client != null && client.OooOOo0()) {
            client.Oooo000(null);
        }
    }

    /**
     * Holds one listener at a time; null stops the forwarding, and release also clears it.
     */
    public void setUiListener(@Nullable com.google.android.gms.cast.framework.media.OooO_2.OooO0O0_2 uiListener) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        this.uiListener = uiListener;
    }

    /**
     * Passes 0 as the placeholder resource, plus the placeholder view and an optional listener.
     */
    public final void bindImageWithPlaceholder(ImageView imageView, ImageHints imageHints, View placeholderView, @Nullable o0000O00_2 listener) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        bindListenerToView(imageView, new o0000oo_2(imageView, activity, imageHints, 0, placeholderView, listener));
    }

    // Hooks invoked by the seek bar listener while the user drags the seek bar.
    protected final void onSeekBarStartTracking(@NonNull CastSeekBar castSeekBar) {
        // At drag start only the seek listeners hear of it; no seek command goes out until
        // tracking stops.
        notifySeekEnded();
    }

    protected final void onSeekBarStopTracking(@NonNull CastSeekBar castSeekBar) {
        // Seek bar progress is relative; seekToPosition adds the stream start and sets the resume
        // state.
        seekToPosition(castSeekBar.getProgress());
    }

    /**
     * With set semantics, a listener added twice is stored once. These listeners get the drag
     * notifications from the seek bar hooks.
     */
    public final void addSeekListener(o000O0Oo_2 listener) {
        seekListeners.add(listener);
    }

    protected final void onSeekBarProgressChanged(@NonNull CastSeekBar castSeekBar, int progress, boolean fromUser) {
        // Every change is forwarded; notifySeekPosition drops those not made by the user.
        notifySeekPosition(progress, fromUser);
    }
}
