package com.galvivo.request.net.data;

import app.config.ConfigManager;

/**
 * The live page's carousel (config config.room.carousel): the same slides as the home page's
 * ConfigIndexCarousel. read returns null when the key is absent.
 */
public class ConfigRoomCarousel extends ConfigIndexCarousel {

    public static ConfigRoomCarousel read() {
        return ConfigManager.getInstance().getObject("config.room.carousel", ConfigRoomCarousel.class, null);
    }
}
