// Stand-in for the unserved renamed Wire 1.x runtime (com.squareup.tga): only the members this app calls.
package com.squareup.tga;

/** Implemented by enums that travel as protobuf enum values; getValue is the number on the wire. */
public interface ProtoEnum {
    int getValue();
}
