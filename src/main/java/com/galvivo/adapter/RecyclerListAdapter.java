/*
 * Extends the base adapter with an optional header row at adapter position 0 and an optional
 * footer row at the last position. It keeps its own cardItems list and factory for the rows in
 * between. When a header exists, every adapter position is one more than the item's index in
 * cardItems, and each item's position field stores that index. setFooterView installs a scroll
 * listener: when scrolling stops on the last row, it sets the state to LOADING and calls the
 * LoadMoreListener. The caller then reports the result with setLoadState, which the footer holder
 * displays. setBaseListInterface and setFactory must be called before any card row is created.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.adapter.holder.FooterViewHolder;
import com.galvivo.adapter.holder.HeaderViewHolder;
import com.galvivo.base.IBaseListInterface;

import java.util.ArrayList;
import java.util.List;

import utils.ListUtils;

public class RecyclerListAdapter extends RecyclerAdapter {
    /**
     * Header and footer use the negative types -1 and -2, so item cardType values must avoid these
     * two numbers or those items would be built as header or footer.
     */
    private final int headerType = -1;
    private final int footerType = -2;
    private Context context;
    private CardFactory itemFactory;
    private IBaseListInterface baseListInterface;
    //头部视图与加载更多视图
    private View headerView, footerView;
    /**
     * Captured when RecyclerView creates the footer row; setLoadState forwards to it only after
     * that.
     */
    private FooterViewHolder footerHolder;
    /**
     * Captured on creation; appendItems checks it to decide whether to shift inserted positions
     * past the header.
     */
    private HeaderViewHolder headerHolder;
    protected List<CardItemData> cardItems = new ArrayList<>();

    /**
     * Only the most recently created card is kept, so refresh reaches that one card and no other.
     */
    private CardView2 cardView;
    private LoadMoreListener loadMoreListener;
    /**
     * Last visible adapter position, updated while scrolling and compared with getItemCount when
     * scrolling stops.
     */
    private int scrollPosition = 0;
    /**
     * Starts READY, so the first stop on the last row can trigger a load.
     */
    private ELoadState loadState = ELoadState.READY;

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    public void refresh() {
        // Before the first row is created there is no card, and nothing to refresh.
        if (cardView != null) {
            cardView.refresh();
        }
    }

    @Override public void setItems(List<CardItemData> items) {
        // A null list becomes an empty one, so getItemCount and appendItems never meet null.
        this.cardItems = null != items ? items : new ArrayList<>();
        if (null != items) {
            // Stamps each item with its index in cardItems, 0..n-1, not its adapter position,
            // which is one higher when a header exists.
            for (int i = 0; i < cardItems.size(); i++) {
                CardItemData item = cardItems.get(i);
                item.setPosition(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override public void setFactory(CardFactory itemFactory) {
        this.itemFactory = itemFactory;
    }

    /**
     * Example: 5 items and a created header; new items get positions 5, 6, ..., and the insert is
     * announced at adapter position 6. cardItems is the list passed to setItems, so the caller's
     * list grows as well.
     */
    public void appendItems(List<CardItemData> items) {
        int insertPos = this.cardItems.size();
        // A null batch changes nothing and announces nothing.
        if (null == items) return;
        if (null != items) {
            for (int i = 0; i < items.size(); i++) {
                CardItemData item = items.get(i);
                item.setPosition(insertPos + i);
            }
        }
        this.cardItems.addAll(items);
        // Converts the data index to an adapter position by skipping the header row.
        insertPos = null == headerHolder ? insertPos : insertPos + 1;
        notifyItemRangeInserted(insertPos, items.size());
    }

    /**
     * Unlike setItems and appendItems, this leaves the item's position field unchanged and redraws
     * every row.
     */
    public void addItem(CardItemData cardItemData) {
        this.cardItems.add(cardItemData);
        notifyDataSetChanged();
    }

    public List<CardItemData> getItems() {
        return cardItems;
    }

    /**
     * Example: header, footer and 3 items give 5 rows; positions 0 and 4 span the full width.
     */
    public boolean isFullSpanPosition(int position){
        if(position == 0 && null != headerView) return true;
        if(position == getItemCount() - 1 && null != footerView) return true;
        return false;
    }

    public void notifyDataChanged() {
        super.notifyDataSetChanged();
    }

    public void setBaseListInterface(IBaseListInterface baseListInterface) {
        this.baseListInterface = baseListInterface;
    }

    /**
     * Takes an index into cardItems and adds one for the header to reach the adapter position.
     */
    public void notifyItemChangedAt(int position) {
        position = this.headerView != null ? position + 1 : position;
        super.notifyItemChanged(position);
    }

    public void setHeaderView(RecyclerView.LayoutManager layoutManager, View headerView) {
        this.headerView = headerView;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // The header takes all columns of a grid and every other row takes one. setFooterView
            // installs the same lookup, so whichever runs last wins with the same result.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    return isFullSpanPosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setFooterView(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, View footerView) {
        // Without a given view, the default footer layout is inflated with no parent.
        this.footerView = (footerView == null) ? LayoutInflater.from(context)
                .inflate(com.dytiantang.one.R.layout.recycler_footer_view, null) : footerView;

        // 监听recyclerView 滚动事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 10 items plus a footer give 11 rows; a last visible position of 10
                // means 10 + 1 == 11, so the footer is visible. Only READY or FAILED trigger a
                // load, so LOADING, EMPTY and GONE do not repeat it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollPosition + 1 == getItemCount() //加载更多
                        && (loadState == ELoadState.READY || loadState == ELoadState.FAILED)) {
                    // The state moves to LOADING before the callback, so later idle stops do
                    // nothing until the caller sets READY or FAILED.
                    setLoadState(ELoadState.LOADING);
                    if (null != loadMoreListener)loadMoreListener.onLoadMore();
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager instanceof LinearLayoutManager) {
                    // GridLayoutManager is a LinearLayoutManager, so grids are tracked too; any
                    // other manager leaves scrollPosition unchanged.
                    scrollPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        });

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    return isFullSpanPosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The state is kept even when no footer row exists yet, so the scroll check still sees it.
     */
    public void setLoadState(ELoadState loadState) {
        this.loadState = loadState;
        if(null != footerHolder)footerHolder.setLoadState(loadState);
    }

    @Override public int getItemCount() {
        int count = this.cardItems.size();
        // The header and footer each add one row when set; with an empty list and both views, the
        // count is 2.
        if (null != headerView) count += 1;
        if (null != footerView) count += 1;
        return count;
    }

    @Override public int getItemViewType(int position) {
        if (position == 0 && null != headerView) return headerType;
        if (getItemCount() - 1 == position && null != footerView) return footerType;
        // Example: with a header, adapter position 3 reads cardItems index 2.
        position = (null != headerView && position > 0) ? position - 1 : position;
        return cardItems.get(position).cardType;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            // The holder is stored as well as returned, so appendItems and setLoadState can find
            // it.
            return this.headerHolder = new HeaderViewHolder(this.headerView);
        }

        if (viewType == footerType) {
            return this.footerHolder = new FooterViewHolder(this.footerView);
        }

        // The list interface's loading flag is read when the card is made, so baseListInterface
        // must be set before the first card row.
        cardView = itemFactory.createCardView(parent.getContext(), viewType,baseListInterface.isLoading());
        cardView.setBaseListImpl(baseListInterface);
        return new RecyclerViewHolder(cardView);
    }

    @Override public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Header and footer holders are not RecyclerViewHolder, so they get no binding here.
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            // Shifts past the header to index cardItems; the footer never reaches this point.
            position = (null != headerView) ? position - 1 : position;
            // An empty payload list means a full rebind; otherwise only the payloads go to the
            // card.
            if (ListUtils.isEmpty(payloads)) {
                viewHolder.getCardView().bindData(cardItems.get(position));
            } else {
                viewHolder.getCardView().bindPayloads(payloads);
            }
        }
    }

    /**
     * Called once each time a scroll stop on the last row moves the state from READY or FAILED to
     * LOADING.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Only READY and FAILED allow a new load; the footer holder shows whichever state is set.
     */
    public enum ELoadState {
        READY, LOADING, EMPTY, GONE, FAILED
    }

}
