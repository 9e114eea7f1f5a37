/*
 * Represents one task from a QoS response. parse reads its id, name and release time and flattens
 * the non-null entries of its msg object into a string map. The whole source object is kept so
 * that toJsonString can return it.
 */
package app.config;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QosTask {
    public long taskId;
    public String name;
    public long releaseTime;
    public String taskType = "";
    public JSONObject msg;
    public HashMap<String, String> params = new HashMap<>();

    public String toJsonString(){
        if (msg != null){
            return msg.toString();
        }

        return null;
    }

    public boolean parse(JSONObject jsonObject){
        try{
            taskId = jsonObject.getLong("taskID");
            name = jsonObject.getString("name");
            // A missing releaseTime is filled with the current time and written back into the
            // caller's object, so the stored msg and its string carry that value.
            if(!jsonObject.has("releaseTime")){
                releaseTime = System.currentTimeMillis();
                jsonObject.put("releaseTime", releaseTime);
            }else{
                releaseTime = jsonObject.getLong("releaseTime");
            }
            JSONObject msgObject = jsonObject.getJSONObject("msg");
            Iterator<String> it = msgObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                if(!msgObject.isNull(key)) {
                    params.put(key, msgObject.getString(key));
                    // taskType is matched ignoring case, so a key of "tasktype" also sets it.
                    if (key.compareToIgnoreCase("taskType") == 0) {
                        taskType = msgObject.getString(key);
                    }
                }
            }
            // msg is set only after every step succeeds, so toJsonString returns null for a task
            // whose parse failed; params may still hold entries added before the failure.
            msg = jsonObject;
            return true;
        }catch (JSONException e){
            Logger2.error("ENQSDK", e.toString());
            return false;
        }
    }
}
