/*
 * Uploads this app's log files to a server. A zip already waiting in the upload directory is sent
 * first; otherwise a new zip is built from the log directory. Each attempt needs Wi-Fi unless
 * tryFlag is set. A successful upload deletes the zip. Otherwise deleteOversizedZip removes the
 * zip and the log files, but only when the zip is over the size limit.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.ZipUtil;

import java.io.File;

public class ClientLogUploader {
   /**
    * A zip at or under 8388608 bytes stays on disk for a later call. A larger zip is deleted along
    * with each entry directly inside logDirPath.
    */
   private static void deleteOversizedZip(String logZipFilePath, String logDirPath) {
      File zipFile = new File(logZipFilePath);
      // 8MB
      if(zipFile.length() > 8388608L) {
         zipFile.delete();
         TLog.e("LogReport", "zip file too large, forbidden to upload, delete zip file and log dir");
         File[] logFiles = (new File(logDirPath)).listFiles();
         if(logFiles != null && logFiles.length > 0) {
            File[] files = logFiles;
            int count = logFiles.length;

            for(int index = 0; index < count; ++index) {
               File file = files[index];
               file.delete();
            }

         } else {
            TLog.i("LogReport", "logFiles is null, logDir:" + logDirPath);
         }
      }
   }

   public static void upload(Context context, String logDirPath, String uploadDirPath, String logZipPath, String uploadUrl, boolean tryFlag) {
      String zipFilePath = null;
      boolean hasExistingZip = false;
      // listFiles returns null when uploadDirPath is missing or is not a directory, so count
      // becomes 0 and the code goes on to zip fresh logs.
      File[] files = (new File(uploadDirPath)).listFiles();
      File[] uploadFiles = files;
      int count = files == null ? 0 : files.length;

      for(int index = 0; index < count; ++index) {
         File file = uploadFiles[index];
         // When several zips exist, the last one in listing order is kept, and only that one is
         // tried on this call.
         if(file.isFile() && file.getName().endsWith(".zip")) {
            hasExistingZip = true;
            zipFilePath = file.getAbsolutePath();
         }
      }

      if(hasExistingZip) {
         // At first this flag means "may upload". It is false when tryFlag is off and the network
         // is not Wi-Fi, which skips the upload and goes straight to the size check.
         boolean uploaded = tryFlag || NetworkUtil2.isWifi(context);
         if(uploaded) {
            uploaded = ShareHelper2.upload(zipFilePath, uploadUrl);
         }

         if(uploaded) {
            (new File(zipFilePath)).delete();
            TLog.i("LogReport", "upload success, delete zip file:" + zipFilePath);
         } else {
            deleteOversizedZip(zipFilePath, logDirPath);
         }
      } else {
         try {
            File[] logFiles = (new File(logDirPath)).listFiles();
            if(logFiles == null || logFiles.length <= 0) {
               TLog.i("LogReport", "logFiles is null, logDir:" + logDirPath);
               return;
            }

            ZipUtil.zip(logDirPath, logZipPath);
            boolean uploaded = false;
            if(tryFlag || NetworkUtil2.isWifi(context)) {
               uploaded = ShareHelper2.upload(logZipPath, uploadUrl);
            }

            if(uploaded) {
               (new File(logZipPath)).delete();
            } else {
               deleteOversizedZip(logZipPath, logDirPath);
            }
         } catch (Exception e) {
            // Any failure while zipping or uploading deletes the zip at logZipPath, if one was
            // written, so the next call zips the logs again.
            TLog.i("LogReport", "report log has exception:" + e.getMessage());
            ThrowableExtension.printStackTrace(e);
            File zipFile = new File(logZipPath);
            if(zipFile.exists()) {
               zipFile.delete();
               return;
            }
         }
      }

   }
}
