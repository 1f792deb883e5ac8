/*
 * Looks up Android resource IDs by name and type through getResources().getIdentifier, mostly on
 * the object returned by b.tr() and on its package name. Every method returns 0 both when the name
 * is not found and when the lookup throws; in the throwing case the exception is passed to mq.d.
 * Callers therefore can't tell those two cases apart. getDrawableRes and getStringRes delegate to
 * the package and Context variants.
 */
package app.download.util;

import android.content.Context;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.downloader.b;

public class ResourceUtils {

    /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getIdRes(String resName) {
                // Searches only the "id" type in the package named by b.tr().getPackageName(). A
                // name defined there yields its ID, and anything unknown yields 0.
                try {
                        return b.tr().getResources().getIdentifier(resName,
                                        "id", b.tr().getPackageName());
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getColorRes(String resName) {
                try {
                        return b.tr().getResources().getIdentifier(resName,
                                        "color", b.tr().getPackageName());
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getDrawableRes(String resName) {
                try {
                        // The outer try also covers the b.tr().getPackageName() call, which the
                        // delegate's own try would not reach.
                        return getDrawableResInPackage(resName, b.tr().getPackageName());
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getStyleRes(String resName) {
                try {
                        return b.tr().getResources().getIdentifier(resName,
                                        "style", b.tr().getPackageName());
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getStringResInContext(Context context, String resName) {
                try {
                        // Uses the passed Context for both the resources and the package name. A
                        // null context throws inside the try and so returns 0.
                        return context.getResources().getIdentifier(resName,
                                        "string", context.getPackageName());
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getDrawableResInPackage(String resName, String packageName) {
                try {
                        // Resources come from b.tr() while the package name comes from the caller.
                        // This lets the search target a package other than b.tr()'s own.
                        return b.tr().getResources().getIdentifier(resName, "drawable", packageName);
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getLayoutRes(String resName) {
                try {
                        return b.tr().getResources().getIdentifier(resName,
                                        "layout", b.tr().getPackageName());
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }

        /**
         * 获取资源ID
         * @resName 资源名称
         */
        public static int getStringRes(String resName) {
                // Passes b.tr() as the Context, so it behaves exactly like getStringResInContext
                // on that object.
                return getStringResInContext(b.tr(), resName);
        }

        /**
         * 获取资源ID
         * @param resName 资源名称
         * @param packageName 包名
         * @return 资源ID
         */
        public static int getAttrResInPackage(String resName, String packageName) {
                try {
                        // Same split as getDrawableResInPackage, with resources from b.tr() and
                        // the package from the caller, but with type "attr".
                        return b.tr().getResources().getIdentifier(resName, "attr", packageName);
                } catch (Exception e) {
                        mq.d(e);
                        return 0;
                }
        }
}
