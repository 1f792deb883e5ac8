package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galvivo.chat.view.emoji.icons.Emojicon;

/**
 * The chat input field; EmojiHostLayout types emojis into it at the cursor and deletes backwards
 * by whole characters (an emoji can be two chars).
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the selection (or inserts at the cursor) with the emoji.
     */
    public void input(Emojicon emojicon) {
        if (emojicon == null || emojicon.getEmoji() == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * Deletes the character (code point) before the cursor, or the selection.
     */
    public void backspace() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
