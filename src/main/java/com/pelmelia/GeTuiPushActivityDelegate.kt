/*
 * Hooks the React activity's create and new-intent callbacks so that the extras of the intent that
 * opened or re-entered the activity reach JavaScript as a NOTIFICATION_INTENT event. If the React
 * context is not running yet, the event is held in a one-shot listener until it is.
 */
package com.pelmelia

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext

class GeTuiPushActivityDelegate(
  private val activity: ReactActivity,
  mainComponentName: String
) : ReactActivityDelegate(activity, mainComponentName) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    handleIntent(activity.intent)
  }

  override fun onNewIntent(intent: Intent): Boolean {
    val ret = super.onNewIntent(intent)

    handleIntent(intent)

    // The result of super is returned unchanged; handling the extras does not affect it.
    return ret
  }

  private fun handleIntent(intent: Intent) {
    val data = GeTuiArguments.fromIntent(intent)
    if (data == null) {
      return
    }
    // Without a current context, JS is not ready to receive the event, so sending must wait.
    if (reactInstanceManager.currentReactContext != null) {
      GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_INTENT, data)
    } else {
      // React 上下文尚未就绪时，等初始化完成后再发送事件
      reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {
          GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_INTENT, data)
          // The listener removes itself, so the event is sent once, not again on each later
          // context initialization.
          reactInstanceManager.removeReactInstanceEventListener(this)
        }
      })
    }
  }
}
