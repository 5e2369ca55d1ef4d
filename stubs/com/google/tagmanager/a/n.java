// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * The extension registry handed through parsing; these messages have no extensions, so it holds none.
 */
public final class n {
}
