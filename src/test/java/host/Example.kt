/*
 * Runs the whole native flow once and prints each module's constants, results and events instead
 * of asserting. The push module goes through init, the status toggles, queries, badge, each push
 * SDK callback, and a cold-start tap followed by a second tap. The Shanyan module then goes
 * through init, pre-fetch and two logins, the second closed by finishAuth. Inputs have defaults
 * that JVM system properties can override through arg.
 */
package host

import android.content.Intent
import android.os.Looper
import com.facebook.react.ReactInstanceManager.ReactInstanceEventListener
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.pelmelia.GeTuiIntentService
import com.pelmelia.GeTuiPushModule
import com.pelmelia.GeTuiPushPackage
import com.welredor.ShanyanModule
import com.welredor.ShanyanPackage
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Does the React Native host's part: registers both packages and makes the calls that JS makes. */
@RunWith(RobolectricTestRunner::class)
class Example {
  private val app = RuntimeEnvironment.getApplication() as HostApp
  private val context = HostContext(app) { name, event -> println("event $name $event") }

  /**
   * Reads a JVM system property such as -Dbadge=5, using the default when it is unset.
   */
  private fun arg(name: String, default: String) = System.getProperty(name, default)

  // Prints each result the module gives: resolve(value), or reject(code, message).
  private fun promise(call: String) = mock(Promise::class.java) {
    println("$call -> ${it.method.name}(${it.arguments.joinToString()})")
    // The answer returns null for every call, which suits Promise's methods because they return
    // nothing.
    null
  }

  @Test
  fun run() {
    // The indices below depend on each package giving exactly one module, push first.
    val modules = (GeTuiPushPackage().createNativeModules(context) + ShanyanPackage().createNativeModules(context))
    modules.forEach { println("module ${it.name} ${(it as BaseJavaModule).constants}") }
    val push = modules[0] as GeTuiPushModule
    val shanyan = modules[1] as ShanyanModule

    push.initPush()
    push.status(promise("status"))
    push.turnOffPush()
    push.status(promise("status after turnOffPush"))
    push.turnOnPush()
    push.status(promise("status after turnOnPush"))
    push.clientId(promise("clientId"))
    push.version(promise("version"))
    // A badge property that is not a whole number throws NumberFormatException here.
    push.setBadge(arg("badge", "3").toInt())
    println("setBadge -> ${ShadowLog.getLogsForTag("PushManager").last().msg}")

    // As the push SDK would.
    val service = GeTuiIntentService()
    // initPush above has run, so a client id exists and the !! does not throw.
    val clientId = PushManager.getInstance().getClientid(app)!!
    service.onReceiveClientId(app, clientId)
    service.onReceiveMessageData(app, GTTransmitMessage("app", "task-1", "msg-1", arg("payload", "你好").toByteArray()))
    val notification = GTNotificationMessage("app", "task-2", "msg-2", clientId, arg("title", "新消息"), "内容")
    service.onNotificationMessageArrived(app, notification)
    service.onNotificationMessageClicked(app, notification)

    // As Android would: a tap cold-starts the app, then a second tap reaches it running.
    val launch = Intent(app, HostActivity::class.java)
    // "orderId=42,profile=p" becomes two extras. A pair without "=" throws at it[1], and text
    // after a second "=" is dropped.
    arg("extras", "orderId=42,profile=p").split(",").map { it.split("=") }.forEach { launch.putExtra(it[0], it[1]) }
    val activity = Robolectric.buildActivity(HostActivity::class.java, launch).create()
    val listener = ArgumentCaptor.forClass(ReactInstanceEventListener::class.java)
    verify(app.instanceManager).addReactInstanceEventListener(listener.capture())
    // Stubbed before the listener fires, so the later newIntent finds a context and emits at once.
    `when`(app.instanceManager.currentReactContext).thenReturn(context)
    listener.value.onReactContextInitialized(context)
    activity.newIntent(Intent(launch).putExtra("tap", "second"))

    val config = JavaOnlyMap.of("privacyFirstLabel", arg("privacyLabel", "用户协议"), "privacyFirstLink", arg("privacyLink", "https://example.com/terms"))
    shanyan.init(arg("appId", "demo-app-id"), config, promise("init"))
    shanyan.preGetPhoneNumber(promise("preGetPhoneNumber"))
    shanyan.openLoginAuth(promise("openLoginAuth"))
    shadowOf(Looper.getMainLooper()).idle()
    // This login is closed by finishAuth before the looper runs, so it ends as a cancel rather
    // than a success.
    shanyan.openLoginAuth(promise("openLoginAuth again"))
    shanyan.finishAuth()
    shadowOf(Looper.getMainLooper()).idle()
  }
}
