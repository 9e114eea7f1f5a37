/*
 * Serializable response record with a return code, an account id, a login key, a list of
 * bound-account items and a renewal time, encoded with the Jce stream classes. readFrom and
 * writeTo use the same tag numbers, 0 through 4, so a value written by writeTo is read back into
 * the same field. Tags 0 to 3 are read as required and tag 4 as optional. The static template list
 * tells readFrom what element type to build for tag 3. display and displaySimple print the same
 * five fields, and equals compares all five.
 */
package netmonitor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import pelmelix.common.wup.taf.jce.JceDisplayer;
import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;
import pelmelix.common.wup.taf.jce.JceUtil;

public final class AccountInfoResponse extends JceStruct implements Cloneable {
    static int sVersion = 0;
    /**
     * Element-type template for reading tag 3: readFrom passes this list, whose single
     * BindAccountItem is added in the static block, so the stream knows what to build for each
     * element.
     */
    static ArrayList sBindAccountTemplate = new ArrayList();
    public int retCode = 0;
    public long accountId = 0;
    public String loginKey = "";
    /**
     * Stays null until readFrom fills it; writeTo writes whatever is here under tag 3.
     */
    public ArrayList bindAccountList = null;
    public int renewalTime = 0;

    static {
        BindAccountItem item = new BindAccountItem();
        sBindAccountTemplate.add(item);
    }

    @Override
    public Object clone() {
        try {
            // Object.clone gives a shallow copy, so the list in bindAccountList is shared with the
            // copy, not duplicated.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable and Object.clone therefore does
            // not throw here.
            assert false;
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.retCode, "retCode");
        displayer.display(this.accountId, "accountId");
        displayer.display(this.loginKey, "loginkey");
        displayer.display(this.bindAccountList, "bindAccountList");
        displayer.display(this.renewalTime, "renewalTime");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // The boolean is true for each field except the last one, renewalTime.
        displayer.displaySimple(this.retCode, true);
        displayer.displaySimple(this.accountId, true);
        displayer.displaySimple(this.loginKey, true);
        displayer.displaySimple(this.bindAccountList, true);
        displayer.displaySimple(this.renewalTime, false);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AccountInfoResponse)) {
            return false;
        }
        AccountInfoResponse peer = (AccountInfoResponse) other;
        return JceUtil.equals(this.retCode, peer.retCode) && JceUtil.equals(this.accountId, peer.accountId) && JceUtil.equals(this.loginKey, peer.loginKey) && JceUtil.equals(this.bindAccountList, peer.bindAccountList) && JceUtil.equals(this.renewalTime, peer.renewalTime);
    }

    @Override
    public int hashCode() {
        try {
            // Every call builds, catches and prints this exception and then returns 0, so all
            // instances share one hash code; this still agrees with equals, since equal objects
            // always hash alike.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream iStream) {
        // The tags here must match writeTo; changing one side alone breaks decoding of data
        // written by the other.
        this.retCode = iStream.read(this.retCode, 0, true);
        this.accountId = iStream.read(this.accountId, 1, true);
        this.loginKey = iStream.readString(2, true);
        this.bindAccountList = (ArrayList) iStream.read(sBindAccountTemplate, 3, true);
        // Only tag 4 is read with required set to false, and its current value is passed as the
        // default.
        this.renewalTime = iStream.read(this.renewalTime, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream oStream) {
        oStream.write(this.retCode, 0);
        oStream.write(this.accountId, 1);
        oStream.write(this.loginKey, 2);
        oStream.write(this.bindAccountList, 3);
        oStream.write(this.renewalTime, 4);
    }
}
