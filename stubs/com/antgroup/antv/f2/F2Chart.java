// Stand-in for the unserved AntV F2 chart library (com.antgroup.antv.f2): only the members this app calls.
package com.antgroup.antv.f2;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart: collects its data source and configuration as JSON. Drawing needs the native F2
 * engine, which is not part of this build, so render() draws nothing.
 */
public class F2Chart {
    private final String name;
    private final int width;
    private final int height;
    private final JSONObject config = new JSONObject();
    private final List<F2Geom> geoms = new ArrayList<>();
    private F2Guide guide;
    private F2CanvasView canvas;
    private boolean destroyed;

    private F2Chart(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public static F2Chart create(Context context, String name, int width, int height) {
        return new F2Chart(name, width, height);
    }

    private void put(String key, Object value) {
        try {
            config.put(key, value);
        } catch (JSONException e) {
            // non-finite number: dropped
        }
    }

    private void putIn(String section, String field, Object value) {
        JSONObject object = config.optJSONObject(section);
        if (object == null) {
            object = new JSONObject();
            put(section, object);
        }
        try {
            object.put(field, value);
        } catch (JSONException e) {
            // non-finite number: dropped
        }
    }

    public void setCanvas(F2CanvasView canvas) {
        this.canvas = canvas;
    }

    public void source(String json) {
        put("source", json);
    }

    public void padding(double left, double top, double right, double bottom) {
        JSONArray padding = new JSONArray();
        try {
            padding.put(left).put(top).put(right).put(bottom);
        } catch (JSONException e) {
            return;
        }
        put("padding", padding);
    }

    public void setScale(String field, ScaleConfigBuilder builder) {
        putIn("scales", field, builder.options);
    }

    public void setAxis(String field, AxisConfigBuilder builder) {
        putIn("axes", field, builder.options);
    }

    public void setCoord(CoordConfigBuilder builder) {
        put("coord", builder.options);
    }

    public void tooltip(ToolTipConfigBuilder builder) {
        put("tooltip", builder.options);
    }

    public void legend(String field, LegendConfigBuild builder) {
        putIn("legends", field, builder.options);
    }

    public void interaction(String type) {
        JSONArray interactions = config.optJSONArray("interactions");
        if (interactions == null) {
            interactions = new JSONArray();
            put("interactions", interactions);
        }
        interactions.put(type);
    }

    public void animate(boolean animate) {
        put("animate", animate);
    }

    public F2Geom line() {
        F2Geom geom = new F2Geom("line");
        geoms.add(geom);
        return geom;
    }

    public F2Geom interval() {
        F2Geom geom = new F2Geom("interval");
        geoms.add(geom);
        return geom;
    }

    public F2Guide guide() {
        if (guide == null) {
            guide = new F2Guide();
        }
        return guide;
    }

    /** Touches would drive pan and pinch in the engine; without it they change nothing. */
    public void postTouchEvent(F2CanvasView.TouchEvent event) {
    }

    public void render() {
        if (!destroyed) {
            Log.d("F2Chart", name + " (" + width + "x" + height + "): F2 engine not available, "
                    + geoms.size() + " geoms not drawn");
        }
    }

    public void destroy() {
        destroyed = true;
        canvas = null;
        geoms.clear();
    }

    /** Base of the option builders: a JSON object of options. */
    abstract static class Options<B extends Options<B>> {
        final JSONObject options = new JSONObject();

        @SuppressWarnings("unchecked")
        B set(String key, Object value) {
            try {
                options.put(key, value);
            } catch (JSONException e) {
                // non-finite number: dropped
            }
            return (B) this;
        }
    }

    public static class ScaleConfigBuilder extends Options<ScaleConfigBuilder> {
        public ScaleConfigBuilder tickCount(int count) {
            return set("tickCount", count);
        }

        public ScaleConfigBuilder max(double max) {
            return set("max", max);
        }
    }

    public static class AxisConfigBuilder extends Options<AxisConfigBuilder> {
        public AxisConfigBuilder label(AxisLabelConfigBuilder label) {
            return set("label", label.options);
        }

        public AxisConfigBuilder grid(AxisGridConfigBuilder grid) {
            return set("grid", grid.options);
        }

        public AxisConfigBuilder gridHidden() {
            return set("grid", false);
        }

        public AxisConfigBuilder lineHidden() {
            return set("line", false);
        }
    }

    public static class AxisLabelConfigBuilder extends Options<AxisLabelConfigBuilder> {
        F2Function item;

        public AxisLabelConfigBuilder textAlign(String align) {
            return set("textAlign", align);
        }

        public AxisLabelConfigBuilder textColor(String color) {
            return set("textColor", color);
        }

        public AxisLabelConfigBuilder textSize(float size) {
            return set("textSize", (double) size);
        }

        public AxisLabelConfigBuilder labelOffset(float offset) {
            return set("labelOffset", (double) offset);
        }

        /** Sets the callback that formats each label of the chart's axis. */
        public AxisLabelConfigBuilder item(F2Chart chart, F2Function function) {
            this.item = function;
            return set("item", function == null ? JSONObject.NULL : function.getClass().getName());
        }
    }

    public static class AxisGridConfigBuilder extends Options<AxisGridConfigBuilder> {
        public AxisGridConfigBuilder lineWidth(float width) {
            return set("lineWidth", (double) width);
        }

        public AxisGridConfigBuilder type(String type) {
            return set("type", type);
        }

        public AxisGridConfigBuilder stroke(String color) {
            return set("stroke", color);
        }
    }

    public static class CoordConfigBuilder extends Options<CoordConfigBuilder> {
        public CoordConfigBuilder type(String type) {
            return set("type", type);
        }

        public CoordConfigBuilder transposed(boolean transposed) {
            return set("transposed", transposed);
        }
    }

    public static class ToolTipConfigBuilder extends Options<ToolTipConfigBuilder> {
    }

    public static class LegendConfigBuild extends Options<LegendConfigBuild> {
        public LegendConfigBuild enable(boolean enable) {
            return set("enable", enable);
        }
    }
}
