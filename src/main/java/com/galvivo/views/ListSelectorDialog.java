/*
 * Shows a single-choice list in a dialog: the constructor inflates the layout, finds the title,
 * cancel button and ListView, and attaches an ItemAdapter. Callers pass SelectorItem objects
 * through setItems, which copies them into the adapter and refreshes the list. getView reuses rows
 * through ItemViewHolder, which paints selected items red at 18sp and others black at 16sp.
 * Tapping a row dismisses the dialog first and then hands the tapped SelectorItem to the
 * OnItemSelectListener, if one is set, while the cancel button only dismisses.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppContext;

import com.dytiantang.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用ListView进行响应的单项选择对话框
 */
public class ListSelectorDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private OnItemSelectListener listener;
    private ItemAdapter adapter;

    public DialogViews views;

    private List<ItemViewHolder> items;

    /**
     * Subclasses may override this and getLayoutId, but both run from initView inside the
     * constructor, before a subclass's own field initializers, so they should return constants.
     */
    protected int getItemLayoutId() {
        return R.layout.dialog_player_selector_item;
    }

    protected int getLayoutId() {
        return R.layout.list_selector_dialog;
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(contentView);

        views = new DialogViews(contentView);
        views.cancelButton.setOnClickListener(this);

        items = new ArrayList<>();
        adapter = new ItemAdapter(getItemLayoutId());
        views.listView.setAdapter(adapter);
        // dismiss runs before the callback, so the listener always sees a dismissed dialog;
        // getItemAtPosition goes to ItemAdapter.getItem, and the instanceof test also skips a null
        // entry.
        views.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    Object object = parent.getItemAtPosition(position);
                    if (object instanceof SelectorItem) {
                        listener.onItemSelect((SelectorItem) object);
                    }
                }
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener selectListener) {
        this.listener = selectListener;
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list
     * appear only after another setItems call; a null list throws from addAll.
     */
    public void setItems(List<SelectorItem> itemViews) {
        if (adapter == null) return;
        adapter.setItems(itemViews);
    }

    protected void setTitleText(String text) {
        views.titleView.setText(text);
    }

    /**
     * All views and the adapter are built here, so setTitleText and setItems can be used right
     * after construction.
     */
    public ListSelectorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public interface OnItemSelectListener {
        void onItemSelect(SelectorItem selectorItem);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_cancel) {
            dismiss();
        }
        dismiss();
    }

    public static class DialogViews {
        TextView titleView;
        ListView listView;
        TextView cancelButton;

        DialogViews(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_title);
            listView = (ListView) root.findViewById(R.id.layout_content);
            cancelButton = (TextView) root.findViewById(R.id.tv_btn_cancel);
        }
    }

    public static class SelectorItem {
        /**
         * 选项显示的名称
         */
        public String label;
        /**
         * 选项附带的其他信息
         */
        public Object tag;

        /**
         * Written by ItemViewHolder.bind with the row index each time the row is drawn, so it
         * holds a meaningful value only once the item has been shown.
         */
        public int position;

        /**
         * Read when a row is bound, to choose between the highlighted and the plain style.
         */
        public boolean selected;

        public SelectorItem(String label, Object tag) {
            this.label = label;
            this.tag = tag;
        }
    }

    static class ItemAdapter extends BaseAdapter {

        private List<SelectorItem> items = new ArrayList<>();

        private int layoutId;

        public ItemAdapter(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public SelectorItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so an id names a different item after setItems
            // replaces the list.
            return position;
        }

        public void setItems(List<SelectorItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            View view;
            // A new row is inflated only when the ListView has none to recycle; its holder is
            // stored on the view under the R.id.obj_data key, so a recycled view hands the same
            // holder back without another findViewById.
            if (convertView == null) {
                viewHolder = new ItemViewHolder(AppContext.getContext(), layoutId, parent);
                view = viewHolder.view;
                view.setTag(R.id.obj_data, viewHolder);
            } else {
                view = convertView;
                viewHolder = (ItemViewHolder) convertView.getTag(R.id.obj_data);
            }
            SelectorItem item = getItem(position);
            viewHolder.bind(item, position);
            return view;
        }
    }

    public static class ItemViewHolder {
        public View view;
        private TextView nameView;
        private SelectorItem item;

        public ItemViewHolder(Context context, int layoutId, ViewGroup parentView) {
            // Inflating against the parent with attachToRoot false applies the row root's layout
            // attributes but leaves adding the row to the ListView.
            view = LayoutInflater.from(context).inflate(layoutId, parentView, false);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

        public void bind(SelectorItem item, int position) {
            nameView.setText(item.label);
            item.position = position;
            this.item = item;
            // Both branches set color and size, because a recycled row may still carry the
            // selected style of an earlier item.
            if (item.selected) {
                nameView.setTextColor(Color.RED);
                nameView.setTextSize(18);
            } else {
                nameView.setTextColor(Color.BLACK);
                nameView.setTextSize(16);
            }
        }
    }
}
