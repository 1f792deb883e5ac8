/*
 * Routes ad view requests to whichever registered ApiClient reports the same adSource as the item,
 * so callers use one shared, lazily built instance instead of picking a provider themselves. Each
 * call searches the adapters list again; when nothing matches, the create methods return null and
 * show does nothing.
 */
package com.galvivo.adv

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.model.AdvItemModel
import adapter.ApiClient

class ThirdAdvAdapter : ApiClient {
    private val adapters :  MutableList<ApiClient> = mutableListOf()
    companion object{
        private val sInstance by lazy { ThirdAdvAdapter() }
        fun getInstance() = sInstance
    }

    override fun createView(itemModel: AdvItemModel, placeLayout: ViewGroup) : View?{
        // firstOrNull takes the earliest match, so if two adapters share a source, the one added
        // first handles every call.
        val adapter = adapters.firstOrNull { it.adSource == itemModel.adSource }
        return adapter?.createView(itemModel,placeLayout)
    }

    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val adapter = adapters.firstOrNull { it.adSource == itemModel.adSource }
        return adapter?.createBannerView(itemModel,placeLayout)
    }

    override fun createSplashView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val adapter = adapters.firstOrNull { it.adSource == itemModel.adSource }
        return adapter?.createSplashView(itemModel,placeLayout)
    }

    override fun show(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        val adapter = adapters.firstOrNull { it.adSource == itemModel.adSource }
        adapter?.show(itemModel,placeLayout)
    }

    override fun getAdSource(): Int {
        return 0
    }
}
