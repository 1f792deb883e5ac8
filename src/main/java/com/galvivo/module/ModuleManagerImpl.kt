/*
 * Acts as a MessageSink that observes a lifecycle. On ON_DESTROY it unregisters itself from
 * MessageSink.Registry and clears all of its modules.
 */
package com.galvivo.module

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import message.MessageSink

class ModuleManagerImpl : MessageSink, LifecycleObserver {

    private val modules = arrayListOf<Module>()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // 取消订阅
        MessageSink.Registry.unregister(this@ModuleManagerImpl)
        // 移除所有的子模块
        modules.clear()
    }

    companion object

}
