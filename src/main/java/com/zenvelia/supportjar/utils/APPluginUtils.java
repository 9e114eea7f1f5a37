/*
 * Unpacks native .so libraries from a zip-format archive into one flat directory, taking them from
 * a single chosen ABI folder. extractLibs scans the archive twice: the first pass picks the folder
 * name, and the second copies each allowed .so whose path lies under a folder of that name,
 * dropping its subfolders. It returns 0 on success and -1 on an archive or write error. The other
 * helpers turn a throwable's root cause into text and resolve the two private app directories used
 * for libraries and optimized dex output.
 */
package com.zenvelia.supportjar.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class APPluginUtils {
    /**
     * ABI names compared against Build.CPU_ABI when choosing which folder's libraries to extract.
     */
    public static final String CPU_ARMEABI = "armeabi";
    public static final String CPU_X86 = "x86";
    public static final String CPU_MIPS = "mips";

    /**
     * libZip is the archive path and libDir the output directory, which must be non-null; a
     * trailing separator is added so entry names can be appended directly. The result is 0, with
     * nothing copied, when no matching ABI folder is found.
     */
    public static int extractLibs(String libZip, String libDir) {
        int result = 0;
        String libName = null;
        boolean dk = false;
        if (!libDir.endsWith(File.separator)) {
            libDir = libDir + File.separator;
        }

        ZipFile zipFile = null;
        String errLog = null;

        // First pass: pick the ABI directory whose libraries should be extracted
        try {
            zipFile = new ZipFile(libZip);
            Enumeration libEnum = zipFile.entries();

            while (libEnum.hasMoreElements()) {
                ZipEntry libEntry = (ZipEntry) libEnum.nextElement();
                String libPath = libEntry.getName();
                if (allowedCopySo(libPath)) {
                    // The parent folder name of an entry is its ABI folder, so lib/x86/libfoo.so
                    // gives x86; the libDir prefix only matters for entries at the archive root,
                    // whose parent becomes libDir itself.
                    File libFile = new File(libDir + libPath);
                    String libEnd = libFile.getParentFile().getName();
                    // An exact match with the device ABI wins at once and ends the scan.
                    if (libEnd.equals(Build.CPU_ABI)) {
                        libName = Build.CPU_ABI;
                        break;
                    }

                    // Otherwise the first armeabi or armeabi-v7a folder seen is kept as a
                    // fallback, and the scan goes on in case an exact device match appears later.
                    if (!dk && ((libEnd.equals("armeabi")) || libEnd.equals("armeabi-v7a"))) {
                        if (libName == null) {
                            libName = libEnd;
                        }
                        continue;
                    }

                    if (Build.CPU_ABI.equals(CPU_X86) && !dk && ((libEnd.equals("armeabi")) || libEnd.equals("armeabi-v7a"))) {
                        libName = libEnd;
                        break;
                    }

                    if (Build.CPU_ABI.equals(CPU_MIPS) && !dk && ((libEnd.equals("armeabi")) || libEnd.equals("armeabi-v7a"))) {
                        libName = libEnd;
                        break;
                    }

                    if (dk) {
                        libName = null;
                        break;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            errLog = getExceptionInfo(ex);
            result = -1;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }

        X5Log.i("APPluginUtils", "extractLibs end to dirToExtract:" + libName);
        if (errLog == null) {
            try {
                zipFile = new ZipFile(libZip);
                byte[] buffer = new byte[4096];
                Enumeration entries = zipFile.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String name = entry.getName();
                    if(allowedCopySo(name)) {
                        // The full path is built only so its ancestors can be walked; the file
                        // itself is written flat into libDir under its base name, so
                        // lib/armeabi-v7a/libfoo.so becomes libDir/libfoo.so.
                        File soLibFilePath = new File(libDir + name);
                        X5Log.i("APPluginUtils", "find soLibFilePath:" + name);
                        int index = soLibFilePath.toString().lastIndexOf(File.separator);
                        if (index != -1) {
                            name = soLibFilePath.toString().substring(index + 1);
                            X5Log.i("APPluginUtils", "cut soLib:" + name);
                        }

                        File soLibFile = new File(libDir + name);
                        boolean isInTargetLibDir = false;

                        // Walks from the file up through each ancestor until one is named libName.
                        // For lib/armeabi-v7a/libfoo.so with libName armeabi-v7a, the second step
                        // matches. With libName null no name matches, so nothing is extracted.
                        do {
                            if (soLibFilePath == null) {
                                break;
                            }

                            X5Log.i("APPluginUtils", "soLibFile:" + soLibFilePath);
                            if (soLibFilePath.getName().equals(libName)) {
                                isInTargetLibDir = true;
                                break;
                            }

                            soLibFilePath = soLibFilePath.getParentFile();
                        }
                        while (true);

                        if (isInTargetLibDir) {
                            // Creates libDir if needed; an existing file with the same name is
                            // overwritten by the FileOutputStream.
                            soLibFile.getParentFile().mkdirs();
                            X5Log.i("APPluginUtils", "localZipEntry:" + entry + "      localFile:" + soLibFile + "   localFile.parent:" + soLibFile.getParent());
                            X5Log.i("APPluginUtils", "");
                            X5Log.i("APPluginUtils", "");

                            InputStream inputStream = null;
                            FileOutputStream out = null;
                            try {
                                inputStream = zipFile.getInputStream(entry);
                                out = new FileOutputStream(soLibFile);

                                // Copies in 4096-byte chunks and stops when read returns -1 at the
                                // end of the entry.
                                while (true) {
                                    int len1;
                                    if ((len1 = inputStream.read(buffer)) <= 0) {
                                        break;
                                    }
                                    out.write(buffer, 0, len1);
                                }
                            } catch (IOException e) {
                                X5Log.i("APPluginUtils", "IOException:" + e);
                                e.printStackTrace();
                                errLog = getExceptionInfo(e);
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A close error on the output is recorded only if no
                                        // earlier error was, so the first failure's trace is kept.
                                        if (errLog == null) {
                                            errLog = getExceptionInfo(e);
                                        }
                                    }
                                }
                            }

                            // The first entry that fails to copy stops extraction with -1, and
                            // libraries written before it stay on disk.
                            if (errLog != null) {
                                return -1;
                            }
                        }
                    }
                }
            } catch (IOException zipEnum) {
                zipEnum.printStackTrace();
                errLog = getExceptionInfo(zipEnum);
                return -1;
            } finally {
                try {
                    zipFile.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }

        return result;
    }

    // Returns the stack trace of the root cause
    public static String getExceptionInfo(Throwable ex) {
        // Follows getCause links to the innermost throwable; ex must not be null.
        for (; ex.getCause() != null; ex = ex.getCause()) {
            ;
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        ex.printStackTrace(printWriter);
        String result = writer.getBuffer().toString();
        return result;
    }

    public static String getMD5FromPath(String filePath) {
        return null;
    }

    /**
     * Context.getDir creates the private directory if it is absent, and the canonical path
     * resolves any symbolic links.
     */
    public static String getLibPath(Context context) throws IOException {
        File file = context.getDir("x5Gamelib", Context.MODE_PRIVATE);
        return file.getCanonicalPath();
    }

    /**
     * A separate private directory for the optimized dex output of DexClassLoader, kept apart from
     * the library directory.
     */
    public static String getOptimizedDexPath(Context context) throws IOException {
        File file = context.getDir("x5GameSoDex", Context.MODE_PRIVATE);
        return file.getCanonicalPath();
    }

    /**
     * Accepts names ending in .so that do not contain "assets" and do contain "lib" anywhere, so
     * lib/x86/a.so and libs/armeabi/a.so pass while assets/lib/a.so does not.
     */
    private static boolean allowedCopySo(String name) {
        boolean result = name.endsWith(".so") && !name.contains("assets") && (name.contains("libs") || name.contains("lib"));
        return result;
    }
}
