package com.google.android.gms.internal;

/**
 * Classes nested in an interface are implicitly public and static, so each message type is used as
 * es.adventure and so on without any es instance.
 */
public interface es {

	/**
	 * Top of the tree: field 1 an int (tag 8), field 2 repeated biography (tag 18), field 3
	 * repeated anecdote (tag 26). Each tag is the field number times 8 plus the wire type, for
	 * example 2*8+2 = 18 for a length-delimited field and 1*8+0 = 8 for a varint.
	 */
	final class adventure extends fz<adventure> {
        public Integer a = null;
        public biography[] b;
        public anecdote[] c;
        /**
         * Holds the zero-length array that a() hands out; it is volatile so the double-checked
         * creation below makes the finished array visible to other threads.
         */
        private static volatile adventure[] d;

        public adventure() {
            this.c();
        }

        // Shared empty array, created lazily.
        public static adventure[] a() {
            // The outer check skips locking once the array exists; the inner check, made under the
            // gd.c lock, stops two threads that both saw null from each creating an array.
            if (d == null) {
                synchronized (gd.c) {
                    if (d == null) {
                        d = new adventure[0];
                    }
                }
            }
            return d;
        }

        /**
         * Puts every field back to its starting value and returns this. The repeated fields get
         * the shared zero-length arrays instead of null, so a fresh message reports zero entries
         * and the append code in a(fx) starts from length 0.
         */
        public adventure c() {
            this.a = null;
            this.b = biography.a();
            this.c = anecdote.a();
            this.I = null;
            this.J = -1;
            return this;
        }

        // Reads fields until tag 0; tags not handled here go to the superclass.
        public adventure a(fx codedInput) throws ge {
            while (true) {
                int tag = codedInput.a();
                switch (tag) {
                    // Besides tag 0, a false result from the superclass here also ends parsing and
                    // returns what has been read so far.
                    default:
                        if (super.a(codedInput, tag)) continue;
                        return this;
                    case 0:
                        return this;
                    case 8:
                        this.a = codedInput.g();
                        continue;
                    case 18: {
                        // Appends to the entries already read: the new array has count slots after
                        // the existing ones. Example: with 2 existing biography entries and count
                        // 3, merged has 5 slots, indexes 0 and 1 are copied, 2 and 3 are filled in
                        // the loop and index 4 after it.
                        int count = gi.a(codedInput, 18);
                        int i = this.b == null ? 0 : this.b.length;
                        biography[] merged = new biography[count + i];
                        if (i != 0) {
                            System.arraycopy(this.b, 0, merged, 0, i);
                        }
                        // Between elements the loop calls codedInput.a(), the same call the outer
                        // loop uses to fetch a tag, and drops its result; the last element is read
                        // without that call, so the outer loop's next call fetches the following
                        // tag itself.
                        while (i < merged.length - 1) {
                            merged[i] = new biography();
                            codedInput.a(merged[i]);
                            codedInput.a();
                            ++i;
                        }
                        merged[i] = new biography();
                        codedInput.a(merged[i]);
                        this.b = merged;
                        continue;
                    }
                    case 26: {
                        // Same append pattern as field 2, here for anecdote entries under tag 26.
                        int count = gi.a(codedInput, 26);
                        int i = this.c == null ? 0 : this.c.length;
                        anecdote[] merged = new anecdote[count + i];
                        if (i != 0) {
                            System.arraycopy(this.c, 0, merged, 0, i);
                        }
                        while (i < merged.length - 1) {
                            merged[i] = new anecdote();
                            codedInput.a(merged[i]);
                            codedInput.a();
                            ++i;
                        }
                        merged[i] = new anecdote();
                        codedInput.a(merged[i]);
                        this.c = merged;
                        continue;
                    }
                }
            }
        }

        @Override
        protected int b() {
            // Starts from the superclass's total and adds one term for each field a(fy) writes,
            // skipping null array entries just as a(fy) does; if the two methods ever disagree,
            // the counted size no longer matches the bytes written.
            int size = super.b();
            if (this.a != null) {
                size += fy.b(1, this.a.intValue());
            }
            if (this.b != null && this.b.length > 0) {
                for (int i = 0; i < this.b.length; ++i) {
                    biography entry = this.b[i];
                    if (entry != null) {
                        size += fy.b(2, entry);
                    }
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (int i = 0; i < this.c.length; ++i) {
                    anecdote entry = this.c[i];
                    if (entry != null) {
                        size += fy.b(3, entry);
                    }
                }
            }
            return size;
        }

        @Override
        public void a(fy codedOutput) throws fy.adventure {
            // Fields go out in ascending field number and the superclass writes last; null array
            // entries are skipped, in step with b().
            if (this.a != null) {
                codedOutput.a(1, this.a.intValue());
            }
            if (this.b != null && this.b.length > 0) {
                for (int i = 0; i < this.b.length; ++i) {
                    biography entry = this.b[i];
                    if (entry == null) continue;
                    codedOutput.a(2, entry);
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (int i = 0; i < this.c.length; ++i) {
                    anecdote entry = this.c[i];
                    if (entry == null) continue;
                    codedOutput.a(3, entry);
                }
            }
            super.a(codedOutput);
        }

        @Override
        public boolean equals(Object object) {
            boolean same = true;
            if (object == this) {
                return true;
            }
            if (!(object instanceof adventure)) {
                return false;
            }
            // Integer fields compare by value, and a null field equals only a null field.
            if (this.a == null ? ((adventure)object).a != null : !this.a.equals(((adventure)object).a)) {
                return false;
            }
            if (!gd.a(this.b, ((adventure)object).b)) {
                return false;
            }
            if (!gd.a(this.c, ((adventure)object).c)) {
                return false;
            }
            if (this.I != null && !this.I.b()) {
                same = this.I.equals(((adventure)object).I);
                return same;
            }
            if (((adventure)object).I != null && !((adventure)object).I.b()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int unknownHash;
            int classHash = this.getClass().getName().hashCode();
            int hashA = this.a == null ? 0 : this.a.hashCode();
            int hashB = gd.a(this.b);
            int hashC = gd.a(this.c);
            if (this.I == null || this.I.b()) {
                unknownHash = 0;
            } else {
                unknownHash = this.I.hashCode();
            }
            return ((((classHash + 527) * 31 + hashA) * 31 + hashB) * 31 + hashC) * 31 + unknownHash;
        }

        @Override
        public gf b(fx codedInput) throws ge {
            return this.a(codedInput);
        }
    }

    /**
     * Fields: 1 an int (tag 8), 2 a string (tag 18), 3 repeated article (tag 26), 4 a Boolean (tag
     * 32 = 4*8+0), 5 an autobiography (tag 42 = 5*8+2).
     */
    final class anecdote extends fz<anecdote> {
        public Integer a = null;
        public String b = null;
        public article[] c;
        public Boolean d = null;
        public autobiography e = null;
        private static volatile anecdote[] f;

        public anecdote() {
            this.c();
        }

        // Shared empty array, created lazily.
        public static anecdote[] a() {
            if (f == null) {
                synchronized (gd.c) {
                    if (f == null) {
                        f = new anecdote[0];
                    }
                }
            }
            return f;
        }

        /**
         * Clears each field and gives c the shared empty article array, so the append code below
         * starts from length 0; returns this.
         */
        public anecdote c() {
            this.a = null;
            this.b = null;
            this.c = article.a();
            this.d = null;
            this.e = null;
            this.I = null;
            this.J = -1;
            return this;
        }

        // Reads fields until tag 0; tags not handled here go to the superclass.
        public anecdote a(fx codedInput) throws ge {
            while (true) {
                int tag = codedInput.a();
                switch (tag) {
                    default:
                        if (super.a(codedInput, tag)) continue;
                        return this;
                    case 0:
                        return this;
                    case 8:
                        this.a = codedInput.g();
                        continue;
                    case 18:
                        this.b = codedInput.i();
                        continue;
                    case 26: {
                        // Same append pattern as adventure's repeated fields: existing article
                        // entries are copied first, new ones are filled after them, and only the
                        // last element skips the extra codedInput.a() call.
                        int count = gi.a(codedInput, 26);
                        int i = this.c == null ? 0 : this.c.length;
                        article[] merged = new article[count + i];
                        if (i != 0) {
                            System.arraycopy(this.c, 0, merged, 0, i);
                        }
                        while (i < merged.length - 1) {
                            merged[i] = new article();
                            codedInput.a(merged[i]);
                            codedInput.a();
                            ++i;
                        }
                        merged[i] = new article();
                        codedInput.a(merged[i]);
                        this.c = merged;
                        continue;
                    }
                    case 32:
                        this.d = codedInput.h();
                        continue;
                    case 42:
                        // A second tag 42 is read into the autobiography already present rather
                        // than a new one, so later occurrences build on the first.
                        if (this.e == null) {
                            this.e = new autobiography();
                        }
                        codedInput.a(this.e);
                        continue;
                }
            }
        }

        @Override
        protected int b() {
            int size = super.b();
            if (this.a != null) {
                size += fy.b(1, this.a.intValue());
            }
            if (this.b != null) {
                size += fy.b(2, this.b);
            }
            if (this.c != null && this.c.length > 0) {
                for (int i = 0; i < this.c.length; ++i) {
                    article entry = this.c[i];
                    if (entry != null) {
                        size += fy.b(3, entry);
                    }
                }
            }
            if (this.d != null) {
                this.d.booleanValue();
                // A Boolean counts its tag size plus one byte for the value.
                size += fy.d(4) + 1;
            }
            if (this.e != null) {
                size += fy.b(5, this.e);
            }
            return size;
        }

        @Override
        public void a(fy codedOutput) throws fy.adventure {
            if (this.a != null) {
                codedOutput.a(1, this.a.intValue());
            }
            if (this.b != null) {
                codedOutput.a(2, this.b);
            }
            if (this.c != null && this.c.length > 0) {
                for (int i = 0; i < this.c.length; ++i) {
                    article entry = this.c[i];
                    if (entry == null) continue;
                    codedOutput.a(3, entry);
                }
            }
            if (this.d != null) {
                codedOutput.a(4, this.d.booleanValue());
            }
            if (this.e != null) {
                codedOutput.a(5, this.e);
            }
            super.a(codedOutput);
        }

        @Override
        public boolean equals(Object object) {
            boolean same = true;
            if (object == this) {
                return true;
            }
            if (!(object instanceof anecdote)) {
                return false;
            }
            if (this.a == null ? ((anecdote)object).a != null : !this.a.equals(((anecdote)object).a)) {
                return false;
            }
            if (this.b == null ? ((anecdote)object).b != null : !this.b.equals(((anecdote)object).b)) {
                return false;
            }
            if (!gd.a(this.c, ((anecdote)object).c)) {
                return false;
            }
            // Boolean and String fields compare with equals, so two distinct String objects with
            // the same text match.
            if (this.d == null ? ((anecdote)object).d != null : !this.d.equals(((anecdote)object).d)) {
                return false;
            }
            if (this.e == null ? ((anecdote)object).e != null : !this.e.equals(((anecdote)object).e)) {
                return false;
            }
            if (this.I != null && !this.I.b()) {
                same = this.I.equals(((anecdote)object).I);
                return same;
            }
            if (((anecdote)object).I != null && !((anecdote)object).I.b()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int unknownHash;
            int classHash = this.getClass().getName().hashCode();
            int hashA = this.a == null ? 0 : this.a.hashCode();
            int hashB = this.b == null ? 0 : this.b.hashCode();
            int hashC = gd.a(this.c);
            int hashD = this.d == null ? 0 : this.d.hashCode();
            int hashE = this.e == null ? 0 : this.e.hashCode();
            if (this.I == null || this.I.b()) {
                unknownHash = 0;
            } else {
                unknownHash = this.I.hashCode();
            }
            // Folds six terms after the seed; with everything null the result is
            // (classHash+527)*31^6.
            return ((((((classHash + 527) * 31 + hashA) * 31 + hashB) * 31 + hashC) * 31 + hashD) * 31 + hashE) * 31 + unknownHash;
        }

        @Override
        public gf b(fx codedInput) throws ge {
            return this.a(codedInput);
        }
    }

    /**
     * Fields: 1 a book (tag 10 = 1*8+2), 2 an autobiography (tag 18), 3 a Boolean (tag 24 =
     * 3*8+0), 4 a string (tag 34). No field here is repeated, so reset needs no shared array.
     */
    final class article extends fz<article> {
        public book a = null;
        public autobiography b = null;
        public Boolean c = null;
        public String d = null;
        private static volatile article[] e;

        public article() {
            this.c();
        }

        // Shared empty array, created lazily.
        public static article[] a() {
            if (e == null) {
                synchronized (gd.c) {
                    if (e == null) {
                        e = new article[0];
                    }
                }
            }
            return e;
        }

        /**
         * All four fields go back to null; returns this so the call can be chained.
         */
        public article c() {
            this.a = null;
            this.b = null;
            this.c = null;
            this.d = null;
            this.I = null;
            this.J = -1;
            return this;
        }

        // Reads fields until tag 0; tags not handled here go to the superclass.
        public article a(fx codedInput) throws ge {
            while (true) {
                int tag = codedInput.a();
                switch (tag) {
                    default:
                        if (super.a(codedInput, tag)) continue;
                        return this;
                    case 0:
                        return this;
                    case 10: {
                        // Creates the book only on first sight of tag 10; a later tag 10 is read
                        // into the same object, as is tag 18 into the existing autobiography.
                        if (this.a == null) {
                            this.a = new book();
                        }
                        codedInput.a(this.a);
                        continue;
                    }
                    case 18: {
                        if (this.b == null) {
                            this.b = new autobiography();
                        }
                        codedInput.a(this.b);
                        continue;
                    }
                    case 24:
                        this.c = codedInput.h();
                        continue;
                    case 34:
                        this.d = codedInput.i();
                        continue;
                }
            }
        }

        @Override
        protected int b() {
            int size = super.b();
            if (this.a != null) {
                size += fy.b(1, this.a);
            }
            if (this.b != null) {
                size += fy.b(2, this.b);
            }
            if (this.c != null) {
                this.c.booleanValue();
                // One byte for the Boolean value on top of the tag size for field 3.
                size += fy.d(3) + 1;
            }
            if (this.d != null) {
                size += fy.b(4, this.d);
            }
            return size;
        }

        @Override
        public void a(fy codedOutput) throws fy.adventure {
            if (this.a != null) {
                codedOutput.a(1, this.a);
            }
            if (this.b != null) {
                codedOutput.a(2, this.b);
            }
            if (this.c != null) {
                codedOutput.a(3, this.c.booleanValue());
            }
            if (this.d != null) {
                codedOutput.a(4, this.d);
            }
            super.a(codedOutput);
        }

        @Override
        public boolean equals(Object object) {
            boolean same = true;
            if (object == this) {
                return true;
            }
            if (!(object instanceof article)) {
                return false;
            }
            if (this.a == null ? ((article)object).a != null : !this.a.equals(((article)object).a)) {
                return false;
            }
            if (this.b == null ? ((article)object).b != null : !this.b.equals(((article)object).b)) {
                return false;
            }
            if (this.c == null ? ((article)object).c != null : !this.c.equals(((article)object).c)) {
                return false;
            }
            if (this.d == null ? ((article)object).d != null : !this.d.equals(((article)object).d)) {
                return false;
            }
            if (this.I != null && !this.I.b()) {
                same = this.I.equals(((article)object).I);
                return same;
            }
            if (((article)object).I != null && !((article)object).I.b()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int unknownHash;
            int classHash = this.getClass().getName().hashCode();
            int hashA = this.a == null ? 0 : this.a.hashCode();
            int hashB = this.b == null ? 0 : this.b.hashCode();
            int hashC = this.c == null ? 0 : this.c.hashCode();
            int hashD = this.d == null ? 0 : this.d.hashCode();
            if (this.I == null || this.I.b()) {
                unknownHash = 0;
            } else {
                unknownHash = this.I.hashCode();
            }
            // With everything null the result is (classHash+527)*31^5.
            return (((((classHash + 527) * 31 + hashA) * 31 + hashB) * 31 + hashC) * 31 + hashD) * 31 + unknownHash;
        }

        @Override
        public gf b(fx codedInput) throws ge {
            return this.a(codedInput);
        }
    }

    /**
     * Fields: 1 an int limited to 0 through 4 (tag 8), 2 a Boolean (tag 16), 3 to 5 strings (tags
     * 26, 34, 42). It has no shared empty array, so here the name a() belongs to the reset method.
     */
    final class autobiography extends fz<autobiography> {
        public Integer a = null;
        public Boolean b = null;
        public String c = null;
        public String d = null;
        public String e = null;

        public autobiography() {
            this.a();
        }

        public autobiography a() {
            this.b = null;
            this.c = null;
            this.d = null;
            this.e = null;
            this.I = null;
            this.J = -1;
            return this;
        }

        // Reads fields until tag 0; tags not handled here go to the superclass.
        public autobiography a(fx codedInput) throws ge {
            while (true) {
                int tag = codedInput.a();
                switch (tag) {
                    default:
                        if (super.a(codedInput, tag)) continue;
                        return this;
                    case 0:
                        return this;
                    case 8: {
                        // Example: a read value of 3 falls through the empty cases to the
                        // assignment; a value of 7 takes default, whose continue moves on to the
                        // next tag and leaves a as it was.
                        int value = codedInput.g();
                        // Values outside the known range are skipped.
                        switch (value) {
                            default:
                                continue;
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                        }
                        this.a = value;
                        continue;
                    }
                    case 16:
                        this.b = codedInput.h();
                        continue;
                    case 26:
                        this.c = codedInput.i();
                        continue;
                    case 34:
                        this.d = codedInput.i();
                        continue;
                    case 42:
                        this.e = codedInput.i();
                        continue;
                }
            }
        }

        @Override
        protected int b() {
            int size = super.b();
            if (this.a != null) {
                size += fy.b(1, this.a.intValue());
            }
            if (this.b != null) {
                this.b.booleanValue();
                // One byte for the Boolean value on top of the tag size for field 2.
                size += fy.d(2) + 1;
            }
            if (this.c != null) {
                size += fy.b(3, this.c);
            }
            if (this.d != null) {
                size += fy.b(4, this.d);
            }
            if (this.e != null) {
                size += fy.b(5, this.e);
            }
            return size;
        }

        @Override
        public void a(fy codedOutput) throws fy.adventure {
            if (this.a != null) {
                codedOutput.a(1, this.a.intValue());
            }
            if (this.b != null) {
                codedOutput.a(2, this.b.booleanValue());
            }
            if (this.c != null) {
                codedOutput.a(3, this.c);
            }
            if (this.d != null) {
                codedOutput.a(4, this.d);
            }
            if (this.e != null) {
                codedOutput.a(5, this.e);
            }
            super.a(codedOutput);
        }

        @Override
        public boolean equals(Object object) {
            boolean same = true;
            if (object == this) {
                return true;
            }
            if (!(object instanceof autobiography)) {
                return false;
            }
            if (this.a == null ? ((autobiography)object).a != null : !this.a.equals(((autobiography)object).a)) {
                return false;
            }
            if (this.b == null ? ((autobiography)object).b != null : !this.b.equals(((autobiography)object).b)) {
                return false;
            }
            if (this.c == null ? ((autobiography)object).c != null : !this.c.equals(((autobiography)object).c)) {
                return false;
            }
            if (this.d == null ? ((autobiography)object).d != null : !this.d.equals(((autobiography)object).d)) {
                return false;
            }
            if (this.e == null ? ((autobiography)object).e != null : !this.e.equals(((autobiography)object).e)) {
                return false;
            }
            if (this.I != null && !this.I.b()) {
                same = this.I.equals(((autobiography)object).I);
                return same;
            }
            if (((autobiography)object).I != null && !((autobiography)object).I.b()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int unknownHash;
            int classHash = this.getClass().getName().hashCode();
            // Uses intValue() directly, which for an Integer equals its hashCode(), so the fold
            // matches the other types' pattern.
            int hashA = this.a == null ? 0 : this.a.intValue();
            int hashB = this.b == null ? 0 : this.b.hashCode();
            int hashC = this.c == null ? 0 : this.c.hashCode();
            int hashD = this.d == null ? 0 : this.d.hashCode();
            int hashE = this.e == null ? 0 : this.e.hashCode();
            if (this.I == null || this.I.b()) {
                unknownHash = 0;
            } else {
                unknownHash = this.I.hashCode();
            }
            return ((((((classHash + 527) * 31 + hashA) * 31 + hashB) * 31 + hashC) * 31 + hashD) * 31 + hashE) * 31 + unknownHash;
        }

        @Override
        public gf b(fx codedInput) throws ge {
            return this.a(codedInput);
        }
    }

    /**
     * Fields: 1 an int (tag 8), 2 a string (tag 18), 3 one article (tag 26), which nests a book
     * and an autobiography in turn.
     */
    final class biography extends fz<biography> {
        public Integer a = null;
        public String b = null;
        public article c = null;
        private static volatile biography[] d;

        public biography() {
            this.c();
        }

        // Shared empty array, created lazily.
        public static biography[] a() {
            if (d == null) {
                synchronized (gd.c) {
                    if (d == null) {
                        d = new biography[0];
                    }
                }
            }
            return d;
        }

        public biography c() {
            this.a = null;
            this.b = null;
            this.c = null;
            this.I = null;
            this.J = -1;
            return this;
        }

        // Reads fields until tag 0; tags not handled here go to the superclass.
        public biography a(fx codedInput) throws ge {
            while (true) {
                int tag = codedInput.a();
                switch (tag) {
                    default:
                        if (super.a(codedInput, tag)) continue;
                        return this;
                    case 0:
                        return this;
                    case 8: {
                        this.a = codedInput.g();
                        continue;
                    }
                    case 18: {
                        this.b = codedInput.i();
                        continue;
                    }
                    case 26: {
                        // The article is created only on the first tag 26; later ones are read
                        // into the same instance.
                        if (this.c == null) {
                            this.c = new article();
                        }
                        codedInput.a(this.c);
                        continue;
                    }
                }
            }
        }

        @Override
        protected int b() {
            int size = super.b();
            if (this.a != null) {
                size += fy.b(1, this.a.intValue());
            }
            if (this.b != null) {
                size += fy.b(2, this.b);
            }
            if (this.c != null) {
                size += fy.b(3, this.c);
            }
            return size;
        }

        @Override
        public void a(fy codedOutput) throws fy.adventure {
            if (this.a != null) {
                codedOutput.a(1, this.a.intValue());
            }
            if (this.b != null) {
                codedOutput.a(2, this.b);
            }
            if (this.c != null) {
                codedOutput.a(3, this.c);
            }
            super.a(codedOutput);
        }

        @Override
        public boolean equals(Object object) {
            boolean same = true;
            if (object == this) {
                return true;
            }
            if (!(object instanceof biography)) {
                return false;
            }
            if (this.a == null ? ((biography)object).a != null : !this.a.equals(((biography)object).a)) {
                return false;
            }
            if (this.b == null ? ((biography)object).b != null : !this.b.equals(((biography)object).b)) {
                return false;
            }
            if (this.c == null ? ((biography)object).c != null : !this.c.equals(((biography)object).c)) {
                return false;
            }
            if (this.I != null && !this.I.b()) {
                same = this.I.equals(((biography)object).I);
                return same;
            }
            if (((biography)object).I != null && !((biography)object).I.b()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int unknownHash;
            int classHash = this.getClass().getName().hashCode();
            int hashA = this.a == null ? 0 : this.a.hashCode();
            int hashB = this.b == null ? 0 : this.b.hashCode();
            int hashC = this.c == null ? 0 : this.c.hashCode();
            if (this.I == null || this.I.b()) {
                unknownHash = 0;
            } else {
                unknownHash = this.I.hashCode();
            }
            // With everything null the result is (classHash+527)*31^4.
            return ((((classHash + 527) * 31 + hashA) * 31 + hashB) * 31 + hashC) * 31 + unknownHash;
        }

        @Override
        public gf b(fx codedInput) throws ge {
            return this.a(codedInput);
        }
    }

    /**
     * Fields: 1 an int limited to 0 through 6 (tag 8), 2 a string (tag 18), 3 a Boolean (tag 24),
     * 4 repeated strings (tag 34). Like autobiography, its reset method is named a().
     */
    final class book extends fz<book> {
        public Integer a = null;
        public String b = null;
        public Boolean c = null;
        public String[] d;

        public book() {
            this.a();
        }

        public book a() {
            this.b = null;
            this.c = null;
            this.d = gi.j;
            this.I = null;
            this.J = -1;
            return this;
        }

        // Reads fields until tag 0; tags not handled here go to the superclass.
        public book a(fx codedInput) throws ge {
            while (true) {
                int tag = codedInput.a();
                switch (tag) {
                    default:
                        if (super.a(codedInput, tag)) continue;
                        return this;
                    case 0:
                        return this;
                    case 8: {
                        int value = codedInput.g();
                        // Values outside the known range are skipped.
                        switch (value) {
                            default:
                                continue;
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                        }
                        this.a = value;
                        continue;
                    }
                    case 18: {
                        this.b = codedInput.i();
                        continue;
                    }
                    case 24: {
                        this.c = codedInput.h();
                        continue;
                    }
                    case 34: {
                        // Appends strings to d the same way the message arrays are appended:
                        // existing entries first, then count new ones. Example: 1 existing and
                        // count 2 gives 3 slots; index 1 is read in the loop, index 2 after it.
                        int count = gi.a(codedInput, 34);
                        int i = this.d == null ? 0 : this.d.length;
                        String[] merged = new String[count + i];
                        if (i != 0) {
                            System.arraycopy(this.d, 0, merged, 0, i);
                        }
                        while (i < merged.length - 1) {
                            merged[i] = codedInput.i();
                            codedInput.a();
                            ++i;
                        }
                        merged[i] = codedInput.i();
                        this.d = merged;
                        continue;
                    }
                }
            }
        }

        @Override
        protected int b() {
            int size = super.b();
            if (this.a != null) {
                size += fy.b(1, this.a.intValue());
            }
            if (this.b != null) {
                size += fy.b(2, this.b);
            }
            if (this.c != null) {
                this.c.booleanValue();
                size += fy.d(3) + 1;
            }
            if (this.d != null && this.d.length > 0) {
                // Each non-null string adds fy.b(value) plus one byte for its tag, since tag 34 is
                // below 128 and fits in one varint byte. Example: three entries with one null give
                // count 2, so 2 tag bytes plus the two strings' sizes.
                int dataSize = 0;
                int count = 0;
                for (int i = 0; i < this.d.length; ++i) {
                    String value = this.d[i];
                    if (value != null) {
                        count++;
                        dataSize += fy.b(value);
                    }
                }
                size = size + dataSize + count * 1;
            }
            return size;
        }

        @Override
        public void a(fy codedOutput) throws fy.adventure {
            if (this.a != null) {
                codedOutput.a(1, this.a.intValue());
            }
            if (this.b != null) {
                codedOutput.a(2, this.b);
            }
            if (this.c != null) {
                codedOutput.a(3, this.c.booleanValue());
            }
            if (this.d != null && this.d.length > 0) {
                // Each non-null string goes out as its own field-4 entry, skipping nulls just as
                // the size count above does.
                for (int i = 0; i < this.d.length; ++i) {
                    String value = this.d[i];
                    if (value == null) continue;
                    codedOutput.a(4, value);
                }
            }
            super.a(codedOutput);
        }

        @Override
        public boolean equals(Object object) {
            boolean same = true;
            if (object == this) {
                return true;
            }
            if (!(object instanceof book)) {
                return false;
            }
            if (this.a == null ? ((book)object).a != null : !this.a.equals(((book)object).a)) {
                return false;
            }
            if (this.b == null ? ((book)object).b != null : !this.b.equals(((book)object).b)) {
                return false;
            }
            if (this.c == null ? ((book)object).c != null : !this.c.equals(((book)object).c)) {
                return false;
            }
            // The string array is compared through gd.a, like the message arrays in the other
            // types.
            if (!gd.a(this.d, ((book)object).d)) {
                return false;
            }
            if (this.I != null && !this.I.b()) {
                same = this.I.equals(((book)object).I);
                return same;
            }
            if (((book)object).I != null && !((book)object).I.b()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int unknownHash;
            int classHash = this.getClass().getName().hashCode();
            int hashA = this.a == null ? 0 : this.a.intValue();
            int hashB = this.b == null ? 0 : this.b.hashCode();
            int hashC = this.c == null ? 0 : this.c.hashCode();
            int hashD = gd.a(this.d);
            if (this.I == null || this.I.b()) {
                unknownHash = 0;
            } else {
                unknownHash = this.I.hashCode();
            }
            // With everything null the result is (classHash+527)*31^5.
            return (((((classHash + 527) * 31 + hashA) * 31 + hashB) * 31 + hashC) * 31 + hashD) * 31 + unknownHash;
        }

        @Override
        public gf b(fx codedInput) throws ge {
            return this.a(codedInput);
        }
    }

}
