/*
 * Exposes GeTui push controls to JavaScript as the native module GeTuiPush and provides the static
 * sendEvent through which the other classes emit GeTui events. Each constructed module stores its
 * context in the companion's mRAContext. sendEvent and every React method read that shared field,
 * so the most recently constructed instance is the one they use. The event-type strings are
 * exported as constants so that JS subscribes with the same names that sendEvent emits.
 */
package com.pelmelia

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.igexin.sdk.PushManager

class GeTuiPushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  init {
    // A newer module replaces an older one's context here, so events go to the JS runtime of the
    // latest instance.
    mRAContext = reactContext
  }

  override fun getConstants(): Map<String, Any> {
    return hashMapOf<String, Any>(
      "CLIENT_ID" to CLIENT_ID,
      "NOTIFICATION_ARRIVED" to NOTIFICATION_ARRIVED,
      "NOTIFICATION_CLICKED" to NOTIFICATION_CLICKED,
      "NOTIFICATION_INTENT" to NOTIFICATION_INTENT,
      "TRANSMISSION_RECEIVE" to TRANSMISSION_RECEIVE,
      "ERROR" to ERROR
    )
  }

  override fun getName(): String {
    return "GeTuiPush"
  }

  override fun canOverrideExistingModule(): Boolean {
    // Lets this module replace another registered module with the same name, GeTuiPush.
    return true
  }
  
  @ReactMethod
  fun initPush() {
    // The SDK is initialized with the application context, not the React context.
    PushManager.getInstance().initialize(mRAContext.applicationContext)
  }

  @ReactMethod
  fun turnOnPush() {
    PushManager.getInstance().turnOnPush(mRAContext)
  }

  @ReactMethod
  fun turnOffPush() {
    PushManager.getInstance().turnOffPush(mRAContext)
  }

  @ReactMethod
  fun clientId (promise: Promise) {
    promise.resolve(PushManager.getInstance().getClientid(mRAContext))
  }

  @ReactMethod
  fun status (promise: Promise) {
    // Status is reported as the string "1" when push is on and "2" when it is off, not as a
    // boolean.
    promise.resolve(if (PushManager.getInstance().isPushTurnedOn(mRAContext)) "1" else "2")
  }

  @ReactMethod
  fun version (promise: Promise) {
    promise.resolve(PushManager.getInstance().getVersion(mRAContext))
  }

  @ReactMethod
  fun setBadge(value: Int) {
    // The count goes straight to the SDK's setHwBadgeNum, with no range check here.
    PushManager.getInstance().setHwBadgeNum(mRAContext, value)
  }

  companion object {

    /**
     * Shared by all instances and by sendEvent. It stays uninitialized until the first module is
     * constructed, which is why sendEvent checks isInitialized.
     */
    lateinit var mRAContext: ReactApplicationContext
    
    const val CLIENT_ID = "GT/CLIENT_ID"
    const val NOTIFICATION_ARRIVED = "GT/NOTIFICATION_ARRIVED"
    const val NOTIFICATION_CLICKED = "GT/NOTIFICATION_CLICKED"
    const val NOTIFICATION_INTENT = "GT/NOTIFICATION_INTENT"
    const val TRANSMISSION_RECEIVE = "GT/TRANSMISSION_RECEIVE"
    const val ERROR = "GT/ERROR"

    /**
     * Wraps every event as {type, platform: "android", data}. The type is also the emitter event
     * name, so JS listeners subscribe to values such as "GT/CLIENT_ID". A null data is passed
     * through to putMap as is. Until a module sets the context there is no JS to receive the
     * event, so it is dropped.
     */
    fun sendEvent(eventType: String, data: WritableMap?) {
      if (!::mRAContext.isInitialized) return
      Arguments.createMap().apply {
        putString("type",eventType)
        putString("platform", "android")
        putMap("data", data)
      }.run {
        mRAContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
          .emit(eventType, this)
      }
    }
  }
}
