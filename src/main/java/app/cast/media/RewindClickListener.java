/*
 * Routes each click to the controller's skipToNext, passing the clicked view; the listener holds
 * no state beyond the controller.
 */
package app.cast.media;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {
  final MediaUiController controller;

  RewindClickListener(MediaUiController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    this.controller.skipToNext(view);
  }
}
