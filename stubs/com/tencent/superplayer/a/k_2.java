// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// Network info of the playing video (TVideoNetInfo): b() the current definition, d() all of them.
package com.tencent.superplayer.a;

import java.util.ArrayList;

public class k_2 {
    /** One definition: b() name, c() display name, d() url, e() format. */
    public static class a {
        private final String definition;
        private final String desc;
        private final String url;
        private final String format;

        public a(String definition, String desc, String url, String format) {
            this.definition = definition;
            this.desc = desc;
            this.url = url;
            this.format = format;
        }

        public String b() {
            return definition;
        }

        public String c() {
            return desc;
        }

        public String d() {
            return url;
        }

        public String e() {
            return format;
        }
    }

    private final a current;
    private final ArrayList<a> definitions;

    public k_2(a current, ArrayList<a> definitions) {
        this.current = current;
        this.definitions = definitions;
    }

    public a b() {
        return current;
    }

    public ArrayList<a> d() {
        return definitions;
    }
}
