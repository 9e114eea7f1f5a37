/*
 * Holds the parsed reply to a QoS request: a result code, an address and the tasks it carries.
 */
package app.config;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosResponse {
    public int code;
    public String ip;
    public List<QosTask> tasks;

    public QosResponse(){
        code = -1;
        ip = "";
        tasks = new ArrayList<>();
    }

    /**
     * Starts from code -1 and empty values. On a JSONException the error is logged, and whatever
     * was parsed before it, including earlier tasks, is kept. message must be present, though its
     * value is not stored, and each task is added whether or not its own parse succeeds.
     */
    public void parse(JSONObject jsonObject){
        try {
            code = jsonObject.getInt("code");
            jsonObject.getString("message");
            ip = jsonObject.getString("ip");
            JSONArray tasksArray = jsonObject.getJSONArray("task");
            for(int i = 0; i < tasksArray.length(); i++){
                QosTask task = new QosTask();
                task.parse((JSONObject) tasksArray.get(i));
                tasks.add(task);
            }
        }catch (JSONException e){
            Logger2.error("ENQSDK", e.toString());
        }
    }
}
