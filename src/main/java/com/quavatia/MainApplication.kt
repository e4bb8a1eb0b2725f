/*
 * Hands React Native one package whose only native modules are the cache-cleanup and restart
 * modules, both built for the context React Native passes in.
 */
package com.quavatia

import android.app.Application

import com.facebook.react.ReactApplication
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class MainApplication : Application(), ReactApplication {
  override val packages: List<ReactPackage> = listOf(QuavatiaPackage())
}

class QuavatiaPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(NativeCacheCleanupModule(reactContext), RestartModule(reactContext))
}
