package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;
import com.google.tagmanager.a.ai;
import com.google.tagmanager.a.aj;
import com.google.tagmanager.a.ax;
import com.google.tagmanager.a.r;
import com.google.tagmanager.a.s;

/**
 * Mutable builder for b. Bits 1, 2 and 4 of a track which fields were set, matching b's e.
 */
public final class c extends s implements e {
    private int a;
    private int c;
    private int d_3;
    private d b_3 = d.NO_CACHE;

    static c access$200() {
        return new c();
    }

    @Override
    public final com.google.tagmanager.a.b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ac {
        return this.c(input, registry);
    }

    @Override
    public final aj b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ac {
        return this.c(input, registry);
    }

    @Override
    public final ai m() {
        return b.a();
    }

    @Override
    public final r b() {
        return b.a();
    }

    @Override
    public final boolean i() {
        return true;
    }

    @Override
    public final Object clone() {
        return this.g();
    }

    @Override
    public final com.google.tagmanager.a.b d() {
        return this.g();
    }

    @Override
    public final s c() {
        return this.g();
    }

    private c g() {
        return (new c()).a(this.a());
    }

    @Override
    public final ai e() {
        b message = this.a();
        // b.i() always returns true, so this never throws for b.
        if (!message.i()) {
            throw new ax();
        }
        return message;
    }

    @Override
    public final s a(r r) {
        return this.a((b) r);
    }

    /**
     * All three values are always copied, but presence bits are copied only for fields set here.
     * For example, a = 2 gives message.e = 2, while message.f keeps the builder's d.NO_CACHE.
     */
    public final b a() {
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

    public final c a(b message) {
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

            this.a(this.h().a(message.d_3));
        }

        return this;
    }

    private c c(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ac {
        b parsed = null;

        try {
            b parsedMessage = b.a.a(input, registry);
            parsed = parsedMessage;
        } catch(ac ex) {
            // Merge what was read before the failure
            parsed = (b) ex.a();
            throw ex;
        } finally {
            // Whatever was parsed, complete or partial, is merged here; any exception still
            // propagates afterwards.
            if(parsed != null) {
                this.a(parsed);
            }

        }

        return this;
    }

    c() {
    }
}
