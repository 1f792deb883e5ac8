/*
 * Gives IBaseListInterface a do-nothing implementation: each value-returning method yields null,
 * an empty string, an empty collection or array, zero or false, and each void callback ignores its
 * arguments, so a subclass can override only the members it needs. The class keeps no state and
 * its methods never call one another.
 */
package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SimpleBaseListInterfaceImpl implements IBaseListInterface {
    @Override // com.galvivo.base.IBaseListInterface
    public BaseListHelper.RequestType getRequestType() {
        return null;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public String getRequestUrl() {
        return "";
    }

    @Override // com.galvivo.base.IBaseListInterface
    public Map<String, String> getRequestParams() {
        // Collections.emptyMap returns an immutable map, so a caller or subclass that tries to put
        // entries into it gets UnsupportedOperationException; override this method to supply real
        // parameters.
        return Collections.emptyMap();
    }

    @Override // com.galvivo.base.IBaseListInterface
    public Map<String, String> getHeaderParams() {
        return Collections.emptyMap();
    }

    @Override // com.galvivo.base.IBaseListInterface
    public String[] getPageParamsNames() {
        // A new zero-length array is created on each call, so callers that iterate over page
        // parameter names loop zero times.
        return new String[0];
    }

    @Override // com.galvivo.base.IBaseListInterface
    public int getPageSize() {
        // A page size of zero, together with getLoadMoreLastCount also returning zero, is what a
        // subclass inherits unless it overrides both.
        return 0;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public List<CardItemData> parseItems(String jsonText) {
        return Collections.emptyList();
    }

    @Override // com.galvivo.base.IBaseListInterface
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public View getFooterView() {
        return null;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public View getHeaderView() {
        return null;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public boolean isLoading() {
        return false;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public boolean isLastPage() {
        return false;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public boolean isCacheEnabled() {
        return false;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void onLoadFinished() {
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void onLoadError(int errorCode, Throwable throwable) {
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void loadFirstPage() {
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void onRefresh() {
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void onLoadMore() {
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void onCardEvent(int position, Object data, AbsCardItemView cardView) {
    }

    @Override // com.galvivo.base.IBaseListInterface
    public CardFactory getCardFactory() {
        return null;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public int getLoadMoreLastCount() {
        return 0;
    }

    @Override // com.galvivo.base.IBaseListInterface
    public void loadNextPage() {
        // Nothing to load by default.
    }
}
