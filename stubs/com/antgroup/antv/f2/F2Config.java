// Stand-in for the unserved AntV F2 chart library (com.antgroup.antv.f2): only the members this app calls.
package com.antgroup.antv.f2;

import org.json.JSONException;
import org.json.JSONObject;

/** A set of chart options, kept as JSON. */
public class F2Config {
    final JSONObject options;

    F2Config(JSONObject options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return options.toString();
    }

    /** Collects options; T is only a marker type, as in the callers. */
    public static class Builder<T> {
        protected final JSONObject options = new JSONObject();

        public Builder<T> setOption(String key, Object value) {
            try {
                options.put(key, value);
            } catch (JSONException e) {
                // key is null or value is a non-finite number: the option is dropped
            }
            return this;
        }

        public F2Config build() {
            return new F2Config(options);
        }
    }
}
