/*
 * Copies an image file from a path into the device's shared image collection and returns whether
 * it worked. A centered toast reports success unless silent is set. It first inserts a MediaStore
 * row and streams the file into it through copyFile and copyFileWithStream. If the insert gives no
 * URI, or the copy fails, the empty row is deleted and the file is copied into the public Pictures
 * directory instead, then passed to MediaScannerConnection. The one-argument overload calls the
 * full version with no name and not silent, and adds a failure toast.
 */
package com.tencent.gamehelper.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

class ImageInsertUtil {

    companion object {
        private const val TAG: String = "ImageInsertUtil"

        @JvmStatic
        fun insertImage(context: Context, filePath: String) {
            // Success already shows its own toast inside the full overload, so only a false result
            // gets a toast here.
            if (!insertImage(context, filePath, null, false)) {
                TGTToast.showToastCenter(context, "保存失败！", Toast.LENGTH_SHORT)
            }
        }

        @JvmStatic
        fun insertImage(
            context: Context,
            filePath: String,
            fileName: String?,
            silent: Boolean
        ): Boolean {
            val app = context.getApplicationContext()
            val resolver = app.getContentResolver()

            val sourceFile = File(filePath)
            // A missing source returns false before any MediaStore row exists, so there is nothing
            // to clean up.
            if (!sourceFile.exists()) {
                b.d(TAG, "insertImage failed, source file not exists: $filePath")
                return false
            }

            // The MIME type comes from the caller's name when it is non-empty, otherwise from the
            // source path; e.g. fileName "shot.png" gives image/png even if the source ends in
            // jpg.
            val mimeType = getPhotoMimeType(if (fileName != null && !fileName.isEmpty()) fileName else filePath)
            // With no name given, the display name is the source base name plus the current millis
            // and has no extension; e.g. "/x/pic.jpg" at millis 123 gives "pic123".
            val displayName = if (fileName != null && !fileName.isEmpty()) fileName else (sourceFile.nameWithoutExtension + System.currentTimeMillis())

            // 优先通过 MediaStore 写入相册
            val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            }
            // This stays null when insert throws or returns null, which sends control straight to
            // the fallback below.
            var insertedUri: Uri? = null
            try {
                insertedUri = resolver.insert(imageUri, values)
            } catch (e: Exception) {
                b.d("ImageInsertUtil", "resolver.insert failed: " + b.i(e))
            }

            if (insertedUri != null) {
                // Only a complete copy returns true here; a failed copy falls through to the
                // delete.
                if (copyFile(resolver, filePath, insertedUri)) {
                    if (!silent) TGTToast.showToastCenter(app, "成功保存到相册", Toast.LENGTH_SHORT)
                    return true
                }
                // 写入失败，清理空记录
                try {
                    // Removes the row that was inserted but never filled, so no empty gallery
                    // entry is left; if this throws, it is caught and the fallback still runs.
                    resolver.delete(insertedUri, null, null)
                } catch (e: Exception) {
                    b.o("ImageInsertUtil", "cleanup empty MediaStore record failed: " + e.message)
                }
                // 继续走兜底方案
            }

            // 兜底方案：写入公共 Pictures 目录并扫描入库
            try {
                val pictureRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (pictureRoot != null && !pictureRoot.exists()) pictureRoot.mkdirs()
                // The target file uses displayName, so with no caller name it has no extension;
                // the scanner is given mimeType explicitly.
                val targetFile = File(pictureRoot, displayName)
                val ok = FileUtil.copyFile(filePath, targetFile.absolutePath)
                if (!ok) {
                    b.d("ImageInsertUtil", "fallback copyFile failed, src=$filePath, dst=${targetFile.absolutePath}")
                    return false
                }
                // The scan runs asynchronously, so true is returned and the toast shown without
                // waiting for the callback.
                MediaScannerConnection.scanFile(app, arrayOf(targetFile.absolutePath), arrayOf(mimeType)) { path, uri ->
                    b.a("ImageInsertUtil", "fallback scanFile done: path=$path, uri=$uri")
                }
                if (!silent) TGTToast.showToastCenter(app, "成功保存到相册", Toast.LENGTH_SHORT)
                return true
            } catch (e: Exception) {
                b.d("ImageInsertUtil", "fallback failed: " + b.i(e))
                return false
            }
        }

        /**
         * Opens an output stream on the inserted URI and an input stream on the source file, then
         * delegates to copyFileWithStream; a null stream, a missing file or any exception leaves
         * result false.
         */
        private fun copyFile(contentResolver: ContentResolver, sourceFilePath: String, insertUri: Uri): Boolean {
            var outputStream: OutputStream? = null
            var inputStream: InputStream? = null
            var result = false
            try {
                outputStream = contentResolver.openOutputStream(insertUri)
                if (outputStream == null) return false
                val sourceFile = File(sourceFilePath)
                if (!sourceFile.exists()) return false
                inputStream = FileInputStream(sourceFile)
                result = copyFileWithStream(outputStream, inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // Both streams are closed again even though copyFileWithStream already closes
                    // them; an IOException here is only printed.
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return result
        }

        /**
         * Copies in 2048-byte chunks until read returns -1, then flushes; e.g. a 5000-byte file
         * reads 2048, 2048, 904, then -1. It returns true only if no IOException occurred and
         * closes both streams on every path.
         */
        private fun copyFileWithStream(outputStream: OutputStream, inputStream: InputStream): Boolean {
            var result = false
            try {
                inputStream.use { inStream ->
                    val buffer = ByteArray(2048)
                    var bytesRead: Int
                    // also stores the read count in bytesRead while the loop condition compares it
                    // with -1.
                    while (-1 != inStream.read(buffer).also { bytesRead = it }) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    outputStream.flush()
                }
                result = true
            } catch (e: IOException) {
                b.d("iamgeInsert", b.i(e))
            } finally {
                try {
                    outputStream.close()
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return result
        }

        /**
         * Matches the suffix case-insensitively with no dot required; e.g. "A.PNG" gives
         * image/png, while "x.webp" or a name without an extension gives image/jpeg.
         */
        private fun getPhotoMimeType(path: String): String {
            val lower = path.lowercase(Locale.getDefault())
            return when {
                lower.endsWith("jpg") || lower.endsWith("jpeg") -> "image/jpeg"
                lower.endsWith("png") -> "image/png"
                lower.endsWith("gif") -> "image/gif"
                else -> "image/jpeg"
            }
        }
    }
}
