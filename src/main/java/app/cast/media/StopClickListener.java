/*
 * Routes each click to the controller's openExpandedController, passing the clicked view; the
 * listener holds no other state.
 */
package app.cast.media;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
  final MediaUiController controller;

  StopClickListener(MediaUiController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    this.controller.openExpandedController(view);
  }
}
