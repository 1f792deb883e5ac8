/*
 * Entry tile for a home tab. bindData shows the tab's name and description and an icon chosen by
 * its tag. A click asks TabsHelper for the fragment that matches the tag, plugin and view, then
 * opens that fragment's class in CommonFragmentActivity. Only the single-Context constructor
 * exists, so this card cannot be inflated from XML.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.request.net.data.HomeTabs;

import app.home.ui.TabsHelper;

public class FunctionEnterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    public FunctionEnterItemCardImpl(Context context) {
        super(context);
    }


    private FunctionEnterItemHolder holder;
    /**
     * Set by bindData; onClick reads it, so a tile must be bound before it is clicked.
     */
    private HomeTabs tabs;

    @Override
    protected void onViewInflated(View view) {
        holder = new FunctionEnterItemHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        tabs = (HomeTabs) itemData.getData();

        holder.name.setText(tabs.getName());
        holder.desc.setText(tabs.getDes());
        // The icon comes only from the tag, while name and description come straight from the tab
        // data.
        holder.icon.setImageResource(TabsHelper.getTabIconRes(tabs.getTag()));
    }

    @Override
    public void onClick(View v) {
        // The fragment is built only to learn its class: startFragment receives just the class, so
        // nothing set on this instance reaches the opened screen.
        BaseFragment fragment = TabsHelper.createFragment(tabs.getTag(),tabs.getPlugin(),tabs.getView());
        // A tag this version has no page for (no built-in tab, no plugin view) opens nothing.
        if (fragment == null) {
            return;
        }
        Class clazz = fragment.getClass();
        CommonFragmentActivity.startFragment(getContext(), clazz);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.function_enter_item_card_impl;
    }

    static class FunctionEnterItemHolder {
        ImageView icon;
        TextView name;
        TextView desc;

        FunctionEnterItemHolder(View v) {
            icon = v.findViewById(R.id.iv_icon);
            name = v.findViewById(R.id.tv_name);
            desc = v.findViewById(R.id.tv_des);
        }
    }
}
