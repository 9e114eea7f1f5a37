package netmonitor;

/**
 * Turns a user id into a key suffix for the preference store: the hex MD5 of the id, so the id
 * itself is not stored in clear. A null id encodes as "".
 */
public class KeyEncoder {

    public static String encode(String userId) {
        if (userId == null) {
            return "";
        }
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] d = md.digest(userId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(userId.hashCode());
        }
    }
}
