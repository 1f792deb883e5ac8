/*
 * Horizontal list of chat rooms that fills the hooks BaseListLayout overrides: a horizontal layout
 * manager, request params, a URL string, a protobuf flag and a parser. parseItems Base64-decodes
 * the response text, parses it as a ChatRoomPage protobuf, and wraps each room as a CardItemData
 * of type 65 for CardViewFactory.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListLayout;

import app.home.ui.CardViewFactory;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class RoomMoreLayout extends BaseListLayout {

    public RoomMoreLayout(Context context) {
        super(context);
    }

    public RoomMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Writes id=0 into the map from the base class, then returns the base getter's result
        // again. The entry is included only if the base returns the same map on each call.
        super.getRequestParams().put("id", "0");
        return super.getRequestParams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_hot_search_layout;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void loadNextPage() {

    }

    @Override
    public List<CardItemData> parseItems(String json) {
        List<CardItemData> items = new ArrayList<>();
        // java.util.Base64's basic decoder throws IllegalArgumentException on characters outside
        // the standard alphabet, before protobuf parsing starts.
        Base64.Decoder decoder = Base64.getDecoder();
        //解码
        byte[] bt = decoder.decode(json);
        try {
            // An empty string decodes to zero bytes, which parse as an empty page and give an
            // empty list.
            ChatRoomProto.ChatRoomPage chatRoomPage = ChatRoomProto.ChatRoomPage.parseFrom(bt);
            for (ChatRoomProto.ChatRoomVO video : chatRoomPage.getChatRoomList()) {
                // Cards use view type 65, which the card factory maps to a chat room card.
                items.add(new CardItemData(65, video));
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed protobuf is turned into an unchecked exception that goes to the caller.
            throw new RuntimeException(e);
        }
        return items;
    }

    @Override
    public String getRequestUrl() {
        return "房间";
    }

    public void setOnItemClickListener(RoomMoreLayout.OnItemClickListener onItemClickListener) {
    }


    public interface OnItemClickListener {
    }

    @Override
    public boolean getPbRequest() {
        // Tells the base layout that responses are protobuf payloads, which parseItems expects.
        return true;
    }

}
