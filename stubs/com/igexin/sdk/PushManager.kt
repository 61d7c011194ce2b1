// Stand-in for the GeTui push SDK's PushManager: it keeps this install's client id and the push
// on/off state on the device; the vendor's push servers are not reached.
package com.igexin.sdk

import android.content.Context
import android.util.Log
import java.util.UUID

class PushManager private constructor() {
  private var clientId: String? = null
  private var pushOn = false

  fun initialize(context: Context) {
    if (clientId == null) {
      clientId = UUID.randomUUID().toString().replace("-", "")
    }
    pushOn = true
  }

  fun getClientid(context: Context): String? = clientId

  fun turnOnPush(context: Context) {
    pushOn = true
  }

  fun turnOffPush(context: Context) {
    pushOn = false
  }

  fun isPushTurnedOn(context: Context): Boolean = pushOn

  fun getVersion(context: Context): String = VERSION

  // The launcher badge belongs to the device, so the number is only logged.
  fun setHwBadgeNum(context: Context, num: Int) {
    Log.d(TAG, "badge number = $num")
  }

  companion object {
    private const val TAG = "PushManager"
    private const val VERSION = "stand-in-1.0"
    private val instance = PushManager()

    fun getInstance(): PushManager = instance
  }
}
