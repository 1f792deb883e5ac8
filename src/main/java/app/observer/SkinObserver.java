package app.observer;

import skininflater.SkinCallback;

/**
 * A view or page that follows skin changes: the skin engine calls onSkinChanged on every such
 * view in a shown activity, on the activity and on its fragments.
 */
public interface SkinObserver extends SkinCallback {
}
