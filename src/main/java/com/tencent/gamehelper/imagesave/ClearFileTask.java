/*
 * Trims the image cache directory. It sums the lengths of the files whose names contain the cache
 * postfix. Once that total passes the capacity limit, it sorts every listed file and deletes the
 * cache-postfixed ones among the first forty percent.
 */
package com.tencent.gamehelper.imagesave;

import com.tencent.tlog.Logger;

import java.io.File;
import java.util.Arrays;

public class ClearFileTask implements ProcessorTask{

    final public static String TAG = "ClearFileTask";

    @Override
    public void run() {

        File path = new File(ImageSaver.cachePath);
        File[] files = path.listFiles();
        // listFiles gives null when the directory is missing or unreadable, so there is nothing to
        // trim.
        if(files == null) {
            return;
        }
        int fileSize = 0;
        for(int i=0;i<files.length;i++){
            if(files[i].getName().contains(ImageSaver.REAL_IMAGE_POSTFIX)) {
                fileSize += files[i].length();
            }
        }
        //缓存文件总大小超过上限时，按修改时间排序后删除约40%的文件
        if(fileSize > ImageSaver.maxCapacity){
            // With 10 files, 0.4 * 10 + 1 gives 5. With one file, 1.4 truncates to 1, so the count
            // never exceeds the array length.
            int deleteNum = (int)(0.4 * files.length+1);//至少删除文件一个
            Arrays.sort(files, new FileLastModifySort());
            for(int i=0; i< deleteNum; i++){
                if(files[i].getName().contains(ImageSaver.REAL_IMAGE_POSTFIX)) {//这个校验主要是为了移除app内部的缓存文件
                    if(!files[i].delete()) {
                        Logger.d(TAG, "delete failed");
                    }
                }
            }
        }
    }

}
