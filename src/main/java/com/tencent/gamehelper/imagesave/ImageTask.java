/*
 * Runs a chain of processor tasks one after another, in the order they were added, as a single
 * Runnable handed to a background thread.
 */
package com.tencent.gamehelper.imagesave;

import java.util.ArrayList;
import java.util.List;

public class ImageTask implements Runnable{

    List<ProcessorTask> mTaskList = new ArrayList<ProcessorTask>();

    public ImageTask add(ProcessorTask task) {
        mTaskList.add(task);
        return this;
    }

    @Override
    public void run() {

        if(mTaskList.size() > 0) {
            for(ProcessorTask task : mTaskList) {
                task.run();
            }
        }
    }
}
