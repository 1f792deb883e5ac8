/*
 * Holds the chat theme's style resource id; the class cannot be instantiated.
 */
package com.galvivo.chat;

public final class R$style {
    public static final int chatTheme = 2131952509;

    private R$style() {
    }
}
