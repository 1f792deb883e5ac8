package listener;

import androidx.recyclerview.widget.RecyclerView;

import app.event.DataEvent;
import holder.IntHolder;

/**
 * 层叠卡片（星球页）的滑动回调，由 {@link com.galvivo.views.core.CardItemTouchHelperCallback} 通知。
 */
public interface CardAnimationListener {

    /**
     * 卡片移除后数据已变，宿主刷新列表。
     */
    void onDataChanged();

    /**
     * 顶部卡片拖动中。
     *
     * @param dx        拖动距离与滑走阈值之比（左负右正，超过 1 表示已越过阈值）
     * @param direction ItemTouchHelper.LEFT 或 ItemTouchHelper.RIGHT
     */
    void onCardDraw(RecyclerView.ViewHolder viewHolder, float dx, int direction);

    /**
     * 卡片上的按钮发来的动作（EventBus 的 {@link DataEvent}：2/5 右滑，3/4 左滑）。
     */
    void onCardAction(DataEvent event);

    /**
     * 卡片全部滑完，itemCount 为剩余数量（0）。
     */
    void onCardIdle(IntHolder itemCount);

    /**
     * 一张卡片被滑走并已从数据中移除。
     *
     * @param data      被移除的数据
     * @param direction ItemTouchHelper.LEFT 或 ItemTouchHelper.RIGHT
     */
    void onCardSwiped(RecyclerView.ViewHolder viewHolder, Object data, int direction);
}
