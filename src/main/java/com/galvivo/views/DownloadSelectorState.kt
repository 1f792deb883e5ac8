package com.galvivo.views

import android.app.Dialog

import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean

/**
 * The download selector that is showing (DialogDownloadEpisodeSelector sets itself here while it
 * is open): its title, the episode it was opened on, and closing it. The selector's list layouts
 * read it; owner is the layout asking, unused.
 */
object DownloadSelectorState {
    private var dialog: Dialog? = null
    private var dramaBean: DramaBean? = null
    private var selectedSource: DramaVideosBean? = null

    @JvmStatic
    fun set(dialog: Dialog?, drama: DramaBean?, source: DramaVideosBean?) {
        this.dialog = dialog
        dramaBean = drama
        selectedSource = source
    }

    @JvmStatic
    fun getDramaBean(owner: Any?): DramaBean? {
        return dramaBean
    }

    @JvmStatic
    fun getSelectedSource(owner: Any?): DramaVideosBean? {
        return selectedSource
    }

    /** Closes the selector and forgets it. */
    @JvmStatic
    fun dismiss(owner: Any?) {
        val shown = dialog
        set(null, null, null)
        shown?.dismiss()
    }
}
