/*
 * Hosts the React Native root component named "main" as the app's Android activity. The React
 * delegate is a DefaultReactActivityDelegate, with Fabric turned on or off by
 * DefaultNewArchitectureEntryPoint, wrapped in Expo's ReactActivityDelegateWrapper. It also
 * changes what the back button does by default on older Android versions.
 */
package com.quavatia

import android.os.Bundle

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme must be set before super.onCreate so it applies when the window is built.
    setTheme(R.style.AppTheme);
    // Passing null instead of savedInstanceState means the activity never restores saved state,
    // even after the system recreates it.
    super.onCreate(null)
  }

  override fun getMainComponentName(): String = "main"

  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled){})
  }

  override fun invokeDefaultOnBackPressed() {
    // On Android 11 and older, send the task to the background instead of finishing the activity.
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
      // moveTaskToBack returns false if the task could not be moved, so the normal finish runs
      // only then.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      // This return stops the default back action from also running after the task was sent to the
      // background.
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}
