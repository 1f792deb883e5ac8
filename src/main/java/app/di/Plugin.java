package app.di;

import android.content.Context;

/**
 * 插件顶层接口，代码里只要是可拆卸的功能都可以当作一个插件，可以选择性地载入。
 */
public interface Plugin {
    /**
     * 插件的初始化
     */
    void init(Context context);
}
