package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Answer to TicketRequest: the ticket (pct) and the es value of the account.
 */
public final class TicketResponse extends JceStruct {

    public int retCode = 0;
    public long ticket = 0L;
    public String esValue = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(retCode, 0);
        out.write(ticket, 1);
        if (esValue != null) {
            out.write(esValue, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        retCode = in.read(retCode, 0, false);
        ticket = in.read(ticket, 1, false);
        esValue = in.read(esValue, 2, false);
    }
}
