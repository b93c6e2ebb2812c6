/*
 * Encodes, decodes, compares and hashes seven nested protocol buffer message types, each extending
 * fz with itself as the type argument. Every optional value is a boxed field or an array, and null
 * means absent. For each type, a(fy) writes the set fields in ascending field number and then
 * calls super.a. b() adds up sizes under the same null checks. a(fx) reads tags and merges values
 * into the instance until it gets tag 0 or super.a declines a tag. The types nest: autobiography
 * holds biography entries, biography holds anecdote, comedy and adventure lists, anecdote holds
 * article entries, and adventure holds two book values.
 */
package com.google.android.gms.internal;

/**
 * Protocol buffer messages.
 */
public interface eu {

    /**
     * Message with an int in field 1, book sub-messages in fields 2 and 3, and a bool in field 4.
     * biography keeps a repeated list of it in its field 29. Here the static a() returns the
     * shared empty array and c() is the reset, which is the reverse of book, where a() is the
     * reset.
     */
    final class adventure extends fz<adventure> {
        /**
         * Zero-length array that a() creates on first use and then returns to every caller. It is
         * volatile so that the unlocked first check in a() sees a fully built array from another
         * thread.
         */
        private static volatile adventure[] e;
        /**
         * Each of these four fields is null when absent. The writer and the size count skip null
         * fields, and equals treats two nulls as a match.
         */
        public Integer a;
        public book b;
        public book c;
        public Boolean d;

        /**
         * Double-checked locking on gd.c: the outer check avoids the lock once the array exists,
         * and the inner check stops two racing threads from both creating it. Every caller then
         * receives the same instance, which biography.c() uses as the default for its field A.
         */
        public static adventure[] a() {
            if (e == null) {
                synchronized (gd.c) {
                    if (e == null) {
                        e = new adventure[0];
                    }
                }
            }
            return e;
        }

        /**
         * Runs c() so that a new instance starts with every field absent.
         */
        public adventure() {
            c();
        }

        /**
         * Resets the instance so it can be reused. The parser merges into whatever is already
         * held, so an instance must be reset before it is parsed again. Otherwise old values
         * survive wherever the new input omits a field. Returns this so the reset can be chained.
         */
        public adventure c() {
            a = null;
            b = null;
            c = null;
            d = null;
            I = null;
            J = -1;
            return this;
        }

        /**
         * Writes the set fields in field order 1 to 4 and then calls super.a(output). The null
         * check must come before intValue() and booleanValue(), because unboxing a null would
         * throw a NullPointerException.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            // Field 1 is written as an int; its tag, 8, is checked by the parser below.
            if (a != null) {
                output.a(1, a.intValue());
            }
            if (b != null) {
                output.a(2, b);
            }
            if (c != null) {
                output.a(3, c);
            }
            if (d != null) {
                output.a(4, d.booleanValue());
            }
            super.a(output);
        }

        /**
         * Mirrors the writer: it starts from super.b() and adds one term for each field that the
         * writer would emit. The two methods must keep the same null checks and field numbers, or
         * the computed size will not match the bytes written.
         */
        @Override
        protected int b() {
            int size = super.b();
            if (a != null) {
                // The int field's size comes from fy.b with its field number, the same pair passed
                // to output.a in the writer.
                size += fy.b(1, a.intValue());
            }
            if (b != null) {
                size += fy.b(2, b);
            }
            if (c != null) {
                size += fy.b(3, c);
            }
            // A bool encodes as a one-byte varint, so its term is the tag size fy.d(4) plus 1.
            if (d != null) {
                d.booleanValue();
                size += fy.d(4) + 1;
            }
            return size;
        }

        /**
         * Merges input into this instance, loops until input.a() yields tag 0, and returns this.
         * Fields that do not appear in the input keep their current values, so a partly filled
         * instance ends up as a mix of old and new data.
         */
        public adventure a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                if (tag == 0) {
                    return this;
                }
                // Tags follow the protobuf rule field << 3 | wire type. 8 is field 1 as a varint
                // (1 << 3 | 0), 18 and 26 are fields 2 and 3 as length-delimited data (2 << 3 | 2,
                // 3 << 3 | 2), and 32 is field 4 as a varint.
                if (tag == 8) {
                    a = input.g();
                } else if (tag == 18) {
                    // An existing book is kept and read into rather than replaced, so a second
                    // occurrence of field 2 merges with the first instead of overwriting it.
                    if (b == null) {
                        b = new book();
                    }
                    input.a(b);
                } else if (tag == 26) {
                    if (c == null) {
                        c = new book();
                    }
                    input.a(c);
                } else if (tag == 32) {
                    d = input.h();
                } else if (!super.a(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Bridges the base signature, which returns gf, to the typed parser above, so code holding
         * only the base type still reaches this class's tag handling.
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        /**
         * Two adventure objects are equal when each of the four fields is null in both or equal by
         * equals. The book fields compare through book.equals, which checks their arrays.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof adventure)) {
                return false;
            }
            adventure other = (adventure) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
        }

        @Override
        public int hashCode() {
            return (((((getClass().getName().hashCode() + 527) * 31 + (a == null ? 0 : a.hashCode())) * 31
                    + (b == null ? 0 : b.hashCode())) * 31 + (c == null ? 0 : c.hashCode())) * 31
                    + (d == null ? 0 : d.hashCode())) * 31 + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }

    /**
     * Message with strings in fields 1 and 2, a long in field 3, a float in field 4 and a double
     * in field 5. anecdote holds a repeated list of it in its field 1.
     */
    final class article extends fz<article> {
        /**
         * Shared zero-length array for a(), published through volatile as in adventure.
         * anecdote.c() uses it as the empty default for its field a.
         */
        private static volatile article[] f;
        public String a;
        public String b;
        public Long c;
        public Float d;
        public Double e;

        /**
         * Returns one cached empty array, created under the gd.c lock the first time any thread
         * asks for it.
         */
        public static article[] a() {
            if (f == null) {
                synchronized (gd.c) {
                    if (f == null) {
                        f = new article[0];
                    }
                }
            }
            return f;
        }

        /**
         * Starts every new instance from the cleared state by calling c().
         */
        public article() {
            c();
        }

        public article c() {
            a = null;
            b = null;
            c = null;
            d = null;
            e = null;
            I = null;
            J = -1;
            return this;
        }

        /**
         * Writes the non-null fields in field order and then calls super.a. The long goes through
         * output.b, while the strings, float and double use output.a overloads. b() must use the
         * matching size calls.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            if (a != null) {
                output.a(1, a);
            }
            if (b != null) {
                output.a(2, b);
            }
            // The long is written with output.b, and its size in b() comes from fy.c.
            if (c != null) {
                output.b(3, c.longValue());
            }
            if (d != null) {
                output.a(4, d.floatValue());
            }
            if (e != null) {
                output.a(5, e.doubleValue());
            }
            super.a(output);
        }

        /**
         * Size counterpart of the writer. Its null checks and field numbers must match, one for
         * one, the ones above.
         */
        @Override
        protected int b() {
            int size = super.b();
            if (a != null) {
                size += fy.b(1, a);
            }
            if (b != null) {
                size += fy.b(2, b);
            }
            if (c != null) {
                size += fy.c(3, c.longValue());
            }
            // A float has a fixed 4-byte width on the wire, so its term is the tag size plus 4.
            if (d != null) {
                d.floatValue();
                size += fy.d(4) + 4;
            }
            // A double has a fixed 8-byte width, so its term is the tag size plus 8.
            if (e != null) {
                e.doubleValue();
                size += fy.d(5) + 8;
            }
            return size;
        }

        /**
         * Reads tags until tag 0 or until super.a declines a tag, overwriting each scalar field
         * that arrives. If a field repeats, the last value read wins.
         */
        public article a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                if (tag == 0) {
                    return this;
                }
                // 10 and 18 are fields 1 and 2 as length-delimited strings. 24 is field 3 as a
                // varint. 37 is field 4 as a 32-bit fixed value (4 << 3 | 5), and 41 is field 5 as
                // a 64-bit fixed value (5 << 3 | 1).
                if (tag == 10) {
                    a = input.i();
                } else if (tag == 18) {
                    b = input.i();
                } else if (tag == 24) {
                    c = input.f();
                } else if (tag == 37) {
                    d = input.d();
                } else if (tag == 41) {
                    e = input.c();
                } else if (!super.a(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Routes the base-type parse call to the typed a(fx) above.
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        /**
         * Compares all five fields with the null-or-equals pattern. The float and double go
         * through Float.equals and Double.equals, which compare bit patterns, so two NaN values
         * match while 0.0 and -0.0 do not.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof article)) {
                return false;
            }
            article other = (article) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!e.equals(other.e)) {
                return false;
            }
            // Applies the same empty-I rule as the other types: null or I.b() true counts as
            // empty.
            return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
        }

        @Override
        public int hashCode() {
            return ((((((getClass().getName().hashCode() + 527) * 31 + (a == null ? 0 : a.hashCode())) * 31
                    + (b == null ? 0 : b.hashCode())) * 31 + (c == null ? 0 : c.hashCode())) * 31
                    + (d == null ? 0 : d.hashCode())) * 31 + (e == null ? 0 : e.hashCode())) * 31
                    + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }

    /**
     * Message with a repeated article list in field 1, a string in field 2, longs in fields 3 and
     * 4 and an int in field 5. biography keeps a repeated list of it in its field 2.
     */
    final class anecdote extends fz<anecdote> {
        /**
         * Shared empty array returned by a(), which biography.c() uses as the default for its
         * field b.
         */
        private static volatile anecdote[] f;
        public article[] a;
        public String b;
        public Long c;
        public Long d;
        public Integer e;

        /**
         * Lazily creates, under the gd.c lock, the single empty array handed to every caller.
         */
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
         * Starts each instance cleared by calling c().
         */
        public anecdote() {
            c();
        }

        /**
         * Clears the instance before use or reuse, because the parser appends to a and keeps
         * fields the input omits.
         */
        public anecdote c() {
            // a starts as article's shared empty array rather than null, so a fresh instance holds
            // zero entries and the writer's length check skips it.
            a = article.a();
            b = null;
            c = null;
            d = null;
            e = null;
            I = null;
            J = -1;
            return this;
        }

        /**
         * Writes each non-null article as its own field 1 entry, in array order. Null slots are
         * skipped, so an array containing nulls writes fewer entries than its length.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    article entry = a[i];
                    if (entry != null) {
                        output.a(1, entry);
                    }
                }
            }
            if (b != null) {
                output.a(2, b);
            }
            if (c != null) {
                output.b(3, c.longValue());
            }
            if (d != null) {
                output.b(4, d.longValue());
            }
            if (e != null) {
                output.a(5, e.intValue());
            }
            super.a(output);
        }

        /**
         * Adds one term for each non-null article, under the same null checks as the writer, so
         * the total matches the bytes written.
         */
        @Override
        protected int b() {
            int size = super.b();
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    article entry = a[i];
                    if (entry != null) {
                        size += fy.b(1, entry);
                    }
                }
            }
            if (b != null) {
                size += fy.b(2, b);
            }
            if (c != null) {
                size += fy.c(3, c.longValue());
            }
            if (d != null) {
                size += fy.c(4, d.longValue());
            }
            if (e != null) {
                size += fy.b(5, e.intValue());
            }
            return size;
        }

        /**
         * Merges input into this instance. Article entries are appended to a, while the other
         * fields are overwritten by the last value read.
         */
        public anecdote a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                if (tag == 0) {
                    return this;
                }
                // Reads a run of article entries under tag 10. The count from gi.a(input, 10) is
                // added to the entries already held, which are copied across first, so separate
                // runs accumulate. Example: with 2 entries held and a count of 3, newArray has 5
                // slots; slots 2 and 3 are filled in the loop and slot 4 after it.
                if (tag == 10) {
                    int arrayLength = gi.a(input, 10);
                    int i = a == null ? 0 : a.length;
                    article[] newArray = new article[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(a, 0, newArray, 0, i);
                    }
                    // Between entries the loop calls input.a(), the same call that fetches the tag
                    // at the loop top, to step past the repeated tag. The last entry is read
                    // without it, so the loop top reads the tag that follows the run.
                    while (i < newArray.length - 1) {
                        newArray[i] = new article();
                        input.a(newArray[i]);
                        input.a();
                        i++;
                    }
                    newArray[i] = new article();
                    input.a(newArray[i]);
                    a = newArray;
                } else if (tag == 18) {
                    b = input.i();
                } else if (tag == 24) {
                    c = input.f();
                } else if (tag == 32) {
                    d = input.f();
                } else if (tag == 40) {
                    e = input.g();
                } else if (!super.a(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Routes the base-type parse call to this class's typed a(fx).
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        /**
         * Compares the article array through gd.a and the four scalar fields with the
         * null-or-equals pattern, then applies the shared rule for I.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof anecdote)) {
                return false;
            }
            anecdote other = (anecdote) o;
            if (!gd.a(a, other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!e.equals(other.e)) {
                return false;
            }
            return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
        }

        /**
         * The array term comes from gd.a(a), which matches the gd.a comparison that equals uses
         * for the same field. The other terms follow the usual null-as-zero, times-31 fold.
         */
        @Override
        public int hashCode() {
            return ((((((getClass().getName().hashCode() + 527) * 31 + gd.a(a)) * 31 + (b == null ? 0 : b.hashCode()))
                    * 31 + (c == null ? 0 : c.hashCode())) * 31 + (d == null ? 0 : d.hashCode())) * 31
                    + (e == null ? 0 : e.hashCode())) * 31 + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }

    /**
     * Message holding two lists of longs, field 1 in a and field 2 in b. It has no static
     * empty-array method, and its reset is named a(). adventure holds it in fields 2 and 3.
     */
    final class book extends fz<book> {
        /**
         * Reset points both arrays at gi.f. Parsing never writes into an existing array but builds
         * a new one and reassigns the field, so the value they start from is not altered.
         */
        public long[] a;
        public long[] b;

        /**
         * Runs the reset a() so both lists start as gi.f.
         */
        public book() {
            a();
        }

        public book a() {
            a = gi.f;
            b = gi.f;
            I = null;
            J = -1;
            return this;
        }

        /**
         * Writes one field 1 entry for each element of a, then one field 2 entry for each element
         * of b, each value under its own tag rather than as a packed block. A list with no
         * elements writes nothing.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            int i;
            if (a != null && a.length > 0) {
                for (i = 0; i < a.length; i++) {
                    output.a(1, a[i]);
                }
            }
            if (b != null && b.length > 0) {
                for (i = 0; i < b.length; i++) {
                    output.a(2, b[i]);
                }
            }
            super.a(output);
        }

        /**
         * Each element costs its value size plus one tag byte. Tags 8 and 16 are below 128 and so
         * fit in a single byte.
         */
        @Override
        protected int b() {
            int i;
            int size = super.b();
            if (a != null && a.length > 0) {
                int firstSizeTotal = 0;
                for (i = 0; i < a.length; i++) {
                    firstSizeTotal += fy.d(a[i]);
                }
                // Example: a = {5, 300} adds fy.d(5) + fy.d(300) for the values plus 2 for the two
                // one-byte tags.
                size = (size + firstSizeTotal) + (a.length * 1);
            }
            // Returns early when b has nothing to count, skipping the second loop.
            if (b == null || b.length <= 0) {
                return size;
            }
            int secondSizeTotal = 0;
            for (i = 0; i < b.length; i++) {
                secondSizeTotal += fy.d(b[i]);
            }
            return (size + secondSizeTotal) + (b.length * 1);
        }

        /**
         * Each list accepts both encodings: one value per tag (8 for field 1, 16 for field 2, wire
         * type 0) and a packed block (10 and 18, wire type 2). Every branch appends to the list
         * already held, so values from several runs and from both encodings collect in the order
         * they arrive.
         */
        public book a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                if (tag == 0) {
                    return this;
                }
                int newLength;
                long[] newArray;
                int i;
                int limit;
                int arrayLength;
                // Unpacked run for a. Example: with a holding 1 value and a count of 2 from gi.a,
                // newArray has 3 slots; slot 1 is read in the loop, followed by input.a() to step
                // past the repeated tag, and slot 2 is read after the loop.
                if (tag == 8) {
                    int count = gi.a(input, 8);
                    newLength = a == null ? 0 : a.length;
                    newArray = new long[(count + newLength)];
                    if (newLength != 0) {
                        System.arraycopy(a, 0, newArray, 0, newLength);
                    }
                    for (i = newLength; i < newArray.length - 1; i++) {
                        newArray[i] = input.e();
                        input.a();
                    }
                    newArray[i] = input.e();
                    a = newArray;
                } else if (tag == 10) {
                    // packed values: count them first, then rewind and read them
                    limit = input.c(input.j());
                    // arrayLength first holds the value from input.p(). It is passed to
                    // input.e(arrayLength) after the counting loop and only then reused for the
                    // existing length, so the restore must stay before the reuse.
                    arrayLength = input.p();
                    i = 0;
                    // The counting pass reads and discards values while input.n() stays positive.
                    // The count in i lets the new array be sized once instead of grown per value.
                    while (input.n() > 0) {
                        input.e();
                        i++;
                    }
                    input.e(arrayLength);
                    // From here, arrayLength is the number of values already in a, where the
                    // copied values end and the packed values begin.
                    arrayLength = a == null ? 0 : a.length;
                    newArray = new long[(i + arrayLength)];
                    if (arrayLength != 0) {
                        System.arraycopy(a, 0, newArray, 0, arrayLength);
                    }
                    // Unlike the unpacked branch, every slot, including the last, is filled inside
                    // the loop, because no tags sit between packed values.
                    for (i = arrayLength; i < newArray.length; i++) {
                        newArray[i] = input.e();
                    }
                    a = newArray;
                    // limit, the value input.c returned at the start of this block, is handed back
                    // only after every value has been read.
                    input.d(limit);
                } else if (tag == 16) {
                    newLength = gi.a(input, 16);
                    int existing = b == null ? 0 : b.length;
                    long[] newArray2 = new long[(newLength + existing)];
                    if (existing != 0) {
                        System.arraycopy(b, 0, newArray2, 0, existing);
                    }
                    for (i = existing; i < newArray2.length - 1; i++) {
                        newArray2[i] = input.e();
                        input.a();
                    }
                    newArray2[i] = input.e();
                    b = newArray2;
                } else if (tag == 18) {
                    limit = input.c(input.j());
                    arrayLength = input.p();
                    i = 0;
                    while (input.n() > 0) {
                        input.e();
                        i++;
                    }
                    input.e(arrayLength);
                    arrayLength = b == null ? 0 : b.length;
                    newArray = new long[(i + arrayLength)];
                    if (arrayLength != 0) {
                        System.arraycopy(b, 0, newArray, 0, arrayLength);
                    }
                    for (i = arrayLength; i < newArray.length; i++) {
                        newArray[i] = input.e();
                    }
                    b = newArray;
                    input.d(limit);
                } else if (!super.a(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Connects the base-type parse entry to the typed parser above.
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof book)) {
                return false;
            }
            book other = (book) o;
            if (gd.a(a, other.a) && gd.a(b, other.b)) {
                return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int hashCode = getClass().getName().hashCode();
            return (((hashCode + 527) * 31 + gd.a(a)) * 31 + gd.a(b)) * 31
                    + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }

    /**
     * Message with a long in field 1, strings in fields 2 and 3, a long in field 4, a float in
     * field 5 and a double in field 6. biography keeps a repeated list of it in its field 3.
     */
    final class comedy extends fz<comedy> {
        /**
         * Shared empty array for a(), which biography.c() uses as the default for its field c.
         */
        private static volatile comedy[] g;
        public Long a;
        public String b;
        public String c;
        public Long d;
        public Float e;
        public Double f;

        /**
         * Creates the single empty array under the gd.c lock the first time it is called and
         * returns that same array afterwards.
         */
        public static comedy[] a() {
            if (g == null) {
                synchronized (gd.c) {
                    if (g == null) {
                        g = new comedy[0];
                    }
                }
            }
            return g;
        }

        /**
         * Ensures a new instance starts with all six fields null.
         */
        public comedy() {
            c();
        }

        public comedy c() {
            a = null;
            b = null;
            c = null;
            d = null;
            e = null;
            f = null;
            I = null;
            J = -1;
            return this;
        }

        /**
         * Writes the set fields in order 1 to 6 and then calls super.a. Longs use output.b;
         * strings, float and double use output.a overloads.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            if (a != null) {
                output.b(1, a.longValue());
            }
            if (b != null) {
                output.a(2, b);
            }
            if (c != null) {
                output.a(3, c);
            }
            if (d != null) {
                output.b(4, d.longValue());
            }
            if (e != null) {
                output.a(5, e.floatValue());
            }
            if (f != null) {
                output.a(6, f.doubleValue());
            }
            super.a(output);
        }

        /**
         * Matches the writer term for term: fy.c for the longs, fy.b for the strings, and fixed
         * widths for the float and double.
         */
        @Override
        protected int b() {
            int size = super.b();
            if (a != null) {
                size += fy.c(1, a.longValue());
            }
            if (b != null) {
                size += fy.b(2, b);
            }
            if (c != null) {
                size += fy.b(3, c);
            }
            if (d != null) {
                size += fy.c(4, d.longValue());
            }
            // Float field 5 has a fixed 4-byte width, so its term is the tag size plus 4.
            if (e != null) {
                e.floatValue();
                size += fy.d(5) + 4;
            }
            // Double field 6 has a fixed 8-byte width, so its term is the tag size plus 8.
            if (f != null) {
                f.doubleValue();
                size += fy.d(6) + 8;
            }
            return size;
        }

        /**
         * Reads tags until tag 0 or until super.a declines a tag. A repeated scalar field is
         * overwritten, so the last occurrence is kept.
         */
        public comedy a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                if (tag == 0) {
                    return this;
                }
                // 8 and 32 are fields 1 and 4 as varints, and 18 and 26 are fields 2 and 3 as
                // length-delimited strings. 45 is field 5 as a 32-bit fixed value (5 << 3 | 5),
                // and 49 is field 6 as a 64-bit fixed value (6 << 3 | 1).
                if (tag == 8) {
                    a = input.f();
                } else if (tag == 18) {
                    b = input.i();
                } else if (tag == 26) {
                    c = input.i();
                } else if (tag == 32) {
                    d = input.f();
                } else if (tag == 45) {
                    e = input.d();
                } else if (tag == 49) {
                    f = input.c();
                } else if (!super.a(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Forwards the base-type parse call to the typed a(fx).
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof comedy)) {
                return false;
            }
            comedy other = (comedy) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!e.equals(other.e)) {
                return false;
            }
            if (f == null) {
                if (other.f != null) {
                    return false;
                }
            } else if (!f.equals(other.f)) {
                return false;
            }
            return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
        }

        @Override
        public int hashCode() {
            return (((((((getClass().getName().hashCode() + 527) * 31 + (a == null ? 0 : a.hashCode())) * 31
                    + (b == null ? 0 : b.hashCode())) * 31 + (c == null ? 0 : c.hashCode())) * 31
                    + (d == null ? 0 : d.hashCode())) * 31 + (e == null ? 0 : e.hashCode())) * 31
                    + (f == null ? 0 : f.hashCode())) * 31 + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }

    /**
     * Largest message: 31 single-value fields plus three repeated lists (anecdote in field 2,
     * comedy in field 3, adventure in field 29). Field numbers 15 and 27 are not used.
     * autobiography holds a repeated list of it in its field 1.
     */
    final class biography extends fz<biography> {
        /**
         * Shared empty array returned by a(), which autobiography.a() uses as the default for its
         * list.
         */
        private static volatile biography[] K;
        public adventure[] A;
        public String B;
        public Integer C;
        public Integer D;
        public Integer E;
        public String F;
        public Long G;
        public Long H;
        public Integer a;
        public anecdote[] b;
        public comedy[] c;
        public Long d;
        public Long e;
        public Long f;
        /**
         * g carries field 26, not 7; field 7 is h. That is why g is written, sized and parsed
         * after y and before z.
         */
        public Long g;
        public Long h;
        public String i;
        public String j;
        public String k;
        public String l;
        public Integer m;
        public String n;
        public String o;
        public String p;
        public Long q;
        public Long r;
        public String s;
        public Boolean t;
        public String u;
        public Long v;
        public Integer w;
        public String x;
        public String y;
        public Boolean z;

        /**
         * Creates the shared empty array under the gd.c lock the first time it is called and
         * returns it to every later caller.
         */
        public static biography[] a() {
            if (K == null) {
                synchronized (gd.c) {
                    if (K == null) {
                        K = new biography[0];
                    }
                }
            }
            return K;
        }

        /**
         * Runs c() so a new instance has null scalars and empty lists.
         */
        public biography() {
            c();
        }

        /**
         * The three lists b, c and A get the shared empty arrays from their element types' a()
         * methods, and every other field becomes null. Because the parser appends to those lists,
         * reuse without this reset duplicates entries.
         */
        public biography c() {
            a = null;
            b = anecdote.a();
            c = comedy.a();
            d = null;
            e = null;
            f = null;
            g = null;
            h = null;
            i = null;
            j = null;
            k = null;
            l = null;
            m = null;
            n = null;
            o = null;
            p = null;
            q = null;
            r = null;
            s = null;
            t = null;
            u = null;
            v = null;
            w = null;
            x = null;
            y = null;
            z = null;
            A = adventure.a();
            B = null;
            C = null;
            D = null;
            E = null;
            F = null;
            G = null;
            H = null;
            I = null;
            J = -1;
            return this;
        }

        /**
         * Writes in ascending field number rather than letter order, which puts h (7) before i and
         * g (26) after y. Each list writes one entry per non-null element and skips null slots.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            if (a != null) {
                output.a(1, a.intValue());
            }
            if (b != null && b.length > 0) {
                for (int index = 0; index < b.length; index++) {
                    anecdote section = b[index];
                    if (section != null) {
                        output.a(2, section);
                    }
                }
            }
            if (c != null && c.length > 0) {
                for (int index = 0; index < c.length; index++) {
                    comedy entry = c[index];
                    if (entry != null) {
                        output.a(3, entry);
                    }
                }
            }
            if (d != null) {
                output.b(4, d.longValue());
            }
            if (e != null) {
                output.b(5, e.longValue());
            }
            if (f != null) {
                output.b(6, f.longValue());
            }
            // Field 7 is stored in h.
            if (h != null) {
                output.b(7, h.longValue());
            }
            if (this.i != null) {
                output.a(8, this.i);
            }
            if (j != null) {
                output.a(9, j);
            }
            if (k != null) {
                output.a(10, k);
            }
            if (l != null) {
                output.a(11, l);
            }
            if (m != null) {
                output.a(12, m.intValue());
            }
            if (n != null) {
                output.a(13, n);
            }
            if (o != null) {
                output.a(14, o);
            }
            // p is field 16; there is no field 15, so field 14 is followed directly by 16.
            if (p != null) {
                output.a(16, p);
            }
            if (q != null) {
                output.b(17, q.longValue());
            }
            if (r != null) {
                output.b(18, r.longValue());
            }
            if (s != null) {
                output.a(19, s);
            }
            if (t != null) {
                output.a(20, t.booleanValue());
            }
            if (u != null) {
                output.a(21, u);
            }
            if (v != null) {
                output.b(22, v.longValue());
            }
            if (w != null) {
                output.a(23, w.intValue());
            }
            if (x != null) {
                output.a(24, x);
            }
            if (y != null) {
                output.a(25, y);
            }
            // g, field 26, is written here to keep the field order ascending.
            if (g != null) {
                output.b(26, g.longValue());
            }
            // z is field 28; field 27 is not used.
            if (z != null) {
                output.a(28, z.booleanValue());
            }
            // Repeated adventure list, field 29: one entry per non-null element, in array order.
            if (A != null && A.length > 0) {
                for (int index = 0; index < A.length; index++) {
                    adventure entry = A[index];
                    if (entry != null) {
                        output.a(29, entry);
                    }
                }
            }
            if (B != null) {
                output.a(30, B);
            }
            if (C != null) {
                output.a(31, C.intValue());
            }
            if (D != null) {
                output.a(32, D.intValue());
            }
            if (E != null) {
                output.a(33, E.intValue());
            }
            if (F != null) {
                output.a(34, F);
            }
            if (G != null) {
                output.b(35, G.longValue());
            }
            if (H != null) {
                output.b(36, H.longValue());
            }
            super.a(output);
        }

        /**
         * Must stay term for term in step with the writer: the same fields, the same numbers and
         * the same null checks. A field added to one method but not the other makes the computed
         * size wrong.
         */
        @Override
        protected int b() {
            int size = super.b();
            if (a != null) {
                size += fy.b(1, a.intValue());
            }
            if (b != null && b.length > 0) {
                for (int index = 0; index < b.length; index++) {
                    anecdote section = b[index];
                    if (section != null) {
                        size += fy.b(2, section);
                    }
                }
            }
            if (c != null && c.length > 0) {
                for (int index = 0; index < c.length; index++) {
                    comedy entry = c[index];
                    if (entry != null) {
                        size += fy.b(3, entry);
                    }
                }
            }
            if (d != null) {
                size += fy.c(4, d.longValue());
            }
            if (e != null) {
                size += fy.c(5, e.longValue());
            }
            if (f != null) {
                size += fy.c(6, f.longValue());
            }
            if (h != null) {
                size += fy.c(7, h.longValue());
            }
            if (this.i != null) {
                size += fy.b(8, this.i);
            }
            if (j != null) {
                size += fy.b(9, j);
            }
            if (k != null) {
                size += fy.b(10, k);
            }
            if (l != null) {
                size += fy.b(11, l);
            }
            if (m != null) {
                size += fy.b(12, m.intValue());
            }
            if (n != null) {
                size += fy.b(13, n);
            }
            if (o != null) {
                size += fy.b(14, o);
            }
            if (p != null) {
                size += fy.b(16, p);
            }
            if (q != null) {
                size += fy.c(17, q.longValue());
            }
            if (r != null) {
                size += fy.c(18, r.longValue());
            }
            if (s != null) {
                size += fy.b(19, s);
            }
            // Bool field 20 costs its tag size plus 1 byte for the value.
            if (t != null) {
                t.booleanValue();
                size += fy.d(20) + 1;
            }
            if (u != null) {
                size += fy.b(21, u);
            }
            if (v != null) {
                size += fy.c(22, v.longValue());
            }
            if (w != null) {
                size += fy.b(23, w.intValue());
            }
            if (x != null) {
                size += fy.b(24, x);
            }
            if (y != null) {
                size += fy.b(25, y);
            }
            if (g != null) {
                size += fy.c(26, g.longValue());
            }
            // Bool field 28 costs its tag size plus 1 byte for the value.
            if (z != null) {
                z.booleanValue();
                size += fy.d(28) + 1;
            }
            if (A != null && A.length > 0) {
                for (int index = 0; index < A.length; index++) {
                    adventure entry = A[index];
                    if (entry != null) {
                        size += fy.b(29, entry);
                    }
                }
            }
            if (B != null) {
                size += fy.b(30, B);
            }
            if (C != null) {
                size += fy.b(31, C.intValue());
            }
            if (D != null) {
                size += fy.b(32, D.intValue());
            }
            if (E != null) {
                size += fy.b(33, E.intValue());
            }
            if (F != null) {
                size += fy.b(34, F);
            }
            if (G != null) {
                size += fy.c(35, G.longValue());
            }
            // The last term is returned directly; this gives the same total as adding it and
            // falling through.
            if (H != null) {
                return size + fy.c(36, H.longValue());
            }
            return size;
        }

        /**
         * Merges tags until tag 0. The lists append across runs, and every other field keeps the
         * last value read. A tag for a known field in a different wire type matches no case and
         * goes to default.
         */
        public biography a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag arithmetic is field << 3 | wire type. For example, 8 is field 1 as a
                    // varint, 18 is field 2 length-delimited, and 288 is field 36 as a varint (36
                    // << 3 | 0).
                    case 8:
                        a = input.g();
                        break;
                    case 18: {
                        // Appends a run of anecdote entries after those already held. The loop
                        // calls input.a() between entries to step past the repeated tag, but not
                        // after the last one, so the next loop pass reads the following tag.
                        int arrayLength = gi.a(input, 18);
                        int index = b == null ? 0 : b.length;
                        anecdote[] newArray = new anecdote[(arrayLength + index)];
                        if (index != 0) {
                            System.arraycopy(b, 0, newArray, 0, index);
                        }
                        while (index < newArray.length - 1) {
                            newArray[index] = new anecdote();
                            input.a(newArray[index]);
                            input.a();
                            index++;
                        }
                        newArray[index] = new anecdote();
                        input.a(newArray[index]);
                        b = newArray;
                        break;
                    }
                    case 26: {
                        // Same append pattern for comedy entries in field 3. Example: with 1 entry
                        // held and a count of 2, newArray has 3 slots, and slots 1 and 2 are the
                        // new entries.
                        int arrayLength = gi.a(input, 26);
                        int index = c == null ? 0 : c.length;
                        comedy[] newArray = new comedy[(arrayLength + index)];
                        if (index != 0) {
                            System.arraycopy(c, 0, newArray, 0, index);
                        }
                        while (index < newArray.length - 1) {
                            newArray[index] = new comedy();
                            input.a(newArray[index]);
                            input.a();
                            index++;
                        }
                        newArray[index] = new comedy();
                        input.a(newArray[index]);
                        c = newArray;
                        break;
                    }
                    case 32:
                        d = input.f();
                        break;
                    case 40:
                        e = input.f();
                        break;
                    case 48:
                        f = input.f();
                        break;
                    case 56:
                        h = input.f();
                        break;
                    // Tags 66, 74, 82 and 90 are fields 8 to 11 as length-delimited strings.
                    case 66:
                        this.i = input.i();
                        break;
                    case 74:
                        j = input.i();
                        break;
                    case 82:
                        k = input.i();
                        break;
                    case 90:
                        l = input.i();
                        break;
                    case 96:
                        m = input.g();
                        break;
                    case 106:
                        n = input.i();
                        break;
                    case 114:
                        o = input.i();
                        break;
                    // 130 is field 16 length-delimited (16 << 3 | 2). It is the first tag here at
                    // or above 128, which needs a two-byte varint on the wire.
                    case 130:
                        p = input.i();
                        break;
                    case 136:
                        q = input.f();
                        break;
                    case 144:
                        r = input.f();
                        break;
                    case 154:
                        s = input.i();
                        break;
                    case 160:
                        t = input.h();
                        break;
                    case 170:
                        u = input.i();
                        break;
                    case 176:
                        v = input.f();
                        break;
                    case 184:
                        w = input.g();
                        break;
                    case 194:
                        x = input.i();
                        break;
                    case 202:
                        y = input.i();
                        break;
                    // 208 is field 26 (26 << 3 | 0), stored in g.
                    case 208:
                        g = input.f();
                        break;
                    // 224 is field 28 as a varint, read as a bool into z.
                    case 224:
                        z = input.h();
                        break;
                    case 234: {
                        // Appends a run of adventure entries for field 29 (29 << 3 | 2 = 234),
                        // with the same copy-then-read steps as the other lists.
                        int arrayLength = gi.a(input, 234);
                        int index = A == null ? 0 : A.length;
                        adventure[] newArray = new adventure[(arrayLength + index)];
                        if (index != 0) {
                            System.arraycopy(A, 0, newArray, 0, index);
                        }
                        while (index < newArray.length - 1) {
                            newArray[index] = new adventure();
                            input.a(newArray[index]);
                            input.a();
                            index++;
                        }
                        newArray[index] = new adventure();
                        input.a(newArray[index]);
                        A = newArray;
                        break;
                    }
                    case 242:
                        B = input.i();
                        break;
                    case 248:
                        C = input.g();
                        break;
                    case 256:
                        D = input.g();
                        break;
                    case 264:
                        E = input.g();
                        break;
                    case 274:
                        F = input.i();
                        break;
                    case 280:
                        G = input.f();
                        break;
                    case 288:
                        H = input.f();
                        break;
                    // Any other tag goes to super.a. A true result continues the loop, and a false
                    // one returns what has been read so far.
                    default:
                        if (super.a(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        /**
         * Routes the base-type parse call to the typed a(fx) above.
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        /**
         * Compares fields in letter order rather than field order, using the null-or-equals
         * pattern for single fields and gd.a for the arrays b, c and A. The first mismatch returns
         * false.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof biography)) {
                return false;
            }
            biography other = (biography) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (!gd.a(b, other.b)) {
                return false;
            }
            if (!gd.a(c, other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!e.equals(other.e)) {
                return false;
            }
            if (f == null) {
                if (other.f != null) {
                    return false;
                }
            } else if (!f.equals(other.f)) {
                return false;
            }
            if (g == null) {
                if (other.g != null) {
                    return false;
                }
            } else if (!g.equals(other.g)) {
                return false;
            }
            if (h == null) {
                if (other.h != null) {
                    return false;
                }
            } else if (!h.equals(other.h)) {
                return false;
            }
            if (i == null) {
                if (other.i != null) {
                    return false;
                }
            } else if (!i.equals(other.i)) {
                return false;
            }
            if (j == null) {
                if (other.j != null) {
                    return false;
                }
            } else if (!j.equals(other.j)) {
                return false;
            }
            if (k == null) {
                if (other.k != null) {
                    return false;
                }
            } else if (!k.equals(other.k)) {
                return false;
            }
            if (l == null) {
                if (other.l != null) {
                    return false;
                }
            } else if (!l.equals(other.l)) {
                return false;
            }
            if (m == null) {
                if (other.m != null) {
                    return false;
                }
            } else if (!m.equals(other.m)) {
                return false;
            }
            if (n == null) {
                if (other.n != null) {
                    return false;
                }
            } else if (!n.equals(other.n)) {
                return false;
            }
            if (this.o == null) {
                if (other.o != null) {
                    return false;
                }
            } else if (!this.o.equals(other.o)) {
                return false;
            }
            if (p == null) {
                if (other.p != null) {
                    return false;
                }
            } else if (!p.equals(other.p)) {
                return false;
            }
            if (q == null) {
                if (other.q != null) {
                    return false;
                }
            } else if (!q.equals(other.q)) {
                return false;
            }
            if (r == null) {
                if (other.r != null) {
                    return false;
                }
            } else if (!r.equals(other.r)) {
                return false;
            }
            if (s == null) {
                if (other.s != null) {
                    return false;
                }
            } else if (!s.equals(other.s)) {
                return false;
            }
            if (t == null) {
                if (other.t != null) {
                    return false;
                }
            } else if (!t.equals(other.t)) {
                return false;
            }
            if (u == null) {
                if (other.u != null) {
                    return false;
                }
            } else if (!u.equals(other.u)) {
                return false;
            }
            if (v == null) {
                if (other.v != null) {
                    return false;
                }
            } else if (!v.equals(other.v)) {
                return false;
            }
            if (w == null) {
                if (other.w != null) {
                    return false;
                }
            } else if (!w.equals(other.w)) {
                return false;
            }
            if (x == null) {
                if (other.x != null) {
                    return false;
                }
            } else if (!x.equals(other.x)) {
                return false;
            }
            if (y == null) {
                if (other.y != null) {
                    return false;
                }
            } else if (!y.equals(other.y)) {
                return false;
            }
            if (z == null) {
                if (other.z != null) {
                    return false;
                }
            } else if (!z.equals(other.z)) {
                return false;
            }
            if (!gd.a(A, other.A)) {
                return false;
            }
            if (B == null) {
                if (other.B != null) {
                    return false;
                }
            } else if (!B.equals(other.B)) {
                return false;
            }
            if (C == null) {
                if (other.C != null) {
                    return false;
                }
            } else if (!C.equals(other.C)) {
                return false;
            }
            if (D == null) {
                if (other.D != null) {
                    return false;
                }
            } else if (!D.equals(other.D)) {
                return false;
            }
            if (E == null) {
                if (other.E != null) {
                    return false;
                }
            } else if (!E.equals(other.E)) {
                return false;
            }
            if (F == null) {
                if (other.F != null) {
                    return false;
                }
            } else if (!F.equals(other.F)) {
                return false;
            }
            if (G == null) {
                if (other.G != null) {
                    return false;
                }
            } else if (!G.equals(other.G)) {
                return false;
            }
            if (H == null) {
                if (other.H != null) {
                    return false;
                }
            } else if (!H.equals(other.H)) {
                return false;
            }
            return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
        }

        @Override
        public int hashCode() {
            return (((((((((((((((((((((((((((((((((((getClass().getName().hashCode() + 527) * 31
                    + (a == null ? 0 : a.hashCode())) * 31 + gd.a(b)) * 31 + gd.a(c)) * 31
                    + (d == null ? 0 : d.hashCode())) * 31 + (e == null ? 0 : e.hashCode())) * 31
                    + (f == null ? 0 : f.hashCode())) * 31 + (g == null ? 0 : g.hashCode())) * 31
                    + (h == null ? 0 : h.hashCode())) * 31 + (i == null ? 0 : i.hashCode())) * 31
                    + (j == null ? 0 : j.hashCode())) * 31 + (k == null ? 0 : k.hashCode())) * 31
                    + (l == null ? 0 : l.hashCode())) * 31 + (m == null ? 0 : m.hashCode())) * 31
                    + (n == null ? 0 : n.hashCode())) * 31 + (o == null ? 0 : o.hashCode())) * 31
                    + (p == null ? 0 : p.hashCode())) * 31 + (q == null ? 0 : q.hashCode())) * 31
                    + (r == null ? 0 : r.hashCode())) * 31 + (s == null ? 0 : s.hashCode())) * 31
                    + (t == null ? 0 : t.hashCode())) * 31 + (u == null ? 0 : u.hashCode())) * 31
                    + (v == null ? 0 : v.hashCode())) * 31 + (w == null ? 0 : w.hashCode())) * 31
                    + (x == null ? 0 : x.hashCode())) * 31 + (y == null ? 0 : y.hashCode())) * 31
                    + (z == null ? 0 : z.hashCode())) * 31 + gd.a(A)) * 31 + (B == null ? 0 : B.hashCode())) * 31
                    + (C == null ? 0 : C.hashCode())) * 31 + (D == null ? 0 : D.hashCode())) * 31
                    + (E == null ? 0 : E.hashCode())) * 31 + (F == null ? 0 : F.hashCode())) * 31
                    + (G == null ? 0 : G.hashCode())) * 31 + (H == null ? 0 : H.hashCode())) * 31
                    + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }

    /**
     * Message with a single repeated biography list in field 1. Its reset is named a(), like its
     * field, and no type in this file contains it.
     */
    final class autobiography extends fz<autobiography> {
        /**
         * Starts as biography's shared empty array after reset, so it is never null unless
         * assigned null from outside.
         */
        public biography[] a;

        /**
         * Runs the reset a() so the list starts empty.
         */
        public autobiography() {
            a();
        }

        /**
         * Writes each non-null biography as its own field 1 entry in array order and then calls
         * super.a.
         */
        @Override
        public void a(fy output) throws fy.adventure {
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    biography entry = a[i];
                    if (entry != null) {
                        output.a(1, entry);
                    }
                }
            }
            super.a(output);
        }

        /**
         * Adds a term for each non-null entry under the same checks as the writer, so the size
         * matches the output.
         */
        @Override
        protected int b() {
            int size = super.b();
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    biography entry = a[i];
                    if (entry != null) {
                        size += fy.b(1, entry);
                    }
                }
            }
            return size;
        }

        public autobiography a() {
            a = biography.a();
            I = null;
            J = -1;
            return this;
        }

        /**
         * Tag 10 is field 1 length-delimited. Each run appends its count of entries from gi.a
         * after any entries already held, and any other tag goes to super.a.
         */
        public autobiography a(fx input) throws ge {
            while (true) {
                int tag = input.a();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    int arrayLength = gi.a(input, 10);
                    int i = a == null ? 0 : a.length;
                    biography[] newArray = new biography[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(a, 0, newArray, 0, i);
                    }
                    // Every entry except the last is followed by input.a() to step past the
                    // repeated tag. The last is not, so the next loop pass fetches the following
                    // tag itself.
                    while (i < newArray.length - 1) {
                        newArray[i] = new biography();
                        input.a(newArray[i]);
                        input.a();
                        i++;
                    }
                    newArray[i] = new biography();
                    input.a(newArray[i]);
                    a = newArray;
                } else if (!super.a(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Forwards the base-type parse call to the typed a(fx).
         */
        @Override
        public gf b(fx input) throws ge {
            return a(input);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof autobiography)) {
                return false;
            }
            autobiography other = (autobiography) o;
            if (gd.a(a, other.a)) {
                return (I == null || I.b()) ? other.I == null || other.I.b() : I.equals(other.I);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int hashCode = (getClass().getName().hashCode() + 527) * 31 + gd.a(a);
            return (hashCode * 31) + ((I == null || I.b()) ? 0 : I.hashCode());
        }
    }
}
