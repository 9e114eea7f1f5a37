// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.jce;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

/** Device type reported to the server: phone type and sub-platform. */
public final class PhoneType extends JceStruct {
    public int phoneType;
    public int subPlatform;

    public PhoneType() {
    }

    public PhoneType(int phoneType, int subPlatform) {
        this.phoneType = phoneType;
        this.subPlatform = subPlatform;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(phoneType, 0);
        out.write(subPlatform, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        phoneType = in.read(phoneType, 0, false);
        subPlatform = in.read(subPlatform, 1, false);
    }
}
