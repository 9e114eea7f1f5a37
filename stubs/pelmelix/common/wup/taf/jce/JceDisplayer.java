// Stand-in for the unserved KingCard SDK copy of the JCE codec (pelmelix.common.wup.taf.jce): same API as the com.qq.taf.jce stand-in.
// Appends a readable dump of struct fields: display writes "name: value" lines indented by level,
// displaySimple writes the values alone separated by "|".
package pelmelix.common.wup.taf.jce;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer(StringBuilder sb) {
        this(sb, 0);
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(boolean b, String fieldName) {
        prefix(fieldName);
        sb.append(b ? 'T' : 'F').append('\n');
        return this;
    }

    public JceDisplayer display(long n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(double n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        prefix(fieldName);
        sb.append(s == null ? "null" : s).append('\n');
        return this;
    }

    public JceDisplayer display(byte[] bytes, String fieldName) {
        prefix(fieldName);
        if (bytes == null) {
            sb.append("null\n");
        } else {
            sb.append(bytes.length).append(", ").append(hex(bytes)).append('\n');
        }
        return this;
    }

    public JceDisplayer display(JceStruct struct, String fieldName) {
        prefix(fieldName);
        if (struct == null) {
            sb.append("null\n");
        } else {
            sb.append("{\n");
            struct.display(sb, level + 1);
            prefix(null);
            sb.append("}\n");
        }
        return this;
    }

    public <K, V> JceDisplayer display(Map<K, V> map, String fieldName) {
        prefix(fieldName);
        if (map == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(map.size()).append(", {\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Map.Entry<K, V> e : map.entrySet()) {
            inner.displayObject(e.getKey(), null);
            inner.displayObject(e.getValue(), null);
        }
        prefix(null);
        sb.append("}\n");
        return this;
    }

    public <T> JceDisplayer display(Collection<T> list, String fieldName) {
        prefix(fieldName);
        if (list == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(list.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T o : list) {
            inner.displayObject(o, null);
        }
        prefix(null);
        sb.append("]\n");
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void displayObject(Object o, String fieldName) {
        if (o instanceof JceStruct) {
            display((JceStruct) o, fieldName);
        } else if (o instanceof Map) {
            display((Map) o, fieldName);
        } else if (o instanceof Collection) {
            display((Collection) o, fieldName);
        } else if (o instanceof byte[]) {
            display((byte[]) o, fieldName);
        } else {
            prefix(fieldName);
            sb.append(o).append('\n');
        }
    }

    private JceDisplayer simple(Object value, boolean sep) {
        sb.append(value);
        if (sep) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer displaySimple(boolean b, boolean sep) {
        return simple(b ? 'T' : 'F', sep);
    }

    public JceDisplayer displaySimple(long n, boolean sep) {
        return simple(n, sep);
    }

    public JceDisplayer displaySimple(double n, boolean sep) {
        return simple(n, sep);
    }

    public JceDisplayer displaySimple(String s, boolean sep) {
        return simple(s == null ? "null" : s, sep);
    }

    public JceDisplayer displaySimple(byte[] bytes, boolean sep) {
        return simple(bytes == null ? "null" : hex(bytes), sep);
    }

    public JceDisplayer displaySimple(JceStruct struct, boolean sep) {
        sb.append('{');
        if (struct == null) {
            sb.append("null");
        } else {
            struct.displaySimple(sb, level + 1);
        }
        sb.append('}');
        if (sep) {
            sb.append('|');
        }
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <K, V> JceDisplayer displaySimple(Map<K, V> map, boolean sep) {
        if (map == null) {
            return simple("null", sep);
        }
        sb.append('{');
        boolean first = true;
        for (Map.Entry<K, V> e : map.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            displaySimpleObject(e.getKey());
            sb.append(':');
            displaySimpleObject(e.getValue());
        }
        sb.append('}');
        if (sep) {
            sb.append('|');
        }
        return this;
    }

    public <T> JceDisplayer displaySimple(Collection<T> list, boolean sep) {
        if (list == null) {
            return simple("null", sep);
        }
        sb.append('[');
        boolean first = true;
        for (T o : list) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            displaySimpleObject(o);
        }
        sb.append(']');
        if (sep) {
            sb.append('|');
        }
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void displaySimpleObject(Object o) {
        if (o instanceof JceStruct) {
            displaySimple((JceStruct) o, false);
        } else if (o instanceof Map) {
            displaySimple((Map) o, false);
        } else if (o instanceof Collection) {
            displaySimple((Collection) o, false);
        } else if (o instanceof byte[]) {
            displaySimple((byte[]) o, false);
        } else {
            sb.append(o);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return out.toString();
    }
}
