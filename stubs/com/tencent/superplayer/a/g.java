// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// Network info of the playing video as the a_2 player reports it: a() current, b() all.
package com.tencent.superplayer.a;

import java.util.ArrayList;

public class g {
    /** One definition: a() its name. */
    public static class a_2 {
        private final String definition;

        public a_2(String definition) {
            this.definition = definition;
        }

        public String a() {
            return definition;
        }
    }

    private final a_2 current;
    private final ArrayList<a_2> definitions;

    public g(a_2 current, ArrayList<a_2> definitions) {
        this.current = current;
        this.definitions = definitions;
    }

    public a_2 a() {
        return current;
    }

    public ArrayList<a_2> b() {
        return definitions;
    }
}
