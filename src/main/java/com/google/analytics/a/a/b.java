package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;
import com.google.tagmanager.a.ai;
import com.google.tagmanager.a.aj;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.am;
import com.google.tagmanager.a.r;
import com.google.tagmanager.a.s;
import com.google.tagmanager.a.z;

import java.io.IOException;

/**
 * Message with three optional fields: f (a d, default d.NO_CACHE), g_2 and h (ints, default 0).
 * Presence is kept in bits 1, 2 and 4 of e, separate from the values, so a field explicitly set to
 * its default still counts as present.
 */
public final class b extends r implements e {
    public static am<b> a = new b$1();
    private static volatile al k = null;
    private static final b c_3 = new b();
    private byte i = -1;
    private int j = -1;
    final com.google.tagmanager.a.g d_3;
    int e;
    d f;
    int g_2;
    int h;

    static {
        // The shared default instance gets its field defaults once, at class load. a() and m()
        // both return it.
        c_3.n();
    }

    b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry, byte unused) {
        this(input, registry);
    }

    // Used by the builder c
    b(s builder, byte unused) {
        this(builder);
    }

    @Override
    public final aj k() {
        return j();
    }

    @Override
    public final aj l() {
        return c.access$200();
    }

    @Override
    public final ai m() {
        return c_3;
    }

    private b(s builder) {
        super((byte) 0);
        d_3 = builder.h();
    }

    private b() {
        d_3 = com.google.tagmanager.a.g.a;
    }

    public static b a() {
        return c_3;
    }

    /**
     * Reads until case 0, or until a(...) returns false for a case not handled here. Each case
     * sets its presence bit before storing the value.
     */
    private b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) {
        try {
            n();
            com.google.tagmanager.a.i unknownFieldsOutput = com.google.tagmanager.a.g.i();
            com.google.tagmanager.a.l unknownFieldsStream = com.google.tagmanager.a.l.a(unknownFieldsOutput);
            int done = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.a();
                        switch (tag) {
                            case 0:
                                done = 1;
                                continue;
                            case 8:
                                {
                                    int value = input.h();
                                    d level = d.a(value);
                                    // A value that d.a cannot map is kept with its tag in the
                                    // unknown-field stream instead of being dropped. In that case
                                    // f and bit 1 stay unchanged.
                                    if (level == null) {
                                        // Unknown enum value: keep it as an unknown field
                                        unknownFieldsStream.b(tag);
                                        unknownFieldsStream.b(value);
                                        continue;
                                    }
                                    e |= 1;
                                    f = level;
                                    continue;
                                }
                            case 16:
                                e |= 2;
                                g_2 = input.d();
                                continue;
                            case 24:
                                e |= 4;
                                this.h = input.d();
                                continue;
                            default:
                                if (!a(input, unknownFieldsStream, registry, tag)) {
                                    done = 1;
                                }
                                continue;
                        }
                    } catch (ac ex) {
                        throw ex.a(this);
                    } catch (IOException ex) {
                        throw new ac(ex.getMessage()).a(this);
                    }
                } catch (Throwable ex) {
                    // On any failure the unknown fields read so far are still stored in d_3 and
                    // t() still runs before the exception is rethrown.
                    try {
                        unknownFieldsStream.a();
                    } catch (IOException ignored) {} finally {
                        d_3 = unknownFieldsOutput.a();
                    }
                    t();
                    throw ex;
                }
            }
            try {
                unknownFieldsStream.a();
            } catch (IOException ignored) {} finally {
                d_3 = unknownFieldsOutput.a();
            }
            t();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final am<b> b() {
        return a;
    }

    public final boolean c() {
        return (e & 1) == 1;
    }

    public final d d() {
        return f;
    }

    public final boolean e() {
        return (e & 2) == 2;
    }

    public final int f() {
        return g_2;
    }

    public final boolean g() {
        return (e & 4) == 4;
    }

    public final int h() {
        return h;
    }

    private void n() {
        f = d.NO_CACHE;
        g_2 = 0;
        h = 0;
    }

    @Override
    public final boolean i() {
        // The result is cached in i: -1 means not yet checked. This class only ever stores 1, so
        // the method always returns true.
        byte initialized = this.i;
        if (initialized != -1) {
            return initialized == 1;
        } else {
            this.i = 1;
            return true;
        }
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

            equals = equals3 && d_3.equals(other.d_3);
        }

        return equals;
    }

    @Override
    public final int hashCode() {
        int hash;
        // A stored hash of 0 counts as not computed, so a hash that really is 0 is recomputed on
        // every call.
        if (this.b_3 != 0) {
            hash = this.b_3;
        } else {
            int partial = b.class.hashCode() + 779;
            if (c()) {
                // Each present field adds a constant (1, 2 or 3) and then its value. For example,
                // with only g_2 = 5 present: ((K + 779) * 37 + 2) * 53 + 5, then * 29 +
                // d_3.hashCode(), where K is b.class.hashCode().
                partial = (partial * 37 + 1) * 53 + z.a(f);
            }
            if (e()) {
                partial = (partial * 37 + 2) * 53 + g_2;
            }
            hash = (g() ? (partial * 37 + 3) * 53 + h : partial) * 29 + d_3.hashCode();
            this.b_3 = hash;
        }
        return hash;
    }

    public static c a(b prototype) {
        return c.access$200().a(prototype);
    }

    public final c j() {
        return c.access$200().a(this);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
