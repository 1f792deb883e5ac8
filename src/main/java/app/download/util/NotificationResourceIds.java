/*
 * Maps fixed resource names to integer resource ids for a download notification through
 * ResourceUtils, with one static getter for each id, layout, drawable, color, style or attribute.
 * Names with the tt_appdownloader prefix are looked up by name alone, while the InPackage variants
 * name the android package to reach framework icons and attributes. No result is stored in this
 * class, so every getter calls ResourceUtils again.
 */
package app.download.util;

public class NotificationResourceIds {
    public static int getDownloadProgressId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_progress");
    }

    public static int getRootId() {
        return ResourceUtils.getIdRes("tt_appdownloader_root");
    }

    /**
     * Takes the framework attribute textColor from the android package instead of an app-defined
     * attribute; getTextSizeId below does the same for textSize.
     */
    public static int getTextColorId() {
        return ResourceUtils.getAttrResInPackage("textColor", "android");
    }

    public static int getTextSizeId() {
        return ResourceUtils.getAttrResInPackage("textSize", "android");
    }

    public static int getDownloadStatusId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_status");
    }

    /**
     * The download-done, download and warning icons come from the platform's stat_sys drawables,
     * so they match the system's own icons rather than app drawables.
     */
    public static int getDownloadDoneIconId() {
        return ResourceUtils.getDrawableResInPackage("stat_sys_download_done", "android");
    }

    public static int getNotificationLayoutId() {
        return ResourceUtils.getLayoutRes("tt_appdownloader_notification_layout");
    }

    public static int getDownloadSuccessSizeId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_success_size");
    }

    public static int getDownloadProgressNewId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_progress_new");
    }

    public static int getNotificationTitleColorId() {
        return ResourceUtils.getColorRes("tt_appdownloader_notification_title_color");
    }

    public static int getDownloadIconId() {
        return ResourceUtils.getDrawableResInPackage("stat_sys_download", "android");
    }

    public static int getDownloadSizeId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_size");
    }

    /**
     * Returns a view id, while getAppIconId returns a drawable id. These are different resource
     * types and cannot stand in for each other.
     */
    public static int getIconId() {
        return ResourceUtils.getIdRes("tt_appdownloader_icon");
    }

    public static int getActionId() {
        return ResourceUtils.getIdRes("tt_appdownloader_action");
    }

    public static int getActionBgId() {
        return ResourceUtils.getDrawableRes("tt_appdownloader_action_new_bg");
    }

    public static int getWarningIconId() {
        return ResourceUtils.getDrawableResInPackage("stat_sys_warning", "android");
    }

    public static int getDownloadSuccessId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_success");
    }

    public static int getDownloadTextId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_text");
    }

    public static int getStyleTitleId() {
        return ResourceUtils.getStyleRes("tt_appdownloader_style_notification_title");
    }

    public static int getAppIconId() {
        return ResourceUtils.getDrawableRes("tt_appdownloader_app_icon");
    }

    public static int getDescId() {
        return ResourceUtils.getIdRes("tt_appdownloader_desc");
    }

    public static int getDownloadSuccessStatusId() {
        return ResourceUtils.getIdRes("tt_appdownloader_download_success_status");
    }

    /**
     * A color resource, fetched with getColorRes like the title color above, as opposed to the
     * view ids returned elsewhere in this class.
     */
    public static int getMaterialBackgroundColorId() {
        return ResourceUtils.getColorRes("tt_appdownloader_notification_material_background_color");
    }
}
