// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import java.io.IOException;

/**
 * A parse failure; carries the message as far as it was read.
 */
public final class ac extends IOException {
    private ai unfinished;

    public ac(String description) {
        super(description);
    }

    public ac a(ai unfinished) {
        this.unfinished = unfinished;
        return this;
    }

    public ai a() {
        return unfinished;
    }
}
