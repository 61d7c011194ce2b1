// Stand-in for the GeTui push SDK's push service: an Android Service that does nothing more.
package com.igexin.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class PushService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null
}
