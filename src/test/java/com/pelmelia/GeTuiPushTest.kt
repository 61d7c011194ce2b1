/*
 * Checks the GeTui push bridge under Robolectric by capturing every event its module sends to JS
 * instead of running JS. JUnit builds a new instance per test, so each test starts with an empty
 * events list and a HostContext whose emitter appends (event name, payload) pairs to it. Tests
 * read those pairs in emission order, with data() pulling the nested "data" map. The module is
 * built through GeTuiPushPackage as React Native would build it, and the badge call is checked
 * through the log under tag "PushManager".
 */
package com.pelmelia

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactInstanceManager.ReactInstanceEventListener
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import host.HostActivity
import host.HostApp
import host.HostContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.inOrder
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GeTuiPushTest {
  private val app = RuntimeEnvironment.getApplication() as HostApp
  private val events = mutableListOf<Pair<String, JavaOnlyMap>>()
  /**
   * The cast assumes each payload is a JavaOnlyMap; any other map type fails the emitting test
   * with a ClassCastException.
   */
  private val context = HostContext(app) { name, event -> events += name to event as JavaOnlyMap }
  private val push = GeTuiPushPackage().createNativeModules(context).single() as GeTuiPushModule
  private val promise = mock(Promise::class.java)

  /**
   * Reads the "data" map of the index-th emitted event; an index past the events emitted so far
   * throws IndexOutOfBoundsException.
   */
  private fun data(index: Int) = events[index].second.getMap("data")

  @Test
  fun registersOneModuleWithTheEventNames() {
    assertEquals("GeTuiPush", push.name)
    assertEquals("GT/NOTIFICATION_INTENT", push.constants["NOTIFICATION_INTENT"])
    // Six constants in all, so adding or removing an event name breaks this count.
    assertEquals(6, push.constants.size)
    assertTrue(GeTuiPushPackage().createViewManagers(context).isEmpty())
  }

  @Test
  fun statusFollowsTurningPushOffAndOn() {
    // Push is turned on first; status then resolves "1" while push is on and "2" while it is off.
    push.initPush()
    push.status(promise)
    push.turnOffPush()
    push.status(promise)
    push.turnOnPush()
    push.status(promise)
    // inOrder makes the three resolutions match in call order, so on, off, on is checked rather
    // than just the set of values.
    inOrder(promise).run {
      verify(promise).resolve("1")
      verify(promise).resolve("2")
      verify(promise).resolve("1")
    }
  }

  @Test
  fun queriesResolveWhatThePushSdkAnswers() {
    push.initPush()
    push.clientId(promise)
    push.version(promise)
    push.setBadge(7)
    val sdk = PushManager.getInstance()
    // Without this check a null client id would also satisfy the verify below, because
    // resolve(null) would match.
    assertNotNull(sdk.getClientid(app))
    verify(promise).resolve(sdk.getClientid(app))
    verify(promise).resolve(sdk.getVersion(app))
    // Only the newest line under the tag is read, so the badge call must be the last thing logged
    // there.
    assertEquals("badge number = 7", ShadowLog.getLogsForTag("PushManager").last().msg)
  }

  @Test
  fun intentServiceEmitsTheSdkCallbacksWrapped() {
    val service = GeTuiIntentService()
    val notification = GTNotificationMessage("app", "task", "msg", "cid", "标题", "内容")
    service.onReceiveClientId(app, "cid")
    // A message with a null payload emits nothing: five callbacks run but the expected list below
    // holds four names.
    service.onReceiveMessageData(app, GTTransmitMessage(payload = null))
    service.onReceiveMessageData(app, GTTransmitMessage("app", "task", "msg", "你好".toByteArray()))
    service.onNotificationMessageArrived(app, notification)
    service.onNotificationMessageClicked(app, notification)

    val names = listOf("GT/CLIENT_ID", "GT/TRANSMISSION_RECEIVE", "GT/NOTIFICATION_ARRIVED", "GT/NOTIFICATION_CLICKED")
    // Checks both the names and their order, which follows the callback order above.
    assertEquals(names, events.map { it.first })
    events.forEach { (name, event) ->
      assertEquals(name, event.getString("type"))
      assertEquals("android", event.getString("platform"))
    }
    assertEquals(JavaOnlyMap.of("clientId", "cid"), data(0))
    // The payload bytes come back as the same text, and the SDK's appid field is sent as "appId".
    assertEquals(JavaOnlyMap.of("appId", "app", "taskId", "task", "messageId", "msg", "payload", "你好"), data(1))
    // Arrived and clicked notifications carry the same data shape.
    val shown = JavaOnlyMap.of("appId", "app", "taskId", "task", "messageId", "msg", "clientId", "cid", "title", "标题", "content", "内容")
    assertEquals(shown, data(2))
    assertEquals(shown, data(3))
  }

  @Test
  fun intentServiceDropsTheCallbacksWhileNoModuleExists() {
    // Clears the static field through reflection, so the service has no module to send through and
    // must drop the callback without throwing.
    GeTuiPushModule::class.java.getField("mRAContext").set(null, null)
    GeTuiIntentService().onReceiveClientId(app, "cid")
    assertTrue(events.isEmpty())
  }

  @Test
  fun launchIntentIsEmittedOnceTheReactContextIsInitialised() {
    val intent = Intent(app, HostActivity::class.java).putExtra("orderId", "42").putExtra("profile", "p")
    Robolectric.buildActivity(HostActivity::class.java, intent).create()
    // Nothing is emitted while the React context is not ready; the delegate registers a listener
    // instead.
    assertTrue(events.isEmpty())

    val listener = ArgumentCaptor.forClass(ReactInstanceEventListener::class.java)
    // Capturing the listener and calling it stands in for React finishing start-up; its removal
    // means the launch intent is sent once.
    verify(app.instanceManager).addReactInstanceEventListener(listener.capture())
    listener.value.onReactContextInitialized(context)
    verify(app.instanceManager).removeReactInstanceEventListener(listener.value)
    assertEquals("GT/NOTIFICATION_INTENT", events.single().first)
    // Only orderId arrives, so the "profile" extra is filtered out of the event.
    assertEquals(JavaOnlyMap.of("orderId", "42"), data(0))
  }

  @Test
  fun newIntentIsEmittedAtOnceWhenTheReactContextExists() {
    // With a current React context the delegate emits a new intent at once instead of waiting for
    // a listener.
    `when`(app.instanceManager.currentReactContext).thenReturn(context)
    val activity = Robolectric.buildActivity(HostActivity::class.java).create()
    // An intent without extras emits nothing, which is why only one event is expected.
    activity.newIntent(Intent())
    activity.newIntent(Intent().putExtra("count", 3))
    // The Int extra 3 arrives as the Double 3.0, the number type JS receives.
    assertEquals(JavaOnlyMap.of("count", 3.0), data(0))
    assertEquals(1, events.size)
  }

  @Test
  fun fromBundleConvertsNestedValuesAndDropsOtherTypes() {
    val bundle = Bundle().apply {
      putBundle("nested", Bundle().apply { putBoolean("read", true) })
      putIntArray("ints", intArrayOf(1, 2))
      putStringArrayList("tags", arrayListOf("a"))
      putLong("long", 5L)
      putString("none", null)
      putChar("char", 'c')
    }
    // Nested bundles become maps, int arrays and the Long become Doubles, a null string keeps its
    // key, and the Char is dropped.
    val expected = JavaOnlyMap.of(
      "nested", JavaOnlyMap.of("read", true),
      "ints", JavaOnlyArray.of(1.0, 2.0),
      "tags", JavaOnlyArray.of("a"),
      "long", 5.0,
      "none", null
    )
    assertEquals(expected, GeTuiArguments.fromBundle(bundle))
  }

  @Test
  fun pushServicesAreDeclaredAndNotExported() {
    for (service in listOf(GeTuiPushService::class.java, GeTuiIntentService::class.java)) {
      assertFalse(app.packageManager.getServiceInfo(ComponentName(app, service), 0).exported)
    }
    // Creating and destroying the push service must run without throwing.
    Robolectric.buildService(GeTuiPushService::class.java).create().destroy()
  }
}
