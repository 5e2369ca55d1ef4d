/*
 * Tests the generated messages b and f by writing raw protobuf fields with CodedOutputStream and
 * parsing them back with each message's PARSER. The tests also rebuild and merge messages through
 * builders c and g. parsePartialFrom accepts input without required fields, so the tests can build
 * messages that would fail build. The tests cover field values, presence bits, packed and unpacked
 * repeated values, unknown fields, merging, equals and hashCode, and the required-field check.
 */
package com.google.analytics.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.WireFormat;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The messages b and f read from bytes a CodedOutputStream wrote; c and g build and merge them. */
public class MessagesTest {

    /**
     * Lets each test write its fields as a lambda over the output stream.
     */
    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static CodedInputStream bytes(final Fields fields) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        // Flushing is needed because CodedOutputStream buffers, and without it the byte array
        // could be empty or cut short.
        out.flush();
        return CodedInputStream.newInstance(bytes.toByteArray());
    }

    private static b parseB(final Fields fields) throws IOException {
        // Partial parsing, so a missing required field does not throw here.
        return b.PARSER.parsePartialFrom(bytes(fields), ExtensionRegistryLite.getEmptyRegistry());
    }

    private static f parseF(final Fields fields) throws IOException {
        return f.PARSER.parsePartialFrom(bytes(fields), ExtensionRegistryLite.getEmptyRegistry());
    }

    @Test
    public void bAndFParseFromBytes() throws IOException {
        final b message = parseB(out -> {
            // Field 1 is the enum (0 is NO_CACHE), and fields 2 and 3 are int32 values read back
            // through f() and h().
            out.writeEnum(1, 0);
            out.writeInt32(2, 7);
            out.writeInt32(3, -2);
        });
        assertTrue(message.c() && message.e() && message.g());
        assertEquals(d.NO_CACHE, message.d());
        assertEquals(7, message.f());
        assertEquals(-2, message.h());

        final f list = parseF(out -> {
            // Field 1 is read back through n(), field 6 through h(), field 2 through the required
            // d(), and field 4 through f().
            out.writeBool(1, true);
            out.writeInt32(2, 5);
            out.writeInt32(3, 1);
            out.writeInt32(3, 2);
            // Writes a packed run of values: tag 3 with wire type 2, length 2 bytes, then varints
            // 3 and 4. These are appended after the unpacked 1 and 2, giving [1, 2, 3, 4].
            out.writeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            out.writeUInt32NoTag(2);
            out.writeInt32NoTag(3);
            out.writeInt32NoTag(4);
            out.writeInt32(4, 8);
            out.writeBool(6, false);
        });
        assertEquals(Arrays.asList(1, 2, 3, 4), list.f);
        assertTrue(list.c() && list.e() && list.g() && list.j() && list.isInitialized());
        assertEquals(5, list.d());
        assertEquals(8, list.f());
        assertFalse(list.h());
        assertTrue(list.n());
    }

    /** A field set to its default counts as present; an unknown enum value stays an unknown field, which equals compares. */
    @Test
    public void presenceBitsAndUnknownEnumValue() throws IOException {
        // A field written with its default value 0 still sets its presence bit, so the message
        // differs from the default instance.
        final b zero = parseB(out -> out.writeInt32(2, 0));
        assertTrue(zero.e());
        assertFalse(zero.c() || zero.g() || b.getDefaultInstance().e());
        assertNotEquals(b.getDefaultInstance(), zero);

        final b unknown = parseB(out -> {
            // 5 is not a number of d, so field 1 is neither present nor valued; d() falls back to
            // NO_CACHE.
            out.writeEnum(1, 5);
            out.writeInt32(2, 0);
        });
        assertFalse(unknown.c());
        assertEquals(d.NO_CACHE, unknown.d());
        assertNotEquals(zero, unknown);
        final ByteString.Output kept = ByteString.newOutput();
        final CodedOutputStream field = CodedOutputStream.newInstance(kept);
        // The kept bytes are tag 8, which is field 1 shifted left by 3 with wire type 0, followed
        // by varint 5.
        field.writeRawVarint32(8);
        field.writeRawVarint32(5);
        field.flush();
        assertEquals(kept.toByteString(), unknown.unknownFields);
        // The builder carries the unknown fields over, so the rebuilt message is equal and hashes
        // alike.
        final b rebuilt = b.newBuilder(unknown).buildPartial();
        assertEquals(unknown, rebuilt);
        assertEquals(unknown.hashCode(), rebuilt.hashCode());
        // Field 7 is unknown to f, and the kept bytes alone make the two messages unequal.
        assertNotEquals(parseF(out -> out.writeInt32(2, 5)), parseF(out -> {
            out.writeInt32(2, 5);
            out.writeInt32(7, 1);
        }));
    }

    /** Merging overwrites present fields only, appends f's values; parse-and-merge does the same. */
    @Test
    public void buildersMerge() throws IOException {
        final Fields firstFields = out -> {
            out.writeEnum(1, 0);
            out.writeInt32(2, 1);
        };
        final b first = parseB(firstFields);
        final b second = parseB(out -> out.writeInt32(3, 9));
        // first supplies fields 1 and 2 and second supplies field 3, so all three are present,
        // with f() = 1 and h() = 9.
        final b merged = b.newBuilder(second).mergeFrom(first).buildPartial();
        assertTrue(merged.c() && merged.e() && merged.g());
        assertEquals(1, merged.f());
        assertEquals(9, merged.h());

        final c builder = b.newBuilder(second);
        // Merging from a stream goes through parsePartialFrom and the message merge, so it must
        // give the same result.
        builder.mergeFrom(bytes(firstFields), ExtensionRegistryLite.getEmptyRegistry());
        assertEquals(merged, builder.buildPartial());

        // Two merges in a row: the list grows from [1] to [1, 2], and field 2 is overwritten from
        // 5 to 6.
        final f values = g.create().mergeFrom(parseF(out -> {
            out.writeInt32(2, 5);
            out.writeInt32(3, 1);
        })).mergeFrom(parseF(out -> {
            out.writeInt32(2, 6);
            out.writeInt32(3, 2);
        })).buildPartial();
        assertEquals(Arrays.asList(1, 2), values.f);
        assertEquals(6, values.d());
    }

    /** Equal messages hash alike; presence and list values tell messages apart. */
    @Test
    public void equalsAndHashCodeFollowPresence() throws IOException {
        final b one = parseB(out -> out.writeInt32(3, 4));
        final b same = b.newBuilder(one).buildPartial();
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        final b withEnum = parseB(out -> {
            out.writeInt32(3, 4);
            out.writeEnum(1, 0);
        });
        assertNotEquals(one, withEnum);
        // Adding the enum field changes the hash, as does moving the value 4 from field 3 to field
        // 2.
        assertNotEquals(one.hashCode(), withEnum.hashCode());
        assertNotEquals(one.hashCode(), parseB(out -> out.writeInt32(2, 4)).hashCode());

        final f list = parseF(out -> out.writeInt32(3, 1));
        // A round trip through g keeps the list, presence bits and unknown fields, so the hash is
        // the same.
        assertEquals(list.hashCode(), g.create().mergeFrom(list).buildPartial().hashCode());
        assertNotEquals(list, parseF(out -> out.writeInt32(3, 2)));
    }

    /** Building an f without its required field g_2 is refused. */
    @Test
    public void missingRequiredFieldIsRefused() throws IOException {
        // Only field 4 is written, so the required field 2 (bit 1) is unset. Parsing accepts it,
        // but build must throw.
        final f noRequired = parseF(out -> out.writeInt32(4, 8));
        assertFalse(noRequired.isInitialized());
        assertThrows(UninitializedMessageException.class, () -> noRequired.toBuilder().build());
    }
}
