package com.google.analytics.a.a;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Message with three optional fields: f (a d, default d.NO_CACHE), g_2 and h (ints, default 0).
 * Presence is kept in bits 1, 2 and 4 of bitField0_, separate from the values, so a field
 * explicitly set to its default still counts as present.
 */
public final class b extends GeneratedMessageLite implements e {
    /**
     * Builds a b from the stream.
     */
    public static Parser<b> PARSER = new AbstractParser<b>() {
        @Override
        public final b parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return new b(input, registry, (byte) 0);
        }
    };
    private static final b defaultInstance = new b();
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    final ByteString unknownFields;
    int bitField0_;
    d f;
    int g_2;
    int h;

    static {
        // The shared default instance gets its field defaults once, at class load.
        // getDefaultInstance() and getDefaultInstanceForType() both return it.
        defaultInstance.initFields();
    }

    b(CodedInputStream input, ExtensionRegistryLite registry, byte unused) {
        this(input, registry);
    }

    // Used by the builder c
    b(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    @Override
    public final MessageLite.Builder newBuilderForType() {
        return c.create();
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    private b(GeneratedMessageLite.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private b() {
        unknownFields = ByteString.EMPTY;
    }

    public static b getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Reads until case 0, or until parseUnknownField(...) returns false for a case not handled
     * here. Each case sets its presence bit before storing the value.
     */
    private b(CodedInputStream input, ExtensionRegistryLite registry) {
        try {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput);
            int done = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = 1;
                                continue;
                            case 8:
                                {
                                    int value = input.readEnum();
                                    d level = d.valueOf(value);
                                    // A value that d.valueOf cannot map is kept with its tag in the
                                    // unknown-field stream instead of being dropped. In that case
                                    // f and bit 1 stay unchanged.
                                    if (level == null) {
                                        // Unknown enum value: keep it as an unknown field
                                        unknownFieldsStream.writeRawVarint32(tag);
                                        unknownFieldsStream.writeRawVarint32(value);
                                        continue;
                                    }
                                    bitField0_ |= 1;
                                    f = level;
                                    continue;
                                }
                            case 16:
                                bitField0_ |= 2;
                                g_2 = input.readInt32();
                                continue;
                            case 24:
                                bitField0_ |= 4;
                                this.h = input.readInt32();
                                continue;
                            default:
                                if (!parseUnknownField(input, unknownFieldsStream, registry, tag)) {
                                    done = 1;
                                }
                                continue;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        throw new InvalidProtocolBufferException(ex.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable ex) {
                    // On any failure the unknown fields read so far are still stored in
                    // unknownFields and makeExtensionsImmutable() still runs before the exception
                    // is rethrown.
                    try {
                        unknownFieldsStream.flush();
                    } catch (IOException ignored) {} finally {
                        unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw ex;
                }
            }
            try {
                unknownFieldsStream.flush();
            } catch (IOException ignored) {} finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final Parser<b> getParserForType() {
        return PARSER;
    }

    public final boolean c() {
        return (bitField0_ & 1) == 1;
    }

    public final d d() {
        return f;
    }

    public final boolean e() {
        return (bitField0_ & 2) == 2;
    }

    public final int f() {
        return g_2;
    }

    public final boolean g() {
        return (bitField0_ & 4) == 4;
    }

    public final int h() {
        return h;
    }

    private void initFields() {
        f = d.NO_CACHE;
        g_2 = 0;
        h = 0;
    }

    @Override
    public final boolean isInitialized() {
        // The result is cached in memoizedIsInitialized: -1 means not yet checked. This class
        // only ever stores 1, so the method always returns true.
        byte initialized = this.memoizedIsInitialized;
        if (initialized != -1) {
            return initialized == 1;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * These messages are only read here; protobuf's base class asks for the two writing members.
     */
    @Override
    public final void writeTo(CodedOutputStream output) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSerializedSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof b)) {
            equals = super.equals(obj);
        } else {
            b other = (b) obj;
            // Presence must match before values are compared. A value is compared only when its
            // field is present, so unset fields never affect equality.
            boolean equals1 = c() == other.c();

            if (c()) {
                equals1 = equals1 && f == other.f;
            }

            boolean equals2 = equals1 && e() == other.e();
            if (e()) {
                equals2 = equals2 && g_2 == other.g_2;
            }

            boolean equals3 = equals2 && g() == other.g();
            if (g()) {
                equals3 = equals3 && h == other.h;
            }

            equals = equals3 && unknownFields.equals(other.unknownFields);
        }

        return equals;
    }

    @Override
    public final int hashCode() {
        int hash;
        // A stored hash of 0 counts as not computed, so a hash that really is 0 is recomputed on
        // every call.
        if (this.memoizedHashCode != 0) {
            hash = this.memoizedHashCode;
        } else {
            int partial = b.class.hashCode() + 779;
            if (c()) {
                // Each present field adds a constant (1, 2 or 3) and then its value. For example,
                // with only g_2 = 5 present: ((K + 779) * 37 + 2) * 53 + 5, then * 29 +
                // unknownFields.hashCode(), where K is b.class.hashCode().
                partial = (partial * 37 + 1) * 53 + Internal.hashEnum(f);
            }
            if (e()) {
                partial = (partial * 37 + 2) * 53 + g_2;
            }
            hash = (g() ? (partial * 37 + 3) * 53 + h : partial) * 29 + unknownFields.hashCode();
            this.memoizedHashCode = hash;
        }
        return hash;
    }

    public static c newBuilder(b prototype) {
        return c.create().mergeFrom(prototype);
    }

    @Override
    public final c toBuilder() {
        return c.create().mergeFrom(this);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
