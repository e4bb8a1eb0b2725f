/*
 * Lets JavaScript restart the app. It launches the package's launch intent again, finishes every
 * activity in the current task, then ends the process. All of this runs on the UI thread of the
 * current activity.
 */
package com.quavatia

import android.content.Intent

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class RestartModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RestartModule"
    }

    @ReactMethod
    fun restartApp() {
        val activity = reactApplicationContext.currentActivity
        // When no activity is in the foreground, the call does nothing and JavaScript gets no
        // error.
        activity?.let {
            // If the package has no launch intent, the method returns without doing anything.
            val intent = it.packageManager.getLaunchIntentForPackage(it.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            // Relaunch the app, close all its activities and kill the current process.
            it.runOnUiThread {
                // The new launch is requested before the process ends, so the system can start the
                // app again after the exit.
                it.startActivity(intent)
                it.finishAffinity()
                Runtime.getRuntime().exit(0)
            }
        }
    }
}
