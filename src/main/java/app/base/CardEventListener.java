/*
 * Receives a typed event and its data from a card item view.
 */
package app.base;

import com.galvivo.adapter.core.AbsCardItemView;

public interface CardEventListener {
    void onCardEvent(int eventType, Object data, AbsCardItemView cell);
}
