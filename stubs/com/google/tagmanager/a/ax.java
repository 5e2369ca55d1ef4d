// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * Thrown when a message is built with required fields missing.
 */
public final class ax extends RuntimeException {
    public ax() {
        super("Message was missing required fields.");
    }
}
