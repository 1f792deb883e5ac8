/*
 * Routes each click to MediaUiController.seekForward, passing the clicked view and a fixed
 * position.
 */
package app.cast.media;

import android.view.View;

final class OffsetClickListener implements View.OnClickListener {
  final MediaUiController controller;

  /**
   * Set once at construction and sent unchanged with every click.
   */
  final long position;

  OffsetClickListener(MediaUiController controller, long position) {
    this.controller = controller;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    this.controller.seekForward(view, this.position);
  }
}
