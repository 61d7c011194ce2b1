/*
 * Converts an Intent's extras, including nested Bundles, into a React Native WritableMap so they
 * can be sent to JavaScript. fromIntent first removes the "profile" extra, then passes the
 * remaining extras to fromBundle, which copies each key by type and recurses into nested Bundles.
 * Values of types it does not handle are logged and left out.
 */
package com.pelmelia

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

class GeTuiArguments {
  companion object {

    fun fromIntent(intent: Intent): WritableMap? {
      // This changes the caller's Intent, so the "profile" extra is also gone for anything that
      // reads the same intent later.
      intent.removeExtra("profile")
      val bundle = intent.extras
      // An intent with no extras yields null, which callers treat as nothing to send.
      if (bundle == null) {
        return null
      }
      return fromBundle(bundle)
    }

    fun fromBundle(bundle: Bundle): WritableMap {
      val args = Arguments.createMap()

      for (key in bundle.keySet()) {
        val value = bundle[key]

        if (value == null) {
          args.putNull(key)
          continue
        }

        if (value.javaClass.isArray) {
          val array = Arguments.fromArray(value)
          args.putArray(key, array)
          continue
        }

        if (value is String) {
          args.putString(key, value)
          continue
        }

        if (value is Number) {
          // Only Int keeps its integer type, so a Long such as 9007199254740993 arrives as the
          // double 9007199254740992.0.
          if(value is Int) {
            args.putInt(key, value)
          } else {
            args.putDouble(key, value.toDouble())
          }
          continue
        }

        if (value is Boolean) {
          args.putBoolean(key, value)
          continue
        }

        if (value is Bundle) {
          val argsVal = fromBundle(value)
          args.putMap(key, argsVal)
          continue
        }

        if (value is List<*>) {
          val argsVal = Arguments.fromList(value)
          args.putArray(key, argsVal)
          continue
        }

        // Unhandled values, such as Parcelables, are skipped, so the key is absent from the map,
        // not null.
        Log.d("GeTuiArguments", "not support key=$key value=${value.javaClass.toString()}")
      }

      return args
    }
  }
}
