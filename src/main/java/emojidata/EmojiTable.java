/*
 * Holds a fixed, ordered array of emoji icons built from Unicode code points, for one page of the
 * chat emoji panel.
 */
package emojidata;

import com.galvivo.chat.view.emoji.icons.Emojicon;

/**
 * Emoji table of type 2 (gestures, hearts and party symbols).
 */
public class EmojiTable {

    /**
     * There are 24 entries, shown in this order. Code points above 0xFFFF need a surrogate pair in
     * a Java string, while those of four hex digits fit in one char.
     */
    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1F44D), Emojicon.fromCodePoint(0x1F44E), Emojicon.fromCodePoint(0x1F44F),
            Emojicon.fromCodePoint(0x1F64C), Emojicon.fromCodePoint(0x1F64F), Emojicon.fromCodePoint(0x1F44C),
            Emojicon.fromCodePoint(0x270C), Emojicon.fromCodePoint(0x1F44B), Emojicon.fromCodePoint(0x1F4AA),
            Emojicon.fromCodePoint(0x2764), Emojicon.fromCodePoint(0x1F494), Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x1F496), Emojicon.fromCodePoint(0x1F48B), Emojicon.fromCodePoint(0x1F339),
            Emojicon.fromCodePoint(0x1F381), Emojicon.fromCodePoint(0x1F389), Emojicon.fromCodePoint(0x1F38A),
            Emojicon.fromCodePoint(0x1F525), Emojicon.fromCodePoint(0x2B50), Emojicon.fromCodePoint(0x1F31F),
            Emojicon.fromCodePoint(0x1F4AF), Emojicon.fromCodePoint(0x1F3B5), Emojicon.fromCodePoint(0x1F37A),
    };

    /**
     * A private constructor means only the static DATA array is used.
     */
    private EmojiTable() {
    }
}
