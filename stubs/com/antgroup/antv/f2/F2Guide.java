// Stand-in for the unserved AntV F2 chart library (com.antgroup.antv.f2): only the members this app calls.
package com.antgroup.antv.f2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Guides (annotations) of a chart. */
public class F2Guide {
    final JSONArray texts = new JSONArray();

    F2Guide() {
    }

    public F2Guide text(GuideTextConfigBuilder builder) {
        texts.put(builder.options);
        return this;
    }

    /** Options of a text guide. */
    public static class GuideTextConfigBuilder {
        final JSONObject options = new JSONObject();

        private GuideTextConfigBuilder put(String key, Object value) {
            try {
                options.put(key, value);
            } catch (JSONException e) {
                // non-finite number: dropped
            }
            return this;
        }

        public GuideTextConfigBuilder content(String content) {
            return put("content", content);
        }

        public GuideTextConfigBuilder position(JSONArray position) {
            return put("position", position);
        }

        public GuideTextConfigBuilder textSize(float size) {
            return put("textSize", (double) size);
        }

        public GuideTextConfigBuilder textColor(String color) {
            return put("textColor", color);
        }

        public GuideTextConfigBuilder textAlign(String align) {
            return put("textAlign", align);
        }

        public GuideTextConfigBuilder textBaseline(String baseline) {
            return put("textBaseline", baseline);
        }

        public GuideTextConfigBuilder margin(double[] margin) {
            JSONArray array = new JSONArray();
            if (margin != null) {
                for (double m : margin) {
                    try {
                        array.put(m);
                    } catch (JSONException e) {
                        // non-finite number: dropped
                    }
                }
            }
            return put("margin", array);
        }
    }
}
