/*
 * Batches ids that callers report as exposed or clicked and sends each batch as a
 * PenguinReportScene queued on NetSceneQueue, while reportAction sends a single report at once.
 * recordExpose and recordClick accept an id only if it is positive and not already pending or
 * recorded; once ten new ids have built up, the pending ids are flushed and the pending map and
 * counter reset. flushAll sends whatever is pending for both kinds and also forgets every recorded
 * id, so the same ids can be recorded again afterwards. Every payload carries an infoAction JSON
 * from InfoActionBuilder that includes the current subSource.
 */
package com.tencent.gamehelper.statistics;

import android.util.Log;

import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.app.PenguinReportScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExposeInfoReporter {
    /**
     * Pending count at which a flush happens; for example, the tenth new positive id brings
     * exposeCount to 10 and triggers flushExposed.
     */
    private final int maxBatchSize = 10;
    /**
     * Ids already recorded as exposed (reportedClickIds: as clicked), kept until flushAll clears
     * them, so an id is not recorded twice as the same action.
     */
    private Map<Long,Long> reportedIds;
    private Map<Long,Long> reportedClickIds;

    /**
     * Ids waiting for the next flush; key and value are both the id, and only the key set is read
     * when sending.
     */
    private Map<Long,Long> exposedIds;
    private Map<Long,Long> clickedIds;
    /**
     * Counts ids added to exposedIds since the last flush and is reset to 0 along with it.
     */
    private int exposeCount = 0;
    private int clickCount = 0;
    /**
     * Read when each infoAction is built, so pending ids that flush later are reported with the
     * value set at flush time.
     */
    private long subSource = 0;

    public ExposeInfoReporter(){
        exposedIds = new ConcurrentHashMap<>();
        clickedIds = new ConcurrentHashMap<>();
        reportedIds = new ConcurrentHashMap<>();
        reportedClickIds = new ConcurrentHashMap<>();
    }

    public void recordExpose(long id){
        if(id > 0){
            // Checking both maps means a repeated id, whether pending or already flushed, is
            // neither stored again nor counted until flushAll clears reportedIds.
            if(!exposedIds.containsKey(id) && !reportedIds.containsKey(id)){
                Log.i("jsmith","addExposeInfoId:  "+id);
                exposedIds.put(id,id);
                reportedIds.put(id,id);
                exposeCount ++;
            }

            // Runs even for a repeated id, but the count grows only on new ids, so a flush happens
            // when the tenth new id arrives.
            if(exposeCount >= maxBatchSize){
                // The flush must come before the clear, because flushExposed builds its payload
                // from exposedIds' key set.
                flushExposed();
                exposedIds.clear();
                exposeCount = 0;
                reportedIds.putAll(exposedIds);
            }
        }
    }

    public void recordClick(long id){
        if(id > 0) {
            // Same rule as for exposures, but checked against the separate click maps, so an id
            // can be recorded both as exposed and as clicked.
            if (!clickedIds.containsKey(id) && !reportedClickIds.containsKey(id)) {
                clickedIds.put(id, id);
                reportedClickIds.put(id,id);
                clickCount++;
            }
            if (clickCount >= maxBatchSize) {
                flushClicked();
                clickedIds.clear();
                clickCount = 0;
                reportedClickIds.putAll(clickedIds);
            }
        }
    }

    /**
     * Sends both pending batches and then empties every map; if nothing is pending, the flush
     * methods queue no scene.
     */
    public void flushAll(){
        flushExposed();
        flushClicked();
        exposedIds.clear();
        exposeCount = 0;
        clickedIds.clear();
        clickCount = 0;
        reportedIds.clear();
        reportedClickIds.clear();
    }

    private void flushExposed(){
        Map<String,Object> params = new HashMap<>();
        Set<Long> ids = exposedIds.keySet();
        // An empty key set queues nothing; for example, ids 5 and 7 give iInfoIds "5,7," with a
        // trailing comma, in the map's iteration order.
        if(ids != null && ids.size() > 0){
            String idsStr = "";
            Iterator<Long> iterator = ids.iterator();
            while(iterator.hasNext()){
                idsStr += iterator.next() + ",";
            }
            params.put("iInfoIds",idsStr);
            // User action code 1 is used for this batch, 4 for click batches and 6 in
            // reportAction.
            params.put("infoAction",InfoActionBuilder.create()
                    .setUserAction(1)
                    .setSubSource(subSource)
                    .build().toString());
            PenguinReportScene penguinReportScene = new PenguinReportScene(params);
            NetSceneQueue.getInstance().addScene(penguinReportScene);
        }
    }

    private void flushClicked(){
        Map<String,Object> params = new HashMap<>();
        Set<Long> ids = clickedIds.keySet();
        if(ids != null && ids.size() > 0){
            String idsStr = "";
            Iterator<Long> iterator = ids.iterator();
            while(iterator.hasNext()){
                idsStr += iterator.next() + ",";
            }
            params.put("iInfoIds",idsStr);
            params.put("infoAction",InfoActionBuilder.create()
                    .setUserAction(4)
                    .setSubSource(subSource)
                    .build().toString());
            PenguinReportScene penguinReportScene = new PenguinReportScene(params);
            NetSceneQueue.getInstance().addScene(penguinReportScene);
        }
    }

    /**
     * Skips batching and duplicate checks; iInfoIds is the raw long here rather than a
     * comma-terminated string, and a non-positive id sends nothing.
     */
    public void reportAction(long id,int playAction,int subChannel){
        if(id > 0){
            Map<String,Object> params = new HashMap<>();
            params.put("iInfoIds",id);
            params.put("infoAction",InfoActionBuilder.create()
                    .setUserAction(6)
                    .setPlayAction(playAction)
                    .setSubSource(subSource)
                    .setSubChannel(subChannel)
                    .build().toString());

            PenguinReportScene penguinReportScene = new PenguinReportScene(params);
            NetSceneQueue.getInstance().addScene(penguinReportScene);
        }

    }

    public void setSubSource(long source){
        this.subSource = source;
    }
}
