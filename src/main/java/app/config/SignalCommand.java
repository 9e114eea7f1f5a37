/*
 * Carries one signal command (type, cmd, name, action and a string parameter map) between JSON and
 * fields. parseJson needs type, cmd, name and param, keeps the default action "start" when none is
 * given, and adds non-null param entries to the existing map. The static toJson writes cmd, type,
 * name and param, but not action.
 */
package app.config;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
//信令格式
public class SignalCommand {
    //各个字段
    public String type;
    public String cmd;
    public String name;
    //默认为start
    public String action;
    public HashMap<String, String> param;

    //对自身进行序列化并返回
    public static String toJson(SignalCommand signalCommand) {
        JSONObject commandInfo = new JSONObject();
        try {
            commandInfo.put("cmd", signalCommand.cmd);
            commandInfo.put("type", signalCommand.type);
            commandInfo.put("name", signalCommand.name);
            commandInfo.put("param", new JSONObject(signalCommand.param));
        } catch (JSONException e) {
            // A JSONException yields null instead of a partial string.
            Logger2.error("ENQSDK",e.toString());
            return null;
        }
        return commandInfo.toString();
    }

    //用于解析Json数据
    public boolean parseJson(JSONObject controlConfig) {
        try {
            // Required fields are read first; a missing one throws, the method returns false, and
            // fields read before it stay overwritten.
            type = controlConfig.getString("type");
            cmd = controlConfig.getString("cmd");
            name = controlConfig.getString("name");
            if (controlConfig.has("action")) {
                action = controlConfig.getString("action");
            }
            JSONObject params = controlConfig.getJSONObject("param");
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!params.isNull(key)) {
                    // Entries are added to the existing map, so keys from an earlier parse remain
                    // unless the new input overwrites them.
                    param.put(key, params.getString(key));
                }
            }
        } catch (JSONException e) {
            Logger2.error("ENQSDK",e.toString());
            return false;
        }
        return true;
    }

    /**
     * A fresh instance has empty strings and an empty map rather than nulls, so toJson and
     * parseJson can run on it directly.
     */
    public SignalCommand() {
        type = "";
        cmd = "";
        name = "";
        action = "start";
        param = new HashMap<>();
    }
}
