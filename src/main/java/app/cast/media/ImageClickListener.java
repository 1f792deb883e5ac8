/*
 * Routes each click to the controller's stopPlayback, passing the clicked view.
 */
package app.cast.media;

import android.view.View;
import android.widget.ImageView;

final class ImageClickListener implements View.OnClickListener {
  final MediaUiController controller;

  ImageClickListener(MediaUiController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    // Requires an ImageView; on any other view the cast throws ClassCastException.
    this.controller.stopPlayback((ImageView)view);
  }
}
