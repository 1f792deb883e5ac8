/*
 * Relays the three CastSeekBar tracking callbacks from SeekBarAdapter to matching controller
 * methods: touch start, progress changes and touch stop.
 */
package app.cast.media;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import widget.SeekBarAdapter;

final class SeekBarListener extends SeekBarAdapter {
  final MediaUiController controller;

  SeekBarListener(MediaUiController controller) {
    this.controller = controller;
  }

  @Override
  public final void onProgressChanged(CastSeekBar seekBar, int progress, boolean fromUser) {
    // Passes progress and fromUser through unchanged, with no filtering in this listener.
    this.controller.onSeekBarProgress(seekBar, progress, fromUser);
  }

  @Override
  public final void onStartTrackingTouch(CastSeekBar seekBar) {
    this.controller.onSeekStarted(seekBar);
  }

  @Override
  public final void onStopTrackingTouch(CastSeekBar seekBar) {
    this.controller.onSeekStopped(seekBar);
  }
}
