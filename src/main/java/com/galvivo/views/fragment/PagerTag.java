/*
 * Pairs a page title with a free-form payload for that page; because it is Serializable it can go
 * into fragment arguments, and that only works if whatever obj holds is serializable too.
 */
package com.galvivo.views.fragment;

import java.io.Serializable;

/**
 * 分页标签：标题名加上该页自己的数据（分类 id、HomePageData、String[] 等，由各页面自行转换）。
 * 会放进 Fragment 的 arguments，所以是 Serializable；obj 也须可序列化。
 */
public class PagerTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public Object obj;

    public PagerTag() {
    }

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "PagerTag{name=" + name + ", obj=" + obj + "}";
    }
}
