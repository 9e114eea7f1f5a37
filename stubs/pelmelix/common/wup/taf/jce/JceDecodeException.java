// Stand-in for the unserved KingCard SDK copy of the JCE codec (pelmelix.common.wup.taf.jce): same API as the com.qq.taf.jce stand-in.
package pelmelix.common.wup.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
