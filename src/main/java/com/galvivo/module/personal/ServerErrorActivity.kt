/*
 * Shows an error page when the server cannot be reached and offers three ways out: leaving the
 * app, opening a published page, or opening the list of cached downloads. Both the title-bar back
 * icon and the hardware back key go through exitApp. exitApp finishes every activity in the task
 * and then kills the process, so there is no earlier screen to return to. start opens the page
 * through ActivityLauncher.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dytiantang.one.R
import com.galvivo.base.BaseActivity
import app.common.DownloadHelper
import filter.ClientInfo
import launcher.ActivityLauncher

class ServerErrorActivity : BaseActivity(), View.OnClickListener {

	companion object {
		fun start(context: Context) {
			ActivityLauncher.start(context, Intent(context, ServerErrorActivity::class.java))
		}
	}

	/**
	 * Each view is looked up with a safe call, so a layout without one of these ids just skips its
	 * listener or title.
	 */
	override fun initPage(bundle: Bundle?) {
		findViewById<View>(R.id.image_back)?.setOnClickListener(this)
		findViewById<TextView>(R.id.tv_title)?.setText(R.string.error_reason)
		findViewById<View>(R.id.btn_publish_page)?.setOnClickListener(this)
		findViewById<View>(R.id.btn_offline_page)?.setOnClickListener(this)
	}

	override fun getContentLayoutId(): Int {
		return R.layout.activity_server_error
	}

	override fun onClick(v: View?) {
		when(v?.id) {
			R.id.image_back -> {
				exitApp()
			}
			R.id.btn_publish_page -> {
				if (!TextUtils.isEmpty("")) {
					ClientInfo.open(this, "")
				}
			}
			R.id.btn_offline_page -> {
				DownloadHelper.openCacheList(this)
			}
		}
	}
	
	// Closes every activity of the task and ends the process
	private fun exitApp() {
		finishAffinity()
		// Killing the process after finishAffinity means a later launch starts in a fresh process,
		// not one left over from this error state.
		Process.killProcess(Process.myPid())
	}
	
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp()
			// Returning true consumes the key, so the default back handling, which would finish
			// only this activity, never runs.
			return true
		}
		return super.onKeyDown(keyCode, event)
	}
}
