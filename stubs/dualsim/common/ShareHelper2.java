// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Extra detail of an order check result (free-data product facts); the app only creates it.
 */
public class ShareHelper2 {
    public String productName = "";
    public String productCode = "";
    public int freeType;
    public int unicomRet;

    /** Product type (0 when unknown). */
    public int getType() {
        return freeType;
    }

    public int getUnicomRet() {
        return unicomRet;
    }

    public String getProduct() {
        return productName;
    }

    @Override
    public String toString() {
        return "ShareHelper2{productName=" + productName + ", productCode=" + productCode + ", freeType=" + freeType + "}";
    }
}
