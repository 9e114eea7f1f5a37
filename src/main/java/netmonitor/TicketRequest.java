package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Request for the user-centre ticket of an account (command 1157).
 */
public final class TicketRequest extends JceStruct {

    public String accountId = "";

    @Override
    public void writeTo(JceOutputStream out) {
        if (accountId != null) {
            out.write(accountId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        accountId = in.read(accountId, 0, false);
    }
}
