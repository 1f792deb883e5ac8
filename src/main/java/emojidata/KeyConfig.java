package emojidata;

import com.galvivo.chat.view.emoji.icons.Emojicon;

/**
 * Emoji table of type 1 (faces and people), as shown on the chat emoji panel.
 */
public class KeyConfig {

    public static final Emojicon[] DATA = range(0x1F600, 0x1F64F);

    private KeyConfig() {
    }

    static Emojicon[] range(int first, int last) {
        Emojicon[] data = new Emojicon[last - first + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = Emojicon.fromCodePoint(first + i);
        }
        return data;
    }
}
