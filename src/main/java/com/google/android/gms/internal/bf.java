/*
 * Holds one app's mutable record of strings, timestamps, counters, a boolean and a bundle index,
 * tied to the package name fixed at construction. Every getter and setter calls a.B() before
 * touching a field. Setters compare the incoming value with the stored one and raise the shared
 * flag x only on a real change; x then stays raised until a() clears it. r() advances the bundle
 * index with wrap-around, and z() returns the cached name while clearing it.
 */
package com.google.android.gms.internal;

import android.text.TextUtils;

class bf {
    private final ck a;
    // app id, fixed at construction
    private final String b;

    // set whenever a setter changes a stored value; cleared by a()
    private boolean x;
    private String c;
    private String d;
    private String j;
    private long h;
    private long i;
    private String e;
    private long y;
    private long z;
    private String f;
    private String w;
    private boolean o;
    private long n;
    private long u;
    private long v;
    private String l;
    private long m;
    private long q;
    private long r;
    private long s;
    private long k;
    private long t;
    private long p;
    // bundle index
    private long g;

    /**
     * Both arguments go through biography.a before being stored; a.B() runs last, once the fields
     * are assigned.
     */
    bf(ck serviceContext, String packageName) {
        super();

        com.google.android.gms.common.internal.biography.a(serviceContext);
        com.google.android.gms.common.internal.biography.a(packageName);

        this.a = serviceContext;
        this.b = packageName;

        this.a.B();
    }

    public long A() {
        this.a.B();
        return p;
    }

    /**
     * The only place x returns to false. No stored value is touched, so later setters start
     * recording changes from a clean flag.
     */
    public void a() {
        this.a.B();
        this.x = false;
    }

    public void a(long time) {
        this.a.B();
        // The |= keeps x raised once set: with h already 5, a(5) leaves x unchanged, while a(6)
        // sets it true.
        this.x |= this.h != time;
        this.h = time;
    }

    public void a(String value) {
        this.a.B();
        // String fields are compared through er.c rather than with ==, and x is raised whenever
        // er.c returns false for the old and new value.
        this.x |= !er.c(this.c, value);
        this.c = value;
    }

    public void a(boolean value) {
        this.a.B();
        this.x |= this.o != value;
        this.o = value;
    }

    public String b() {
        this.a.B();
        return this.b;
    }

    public void b(long time) {
        this.a.B();
        this.x |= this.i != time;
        this.i = time;
    }

    public void b(String value) {
        this.a.B();
        // Empty strings become null before the comparison, so storing "" over a null d leaves x
        // unchanged, and d never holds "".
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.x |= !er.c(this.d, value);
        this.d = value;
    }

    public String c() {
        this.a.B();
        return this.c;
    }

    public void c(long value) {
        this.a.B();
        this.x |= this.k != value;
        this.k = value;
    }

    public void c(String value) {
        this.a.B();
        this.x |= !er.c(this.e, value);
        this.e = value;
    }

    public String d() {
        this.a.B();
        return this.d;
    }

    public void d(long time) {
        this.a.B();
        this.x |= this.m != time;
        this.m = time;
    }

    public void d(String value) {
        this.a.B();
        this.x |= !er.c(this.f, value);
        this.f = value;
    }

    public String e() {
        this.a.B();
        return this.e;
    }

    public void e(long value) {
        this.a.B();
        this.x |= this.n != value;
        this.n = value;
    }

    public void e(String version) {
        this.a.B();
        this.x |= !er.c(this.j, version);
        this.j = version;
    }

    public String f() {
        this.a.B();
        return this.f;
    }

    public void f(long index) {
        // The non-negative check on index runs before a.B() and before anything is stored, so a
        // negative index is rejected ahead of any change to g or x.
        com.google.android.gms.common.internal.biography.b(index >= 0x0L);
        this.a.B();
        this.x |= this.g != index;
        this.g = index;
    }

    public void f(String key) {
        this.a.B();
        this.x |= !er.c(this.l, key);
        this.l = key;
    }

    public long g() {
        this.a.B();
        return this.h;
    }

    public void g(long time) {
        this.a.B();
        this.x |= this.y != time;
        this.y = time;
    }

    public void g(String name) {
        this.a.B();
        this.x |= !er.c(this.w, name);
        this.w = name;
    }

    public long h() {
        this.a.B();
        return this.i;
    }

    public void h(long time) {
        this.a.B();
        this.x |= this.z != time;
        this.z = time;
    }

    public String i() {
        this.a.B();
        return this.j;
    }

    public void i(long time) {
        this.a.B();
        this.x |= this.q != time;
        this.q = time;
    }

    public long j() {
        this.a.B();
        return this.k;
    }

    public void j(long time) {
        this.a.B();
        this.x |= this.r != time;
        this.r = time;
    }

    public String k() {
        this.a.B();
        return this.l;
    }

    public void k(long time) {
        this.a.B();
        this.x |= this.s != time;
        this.s = time;
    }

    public long l() {
        this.a.B();
        return this.m;
    }

    public void l(long count) {
        this.a.B();
        this.x |= this.t != count;
        this.t = count;
    }

    public long m() {
        this.a.B();
        return this.n;
    }

    public void m(long value) {
        this.a.B();
        this.x |= this.v != value;
        this.v = value;
    }

    public void n(long value) {
        this.a.B();
        this.x |= this.u != value;
        this.u = value;
    }

    public boolean n() {
        this.a.B();
        return this.o;
    }

    public long o() {
        this.a.B();
        return this.g;
    }

    public void o(long time) {
        this.a.B();
        this.x |= this.p != time;
        this.p = time;
    }

    public long p() {
        this.a.B();
        return this.y;
    }

    public long q() {
        this.a.B();
        return this.z;
    }

    /**
     * Advances the bundle index by one and always raises x. It bypasses f(long), so the
     * non-negative check there does not apply.
     */
    public void r() {
        this.a.B();
        long previousIndex;
        // wraps back to 0 past Integer.MAX_VALUE
        if ((previousIndex = this.g + 0x1) > 0x7fffffff) {
            this.a.f().x().a("Bundle index overflow. appId", by.a(this.b));
            previousIndex = 0x0;
        }
        // Raised unconditionally because both the increment and the reset to 0 always change g.
        this.x = true;
        this.g = previousIndex;
    }

    public long s() {
        this.a.B();
        return this.q;
    }

    public long t() {
        this.a.B();
        return this.r;
    }

    public long u() {
        this.a.B();
        return this.s;
    }

    public long v() {
        this.a.B();
        return this.t;
    }

    public long w() {
        this.a.B();
        return this.v;
    }

    public long x() {
        this.a.B();
        return this.u;
    }

    public String y() {
        this.a.B();
        return this.w;
    }

    /**
     * Read-and-clear: returns the current w and then stores null through g(String). That call
     * raises x only if w was non-null.
     */
    public String z() {
        this.a.B();
        String cachedName = this.w;
        g(null);
        return cachedName;
    }
}
