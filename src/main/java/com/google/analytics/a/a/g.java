package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;
import com.google.tagmanager.a.ai;
import com.google.tagmanager.a.aj;
import com.google.tagmanager.a.ax;
import com.google.tagmanager.a.r;
import com.google.tagmanager.a.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mutable builder for f, as c is for b. Bits 1, 2, 4 and 8 of a track which fields were set,
 * matching f's e. The list b_3 is never changed in place, so a built f keeps its values.
 */
public final class g extends s implements h {
    private int a;
    private List<Integer> b_3 = Collections.emptyList();
    private int c;
    private int d_3;
    private boolean e;
    private boolean f_2;

    static g access$200() {
        return new g();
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
        return f.a();
    }

    @Override
    public final r b() {
        return f.a();
    }

    @Override
    public final boolean i() {
        // g_2 is required, as in f.i()
        return (this.a & 1) == 1;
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

    private g g() {
        return (new g()).a(this.a());
    }

    @Override
    public final ai e() {
        f message = this.a();
        if (!message.i()) {
            throw new ax();
        }
        return message;
    }

    @Override
    public final s a(r r) {
        return this.a((f) r);
    }

    // All values are copied; the presence bits are those set here
    public final f a() {
        f message = new f(this, (byte) 0);
        message.f = this.b_3;
        message.g_2 = this.c;
        message.h = this.d_3;
        message.i = this.e;
        message.j = this.f_2;
        message.e = this.a;
        return message;
    }

    public final g a(f message) {
        // The values of message's list are appended; its present fields overwrite, and its d is
        // merged as well.
        if (message != f.a()) {
            if (!message.f.isEmpty()) {
                List<Integer> values = new ArrayList<>(this.b_3);
                values.addAll(message.f);
                this.b_3 = Collections.unmodifiableList(values);
            }

            if (message.c()) {
                this.a |= 1;
                this.c = message.d();
            }

            if (message.e()) {
                this.a |= 2;
                this.d_3 = message.f();
            }

            if (message.g()) {
                this.a |= 4;
                this.e = message.h();
            }

            if (message.j()) {
                this.a |= 8;
                this.f_2 = message.n();
            }

            this.a(this.h().a(message.d));
        }

        return this;
    }

    private g c(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ac {
        f parsed = null;

        try {
            parsed = f.a.a(input, registry);
        } catch (ac ex) {
            // Merge what was read before the failure
            parsed = (f) ex.a();
            throw ex;
        } finally {
            if (parsed != null) {
                this.a(parsed);
            }
        }

        return this;
    }

    g() {
    }
}
