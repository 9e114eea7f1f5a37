/*
 * Parses an address with an optional "/prefix" suffix and tests whether other addresses fall
 * inside that range. The constructor resolves the base address once and stores the prefix length,
 * or -1 for an exact match; matches resolves its argument the same way and compares the leading
 * bits.
 */
package netmonitor;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class CidrMatcher {
    private final int prefixLength;
    private final InetAddress address;

    public CidrMatcher(String str) {
        // The prefix is parsed only when the separator comes after the first character; otherwise
        // -1 selects plain equality in matches.
        if (str.indexOf(47) > 0) {
            String[] split = str.split("/");
            str = split[0];
            this.prefixLength = Integer.parseInt(split[1]);
        } else {
            this.prefixLength = -1;
        }
        this.address = resolveAddress(str);
        // Checked only when assertions are enabled: a 4-byte IPv4 address allows prefixes up to
        // 32, a 16-byte IPv6 address up to 128.
        assert this.address.getAddress().length * 8 >= this.prefixLength : String.format("IP address %s is too short for bitmask of length %d", str, Integer.valueOf(this.prefixLength));
    }

    private InetAddress resolveAddress(String str) {
        try {
            return InetAddress.getByName(str);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Failed to parse address" + str, e);
        }
    }

    public boolean matches(String str) {
        boolean equals;
        InetAddress resolveAddress = resolveAddress(str);
        // An IPv4 and an IPv6 address never match each other. An argument that cannot be resolved
        // throws IllegalArgumentException rather than returning false.
        if (this.address.getClass().equals(resolveAddress.getClass())) {
            if (this.prefixLength >= 0) {
                byte[] address = resolveAddress.getAddress();
                byte[] address2 = this.address.getAddress();
                int i = this.prefixLength / 8;
                // Mask for the byte after the whole bytes. For prefix 20, i is 2 and the shift is
                // 4, so 0xFF00>>4 is 0x0FF0, whose low byte 0xF0 keeps the top four bits of the
                // third byte.
                byte b = (byte) (65280 >> (this.prefixLength & 7));
                int i2 = 0;
                while (i2 < i && address[i2] == address2[i2]) {
                    i2++;
                }
                if (i2 < i) {
                    return false;
                }
                // For a prefix that is a multiple of 8 the mask is zero and the partial byte is
                // never read, so a /32 on IPv4 does not index past byte 3.
                return b != 0 ? (address[i] & b) == (address2[i] & b) : true;
            }
            equals = resolveAddress.equals(this.address);
        } else {
            equals = false;
        }
        return equals;
    }
}
