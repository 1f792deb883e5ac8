package utils;

import app.filter.DensityUtils;

/**
 * The name some views use for app.filter.DensityUtils; the helpers (dp2px, dpToPx, dip2px) are
 * inherited from it.
 */
public class DensityUtil extends DensityUtils {
}
