/*
 * Bridges the Shanyan one-key login SDK to React Native under the name "Shanyan". JS calls init
 * first, which stores the UI config map and initialises the SDK, then preGetPhoneNumber, then
 * openLoginAuth, which builds the theme from that stored map and opens the screen. Each call
 * settles its promise from an SDK callback, while the final login outcome arrives later as a
 * device event. The companion holds the context and config for every instance, so the most
 * recently created module's context carries all events.
 */
package com.welredor

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONObject

class ShanyanModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val CANCEL = "SY/CANCEL"
    const val SUCCESS = "SY/SUCCESS"
    const val ERROR = "SY/ERROR"
    /**
     * Assigned only by init, so calling openLoginAuth before init throws when this is read.
     */
    lateinit var config: ReadableMap
    lateinit var mRAContext: ReactApplicationContext

    /**
     * Emits with eventType as the event name and wraps the payload as {type, platform: "android",
     * data}; for example, a token map arrives in JS as data.token.
     */
    fun sendEvent(eventType: String, data: WritableMap?) {
      val event = Arguments.createMap().apply {
        putString("type", eventType)
        putString("platform", "android")
        putMap("data", data)
      }

      mRAContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(eventType, event)
    }
  }

  init {
    mRAContext = reactContext
  }

  override fun getName(): String {
    return "Shanyan"
  }

  override fun canOverrideExistingModule(): Boolean {
    return true
  }

  /**
   * Exposes the event names so JS can subscribe with the same strings that sendEvent emits.
   */
  override fun getConstants(): Map<String, Any> {
    val constants: MutableMap<String, Any> = HashMap()
    constants["CANCEL"] = CANCEL
    constants["SUCCESS"] = SUCCESS
    constants["ERROR"] = ERROR
    return constants
  }

  @ReactMethod
  fun init(appId: String, cfg: ReadableMap, promise: Promise) {
    config = cfg
    OneKeyLoginManager.getInstance().init(mRAContext, appId, object : InitListener {

      override fun getInitStatus(code: Int, result: String?) {
        // Only 1022 resolves; any other code rejects with that code as the error code string and
        // the SDK message.
        if (code == 1022) {
          promise.resolve(null)
        } else {
          promise.reject(code.toString(), result)
        }
      }
    })
  }

  @ReactMethod
  fun preGetPhoneNumber(promise: Promise) {
    OneKeyLoginManager.getInstance().getPhoneInfo(object : GetPhoneInfoListener {
      override fun getPhoneInfoStatus(code: Int, result: String?) {
        if (code == 1022) {
          promise.resolve(null)
        } else {
          promise.reject(code.toString(), result)
        }
      }
    })
  }

  @ReactMethod
  fun openLoginAuth(promise: Promise) {
    OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getConfig(mRAContext, config))
    OneKeyLoginManager.getInstance().openLoginAuth(
      true,
      object : OpenLoginAuthListener {
        // This promise only reports whether the screen opened; the login result itself comes
        // through the second listener as an event.
        override fun getOpenLoginAuthStatus(code: Int, result: String?) {
          if (code == 1000) {
            promise.resolve(null)
          } else {
            promise.reject(code.toString(), result)
          }
        }
      },
      object : OneKeyLoginListener {
        override fun getOneKeyLoginStatus(code: Int, result: String?) {
          if (code == 1000) {
            // On 1000 the result is parsed as JSON, and only its token field is forwarded in a
            // SUCCESS event.
            val obj = JSONObject(result)
            val token = obj.getString("token")
            val event = Arguments.createMap().apply {
              putString("token", token)
            }
            sendEvent(SUCCESS, event)
          } else {
            // Any code other than 1000 emits CANCEL with the raw result string.
            if (code == 1011) {
              val event = Arguments.createMap().apply {
                putString("result", result)
              }
              sendEvent(CANCEL, event)
            } else {
              val event = Arguments.createMap().apply {
                putString("result", result)
              }
              sendEvent(CANCEL, event)
            }
          }
        }
      }
    )
  }

  @ReactMethod
  fun finishAuth() {
    OneKeyLoginManager.getInstance().finishAuthActivity()
  }
}
