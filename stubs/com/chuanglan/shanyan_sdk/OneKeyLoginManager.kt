// Stand-in for the Shanyan one-key login SDK: no carrier gateway is reached and no page is drawn.
// The steps keep their order (init, pre-fetch, open), and an open page completes its login the way
// a user's tap would, on the main looper, with a token made for that login.
package com.chuanglan.shanyan_sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import org.json.JSONObject
import java.util.UUID

class OneKeyLoginManager private constructor() {
  private var initialized = false
  private var phoneInfoFetched = false
  private var themeConfig: ShanYanUIConfig? = null
  // The login listener of the open page, null while no page is open.
  private var openPage: OneKeyLoginListener? = null

  fun init(context: Context, appId: String, listener: InitListener) {
    initialized = appId.isNotBlank()
    if (initialized) {
      listener.getInitStatus(1022, "init succeeded")
    } else {
      listener.getInitStatus(1004, "appId is empty")
    }
  }

  fun getPhoneInfo(listener: GetPhoneInfoListener) {
    phoneInfoFetched = initialized
    if (phoneInfoFetched) {
      listener.getPhoneInfoStatus(1022, "phone info fetched")
    } else {
      listener.getPhoneInfoStatus(1023, "init has not succeeded")
    }
  }

  fun setAuthThemeConfig(config: ShanYanUIConfig?) {
    themeConfig = config
  }

  fun openLoginAuth(isFinish: Boolean, openListener: OpenLoginAuthListener, loginListener: OneKeyLoginListener) {
    if (!phoneInfoFetched || themeConfig == null) {
      openListener.getOpenLoginAuthStatus(1014, "phone info or theme missing")
      return
    }
    openPage = loginListener
    openListener.getOpenLoginAuthStatus(1000, "auth page opened")
    Handler(Looper.getMainLooper()).post {
      if (openPage === loginListener) {
        openPage = null
        loginListener.getOneKeyLoginStatus(1000, JSONObject().put("token", UUID.randomUUID().toString()).toString())
      }
    }
  }

  fun finishAuthActivity() {
    val page = openPage ?: return
    openPage = null
    page.getOneKeyLoginStatus(1011, "auth page closed before login")
  }

  companion object {
    private val instance = OneKeyLoginManager()

    fun getInstance(): OneKeyLoginManager = instance
  }
}
