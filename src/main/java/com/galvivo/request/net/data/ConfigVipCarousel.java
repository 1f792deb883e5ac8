package com.galvivo.request.net.data;

import app.config.ConfigManager;

/**
 * The VIP page's carousel (config config.vip.carousel): the same slides as the home page's
 * ConfigIndexCarousel. read returns null when the key is absent.
 */
public class ConfigVipCarousel extends ConfigIndexCarousel {

    public static ConfigVipCarousel read() {
        return ConfigManager.getInstance().getObject("config.vip.carousel", ConfigVipCarousel.class, null);
    }
}
