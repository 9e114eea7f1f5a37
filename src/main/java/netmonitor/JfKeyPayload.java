package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Payload of the JF key refresh: account, its pct and es values.
 */
public final class JfKeyPayload extends JceStruct {

    public String account = "";
    public String pctValue = "";
    public String esValue = "";

    @Override
    public void writeTo(JceOutputStream out) {
        if (account != null) {
            out.write(account, 0);
        }
        if (pctValue != null) {
            out.write(pctValue, 1);
        }
        if (esValue != null) {
            out.write(esValue, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        account = in.read(account, 0, false);
        pctValue = in.read(pctValue, 1, false);
        esValue = in.read(esValue, 2, false);
    }
}
