/*
 * Routes each click to the controller's showTracksChooserDialog, passing the clicked view; the
 * listener holds no other state.
 */
package app.cast.media;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
  final MediaUiController controller;

  SkipClickListener(MediaUiController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    this.controller.showTracksChooserDialog(view);
  }
}
