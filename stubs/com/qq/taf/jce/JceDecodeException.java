// Stand-in for the unserved JCE (TARS) serialization library (com.qq.taf.jce): only the members this app calls.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
