/*
 * Checks the Shanyan one-key login module and the auth-page theme that ConfigUtils builds.
 * openLoginPage runs the required order init, preGetPhoneNumber, openLoginAuth, each resolving
 * null. The login result is posted to the main looper, so tests idle the looper before reading
 * events. themeBuilder lets Mockito take over construction of ShanYanUIConfig.Builder, so each
 * setter call ConfigUtils makes can be verified.
 */
package com.welredor

import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import host.HostContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyString
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.RETURNS_SELF
import org.mockito.Mockito.inOrder
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockConstruction
import org.mockito.Mockito.mockingDetails
import org.mockito.Mockito.never
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.mockito.Mockito.withSettings
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ShanyanTest {
  private val app = RuntimeEnvironment.getApplication()
  private val events = mutableListOf<Pair<String, JavaOnlyMap>>()
  private val context = HostContext(app) { name, event -> events += name to event as JavaOnlyMap }
  private val module = ShanyanPackage().createNativeModules(context).single() as ShanyanModule
  private val promise = mock(Promise::class.java)
  /**
   * Fills only the first privacy entry; the theme tests rely on the second being absent.
   */
  private val privacy = JavaOnlyMap.of("privacyFirstLabel", "用户协议", "privacyFirstLink", "https://example.com/terms")

  private fun openLoginPage() {
    module.init("app-id", privacy, promise)
    module.preGetPhoneNumber(promise)
    module.openLoginAuth(promise)
    // Checks all three steps resolved; a rejection at any step fails this count.
    verify(promise, times(3)).resolve(null)
  }

  private fun themeBuilder(config: JavaOnlyMap, check: (ShanYanUIConfig.Builder) -> Unit) {
    // RETURNS_SELF makes each chained setter return the mock so the chain keeps going.
    // Construction is intercepted only inside use, and single() requires ConfigUtils to create
    // exactly one Builder.
    mockConstruction(ShanYanUIConfig.Builder::class.java, withSettings().defaultAnswer(RETURNS_SELF)).use {
      ConfigUtils.getConfig(app, config)
      check(it.constructed().single())
    }
  }

  @Test
  fun registersOneModuleWithItsConstants() {
    assertEquals("Shanyan", module.name)
    assertEquals(mapOf("CANCEL" to "SY/CANCEL", "SUCCESS" to "SY/SUCCESS", "ERROR" to "SY/ERROR"), module.constants)
  }

  @Test
  fun initAndPreGetPhoneNumberResolveOn1022AndRejectWithTheCodeOtherwise() {
    // A blank appId is rejected with 1004, and preGetPhoneNumber after a failed init is rejected
    // with 1023. A later valid init makes both resolve.
    module.init(" ", privacy, promise)
    module.preGetPhoneNumber(promise)
    module.init("app-id", privacy, promise)
    module.preGetPhoneNumber(promise)
    inOrder(promise).run {
      verify(promise).reject(eq("1004"), anyString())
      verify(promise).reject(eq("1023"), anyString())
      verify(promise, times(2)).resolve(null)
    }
  }

  @Test
  fun openLoginAuthResolvesThenEmitsTheToken() {
    openLoginPage()
    // openLoginAuth resolves before the login finishes, so no event exists until the main looper
    // runs.
    assertTrue(events.isEmpty())
    shadowOf(Looper.getMainLooper()).idle()
    val (name, event) = events.single()
    assertEquals("SY/SUCCESS", name)
    // The token must be a 36-character hex-and-hyphen string, the length of a UUID text.
    assertTrue(event.getMap("data")!!.getString("token")!!.matches(Regex("[0-9a-f-]{36}")))
  }

  @Test
  fun finishAuthClosesThePageBeforeTheLoginCompletes() {
    openLoginPage()
    // Closing before idling emits SY/CANCEL, and the queued login then emits nothing, so exactly
    // one event remains.
    module.finishAuth()
    shadowOf(Looper.getMainLooper()).idle()
    val (name, event) = events.single()
    assertEquals("SY/CANCEL", name)
    assertEquals("android", event.getString("platform"))
    assertTrue(event.getMap("data")!!.hasKey("result"))
  }

  @Test
  @Config(qualifiers = "hdpi")
  fun themePlacesTheCancelButton80dpAboveTheBottomAndHandsOnTheFirstPrivacyEntry() {
    themeBuilder(privacy) { builder ->
      val call = mockingDetails(builder).invocations.single { it.method.name == "addCustomView" }
      // The arguments after the view are finish = true, onNav = false and no click listener.
      assertEquals(listOf(true, false, null), call.arguments.drop(1))
      val params = (call.arguments[0] as View).layoutParams as RelativeLayout.LayoutParams
      assertEquals(120, params.bottomMargin)
      assertEquals(RelativeLayout.TRUE, params.rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
      assertEquals(RelativeLayout.TRUE, params.rules[RelativeLayout.CENTER_HORIZONTAL])
      verify(builder).setAppPrivacyOne("用户协议", "https://example.com/terms")
      // No second label in the config, so the second entry is never set.
      verify(builder, never()).setAppPrivacyTwo(anyString(), any())
    }
  }

  @Test
  fun themeSkipsPrivacyEntriesWithoutALabel() {
    // A link without its label skips entry one, while a label without a link still sets entry two
    // with a null link.
    themeBuilder(JavaOnlyMap.of("privacyFirstLink", "https://example.com/terms", "privacySecondLabel", "隐私政策")) { builder ->
      verify(builder, never()).setAppPrivacyOne(anyString(), any())
      verify(builder).setAppPrivacyTwo("隐私政策", null)
    }
  }
}
