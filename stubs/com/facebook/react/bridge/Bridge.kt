// Stand-in for React Native's bridge.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

annotation class ReactMethod

interface NativeModule {
  fun getName(): String
}

/**
 * The activity is fixed when built; React Native's context follows the current activity.
 */
class ReactApplicationContext(base: Context, val currentActivity: Activity? = null) : ContextWrapper(base)

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, throwable: Throwable?)
}

class WritableMap : HashMap<String, Any?>() {
  fun putString(key: String, value: String?) = put(key, value)
  fun putDouble(key: String, value: Double) = put(key, value)
  fun putInt(key: String, value: Int) = put(key, value)
}

class WritableArray : ArrayList<WritableMap>() {
  fun pushMap(map: WritableMap) = add(map)
}

object Arguments {
  fun createArray() = WritableArray()
  fun createMap() = WritableMap()
}
