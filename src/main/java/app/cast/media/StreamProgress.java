package app.cast.media;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import app.util2.Preconditions;

import java.text.DateFormat;
import java.util.Date;

/**
 * Converts the cast client's position and metadata into values for the progress UI; positions are
 * milliseconds relative to getStreamStart().
 */
public final class StreamProgress {

  /**
   * Every getter returns a neutral value (null, 0 or 1) while this is null or its first check
   * fails.
   */
  @Nullable @VisibleForTesting com.google.android.gms.cast.framework.media.OooO_2 mediaClient;

  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  public static StreamProgress create() {
    StreamProgress streamProgress = new StreamProgress();
    return streamProgress;
  }

  private StreamProgress() {
  }

  @Nullable
  private MediaMetadata currentMetadata() {
    if (mediaClient == null || !mediaClient.OooOOo0()) {
      return null;
    }
    MediaInfo mediaInfo = mediaClient.OooOO0O();
    if (mediaInfo == null) {
      return null;
    }
    return mediaInfo.OooOoo();
  }

  /**
   * Negative values keep their sign, so -65000 ms formats as "-1:05"; sub-second remainders are
   * truncated.
   */
  private static String formatTime(long milliseconds) {
    if (milliseconds >= 0) {
      return DateUtils.formatElapsedTime(milliseconds / 1000);
    } else {
      return "-" + DateUtils.formatElapsedTime(-milliseconds / 1000);
    }
  }

  /**
   * Returns the end time of the current section (section start plus section duration), or
   * {@code null} if not known.
   */
  @Nullable
  public Long getTotalDuration() {
    if (mediaClient == null || !mediaClient.OooOOo0() || !mediaClient.OooOOoo()) {
      return null;
    }
    MediaMetadata mediaMetadata = currentMetadata();
    if (mediaMetadata == null
        || !mediaMetadata.OooOo0("com.google.android.gms.cast.metadata.SECTION_DURATION")) {
      return null;
    }
    // Adds the duration to the section start, so the result is an end timestamp rather than a
    // length.
    Long start = getSectionStartTime();
    if (start != null) {
      return start + mediaMetadata.OooOoO("com.google.android.gms.cast.metadata.SECTION_DURATION");
    } else {
      return null;
    }
  }

  /** Returns the current position in the stream, <b>relative to the stream start</b>. */
  public int getCurrentPosition() {
    if (mediaClient == null || !mediaClient.OooOOo0()) {
      return 0;
    }
    if (mediaClient.OooOOoo() || !mediaClient.OooOo00()) {
      // Narrowing to int keeps this correct only while the offset from the stream start fits in
      // int milliseconds.
      int currentPosition = (int) (mediaClient.OooO0oO() - getStreamStart());
      if (mediaClient.oo000o()) {
        // For seekable live ranges the position is clamped into the range before the overall
        // 0..duration clamp.
        currentPosition = Math.max(currentPosition, getStartPosition());
        currentPosition = Math.min(currentPosition, getEndPosition());
      }
      return Math.min(Math.max(currentPosition, 0), getProgressDuration());
    } else {
      return 0;
    }
  }

  /** Returns the duration for the progress UI. */
  public int getProgressDuration() {
    // Starts at 1 so the result is never zero and a progress bar never divides by zero.
    long duration = 1;
    if (mediaClient != null && mediaClient.OooOOo0()) {
      if (mediaClient.OooOOoo()) {
        // Prefer the section end, then the live range value, then the client's position.
        Long totalDuration = getTotalDuration();
        if (totalDuration != null) {
          duration = totalDuration;
        } else {
          Long liveStart = getLiveStart();
          if (liveStart != null) {
            duration = liveStart;
          } else {
            duration = Math.max(mediaClient.OooO0oO(), 1);
          }
        }
      } else if (mediaClient.OooOo00()) {
        MediaQueueItem queueItem = mediaClient.OooOO0();
        if (queueItem != null) {
          MediaInfo mediaInfo = queueItem.OooOo0o();
          if (mediaInfo != null) {
            duration = Math.max(mediaInfo.OooOooo(), 1);
          }
        }
      } else {
        duration = Math.max(mediaClient.OooOOOo(), 1);
      }
    }
    // Subtracting the stream start turns an absolute end into a length; for example end 90000 with
    // start 30000 gives 60000.
    return Math.max((int) (duration - getStreamStart()), 1);
  }

  /** Returns the end position of the stream <b>relative to the stream start</b>. */
  public int getEndPosition() {
    if (mediaClient == null || !mediaClient.OooOOo0() || !mediaClient.OooOOoo()) {
      return getProgressDuration();
    }
    // Non-seekable live content reports an end of 0, which pins the current position at the start.
    if (!mediaClient.oo000o()) {
      return 0;
    }
    // getLiveStart is non-null here because the same four checks already passed.
    long end = Preconditions.checkNotNull(getLiveStart()) - getStreamStart();
    return Math.min(Math.max((int) end, 0), getProgressDuration());
  }

  /** Returns the start position of the stream <b>relative to the stream start</b>. */
  public int getStartPosition() {
    if (mediaClient == null || !mediaClient.OooOOo0() || !mediaClient.OooOOoo()) {
      return 0;
    }
    if (!mediaClient.oo000o()) {
      return 0;
    }
    // Uses getLiveEnd for the start; getStreamStart also takes its value from getLiveEnd, so this
    // is 0 unless a section start exists.
    long start = Preconditions.checkNotNull(getLiveEnd()) - getStreamStart();
    return Math.min(Math.max((int) start, 0), getProgressDuration());
  }

  /** Returns the start time of the stream as a timestamp. */
  @VisibleForTesting
  public long getStreamStart() {
    if (mediaClient == null || !mediaClient.OooOOo0() || !mediaClient.OooOOoo()) {
      return 0;
    }
    // Use the section start time first, then the live range value from getLiveEnd(),
    // otherwise the client's current position.
    Long sectionStart = getSectionStartTime();
    if (sectionStart != null) {
      return sectionStart;
    }
    Long liveStart = getLiveEnd();
    if (liveStart != null) {
      return liveStart;
    }
    // Falling back to the current position makes getCurrentPosition 0 for live streams without
    // range data.
    return mediaClient.OooO0oO();
  }

  @Nullable
  @VisibleForTesting
  Long getLiveStart() {
    if (mediaClient == null
        || !mediaClient.OooOOo0()
        || !mediaClient.OooOOoo()
        || !mediaClient.oo000o()) {
      return null;
    }
    MediaStatus status = mediaClient.OooOOO0();
    // Returns null when the status carries no live range, even if the client is seekable.
    return status != null && status.OooOoOO() != null ? mediaClient.OooO0o0() : null;
  }

  @Nullable
  @VisibleForTesting
  Long getLiveEnd() {
    if (mediaClient == null
        || !mediaClient.OooOOo0()
        || !mediaClient.OooOOoo()
        || !mediaClient.oo000o()) {
      return null;
    }
    MediaStatus status = mediaClient.OooOOO0();
    return status != null && status.OooOoOO() != null ? mediaClient.OooO0o() : null;
  }

  /**
   * Returns the start time of the section the current media represents.
   *
   * <p>If the stream is not a section of a larger media item, returns {@code null}.
   */
  @Nullable
  public Long getSectionStartTime() {
    if (mediaClient == null || !mediaClient.OooOOo0() || !mediaClient.OooOOoo()) {
      return null;
    }
    MediaInfo mediaInfo = mediaClient.OooOO0O();
    MediaMetadata mediaMetadata = currentMetadata();
    if ((mediaInfo == null)
        || (mediaMetadata == null)
        || !mediaMetadata.OooOo0("com.google.android.gms.cast.metadata.SECTION_START_TIME_IN_MEDIA")) {
      return null;
    }
    // A section start alone only counts when a duration is present or the stream is seekable.
    if (mediaMetadata.OooOo0("com.google.android.gms.cast.metadata.SECTION_DURATION") || mediaClient.oo000o()) {
      return mediaMetadata.OooOoO("com.google.android.gms.cast.metadata.SECTION_START_TIME_IN_MEDIA");
    }
    return null;
  }

  /** Returns the media's base time used for wall-clock formatting, or {@code null} if unset. */
  @Nullable
  @VisibleForTesting
  Long getMediaDuration() {
    if (mediaClient == null || !mediaClient.OooOOo0() || !mediaClient.OooOOoo()) {
      return null;
    }

    MediaInfo mediaInfo = mediaClient.OooOO0O();
    // -1 marks an unset base time and is reported as null.
    if (mediaInfo != null && mediaInfo.OooOooO() != -1L) {
      return mediaInfo.OooOooO();
    } else {
      return null;
    }
  }

  @Nullable
  public String formatTimestamp(long timestamp) {
    if (mediaClient == null || !mediaClient.OooOOo0()) {
      return null;
    }
    // Format live media with an absolute base time as wall time,
    // everything else as relative time.
    boolean seekTime =
        mediaClient != null
            && mediaClient.OooOOo0()
            && mediaClient.OooOOoo()
            && getMediaDuration() != null;
    switch (seekTime ? 2 : 1) {
      case 2:
        // Adds the timestamp to the base time and formats it as a local clock time.
        long currentTime = Preconditions.checkNotNull(getMediaDuration()) + timestamp;
        return DateFormat.getTimeInstance().format(new Date(currentTime));
      case 1:
      default:
        // Live streams without a section are formatted as given, without subtracting the stream
        // start.
        if (mediaClient.OooOOoo() && getSectionStartTime() == null) {
          return formatTime(timestamp);
        } else {
          return formatTime(timestamp - getStreamStart());
        }
    }
  }

  public boolean isNearLiveEnd(long timestamp) {
    if (mediaClient == null || !mediaClient.OooOOo0()) {
      return false;
    }
    if (!mediaClient.oo000o()) {
      return false;
    }
    // Whether the progress is less than 10 sec to the end.
    long position = getEndPosition() + getStreamStart() - timestamp;
    return position < 10000;
  }

  public boolean isAtLiveEnd() {
    // Converts the relative position back to absolute before the near-end check.
    return isNearLiveEnd(getCurrentPosition() + getStreamStart());
  }
}
