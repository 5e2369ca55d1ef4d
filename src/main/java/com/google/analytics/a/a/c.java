package com.google.analytics.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

/**
 * Mutable builder for b. Bits 1, 2 and 4 of bitField0_ track which fields were set, matching
 * b's bitField0_.
 */
public final class c extends GeneratedMessageLite.Builder<b, c> implements e {
    private int bitField0_;
    private int c;
    private int d_3;
    private d b_3 = d.NO_CACHE;

    static c create() {
        return new c();
    }

    @Override
    public final b getDefaultInstanceForType() {
        return b.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final c clone() {
        return (new c()).mergeFrom(this.buildPartial());
    }

    @Override
    public final MessageLite build() {
        b message = this.buildPartial();
        // b.isInitialized() always returns true, so this never throws for b.
        if (!message.isInitialized()) {
            throw newUninitializedMessageException(message);
        }
        return message;
    }

    /**
     * All three values are always copied, but presence bits are copied only for fields set here.
     * For example, bitField0_ = 2 gives message.bitField0_ = 2, while message.f keeps the
     * builder's d.NO_CACHE.
     */
    @Override
    public final b buildPartial() {
        int toBits = 1;
        b message = new b(this, (byte)0);

        int fromBits = this.bitField0_;
        if((fromBits & 1) != 1) {
            toBits = 0;
        }

        message.f = this.b_3;
        if((fromBits & 2) == 2) {
            toBits |= 2;
        }

        message.g_2 = this.c;
        if((fromBits & 4) == 4) {
            toBits |= 4;
        }

        message.h = this.d_3;
        message.bitField0_ = toBits;
        return message;
    }

    @Override
    public final c mergeFrom(b message) {
        // Merging the default instance changes nothing. Otherwise only the fields present in
        // message overwrite, and its unknownFields are merged as well.
        if(message != b.getDefaultInstance()) {
            if(message.c()) {
                d level = message.d();
                // The null check comes before bit 1 is set, so the builder never marks f present
                // while holding null.
                if(level == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 1;
                this.b_3 = level;
            }

            if(message.e()) {
                this.bitField0_ |= 2;
                this.c = message.f();
            }

            if(message.g()) {
                this.bitField0_ |= 4;
                this.d_3 = message.h();
            }

            this.setUnknownFields(this.getUnknownFields().concat(message.unknownFields));
        }

        return this;
    }

    @Override
    public final c mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        b parsed = null;

        try {
            parsed = b.PARSER.parsePartialFrom(input, registry);
        } catch(InvalidProtocolBufferException ex) {
            // Merge what was read before the failure
            parsed = (b) ex.getUnfinishedMessage();
            throw ex;
        } finally {
            // Whatever was parsed, complete or partial, is merged here; any exception still
            // propagates afterwards.
            if(parsed != null) {
                this.mergeFrom(parsed);
            }

        }

        return this;
    }

    c() {
    }
}
