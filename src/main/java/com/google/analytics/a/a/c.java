package com.google.analytics.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

/**
 * Mutable builder for b. Bits 1, 2 and 4 of a track which fields were set, matching b's e.
 */
public final class c extends GeneratedMessageLite.Builder<b, c> implements e {
    private int a;
    private int c;
    private int d_3;
    private d b_3 = d.NO_CACHE;

    static c access$200() {
        return new c();
    }

    @Override
    public final c mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return this.c(input, registry);
    }

    @Override
    public final b getDefaultInstanceForType() {
        return b.a();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final c clone() {
        return this.g();
    }

    private c g() {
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
     * For example, a = 2 gives message.e = 2, while message.f keeps the builder's d.NO_CACHE.
     */
    @Override
    public final b buildPartial() {
        int toBits = 1;
        b message = new b(this, (byte)0);

        int fromBits = this.a;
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
        message.e = toBits;
        return message;
    }

    @Override
    public final c mergeFrom(b message) {
        // Merging the default instance changes nothing. Otherwise only the fields present in
        // message overwrite, and its d_3 is merged as well.
        if(message != b.a()) {
            if(message.c()) {
                d level = message.d();
                // The null check comes before bit 1 is set, so the builder never marks f present
                // while holding null.
                if(level == null) {
                    throw new NullPointerException();
                }

                this.a |= 1;
                this.b_3 = level;
            }

            if(message.e()) {
                int value = message.f();
                this.a |= 2;
                this.c = value;
            }

            if(message.g()) {
                int value = message.h();
                this.a |= 4;
                this.d_3 = value;
            }

            this.setUnknownFields(this.getUnknownFields().concat(message.d_3));
        }

        return this;
    }

    private c c(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        b parsed = null;

        try {
            parsed = b.a.parsePartialFrom(input, registry);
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
