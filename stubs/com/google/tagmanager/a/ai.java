// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * A message.
 */
public interface ai {
    am<? extends ai> b(); // its parser

    aj k(); // a builder holding its values

    aj l(); // an empty builder

    ai m(); // the default instance

    boolean i(); // whether the required fields are set
}
