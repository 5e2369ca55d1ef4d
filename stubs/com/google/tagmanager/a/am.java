// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * Reads a message of type T from the stream.
 */
public interface am<T> {
    T a(j input, n registry) throws ac;
}
