/*
 * Shows a single-choice dialog whose rows are plain views added to a LinearLayout instead of an
 * adapter-backed list. setItems rebuilds every row from a list of SelectorItem objects, each
 * wrapped in an inner ItemView that inflates the row, styles it by its selected flag and handles
 * its own click. A row click dismisses the dialog and then passes that row's item to the
 * OnSelectListener, if one is set; the cancel button only dismisses.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerSelectorDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private OnSelectListener selectListener;

    public DialogViews views;

    private List<ItemView> items;

    public PlayerSelectorDialog(@NonNull Context context) {
        // Delegates to the two-argument constructor with the base_dialog style, and that
        // constructor builds the views.
        this(context, R.style.base_dialog);
    }

    protected int getItemLayoutId(){
        return R.layout.dialog_player_selector_item;
    }

    protected int getLayoutId() {
        return R.layout.player_selector_dialog;
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(contentView);

        views = new DialogViews(contentView);
        views.cancelButton.setOnClickListener(this);

        items = new ArrayList<>();
    }

    /**
     * A String argument resolves to this overload instead of Dialog's setTitle(CharSequence), so
     * the text lands in the layout's title view, not in the window title.
     */
    public void setTitle(String title) {
        views.titleView.setText(title);
    }

    /**
     * Old rows and holders are dropped first, so each call replaces the content; the returned list
     * is the dialog's own field, which the next call clears and refills.
     */
    public List<ItemView> setItems(List<SelectorItem> itemViews) {
        items.clear();
        views.contentLayout.removeAllViews();

        for (int i = 0; i < itemViews.size(); i++) {
            ItemView itemView = new ItemView();
            // bind also writes i into the SelectorItem's position field.
            itemView.bind(itemViews.get(i), i);
            items.add(itemView);
            views.contentLayout.addView(itemView.rootView);
        }

        return items;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    protected void setTitleText(String text) {
        views.titleView.setText(text);
    }

    public PlayerSelectorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public interface OnSelectListener {
        void onSelect(SelectorItem selectorItem);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_cancel) {
            dismiss();
        }
        dismiss();
    }

    /**
     * Non-static, so each row can use the dialog's context, item layout id, dismiss method and
     * listener.
     */
    public class ItemView implements View.OnClickListener{
        private SelectorItem item;
        public View rootView;
        private TextView nameView;

        public ItemView() {
            // Inflated without a parent, so the row root's layout attributes are not applied, and
            // addView gives it default LinearLayout params.
            rootView = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), null);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            rootView.setOnClickListener(this);
        }

        public void bind(SelectorItem item, int position){
            nameView.setText(item.label);
            item.position = position;
            this.item = item;
            if(item.selected){
                nameView.setTextColor(Color.RED);
                nameView.setTextSize(18);
            }
            else{
                nameView.setTextColor(Color.BLACK);
                nameView.setTextSize(16);
            }
        }

        @Override
        public void onClick(View v) {
            // Dismisses before notifying, and passes the item from the most recent bind call.
            dismiss();
            if (selectListener != null) {
                selectListener.onSelect(item);
            }
        }
    }


    public static class DialogViews {
        TextView titleView;
        LinearLayout contentLayout;
        TextView cancelButton;

        DialogViews(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_title);
            contentLayout = (LinearLayout) root.findViewById(R.id.layout_content);
            cancelButton = (TextView) root.findViewById(R.id.tv_btn_cancel);
        }
    }

    /**
     * A separate class from ListSelectorDialog.SelectorItem with the same fields, so the two types
     * cannot be passed in place of each other.
     */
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
         * Filled in by ItemView.bind with the row index.
         */
        public int position;

        public boolean selected;

        public SelectorItem(String label, Object tag) {
            this.label = label;
            this.tag = tag;
        }
    }
}
