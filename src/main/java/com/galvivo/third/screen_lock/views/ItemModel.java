/*
 * Plain mutable holder with public fields and no checks on their values; the two-argument
 * constructor sets only the translation pair.
 */
package com.galvivo.third.screen_lock.views;

/**
 * 锁屏条目滑动到位时的目标状态（位移、缩放、透明度），由各条目 View 的 getTargetModel 给出，
 * 滑动过程中在原状态与此状态之间插值。未设置的项保持原样：位移 0、缩放 1、不透明。
 */
public class ItemModel {

    public float translationX;
    public float translationY;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float alpha = 1f;

    public ItemModel() {
    }

    public ItemModel(float translationX, float translationY) {
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
