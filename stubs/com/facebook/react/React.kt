// Stand-in for React Native's application, packages and activity delegate.
package com.facebook.react

import android.os.Bundle
import android.widget.FrameLayout
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
  val packages: List<ReactPackage>
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String?) {
  private val modules = HashMap<String, NativeModule>()

  open fun onCreate(savedInstanceState: Bundle?) {
    val context = ReactApplicationContext(activity.applicationContext, activity)
    (activity.application as ReactApplication).packages
      .flatMap { it.createNativeModules(context) }.forEach { modules[it.getName()] = it }
    // Shows an empty FrameLayout, unlike React Native, which renders the main component here.
    activity.setContentView(FrameLayout(activity))
  }

  open fun getNativeModule(name: String) = modules[name]
}
