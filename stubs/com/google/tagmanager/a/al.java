// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * A runtime type the messages name only in an unused static field.
 */
public interface al {
}
