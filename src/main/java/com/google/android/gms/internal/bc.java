/*
 * Four message classes that each parse themselves from an fx, write themselves to an fy, total in
 * b() one fy-computed term per field the writer would emit, and compare by field values. adventure
 * holds a repeated list of adventure_2 entries, each two strings and an int; article holds a
 * string and a repeated list of anecdote; anecdote holds a string and an optional autobiography.
 * autobiography holds a boolean, string, long, double and an optional article, so article and
 * autobiography can nest each other to any depth. Each reset method, called from its constructor,
 * sets the defaults that the writer and b() then skip.
 */
package com.google.android.gms.internal;

public abstract interface bc
{
  public static final class adventure
    extends fz<adventure>
  {
    /**
     * Repeated entries; the writer and b() both treat null or zero length as absent and skip null
     * slots.
     */
    public adventure_2[] a;
    
    public adventure()
    {
      a();
    }
    
    /**
     * Loops until input.a() returns tag 0. A tag none of the branches match goes to the inherited
     * a(input, tag), and a false result ends parsing early, returning the message as filled so
     * far.
     */
    public adventure a(fx input)
      throws ge
    {
      for (;;)
      {
        int tag = input.a();
        if (tag == 0) {
          break;
        }
        if (tag == 10)
        {
          // Grow the repeated field by the run of consecutive entries with this tag
          int count = gi.a(input, 10);
          // Entries already present are kept: a new array of old length plus count is built and
          // the old entries copied to its front, so separate runs of the tag accumulate.
          int i;
          if (a == null) {
            i = 0;
          } else {
            i = a.length;
          }
          adventure_2[] entries = new adventure_2[count + i];
          if (i != 0) {
            System.arraycopy(a, 0, entries, 0, i);
          }
          // Example: with 2 existing entries and a run of 3, the array has 5 slots. Slots 2 and 3
          // are each filled and then followed by input.a(), the call the outer loop uses for tags,
          // which consumes the tag before the next entry. Slot 4 is filled without that call, so
          // the outer loop reads whatever tag follows.
          while (i < entries.length - 1)
          {
            entries[i] = new adventure_2();
            input.a(entries[i]);
            input.a();
            i += 1;
          }
          entries[i] = new adventure_2();
          input.a(entries[i]);
          a = entries;
        }
        else if (!super.a(input, tag))
        {
          return this;
        }
      }
      return this;
    }
    
    @Override
    public void a(fy output)
      throws fy.adventure
    {
      // Entries are written in array order under field number 1, the same member the parser fills
      // from tag 10, and the inherited writer runs last.
      if ((a != null) && (a.length > 0))
      {
        int i = 0;
        while (i < a.length)
        {
          adventure_2 entry = a[i];
          if (entry != null) {
            output.a(1, entry);
          }
          i += 1;
        }
      }
      super.a(output);
    }
    
    @Override
    protected int b()
    {
      // Uses the same skip rules as the writer, so a null slot adds nothing here just as it writes
      // nothing.
      int size = super.b();
      if ((a != null) && (a.length > 0))
      {
        int i = 0;
        while (i < a.length)
        {
          adventure_2 entry = a[i];
          if (entry != null) {
            size += fy.b(1, entry);
          }
          i += 1;
        }
      }
      return size;
    }
    
    @Override
    public gf b(fx input)
      throws ge
    {
      return a(input);
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof adventure)) {
        return false;
      }
      adventure other = (adventure)obj;
      if (!gd.a(a, other.a)) {
        return false;
      }
      if ((I != null) && (!I.b())) {
        return I.equals(other.I);
      }
      return (other.I == null) || (other.I.b());
    }
    
    @Override
    public int hashCode()
    {
      return ((getClass().getName().hashCode() + 527) * 31 + gd.a(a)) * 31 + ((I != null) && (!I.b()) ? I.hashCode() : 0);
    }
    
    public adventure a()
    {
      // The shared empty array rather than null, so the writer and b() see zero length.
      a = adventure_2.a();
      I = null;
      J = -1;
      return this;
    }
    
    public static final class adventure_2
      extends fz<adventure_2>
    {
      /**
       * One zero-length array handed to every caller of a(). The volatile field and the second
       * null check inside the gd.c lock create it once and publish it fully. It can be shared
       * because a zero-length array has no slots to change, and parsers build a new array before
       * storing entries.
       */
      private static volatile adventure_2[] d;
      public String a;
      public String b;
      public int c;
      
      public adventure_2()
      {
        c();
      }
      
      public static adventure_2[] a()
      {
        if (d == null) {
          synchronized (gd.c)
          {
            if (d == null) {
              d = new adventure_2[0];
            }
          }
        }
        return d;
      }
      
      public adventure_2 a(fx input)
        throws ge
      {
        // Tags 10, 18 and 24 fill a, b and c, the members the writer emits under field numbers 1,
        // 2 and 3; a repeated tag overwrites the earlier value.
        for (;;)
        {
          int tag = input.a();
          if (tag == 0) {
            break;
          }
          if (tag == 10) {
            a = input.i();
          } else if (tag == 18) {
            b = input.i();
          } else if (tag == 24) {
            c = input.g();
          } else if (!super.a(input, tag)) {
            return this;
          }
        }
        return this;
      }
      
      @Override
      public void a(fy output)
        throws fy.adventure
      {
        // Defaults are not written: a null or empty string and a c of 0 are left out, so a freshly
        // reset entry writes only what the inherited writer adds.
        if ((a != null) && (!a.equals(""))) {
          output.a(1, a);
        }
        if ((b != null) && (!b.equals(""))) {
          output.a(2, b);
        }
        if (c != 0) {
          output.a(3, c);
        }
        super.a(output);
      }
      
      @Override
      protected int b()
      {
        // Applies the writer's conditions field by field, with i and j trading places as the
        // running total. Example: a empty, b non-empty, c 0 gives super.b() plus only the field-2
        // term.
        int i = super.b();
        int j = i;
        if (a != null)
        {
          j = i;
          if (!a.equals("")) {
            j = i + fy.b(1, a);
          }
        }
        i = j;
        if (b != null)
        {
          i = j;
          if (!b.equals("")) {
            i = j + fy.b(2, b);
          }
        }
        j = i;
        if (c != 0) {
          j = i + fy.b(3, c);
        }
        return j;
      }
      
      @Override
      public gf b(fx input)
        throws ge
      {
        return a(input);
      }
      
      /**
       * Strings are reset to "" rather than null, which the writer treats the same as null.
       */
      public adventure_2 c()
      {
        a = "";
        b = "";
        c = 0;
        I = null;
        J = -1;
        return this;
      }
      
      @Override
      public boolean equals(Object obj)
      {
        if (obj == this) {
          return true;
        }
        if (!(obj instanceof adventure_2)) {
          return false;
        }
        adventure_2 other = (adventure_2)obj;
        if (a == null)
        {
          if (other.a != null) {
            return false;
          }
        }
        else if (!a.equals(other.a)) {
          return false;
        }
        if (b == null)
        {
          if (other.b != null) {
            return false;
          }
        }
        else if (!b.equals(other.b)) {
          return false;
        }
        if (c != other.c) {
          return false;
        }
        if ((I != null) && (!I.b())) {
          return I.equals(other.I);
        }
        return (other.I == null) || (other.I.b());
      }
      
      @Override
      public int hashCode()
      {
        return ((((getClass().getName().hashCode() + 527) * 31 + (a == null ? 0 : a.hashCode())) * 31
          + (b == null ? 0 : b.hashCode())) * 31 + c) * 31 + ((I != null) && (!I.b()) ? I.hashCode() : 0);
      }
    }
  }
  
  public static final class article
    extends fz<article>
  {
    public String a;
    public anecdote[] b;
    
    public article()
    {
      a();
    }
    
    public article a(fx input)
      throws ge
    {
      for (;;)
      {
        int tag = input.a();
        if (tag == 0) {
          break;
        }
        if (tag == 10)
        {
          a = input.i();
        }
        else if (tag == 18)
        {
          // Grow the repeated field by the run of consecutive entries with this tag
          int count = gi.a(input, 18);
          int i;
          if (b == null) {
            i = 0;
          } else {
            i = b.length;
          }
          // Same append-and-copy scheme as adventure's parser, here for tag 18 into b; a repeated
          // tag 10 instead overwrites a.
          anecdote[] items = new anecdote[count + i];
          if (i != 0) {
            System.arraycopy(b, 0, items, 0, i);
          }
          while (i < items.length - 1)
          {
            items[i] = new anecdote();
            input.a(items[i]);
            input.a();
            i += 1;
          }
          items[i] = new anecdote();
          input.a(items[i]);
          b = items;
        }
        else if (!super.a(input, tag))
        {
          return this;
        }
      }
      return this;
    }
    
    @Override
    public void a(fy output)
      throws fy.adventure
    {
      // a goes out under field 1, then each non-null element of b under field 2, matching tags 10
      // and 18 in the parser.
      if ((a != null) && (!a.equals(""))) {
        output.a(1, a);
      }
      if ((b != null) && (b.length > 0))
      {
        int i = 0;
        while (i < b.length)
        {
          anecdote item = b[i];
          if (item != null) {
            output.a(2, item);
          }
          i += 1;
        }
      }
      super.a(output);
    }
    
    @Override
    protected int b()
    {
      int size = super.b();
      if ((a != null) && (!a.equals(""))) {
        size += fy.b(1, a);
      }
      if ((b != null) && (b.length > 0))
      {
        int i = 0;
        while (i < b.length)
        {
          anecdote item = b[i];
          if (item != null) {
            size += fy.b(2, item);
          }
          i += 1;
        }
      }
      return size;
    }
    
    @Override
    public gf b(fx input)
      throws ge
    {
      return a(input);
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof article)) {
        return false;
      }
      article other = (article)obj;
      if (a == null)
      {
        if (other.a != null) {
          return false;
        }
      }
      else if (!a.equals(other.a)) {
        return false;
      }
      if (!gd.a(b, other.b)) {
        return false;
      }
      if ((I != null) && (!I.b())) {
        return I.equals(other.I);
      }
      return (other.I == null) || (other.I.b());
    }
    
    @Override
    public int hashCode()
    {
      return (((getClass().getName().hashCode() + 527) * 31 + (a == null ? 0 : a.hashCode())) * 31 + gd.a(b)) * 31
        + ((I != null) && (!I.b()) ? I.hashCode() : 0);
    }
    
    public article a()
    {
      a = "";
      // b starts as anecdote's shared empty array, not null.
      b = anecdote.a();
      I = null;
      J = -1;
      return this;
    }
  }
  
  public static final class autobiography
    extends fz<autobiography>
  {
    public boolean a;
    public String b;
    public long c;
    public double d;
    public article e;
    
    @Override
    protected int b()
    {
      // Mirrors the writer's skip rules; the terms here must change together with the writer's
      // calls.
      int i = super.b();
      int j = i;
      if (a)
      {
        boolean value = a;
        // The boolean counts only when true, its default being false; its value part is a fixed 1
        // added to fy.d(1), as the double below adds a fixed 8 to fy.d(4).
        j = i + (fy.d(1) + 1);
      }
      i = j;
      if (b != null)
      {
        i = j;
        if (!b.equals("")) {
          i = j + fy.b(2, b);
        }
      }
      j = i;
      if (c != 0L) {
        j = i + fy.c(3, c);
      }
      i = j;
      // Comparing bit patterns rather than using != means -0.0, whose bits differ from 0.0, is
      // still counted and written; only positive zero is skipped.
      if (Double.doubleToLongBits(d) != Double.doubleToLongBits(0.0D))
      {
        double value = d;
        i = j + (fy.d(4) + 8);
      }
      j = i;
      if (e != null) {
        j = i + fy.b(5, e);
      }
      return j;
    }
    
    public autobiography()
    {
      a();
    }
    
    public autobiography a(fx input)
      throws ge
    {
      for (;;)
      {
        int tag = input.a();
        if (tag == 0) {
          break;
        }
        if (tag == 8)
        {
          // Tags 8, 18, 24, 33 and 42 fill a to e in turn, the members the writer emits under
          // field numbers 1 to 5.
          a = input.h();
        }
        else if (tag == 18)
        {
          b = input.i();
        }
        else if (tag == 24)
        {
          c = input.f();
        }
        else if (tag == 33)
        {
          d = input.c();
        }
        else if (tag == 42)
        {
          // An existing e is reused, so a second tag-42 occurrence is passed to the same article
          // instead of a fresh one.
          if (e == null) {
            e = new article();
          }
          input.a(e);
        }
        else if (!super.a(input, tag))
        {
          return this;
        }
      }
      return this;
    }
    
    @Override
    public void a(fy output)
      throws fy.adventure
    {
      if (a) {
        output.a(1, a);
      }
      if ((b != null) && (!b.equals(""))) {
        output.a(2, b);
      }
      if (c != 0L) {
        // The long goes through output.b rather than output.a, paired with fy.c in b(); changing
        // one side means changing the other.
        output.b(3, c);
      }
      if (Double.doubleToLongBits(d) != Double.doubleToLongBits(0.0D)) {
        output.a(4, d);
      }
      if (e != null) {
        output.a(5, e);
      }
      super.a(output);
    }
    
    @Override
    public gf b(fx input)
      throws ge
    {
      return a(input);
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof autobiography)) {
        return false;
      }
      autobiography other = (autobiography)obj;
      if (a != other.a) {
        return false;
      }
      if (b == null)
      {
        if (other.b != null) {
          return false;
        }
      }
      else if (!b.equals(other.b)) {
        return false;
      }
      if (c != other.c) {
        return false;
      }
      // Bit comparison makes any NaN equal another NaN and keeps 0.0 and -0.0 apart, matching the
      // writer's test.
      if (Double.doubleToLongBits(d) != Double.doubleToLongBits(other.d)) {
        return false;
      }
      if (e == null)
      {
        if (other.e != null) {
          return false;
        }
      }
      else if (!e.equals(other.e)) {
        return false;
      }
      if ((I != null) && (!I.b())) {
        return I.equals(other.I);
      }
      return (other.I == null) || (other.I.b());
    }
    
    @Override
    public int hashCode()
    {
      // 1231/1237 and c ^ c >>> 32 follow Boolean.hashCode and Long.hashCode, and the double is
      // hashed through its bits as Double.hashCode does, so hashing agrees with the bit-based
      // equals.
      int i = (((getClass().getName().hashCode() + 527) * 31 + (a ? 1231 : 1237)) * 31
        + (b == null ? 0 : b.hashCode())) * 31 + (int)(c ^ c >>> 32);
      long bits = Double.doubleToLongBits(d);
      return ((i * 31 + (int)(bits ^ bits >>> 32)) * 31 + (e == null ? 0 : e.hashCode())) * 31
        + ((I != null) && (!I.b()) ? I.hashCode() : 0);
    }
    
    public autobiography a()
    {
      a = false;
      b = "";
      c = 0L;
      d = 0.0D;
      // e starts null rather than as an empty article, so field 5 is written only after something
      // sets or parses it.
      e = null;
      I = null;
      J = -1;
      return this;
    }
  }
  
  public static final class anecdote
    extends fz<anecdote>
  {
    /**
     * Shared zero-length array, created lazily under gd.c in the same way as adventure_2's.
     */
    private static volatile anecdote[] c;
    public String a;
    public autobiography b;
    
    public anecdote()
    {
      c();
    }
    
    public static anecdote[] a()
    {
      if (c == null) {
        synchronized (gd.c)
        {
          if (c == null) {
            c = new anecdote[0];
          }
        }
      }
      return c;
    }
    
    public anecdote a(fx input)
      throws ge
    {
      for (;;)
      {
        int tag = input.a();
        if (tag == 0) {
          break;
        }
        if (tag == 10)
        {
          a = input.i();
        }
        else if (tag == 18)
        {
          // Reuses an existing b, as autobiography does with e, so a repeated tag 18 goes to the
          // same object.
          if (b == null) {
            b = new autobiography();
          }
          input.a(b);
        }
        else if (!super.a(input, tag))
        {
          return this;
        }
      }
      return this;
    }
    
    @Override
    public void a(fy output)
      throws fy.adventure
    {
      if ((a != null) && (!a.equals(""))) {
        output.a(1, a);
      }
      // b is written whenever it is non-null, even if all its own fields hold defaults; b() below
      // counts it under the same condition.
      if (b != null) {
        output.a(2, b);
      }
      super.a(output);
    }
    
    @Override
    protected int b()
    {
      int i = super.b();
      int j = i;
      if (a != null)
      {
        j = i;
        if (!a.equals("")) {
          j = i + fy.b(1, a);
        }
      }
      i = j;
      if (b != null) {
        i = j + fy.b(2, b);
      }
      return i;
    }
    
    @Override
    public gf b(fx input)
      throws ge
    {
      return a(input);
    }
    
    public anecdote c()
    {
      // b starts null, so nothing is written for field 2 until it is set or parsed.
      a = "";
      b = null;
      I = null;
      J = -1;
      return this;
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof anecdote)) {
        return false;
      }
      anecdote other = (anecdote)obj;
      if (a == null)
      {
        if (other.a != null) {
          return false;
        }
      }
      else if (!a.equals(other.a)) {
        return false;
      }
      if (b == null)
      {
        if (other.b != null) {
          return false;
        }
      }
      else if (!b.equals(other.b)) {
        return false;
      }
      if ((I != null) && (!I.b())) {
        return I.equals(other.I);
      }
      return (other.I == null) || (other.I.b());
    }
    
    @Override
    public int hashCode()
    {
      return (((getClass().getName().hashCode() + 527) * 31 + (a == null ? 0 : a.hashCode())) * 31
        + (b == null ? 0 : b.hashCode())) * 31 + ((I != null) && (!I.b()) ? I.hashCode() : 0);
    }
  }
}
