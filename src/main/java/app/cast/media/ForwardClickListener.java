/*
 * Routes each click to the controller's skipToPrevious, passing the clicked view; the listener
 * holds no state beyond the controller.
 */
package app.cast.media;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
  final MediaUiController controller;

  ForwardClickListener(MediaUiController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    this.controller.skipToPrevious(view);
  }
}
