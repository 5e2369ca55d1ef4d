package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;
import com.google.tagmanager.a.am;

/**
 * The parser in f.a: builds an f from the stream.
 */
final class f$1 implements am<f> {
    @Override
    public final f a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ac {
        return new f(input, registry, (byte) 0);
    }
}
