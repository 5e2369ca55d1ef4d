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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message with a repeated int list f and four optional fields: g_2 (bit 1 of e), h (bit 2), i (bit
 * 4) and j (bit 8). Only g_2 is required by i().
 */
public final class f extends r implements h {
    public static am<f> a = new f$1();
    private static volatile al m = null;
    private static final f c = new f();
    private byte k;
    private int l_2;
    final com.google.tagmanager.a.g d;
    int e;
    boolean j;
    List<Integer> f;
    int g_2;
    int h;
    boolean i;

    static {
        // The shared default instance gets its field defaults once, at class load.
        c.o();
    }

    f(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry, byte unused) {
        this(input, registry);
    }

    f(s builder, byte unused) {
        this(builder);
    }

    @Override
    public final aj k() {
        return g.access$200().a(this);
    }

    @Override
    public final aj l() {
        return g.access$200();
    }

    @Override
    public final ai m() {
        return c;
    }

    private f(s builder) {
        super((byte) 0);
        k = -1;
        l_2 = -1;
        d = builder.h();
    }

    private f() {
        k = -1;
        l_2 = -1;
        d = com.google.tagmanager.a.g.a;
    }

    public static f a() {
        return c;
    }

    private f(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) {
        try {
            int done = 0;
            k = -1;
            l_2 = -1;
            o();
            com.google.tagmanager.a.i unknownFieldsOutput = com.google.tagmanager.a.g.i();
            com.google.tagmanager.a.l unknownFieldsStream = com.google.tagmanager.a.l.a(unknownFieldsOutput);
            // Bit 1 of mutableBits records that f was replaced by a fresh ArrayList for this
            // parse. Because values are added only after that, the shared default empty list is
            // never added to.
            int mutableBits = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.a();
                        switch (tag) {
                            case 0:
                                done = 1;
                                continue;
                            case 8:
                                this.e |= 8;
                                j = input.e();
                                continue;
                            case 16:
                                this.e |= 1;
                                g_2 = input.d();
                                continue;
                            case 24:
                                {
                                    // Values for f come either one per case 24 or as a run under
                                    // case 26. Both append to the same list in arrival order.
                                    if ((mutableBits & 1) != 1) {
                                        f = new ArrayList<>();
                                        mutableBits |= 1;
                                    }
                                    f.add(Integer.valueOf(input.d()));
                                    continue;
                                }
                            case 26:
                                {
                                    // Packed list of values
                                    int limit = input.b(input.i());
                                    // The list is created only when input.m() is positive.
                                    // Otherwise f keeps the empty default, nothing is added, and
                                    // the saved limit is still passed to input.c afterwards.
                                    if ((mutableBits & 1) != 1 && input.m() > 0) {
                                        f = new ArrayList<>();
                                        mutableBits |= 1;
                                    }
                                    while (input.m() > 0) {
                                        f.add(Integer.valueOf(input.d()));
                                    }
                                    input.c(limit);
                                    continue;
                                }
                            case 32:
                                this.e |= 2;
                                h = input.d();
                                continue;
                            case 48:
                                this.e |= 4;
                                i = input.e();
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
                    // On failure the list is wrapped unmodifiable as well, so a partly read
                    // message never exposes a modifiable f.
                    if ((mutableBits & 1) == 1) {
                        f = Collections.unmodifiableList(f);
                    }
                    try {
                        unknownFieldsStream.a();
                    } catch (IOException ignored) {} finally {
                        d = unknownFieldsOutput.a();
                    }
                    t();
                    throw ex;
                }
            }
            // If no values arrived, f stays the shared empty list from o().
            if ((mutableBits & 1) == 1) {
                f = Collections.unmodifiableList(f);
            }
            try {
                unknownFieldsStream.a();
            } catch (IOException ignored) {} finally {
                d = unknownFieldsOutput.a();
            }
            t();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final am<f> b() {
        return a;
    }

    public final boolean c() {
        return (this.e & 1) == 1;
    }

    public final int d() {
        return this.g_2;
    }

    public final boolean e() {
        return (this.e & 2) == 2;
    }

    public final int f() {
        return this.h;
    }

    public final boolean g() {
        return (this.e & 4) == 4;
    }

    public final boolean h() {
        return this.i;
    }

    public final boolean j() {
        return (this.e & 8) == 8;
    }

    public final boolean n() {
        return this.j;
    }

    private void o() {
        this.f = Collections.emptyList();
        this.g_2 = 0;
        this.h = 0;
        this.i = false;
        this.j = false;
    }

    @Override
    public final boolean i() {
        byte initialized = this.k;
        if(initialized != -1) {
            return initialized == 1;
        } else if(!this.c()) {
            this.k = 0;
            return false;
        } else {
            this.k = 1;
            return true;
        }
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
            // The lists are compared element by element first. Each optional field is then
            // compared only when present, which is why j comes last even though it is read first
            // when parsing.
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

            equals = equals4 && this.d.equals(other.d);
        }

        return equals;
    }

    @Override
    public final int hashCode() {
        int hash;
        // A stored hash of 0 counts as not computed, so a hash that really is 0 is recomputed on
        // every call.
        if(this.b_3 != 0) {
            hash = this.b_3;
        } else {
            int partial = f.class.hashCode() + 779;
            // The list contributes only when it is non-empty, so an empty f hashes the same as the
            // default. For example, with only g_2 = 7 present: ((K + 779) * 37 + 2) * 53 + 7, then
            // * 29 + d.hashCode(), where K is f.class.hashCode().
            if(this.f.size() > 0) {
                partial = partial * 37 + 3;
                partial = partial * 53 + this.f.hashCode();
            }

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
                partial = partial * 53 + z.a(this.i);
            }

            if(this.j()) {
                partial = partial * 37 + 1;
                partial = partial * 53 + z.a(this.j);
            }

            hash = partial * 29 + this.d.hashCode();
            this.b_3 = hash;
        }

        return hash;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
