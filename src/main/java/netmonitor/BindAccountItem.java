package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * One account bound to the user-centre login.
 */
public final class BindAccountItem extends JceStruct {

    public int accountType = 0;
    public String account = "";
    public String nickName = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(accountType, 0);
        if (account != null) {
            out.write(account, 1);
        }
        if (nickName != null) {
            out.write(nickName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        accountType = in.read(accountType, 0, false);
        account = in.read(account, 1, false);
        nickName = in.read(nickName, 2, false);
    }
}
