/*
 * Builds f messages by collecting field values and presence bits, then copying them into a new f
 * through f's package-visible fields in buildPartial. Values come from setting fields directly,
 * from mergeFrom with another f, or from mergeFrom with a CodedInputStream, which parses an f and
 * then runs the message merge. build adds a check for the required field on top of buildPartial.
 * clone copies through a built message, so the copy shares no mutable state with this builder.
 */
package com.google.analytics.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mutable builder for f, as c is for b. Bits 1, 2, 4 and 8 of bitField0_ track which fields were
 * set, matching f's bitField0_. The list b_3 is never changed in place, so a built f keeps its
 * values.
 */
public final class g extends GeneratedMessageLite.Builder<f, g> implements h {
    /**
     * From buildPartial and mergeFrom: bit 1 covers c (f.g_2, read by d()), bit 2 covers d_3 (f.h,
     * read by f()), bit 4 covers e (f.i, read by h()), and bit 8 covers f_2 (f.j, read by n()).
     */
    private int bitField0_;
    /**
     * Starts as the shared immutable empty list. buildPartial hands this same reference to the
     * message.
     */
    private List<Integer> b_3 = Collections.emptyList();
    private int c;
    private int d_3;
    private boolean e;
    private boolean f_2;

    static g create() {
        return new g();
    }

    @Override
    public final f getDefaultInstanceForType() {
        return f.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        // g_2 is required, as in f.isInitialized()
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public final g clone() {
        // The fresh builder's empty list gets the built values appended, and its bits come from
        // the built message's present fields.
        return (new g()).mergeFrom(this.buildPartial());
    }

    @Override
    public final MessageLite build() {
        f message = this.buildPartial();
        if (!message.isInitialized()) {
            // Thrown when bit 1 (g_2) is unset, for example when only field 4 was parsed, as in
            // missingRequiredFieldIsRefused.
            throw newUninitializedMessageException(message);
        }
        return message;
    }

    // All values are copied; the presence bits are those set here
    @Override
    public final f buildPartial() {
        f message = new f(this, (byte) 0);
        message.f = this.b_3;
        message.g_2 = this.c;
        message.h = this.d_3;
        message.i = this.e;
        message.j = this.f_2;
        message.bitField0_ = this.bitField0_;
        return message;
    }

    @Override
    public final g mergeFrom(f message) {
        // The values of message's list are appended; its present fields overwrite, and its
        // unknownFields are merged as well.
        if (message != f.getDefaultInstance()) {
            // An empty list leaves b_3 as it is. Otherwise a new list is built, for example [1]
            // plus [2] gives [1, 2], so a list already handed to a built f is never mutated.
            if (!message.f.isEmpty()) {
                List<Integer> values = new ArrayList<>(this.b_3);
                values.addAll(message.f);
                this.b_3 = Collections.unmodifiableList(values);
            }

            // Only present fields overwrite. A field the message lacks keeps this builder's value
            // and bit.
            if (message.c()) {
                this.bitField0_ |= 1;
                this.c = message.d();
            }

            if (message.e()) {
                this.bitField0_ |= 2;
                this.d_3 = message.f();
            }

            if (message.g()) {
                this.bitField0_ |= 4;
                this.e = message.h();
            }

            if (message.j()) {
                this.bitField0_ |= 8;
                this.f_2 = message.n();
            }

            // The message's unknown bytes are appended after the ones already held.
            this.setUnknownFields(this.getUnknownFields().concat(message.unknownFields));
        }

        return this;
    }

    @Override
    public final g mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        f parsed = null;

        try {
            // Partial parsing accepts input without the required field; the check for it is left
            // to build.
            parsed = f.PARSER.parsePartialFrom(input, registry);
        } catch (InvalidProtocolBufferException ex) {
            // Merge what was read before the failure
            parsed = (f) ex.getUnfinishedMessage();
            // The finally block merges the partial message before this exception reaches the
            // caller.
            throw ex;
        } finally {
            // Also runs on success, so the parsed message is merged on both paths.
            if (parsed != null) {
                this.mergeFrom(parsed);
            }
        }

        return this;
    }

    g() {
    }
}
