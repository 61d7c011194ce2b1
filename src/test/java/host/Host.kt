package host

import android.app.Application
import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.pelmelia.GeTuiPushActivityDelegate
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// The React Native host's native parts, which cannot load off-device.

/** Arguments makes Java-only maps and arrays instead of the native bridge's. */
@Implements(Arguments::class)
class ShadowArguments {
  /**
   * Once registered as the shadow of Arguments, modules build JavaOnlyMap payloads that tests can
   * cast and compare.
   */
  companion object {
    @JvmStatic
    @Implementation
    fun createMap(): WritableMap = JavaOnlyMap()

    @JvmStatic
    @Implementation
    fun createArray(): WritableArray = JavaOnlyArray()
  }
}

/** A React context whose JS event emitter is the given one. */
class HostContext(base: Context, private val emitter: DeviceEventManagerModule.RCTDeviceEventEmitter) : ReactApplicationContext(base) {
  @Suppress("UNCHECKED_CAST")
  override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = emitter as T
}

/** The app: its ReactNativeHost hands a mocked ReactInstanceManager. */
class HostApp : Application(), ReactApplication {
  /**
   * Tests capture the instance manager's listeners through this mock and stub its
   * currentReactContext.
   */
  val instanceManager: ReactInstanceManager = mock(ReactInstanceManager::class.java)
  override val reactNativeHost: ReactNativeHost = mock(ReactNativeHost::class.java)

  init {
    `when`(reactNativeHost.reactInstanceManager).thenReturn(instanceManager)
  }
}

/** The app's activity, whose delegate handles the notification-tap intents. */
class HostActivity : ReactActivity() {
  override fun createReactActivityDelegate() = GeTuiPushActivityDelegate(this, "App")
}
