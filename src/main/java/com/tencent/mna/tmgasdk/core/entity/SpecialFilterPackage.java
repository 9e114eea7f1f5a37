package com.tencent.mna.tmgasdk.core.entity;

/**
 * A package that must not be installed with a foreign signature while the game is accelerated.
 */
public class SpecialFilterPackage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String packageName = "";
    private String signatureMd5 = "";

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSignatureMd5() {
        return signatureMd5;
    }

    public void setSignatureMd5(String signatureMd5) {
        this.signatureMd5 = signatureMd5;
    }

    @Override
    public String toString() {
        return "SpecialFilterPackage{packageName=" + packageName + ", signatureMd5=" + signatureMd5 + "}";
    }
}
