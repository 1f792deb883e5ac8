/*
 * Maps chat item type codes to the card views that render them, through one lazily created factory
 * that implements the adapter library's CardFactory interface.
 */
package app.chat2;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.chat.view.card.ChatReceivedItemCard;
import com.galvivo.chat.view.card.ChatSendItemCard;
import com.galvivo.chat.view.card.ChatSystemItemCard;
import com.galvivo.chat.view.card.ChatTipItemCard;
import com.galvivo.chat.view.card.EmojinItemCard;

public class CardFactory implements com.galvivo.adapter.core.CardFactory {

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating a factory.
     */
    public static CardFactory getInstance() {
        if (instance == null) {
            synchronized (CardFactory.class) {
                if (instance == null) {
                    instance = new CardFactory();
                }
            }
        }
        return instance;
    }

    private static CardFactory instance;

    @Override
    public CardView2 createCard(Context context, int type) {
        // Passes false for isLandScape, which createCardView never reads, so both entry points
        // return the same card for a type.
        return createCardView(context, type, false);
    }

    @Override
    public AbsCardItemView createCardView(Context context, int type, boolean isLandScape) {
        AbsCardItemView result = null;
        switch (type) {
            case 2:
                result = new EmojinItemCard(context);
                break;
            //接收的消息
            case 3:
                result = new ChatReceivedItemCard(context);
                break;
            //发送的消息
            case 4:
                result = new ChatSendItemCard(context);
                break;
            //系统消息
            case 5:
                result = new ChatSystemItemCard(context);
                break;
            //tip 消息
            case 6:
                result = new ChatTipItemCard(context);
                break;
            // Any other code, such as 0, 1 or 7, gets an EmptyCardImpl, so the result is never
            // null.
            default:
                result = new EmptyCardImpl(context);
                break;
        }
        return result;
    }
}
