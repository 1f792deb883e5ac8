/*
 * Search bar card for a feed that shows a scrolling list of suggested search words from config,
 * plus download and history buttons. After inflation it wires the click listeners and the
 * scroll-text callback, reads the word list once, and hides itself when the common system config
 * turns search off. The words go to the scroller each time the view attaches, starting at a random
 * word. Skin colours depend on the immersive flag set through updateSkin, which refresh applies
 * again later. A tap on a scrolling word opens search, and the typeId set beforehand is passed to
 * the history screen.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.ConfigSearchWord;
import com.galvivo.request.net.data.ConfigSystemCommon;
import com.galvivo.views.scroll_text.ScrollItem;
import com.galvivo.views.scroll_text.ScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.anim.AnimUtils;

import app.common.AppContext;
import app.common.DownloadHelper;
import app.common.ResourceUtils;
import app.common.ResultCallback;

import app.config.ConfigManager;

import app.skin2.SkinManager;

import utils.ListUtils;

public class FeedSearchLayoutCardImpl extends AbsCardItemView implements View.OnClickListener, ResultCallback {

    /**
     * Null until onViewInflated runs; every method that touches it assumes inflation has already
     * happened.
     */
    private SearchLayoutHolder holder;
    /**
     * Read once in onViewInflated with a null default, so a missing config leaves it null and
     * onAttachedToWindow skips filling the scroller.
     */
    private ConfigSearchWord searchWords;

    private int styleType = 0;
    private int typeId = 0;

    /**
     * Skin-manager look: the background comes from ResourceUtils, the text colour from the skin's
     * home search colour, and the scroll text is drawn at 0.9 alpha.
     */
    private void applyDefaultSkin(){
        holder.searchLayout.setBackground(ResourceUtils.getSearchLayoutBackground());
        int color = SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_home_search_text_color);
        holder.scrollText.setFontColor(color);
        holder.scrollText.setAlpha(0.9f);
    }
    /**
     * When the immersive gradient switch is on, the skin-driven default look is used; otherwise
     * the bar gets a fixed drawable background and white text, also at 0.9 alpha.
     */
    private void applySkin() {
        if (SkinManager.getInstance().isSwitchOn(R.id.skin_home_immersive_gradient_switch)) {
                applyDefaultSkin();
        }else {
            holder.searchLayout.setBackgroundResource(R.drawable.xml_search_layout_bg);
            holder.scrollText.setFontColor(AppContext.getColor2(R.color.white));
            holder.scrollText.setAlpha(0.9f);
        }
    }

    /**
     * Holds the last value passed to updateSkin; refresh uses it to choose between applySkin and
     * applyDefaultSkin.
     */
    private boolean immersive = false;
    @Override
    public void refresh() {
        super.refresh();
        if(immersive){
            applySkin();
        }else {
            applyDefaultSkin();
        }
    }

    public FeedSearchLayoutCardImpl(Context context) {
        super(context);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_search_layout_impl;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);

        // Cards built in code have no attrs, so styleType stays 0.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.dytiantang.one.R.styleable.FeedSearchLayoutCardImpl);
            // first attribute of the styleable
            styleType = a.getInt(0,0);
            a.recycle();
        }
    }

    @Override
    protected void onViewInflated(View view) {

        holder = new SearchLayoutHolder(view);
        holder.downloadButton.setOnClickListener(this);
        holder.historyButton.setOnClickListener(this);
        holder.scrollText.setCallback(this);

        searchWords = ConfigManager.getInstance().getObject("config.search.words",
                ConfigSearchWord.class,null);

        ConfigSystemCommon config = ConfigSystemCommon.getConfig();
        // A null config leaves the card visible; only an explicit disabled flag hides it.
        if(config!=null && !config.isSearchEnable()){
            setVisibility(View.GONE);
        }

    }

    @Override
    public void bindData(CardItemData item) {
    }

    /**
     * When live is false the default skin is applied whatever immersive is, but the flag is still
     * stored so a later refresh can apply the immersive look.
     */
    public void updateSkin(boolean immersive ,boolean live) {
        this.immersive = immersive;
        if(live){
            if(immersive){
                applySkin();
            }else {
                applyDefaultSkin();
            }
        }else {
            applyDefaultSkin();
        }
    }

    @Override
    public void onResult(int what, Object obj) {
        // Any ScrollItem result opens the search screen; the what code is not checked.
        if(obj instanceof ScrollItem){
            ActivitySearch.start(getContext());
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Runs on every attach, so the scroller is reset with a fresh random start each time
            // the card returns to a window.
            if(searchWords!=null && !ListUtils.isEmpty(searchWords.getWords())){

                List<ScrollItem> items = new ArrayList<>();
                for (int i = 0; i < searchWords.getWords().size(); i++) {
                    String  item = searchWords.getWords().get(i);
                    items.add(new ScrollItem(searchWords.getWords().get(i)));
                }

                // nextInt(size) gives 0 to size-1; with 4 words the start is 0, 1, 2 or 3. The
                // non-empty check above keeps nextInt from getting 0, which would throw.
                int index = new Random().nextInt(items.size());
                holder.scrollText.setItems(items, index, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_search){
            ActivitySearch.start(getContext());
        }
        if(v.getId() == R.id.iv_download){
            AnimUtils.pressShrink(v);
            DownloadHelper.openCacheList(getContext());
        }
        if(v.getId() == R.id.iv_history){
            AnimUtils.pressShrink(v);
            // typeId is 0 unless setTypeId1 was called before the tap.
            FragmentFilterAll.open(getContext(), typeId, null);
        }

    }

    public void setTypeId1(int typeId) {
        this.typeId = typeId;
    }


    /**
     * Caches the child views found once in onViewInflated so later calls do not repeat
     * findViewById.
     */
    static class SearchLayoutHolder {
        ImageView icon;
        ScrollTextView scrollText;
        RelativeLayout searchLayout;
        ImageView downloadButton;
        ImageView historyButton;

        SearchLayoutHolder(View view) {
            this.icon = view.findViewById(R.id.tv_icon);
            this.scrollText = view.findViewById(R.id.scroll_text_view);
            this.searchLayout = view.findViewById(R.id.layout_search);
            this.downloadButton = view.findViewById(R.id.iv_download);
            this.historyButton = view.findViewById(R.id.iv_history);
        }
    }
}
