/*
 * Lets adapters and hosts read and assign a page's PagerTag.
 */
package com.galvivo.views.fragment;

/**
 * 实现该接口是为了方便Adapter处理
 */
public interface PagerTagOwner {
    PagerTag getPagerTag();

    void setPagerTag(PagerTag pageTag);
}
