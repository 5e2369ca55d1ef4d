package com.google.analytics.a.a;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser in f.PARSER: builds an f from the stream.
 */
final class f$1 extends AbstractParser<f> {
    @Override
    public final f parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new f(input, registry, (byte) 0);
    }
}
