/*
 * Pager tab title for the download screens that writes the tag name into tv_tag_name and can
 * append a count in parentheses. Its label colour is reset on every scroll callback.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.view.View
import android.widget.TextView
import app.common.AppContext
import com.dytiantang.one.R
import com.dytiantang.one.R as BirdR
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView
import app.skin2.SkinManager

class DownloadTitleView constructor(context: Context) : PagerTitleView(context) {
    override fun getLayoutId(): Int {
        return R.layout.download_title_view
    }

    override fun initView() {
    }

    override fun onPageSelected(isSelected: Boolean?, pagerTag: PagerTag?) {
    }

    /**
     * After the base behaviour, the label is set to the skin subtitle colour on every scroll step,
     * whatever scrollPercent is.
     */
    override fun onScrolling(scrollPercent: Float) {
        super.onScrolling(scrollPercent)
        (findViewById<View>(BirdR.id.tv_tag_name) as TextView).setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_subtitle_text_color))
    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        (findViewById<View>(BirdR.id.tv_tag_name) as TextView).setText(pagerTag.name)
    }

    /**
     * Builds the label from the base class's pagerTag name, so a name of Done with count 4 shows
     * Done(4).
     */
    fun updateDownloadedCount(count: Int) {
        (findViewById<View>(BirdR.id.tv_tag_name) as TextView).setText(pagerTag.name + "(" + count + ")")
    }

    /**
     * Reports 0.5 to the base class as this title's measure-width value.
     */
    override fun getMeasureWidthPercent(): Float {
        return 0.5f
    }
}
