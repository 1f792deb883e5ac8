/*
 * Adds computeScroll, which advances the wrapped OverScroller and returns false once its animation
 * has ended.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * 在Api14上需要使用computeScrollOffset返回boolean类型值来判断finish是否结束
 */
@TargetApi(14)
public class ScrollerApi14 extends OverScrollerWrapper {
    public ScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScroll() {
        return scroller.computeScrollOffset();
    }
}
