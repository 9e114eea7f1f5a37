// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

public class FileUtil {
    public static String rootPath = System.getProperty("java.io.tmpdir") + "/qapm";

    public static String getRootPath() {
        new File(rootPath).mkdirs();
        return rootPath;
    }

    public static String readFile(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(reader)) {
            char[] buf = new char[1024];
            int n;
            while ((n = br.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }

    public static boolean writeFile(String path, String content, boolean append) {
        try (FileWriter fw = new FileWriter(path, append)) {
            fw.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
