/*
 * A full-page pager card that shows a drama's cover image and hosts a video player view handed in
 * from outside. bindData sizes the content frame to the page and loads the cover. setVideoView
 * then moves the player into this card's player frame and starts the drama's first video URL.
 * Player status callbacks go through updatePlayerStatus, which stops the loading animation, hides
 * the cover and keeps the playing flag that togglePlayPause reads. bindData must run before
 * setVideoView's posted block or loadCoverImage, because both read the lateinit mDramaBean.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.dytiantang.one.R as BirdR
import com.galvivo.module.shortvideo.FragmentPagePlayer
import com.galvivo.player.BaseVideoPlayerView
import com.galvivo.player.PlayerAdapter
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.widgets.loading.DYLoadingView

import extensions.ViewExtensions

import app.common.ImageLoader

import app.log2.Logger

class SnapFullVideoCardImpl @JvmOverloads constructor(
    context: Context?,
) : AbsCardItemView(context), PlayerAdapter.StatusCallback {

    /**
     * Set only in bindData; reading it before any bind throws, since it is lateinit.
     */
    lateinit var mDramaBean: DramaBean

    var mCardItemData: CardItemData? = null


    /**
     * Set by setVideoView. This card also registers itself as the view's status listener.
     */
    private var mVideoView: BaseVideoPlayerView? = null
    override fun onViewInflated(view: View?) {
        applyPageSize()
    }

    /**
     * One card fills one page; a card made before the pager was measured takes the size when it
     * is bound again.
     */
    private fun applyPageSize() {
        (findViewById<FrameLayout>(BirdR.id.fl_content)!!.layoutParams as RelativeLayout.LayoutParams).apply {
            // Every card takes the same width and height from FragmentPagePlayer, so each page is
            // filled.
            width = FragmentPagePlayer.getPlayerWidth()
            height = FragmentPagePlayer.getPlayerHeight()
            // The params are assigned back so the new size takes effect.
            findViewById<FrameLayout>(BirdR.id.fl_content)!!.layoutParams = this
        }
    }

    /**
     * A null item, or data that is not a DramaBean, throws here. The page size is reapplied on
     * every bind.
     */
    override fun bindData(item: CardItemData?) {
        applyPageSize()
        mCardItemData = item
        mDramaBean = item!!.data as DramaBean
        ImageLoader.loadWithPlaceholder(
            findViewById(BirdR.id.iv_cover),
            mDramaBean.coverImage.thumbnailPath,
            R.color.color_black_translucence
        )
    }

    /**
     * This is the card's own record of playback, not a query of the player. togglePlayPause flips
     * it. Status 2, 3 and 5 set it true, and status 4 sets it false.
     */
    private var playing = true

    /**
     * The player is paused and gets this card as its listener right away. Moving and playing it
     * waits for a later pass of the frame's message queue.
     */
    fun setVideoView(videoView: BaseVideoPlayerView) {
        mVideoView = videoView
        videoView.pause()
        videoView.setOnPlayerStatusListener(this)
        findViewById<FrameLayout?>(BirdR.id.fl_player)?.setOnClickListener {
            togglePlayPause()
        }
        findViewById<FrameLayout?>(BirdR.id.fl_player)?.post {
            findViewById<DYLoadingView?>(BirdR.id.loading_view)?.startAnimation()
            playing = true
            // A view can have only one parent, so it is detached from any earlier parent before
            // being added. The -1 values make it fill the frame.
            ViewExtensions.removeFromParent(videoView)
            findViewById<FrameLayout?>(BirdR.id.fl_player)
                ?.addView(videoView, FrameLayout.LayoutParams(-1, -1))
            // The cover stays over the player until a status update hides it.
            findViewById<ImageView?>(BirdR.id.iv_cover)?.let {
                ViewExtensions.setVisible(it, true)
            }
            videoView.post {
                // If the drama has no videos, null is passed to playUrl.
                videoView.playUrl(mDramaBean.videos?.firstOrNull()?.path)
                Logger.debug("******************************************")
                Logger.debug("播放链接:  " + mDramaBean.videos?.firstOrNull()?.path)
                Logger.debug("******************************************")

                // The player's current status is applied at once, so the loading view and cover
                // match it before any further callback.
                mVideoView?.player?.let {
                    updatePlayerStatus(it.currentStatus)
                }
            }
        }
    }


    /**
     * Pauses when the flag says playing and resumes otherwise, then flips the flag.
     */
    fun togglePlayPause() {
        if (playing) {
            mVideoView?.pause()
        } else {
            mVideoView?.resume()
        }
        playing = !playing
    }

    override fun onStatusChanged(status: Int, extraMsg: Any?) {
        updatePlayerStatus(status)
        // On status 5, resumeCore is also called after the UI update.
        if (status == 5) {
            mVideoView?.resumeCore()
        }
    }

    /**
     * Status 2 also calls resumeCore and hides the cover only after 500 ms. Status 4 marks the
     * card paused, and status 3 or 5 marks it playing. Any other value leaves the flag, animation
     * and cover as they are.
     */
    private fun updatePlayerStatus(status: Int) {
        when (status) {
            2 -> {
                findViewById<DYLoadingView>(BirdR.id.loading_view)!!.stopAnimation()
                mVideoView?.resumeCore()
                playing = true
                postDelayed({
                    findViewById<ImageView?>(BirdR.id.iv_cover)?.let {
                        ViewExtensions.setVisible(it, false)
                    }
                }, 500L)

            }

            4 -> {
                playing = false
                findViewById<DYLoadingView>(BirdR.id.loading_view)!!.stopAnimation()
                findViewById<ImageView?>(BirdR.id.iv_cover)?.let {
                    ViewExtensions.setVisible(it, false)
                }
            }

            3, 5 -> {
                playing = true
                findViewById<DYLoadingView>(BirdR.id.loading_view)!!.stopAnimation()
                findViewById<ImageView?>(BirdR.id.iv_cover)?.let {
                    ViewExtensions.setVisible(it, false)
                }
            }
        }
        // The play icon shows only for status 4 and is hidden for every other value.
        findViewById<ImageView?>(BirdR.id.iv_play)?.let {
            ViewExtensions.setVisible(it, status == 4)
        }
    }

    override fun getLayoutId() = R.layout.snap_full_video_card_impl

    fun loadCoverImage() {
        // Fills the image cache without showing the image; needs a prior bind.
        ImageLoader.preload(context, mDramaBean.coverImage.thumbnailPath)
    }

    fun showCoverImage() {
        // The cover stays visible until the next update for status 2, 3, 4 or 5 hides it.
        findViewById<ImageView?>(BirdR.id.iv_cover)?.let {
            ViewExtensions.setVisible(it, true)
        }
    }

}
