// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * Base of the builders.
 */
public abstract class b implements aj {
    public abstract b a(j input, n registry) throws ac; // merges a message read from input

    public abstract b d(); // a copy
}
