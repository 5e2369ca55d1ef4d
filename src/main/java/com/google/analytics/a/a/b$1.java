package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;
import com.google.tagmanager.a.am;

/**
 * The parser in b.a: builds a b from the stream.
 */
final class b$1 implements am<b> {
    @Override
    public final b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ac {
        return new b(input, registry, (byte) 0);
    }
}
