/*
 * Registers GeTuiPushModule with React Native and adds no view managers. Each React context it is
 * asked for gets a new module, which then replaces the shared context.
 */
package com.pelmelia

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class GeTuiPushPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext) = listOf<NativeModule>(GeTuiPushModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*, *>>()
}
