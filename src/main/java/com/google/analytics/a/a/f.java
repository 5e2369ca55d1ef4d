/*
 * Parses one protobuf message from a CodedInputStream into fields that are not changed after
 * construction, then compares and hashes the result. PARSER hands the stream to the private
 * constructor, which reads tag after tag, sets a presence bit in bitField0_ for each optional
 * field it reads and appends list values to f. Bytes with unmatched tags are kept in
 * unknownFields, which equals and hashCode also take into account. The accessor pairs c/d, e/f,
 * g/h and j/n report each optional field's bit and value. New builders come from g.create().
 */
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message with a repeated int list f and four optional fields: g_2 (bit 1 of bitField0_), h (bit
 * 2), i (bit 4) and j (bit 8). Only g_2 is required by isInitialized().
 */
public final class f extends GeneratedMessageLite implements h {
    /**
     * Builds an f from the stream.
     */
    public static Parser<f> PARSER = new AbstractParser<f>() {
        @Override
        public final f parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return new f(input, registry, (byte) 0);
        }
    };
    private static final f defaultInstance = new f();
    /**
     * Both memo fields are set to -1 in every constructor, including the one that builds
     * defaultInstance, so no instance starts with a stale cached answer.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    /**
     * Holds the raw tag and value bytes of every field the parser did not match, and is
     * ByteString.EMPTY for the default instance.
     */
    final ByteString unknownFields;
    int bitField0_;
    boolean j;
    List<Integer> f;
    int g_2;
    int h;
    boolean i;

    static {
        // Runs once at class load, so defaultInstance.f is the shared empty list rather than null.
        defaultInstance.initFields();
    }

    f(CodedInputStream input, ExtensionRegistryLite registry, byte unused) {
        this(input, registry);
    }

    f(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    @Override
    public final MessageLite.Builder toBuilder() {
        // The builder starts empty and is then merged with this message.
        return g.create().mergeFrom(this);
    }

    @Override
    public final MessageLite.Builder newBuilderForType() {
        return g.create();
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    private f(GeneratedMessageLite.Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    private f() {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = ByteString.EMPTY;
    }

    public static f getDefaultInstance() {
        return defaultInstance;
    }

    private f(CodedInputStream input, ExtensionRegistryLite registry) {
        try {
            int done = 0;
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            // Defaults are set before the loop, so any field whose tag never appears keeps 0,
            // false or the empty list, with its presence bit clear.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput);
            // Bit 1 records that f now points at a fresh ArrayList of this message's own; until
            // then f is still the shared empty list from initFields() and must not be added to.
            int mutableBits = 0;
            while (done == 0) {
                try {
                    try {
                        // Each tag is the field number shifted left by three, ORed with the wire
                        // type: 24 is field 3 as a single varint and 26 (3 << 3 | 2) is the same
                        // field as a length-prefixed packed run.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = 1;
                                continue;
                            case 8:
                                this.bitField0_ |= 8;
                                j = input.readBool();
                                continue;
                            case 16:
                                this.bitField0_ |= 1;
                                g_2 = input.readInt32();
                                continue;
                            case 24:
                                {
                                    if ((mutableBits & 1) != 1) {
                                        f = new ArrayList<>();
                                        mutableBits |= 1;
                                    }
                                    // Each unpacked tag-24 occurrence appends one value, and
                                    // values from packed and unpacked encodings go into the same
                                    // list in stream order.
                                    f.add(Integer.valueOf(input.readInt32()));
                                    continue;
                                }
                            case 26:
                                {
                                    // Packed list of values
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    // The list is created only when input.getBytesUntilLimit() is
                                    // positive. Otherwise f keeps the empty default, nothing is
                                    // added, and the saved limit is still passed to input.popLimit
                                    // afterwards.
                                    if ((mutableBits & 1) != 1 && input.getBytesUntilLimit() > 0) {
                                        f = new ArrayList<>();
                                        mutableBits |= 1;
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        f.add(Integer.valueOf(input.readInt32()));
                                    }
                                    // Restores the enclosing limit saved above, so the tags after
                                    // the packed run are read again.
                                    input.popLimit(limit);
                                    continue;
                                }
                            case 32:
                                this.bitField0_ |= 2;
                                h = input.readInt32();
                                continue;
                            case 48:
                                this.bitField0_ |= 4;
                                i = input.readBool();
                                continue;
                            default:
                                // A false result ends the loop in the same way as tag 0.
                                if (!parseUnknownField(input, unknownFieldsStream, registry, tag)) {
                                    done = 1;
                                }
                                continue;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // The partly filled message travels with the exception, so a caller can
                        // still use what was read before the failure.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        throw new InvalidProtocolBufferException(ex.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable ex) {
                    // Even on failure the list is wrapped read-only before the partial message
                    // escapes with the exception.
                    if ((mutableBits & 1) == 1) {
                        f = Collections.unmodifiableList(f);
                    }
                    try {
                        unknownFieldsStream.flush();
                    } catch (IOException ignored) {} finally {
                        unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw ex;
                }
            }
            // If no values arrived, f stays the shared empty list from initFields().
            if ((mutableBits & 1) == 1) {
                f = Collections.unmodifiableList(f);
            }
            try {
                unknownFieldsStream.flush();
            } catch (IOException ignored) {} finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        } catch (Throwable thrown) {
            // Exceptions from the inner handlers leave here unchanged, so parsePartialFrom sees
            // the InvalidProtocolBufferException with the unfinished message attached.
            throw rethrow$(thrown);
        }
    }

    @Override
    public final Parser<f> getParserForType() {
        return PARSER;
    }

    /**
     * Bit 1 marks g_2 (tag 16). It is the only bit isInitialized() checks.
     */
    public final boolean c() {
        return (this.bitField0_ & 1) == 1;
    }

    public final int d() {
        return this.g_2;
    }

    public final boolean e() {
        return (this.bitField0_ & 2) == 2;
    }

    public final int f() {
        return this.h;
    }

    public final boolean g() {
        return (this.bitField0_ & 4) == 4;
    }

    public final boolean h() {
        return this.i;
    }

    /**
     * Bit 8 marks the bool j, which the parser reads from tag 8.
     */
    public final boolean j() {
        return (this.bitField0_ & 8) == 8;
    }

    public final boolean n() {
        return this.j;
    }

    private void initFields() {
        this.f = Collections.emptyList();
        this.g_2 = 0;
        this.h = 0;
        this.i = false;
        this.j = false;
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        // Once 0 or 1 is cached, later calls return it without checking bitField0_ again.
        if(initialized != -1) {
            return initialized == 1;
        } else if(!this.c()) {
            this.memoizedIsInitialized = 0;
            return false;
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
        if(obj == this) {
            equals = true;
        } else if(!(obj instanceof f)) {
            equals = super.equals(obj);
        } else {
            f other = (f)obj;
            // The list is compared in full whatever the presence bits say, while each optional
            // value is compared only when both sides mark it present, so two messages that both
            // lack g_2 are equal even if their stored g_2 values differ.
            boolean equals1 = this.f.equals(other.f) && this.c() == other.c();

            if(this.c()) {
                equals1 = equals1 && this.g_2 == other.g_2;
            }

            boolean equals2 = equals1 && this.e() == other.e();
            if(this.e()) {
                equals2 = equals2 && this.h == other.h;
            }

            boolean equals3 = equals2 && this.g() == other.g();
            if(this.g()) {
                equals3 = equals3 && this.i == other.i;
            }

            boolean equals4 = equals3 && this.j() == other.j();
            if(this.j()) {
                equals4 = equals4 && this.j == other.j;
            }

            equals = equals4 && this.unknownFields.equals(other.unknownFields);
        }

        return equals;
    }

    @Override
    public final int hashCode() {
        int hash;
        // Zero means not yet computed, so a computed hash of exactly 0 is recomputed on every
        // call.
        if(this.memoizedHashCode != 0) {
            hash = this.memoizedHashCode;
        } else {
            int partial = f.class.hashCode() + 779;
            // The list contributes only when it is non-empty, so an empty f hashes the same as the
            // default. For example, with only g_2 = 7 present: ((K + 779) * 37 + 2) * 53 + 7, then
            // * 29 + unknownFields.hashCode(), where K is f.class.hashCode().
            if(this.f.size() > 0) {
                partial = partial * 37 + 3;
                partial = partial * 53 + this.f.hashCode();
            }

            // Each constant added after * 37 is the field number from the parser's tags: 2 for g_2
            // (tag 16), 4 for h (tag 32), 6 for i (tag 48) and 1 for j (tag 8), with 3 used for
            // the list.
            if(this.c()) {
                partial = partial * 37 + 2;
                partial = partial * 53 + this.g_2;
            }

            if(this.e()) {
                partial = partial * 37 + 4;
                partial = partial * 53 + this.h;
            }

            if(this.g()) {
                partial = partial * 37 + 6;
                partial = partial * 53 + Internal.hashBoolean(this.i);
            }

            if(this.j()) {
                partial = partial * 37 + 1;
                partial = partial * 53 + Internal.hashBoolean(this.j);
            }

            hash = partial * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
        }

        return hash;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
