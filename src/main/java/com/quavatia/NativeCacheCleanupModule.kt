/*
 * Gives JavaScript one promise-based method that empties three fixed folders under the app's cache
 * directory. For each folder it measures the contents, deletes them, then measures again. It
 * resolves with one map per folder holding the bytes and file count removed. Helpers walk the tree
 * recursively, and a null listFiles result counts as an empty folder.
 */
package com.quavatia

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.File

class NativeCacheCleanupModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "NativeCacheCleanup"

  @ReactMethod
  fun clearMediaCache(reason: String, promise: Promise) {
    try {
      val cacheRoot = reactApplicationContext.cacheDir
      val targets = listOf(
        File(cacheRoot, "ExpoVideoCache"),
        File(cacheRoot, "image_cache"),
        File(cacheRoot, "http-cache"),
      )

      val result = Arguments.createArray()
      for (target in targets) {
        val before = measureContents(target)
        val removedFiles = deleteContents(target)
        val after = measureContents(target)
        val entry = Arguments.createMap()
        entry.putString("reason", reason)
        entry.putString("folder", target.absolutePath)
        // The clamp keeps removedBytes from going negative when the folder grew during cleanup.
        // For example, 5000 bytes before and 1200 left afterwards gives 3800. The value is sent as
        // a double because bridge maps have no long type.
        entry.putDouble("removedBytes", (before.bytes - after.bytes).coerceAtLeast(0L).toDouble())
        // This counts only files that were actually deleted, so it can be smaller than the file
        // count measured before cleanup.
        entry.putInt("removedFiles", removedFiles)
        result.pushMap(entry)
      }
      promise.resolve(result)
    } catch (error: Exception) {
      // Any exception rejects the whole call, so entries already built for earlier folders are not
      // returned.
      promise.reject("NATIVE_CACHE_CLEANUP_FAILED", error)
    }
  }

  private fun measureContents(folder: File): MeasureResult {
    // Only the folder's contents are measured. A missing folder, or a path that is a plain file,
    // counts as zero.
    if (!folder.exists() || !folder.isDirectory) return MeasureResult(0L, 0)
    var bytes = 0L
    var files = 0
    folder.listFiles()?.forEach { child ->
      val measured = measureNode(child)
      bytes += measured.bytes
      files += measured.files
    }
    return MeasureResult(bytes, files)
  }

  private fun measureNode(file: File): MeasureResult {
    if (!file.exists()) return MeasureResult(0L, 0)
    // Only regular files add to the counts. Directories add nothing themselves and contribute only
    // what they contain.
    if (file.isFile) return MeasureResult(file.length(), 1)
    var bytes = 0L
    var files = 0
    file.listFiles()?.forEach { child ->
      val measured = measureNode(child)
      bytes += measured.bytes
      files += measured.files
    }
    return MeasureResult(bytes, files)
  }

  private fun deleteContents(folder: File): Int {
    // A missing folder is created, so after this call the folder exists and holds nothing.
    if (!folder.exists()) {
      folder.mkdirs()
      return 0
    }
    // A plain file at the folder path is left in place and nothing is counted.
    if (!folder.isDirectory) return 0
    var removedFiles = 0
    folder.listFiles()?.forEach { child ->
      removedFiles += deleteNode(child)
    }
    // Recreate the folder so the cache owner can keep writing into it.
    folder.mkdirs()
    return removedFiles
  }

  private fun deleteNode(file: File): Int {
    if (!file.exists()) return 0
    if (file.isFile) {
      // A file that fails to delete stays on disk and is not counted.
      return if (file.delete()) 1 else 0
    }
    var removedFiles = 0
    file.listFiles()?.forEach { child ->
      removedFiles += deleteNode(child)
    }
    // Children are deleted first so the directory is empty when deleted. Its own deletion is not
    // counted or checked.
    file.delete()
    return removedFiles
  }

  private data class MeasureResult(val bytes: Long, val files: Int)
}
