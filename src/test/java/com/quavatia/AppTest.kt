/*
 * Robolectric tests that launch MainActivity and check its component name, both native modules,
 * back handling before and after Android 11, media-cache clearing and restart. Each test gets a
 * fresh, lazily built activity whose delegate registers the modules in onCreate. The restart test
 * catches System.exit with a security manager and clears it again in finally.
 */
package com.quavatia

import android.content.Intent
import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import java.io.File
import java.security.Permission
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

  /**
   * Looks a module up by its registered name and gives null if none was registered under it.
   */
  private fun module(name: String) = activity.reactActivityDelegate.getNativeModule(name)

  @Test
  fun startsMainActivityWithTheAppsModules() {
    assertEquals("main", activity.reactActivityDelegate.mainComponentName)
    assertTrue(module("NativeCacheCleanup") is NativeCacheCleanupModule && module("RestartModule") is RestartModule)
  }

  @Test
  fun backFinishesOnNewerAndroidAndMovesTaskToBackOnAndroid11() {
    val older = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.onBackPressed()
    // Set only after the first back press, so that press runs at the runner's default SDK level
    // and the second at Android 11 (R).
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    older.onBackPressed()
    assertEquals(listOf(true, false), listOf(activity.isFinishing, older.isFinishing))
  }

  @Test
  fun clearMediaCacheEmptiesEachFolder() {
    // Puts 300 bytes one folder down and 200 bytes at the top of image_cache, so the expected
    // 500.0 bytes and 2 files require a recursive clear, and a listing of 0 requires the nested
    // folder itself to go.
    val images = File(activity.cacheDir, "image_cache/nested").apply { mkdirs() }
    File(images, "a").writeBytes(ByteArray(300))
    File(images.parentFile, "b").writeBytes(ByteArray(200))
    var resolved: List<*>? = null
    (module("NativeCacheCleanup") as NativeCacheCleanupModule).clearMediaCache("low", object : Promise {
      override fun resolve(value: Any?) { resolved = value as List<*> }
      // A rejected promise fails the test instead of leaving resolved null.
      override fun reject(code: String, throwable: Throwable?) = throw AssertionError(code, throwable)
    })
    // There is one map per cache folder, in this order; folders never filled report 0.0 bytes and
    // 0 files, and list()!! requires each folder to exist afterwards.
    assertEquals(listOf("low ExpoVideoCache 0.0 0 0", "low image_cache 500.0 2 0", "low http-cache 0.0 0 0"), resolved!!.map {
      val folder = File((it as WritableMap)["folder"] as String)
      "${it["reason"]} ${folder.name} ${it["removedBytes"]} ${it["removedFiles"]} ${folder.list()!!.size}"
    })
  }

  @Test
  fun restartAppRelaunchesAndExitsButNeedsAnActivity() {
    // A context built from the application has no activity, so nothing may start, and restartApp
    // must not exit here, since no security manager is installed yet to stop it.
    RestartModule(ReactApplicationContext(activity.application)).restartApp()
    assertNull(shadowOf(activity.application).nextStartedActivity)
    val exits = mutableListOf<Int>()
    // Records each exit status and throws in place of exiting, so control returns to the test; the
    // empty checkPermission lets the manager be set back to null.
    System.setSecurityManager(object : SecurityManager() {
      override fun checkPermission(permission: Permission) {}
      override fun checkExit(status: Int) { exits.add(status); throw SecurityException() }
    })
    try {
      (module("RestartModule") as RestartModule).restartApp()
    } catch (expected: SecurityException) {
    } finally {
      System.setSecurityManager(null)
    }
    val intent = shadowOf(activity).nextStartedActivity
    // Expects one MainActivity intent carrying both flags, a single exit with status 0, and the
    // activity finishing.
    assertEquals("${MainActivity::class.java.name} ${Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK} [0] true",
      "${intent.component!!.className} ${intent.flags} $exits ${activity.isFinishing}")
  }
}
