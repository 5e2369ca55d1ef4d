package com.google.analytics.a.a;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The parser in b.PARSER: builds a b from the stream.
 */
final class b$1 extends AbstractParser<b> {
    @Override
    public final b parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new b(input, registry, (byte) 0);
    }
}
