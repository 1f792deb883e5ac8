/*
 * Recycler adapter that turns chat messages into card items. Each message's type and local flag
 * pick a card type, messages with no card type are dropped, and the rest are appended in their
 * original order. CardFactory supplies the cards, and addMessage routes a single message through
 * the same batch path.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SimpleBaseListInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

import app.chat2.CardFactory;

import chat.ChatMessage;

import utils.ListUtils;

public class ChatAdapter extends RecyclerListAdapter{
    public ChatAdapter(Context context) {
        super(context);
        setFactory(CardFactory.getInstance());
        // the message cards raise no list events; the adapter asks its list interface as it creates them
        setBaseListInterface(new SimpleBaseListInterfaceImpl());
    }

    // maps a message to its card type; -1 means the message is not shown
    private int resolveViewType(ChatMessage chatMessage) {
        // Type 1 splits on the local flag, with 0 giving card 3 and 1 giving card 4; type 0 gives
        // 5 and type 4 gives 6. Anything else, such as type 1 with flag 2 or type 3, falls to -1.
        if(chatMessage.getType() == 1) {
            if (chatMessage.getLocalFlag() == 0) {
                return 3;
            }else if(chatMessage.getLocalFlag() == 1){
                return 4;
            }
        }else if(chatMessage.getType() == 0){
            return 5;
        }else if(chatMessage.getType() == 4){
            return 6;
        }
        return -1;
    }

    public void addMessages(List<ChatMessage> messages) {
      if(ListUtils.isEmpty(messages))return;
      List<CardItemData> messagesList = new ArrayList<>();
      for(int ix = 0 ; ix < messages.size() ; ++ ix){
          ChatMessage chatMessage = messages.get(ix);
          int where = resolveViewType(chatMessage);
          if(where == -1) continue;
          CardItemData cardItemData = new CardItemData();
          cardItemData.setCardType(where);
          cardItemData.setData(messages.get(ix));
          messagesList.add(cardItemData);
      }
      appendItems(messagesList);
    }

    public void addMessage(ChatMessage chatMessage) {
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(chatMessage);
        addMessages(messages);
    }


}
