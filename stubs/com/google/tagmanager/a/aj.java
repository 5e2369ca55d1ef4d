// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * A message builder.
 */
public interface aj {
    aj b(j input, n registry) throws ac; // merges a message read from input

    ai e(); // builds; throws ax when required fields are missing

    ai m(); // the default instance

    boolean i(); // whether the required fields are set
}
