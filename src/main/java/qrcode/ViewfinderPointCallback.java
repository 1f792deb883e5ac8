/*
 * Forwards each possible result point that ZXing reports while decoding to the ViewfinderView
 * given at construction.
 */
package qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.galvivo.third.qrcode.view.ViewfinderView;

/**
 * 取景框特征点回调。
 * <p>
 * 当解码器检测到二维码特征点时，将点数据转发到取景框视图。
 */
public final class ViewfinderPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  /**
   * @param viewfinderView 取景框视图
   */
  public ViewfinderPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  /**
   * 接收特征点并转发到取景框视图。
   *
   * @param point 二维码图像中的特征点
   */
  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    // Called by the decoder for each candidate point; the view is used without a null check, so it
    // must not be null.
    viewfinderView.addPossibleResultPoint(point);
  }
}
