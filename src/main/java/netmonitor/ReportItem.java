package netmonitor;

import java.util.HashMap;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * One report line: values keyed by field number.
 */
public final class ReportItem extends JceStruct {

    static HashMap<Integer, String> valuesTemplate = new HashMap<>();

    static {
        valuesTemplate.put(0, "");
    }

    public HashMap values;

    public ReportItem() {
    }

    public ReportItem(HashMap values) {
        this.values = values;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (values != null) {
            out.write(values, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        values = (HashMap) in.read(valuesTemplate, 0, false);
    }
}
