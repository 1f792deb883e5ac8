/*
 * Builds an emoji grid whose cards come from CardFactory and routes each card's tap back to input,
 * which writes the emoji into the attached EditText. The grid is filled once, at construction,
 * from both Emojicon tables with table 1 first. setEditText can therefore be called at any time;
 * taps made before it are dropped.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import com.galvivo.chat.view.card.EmojinItemCard;
import com.galvivo.chat.view.emoji.icons.Emojicon;

import java.util.ArrayList;
import java.util.List;

import app.chat2.CardFactory;

/**
 * The emoji panel under the chat input: a grid of both emoji tables (card type 2); a tap types
 * the emoji into the EditText given by setEditText.
 */
public class EmojiHostLayout extends FrameLayout {

    private static final int COLUMNS = 8;
    /** Card type of EmojinItemCard in app.chat2.CardFactory. */
    private static final int EMOJI_CARD = 2;

    private EditText editText;

    public EmojiHostLayout(Context context) {
        super(context);
        // Every constructor runs init, so the grid exists however the view is created.
        init();
    }

    public EmojiHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        RecyclerListAdapter adapter = new RecyclerListAdapter(getContext());
        adapter.setFactory(CardFactory.getInstance());
        adapter.setBaseListInterface(new SimpleBaseListInterfaceImpl() {
            @Override
            public void onCardEvent(int event, Object data, AbsCardItemView cardView) {
                // Only emoji clicks carrying an Emojicon are typed; other card events are ignored.
                if (event == EmojinItemCard.EVENT_EMOJI_CLICK && data instanceof Emojicon) {
                    input((Emojicon) data);
                }
            }
        });
        List<CardItemData> items = new ArrayList<>();
        // Tables 1 and 2 are appended in that order, so table 1's emoji come first in the grid.
        for (int type = 1; type <= 2; type++) {
            for (Emojicon emojicon : Emojicon.getEmojis(type)) {
                items.add(new CardItemData(EMOJI_CARD, emojicon));
            }
        }
        grid.setAdapter(adapter);
        adapter.setItems(items);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private void input(Emojicon emojicon) {
        if (editText == null) {
            return;
        }
        // An EmojiconEditText takes the Emojicon through its own input method; a plain EditText
        // gets the emoji string inserted.
        if (editText instanceof EmojiconEditText) {
            ((EmojiconEditText) editText).input(emojicon);
        } else {
            // getSelectionStart returns -1 when there is no selection, so it is clamped to 0; the
            // emoji is inserted at the start of any selection without replacing it.
            int start = Math.max(editText.getSelectionStart(), 0);
            editText.getText().insert(start, emojicon.getEmoji());
        }
    }
}
