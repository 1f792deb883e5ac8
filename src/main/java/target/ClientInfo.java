/*
 * Adds nothing to DrawableImageViewTarget: the constructor only passes the view to the superclass,
 * which does all the drawing.
 */
package target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Glide 加载目标：把加载到的图片（含占位图、错误图）设置到 ImageView 上。
 */
public class ClientInfo extends DrawableImageViewTarget {

    public ClientInfo(ImageView view) {
        super(view);
    }
}
