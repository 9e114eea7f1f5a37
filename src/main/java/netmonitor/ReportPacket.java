package netmonitor;

import java.util.ArrayList;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * A report of one type (for example 191, the union report) with its items.
 */
public final class ReportPacket extends JceStruct {

    static ArrayList<ReportItem> itemsTemplate = new ArrayList<>();

    static {
        itemsTemplate.add(new ReportItem());
    }

    public int reportType;
    public ArrayList items;

    public ReportPacket() {
    }

    public ReportPacket(int reportType, ArrayList items) {
        this.reportType = reportType;
        this.items = items;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(reportType, 0);
        if (items != null) {
            out.write(items, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        reportType = in.read(reportType, 0, false);
        items = (ArrayList) in.read(itemsTemplate, 1, false);
    }
}
