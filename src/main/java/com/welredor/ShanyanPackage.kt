/*
 * Registers the Shanyan native module with React Native: each ReactApplicationContext gets a new
 * ShanyanModule, which also becomes the context events go through, and no view managers are
 * supplied.
 */
package com.welredor

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ShanyanPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf<NativeModule>(
      ShanyanModule(reactContext)
    )

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
