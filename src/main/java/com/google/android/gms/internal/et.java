/*
 * Defines three protocol-buffer message classes as nested types of one interface. Each class can
 * clear itself, parse from an input by tag, write its non-null fields under their field numbers,
 * compute its encoded size, and compare and hash by field value. adventure and article also hand
 * out a shared empty array, which anecdote uses as the starting value of its repeated fields d and
 * e. Because anecdote's parse step appends each run of entries to the array it already holds,
 * parsing merges into the object. The parse, write and size methods must agree on field numbers
 * and on treating only non-null fields as present.
 */
package com.google.android.gms.internal;

/**
* Container of protocol buffer messages
*/
public interface et {
	public static final class adventure extends fz<adventure> {

		/**
		 * A zero-length array built lazily and shared by every caller of a(). It is volatile so
		 * that the unlocked first check in a() sees a fully built array.
		 */
		private static volatile adventure[] d;
		public static adventure[] a() {
			if (d == null) {
				// Locking on gd.c lets only one thread create the array. The second null check
				// inside the lock stops a thread that waited from replacing an array that another
				// thread already set.
				synchronized (gd.c) {
					if (d == null) {
						d = new adventure[0];
					}
				}
			}
			return d;
		}

		// optional string a = 1;
		public String a;

		// optional bool b = 2;
		public Boolean b;

		// optional bool c = 3;
		public Boolean c;

		/**
		 * Runs c() so that a new message starts with no fields present.
		 */
		public adventure() {
			c();
		}
		public adventure c() {
			a = null;
			b = null;
			c = null;
			I = null;
			J = -1;
			return this;
		}
		
		/**
		 * Reads into this object until a() on the input returns 0 or the base class refuses a tag.
		 * Fields that are not seen keep their current values, and a field seen twice keeps the
		 * last value. The case values follow the protobuf key rule, field number * 8 + wire type:
		 * 10 is field 1 as a length-delimited string (1*8+2), and 16 and 24 are fields 2 and 3 as
		 * varints (2*8+0, 3*8+0).
		 */
		public adventure a(fx paramCodedInputByteBufferNano) throws ge {
			while (true) {
				int i = paramCodedInputByteBufferNano.a();
				switch (i) {
				case 0:
					return this;
				case 10:
					a = paramCodedInputByteBufferNano.i();
					break;
				case 16:
					b = Boolean.valueOf(paramCodedInputByteBufferNano.h());
					break;
				case 24:
					c = Boolean.valueOf(paramCodedInputByteBufferNano.h());
					break;

				// A tag that is not handled here goes to the base class. When that call returns
				// false, parsing stops and the message is returned as read so far.
				default:
					// Unknown tag
					if (!super.a(paramCodedInputByteBufferNano, i)) {
						return this;
					}
					break;
				}
			}
		}

		@Override
		public void a(fy paramCodedOutputByteBufferNano) throws fy.adventure {
			// Each field is written with its number only when non-null. The base call comes last,
			// so whatever the base class holds follows the known fields.
			if (this.a != null ) {
				paramCodedOutputByteBufferNano.a(1, this.a);
			}
			if (this.b != null ) {
				paramCodedOutputByteBufferNano.a(2, this.b.booleanValue());
			}
			if (this.c != null ) {
				paramCodedOutputByteBufferNano.a(3, this.c.booleanValue());
			}
			super.a(paramCodedOutputByteBufferNano);
		}


		/**
		 * Sends the base class's parse entry point to a(fx), so both ways of parsing run the same
		 * switch.
		 */
		@Override
		public gf b(fx input) throws ge {
			return a(input);
		}

		@Override
		protected int b() {
			// Starts from the base class's size and adds the size of each non-null field. It uses
			// the same null checks as the write method, so the total matches what is written.
			int i = super.b();
			if (this.a != null) {
				i += fy.b(1, this.a);
			}
			if (this.b != null) {
				this.b.booleanValue();
				// a bool takes one byte after its tag
				i += fy.d(2) + 1;
			}
			if (this.c != null) {
				this.c.booleanValue();
				i += fy.d(3) + 1;
			}
			return i;
		}

		@Override
		public boolean equals(Object paramObject) {
			// Compares field by field: two nulls count as equal, and a null against a value counts
			// as unequal.
			if (paramObject == this) {
				return true;
			}

			if (!(paramObject instanceof adventure)) {
				return false;
			}
			adventure localMetadataItem = (adventure) paramObject;
			
			if (a == null) {
				if (localMetadataItem.a != null) {
					return false;
				}
			} else if (!a.equals(localMetadataItem.a )) {
				return false;
			}

			if (b == null) {
				if (localMetadataItem.b  != null) {
					return false;
				}
			} else if (!b .equals(localMetadataItem.b )) {
				return false;
			}

			if (c  == null) {
				if (localMetadataItem.c  != null) {
					return false;
				}
			} else if (!c .equals(localMetadataItem.c )) {
				return false;
			}

			if ((this.I == null) || this.I.b()) {
				return (localMetadataItem.I == null)
						|| localMetadataItem.I.b();
			} else {
				return this.I.equals(localMetadataItem.I );
			}
		}

		@Override
		public int hashCode() {
			int i = getClass().getName().hashCode() + 527;
			i = i * 31 + ((this.a == null) ? 0 : this.a.hashCode() );
			i = i * 31
					+ ((this.b == null) ? 0
							: this.b.hashCode() );
			i = i * 31;
			i += (this.c == null) ? 0 : this.c.hashCode() ;
			i = i * 31;
			if ((this.I == null) || this.I.b()) {
				return i;
			}
			return i + this.I.hashCode() ;
		}

	}
	public static final class article extends fz<article> {

		/**
		 * A shared zero-length array built the same way as in adventure; anecdote starts d from
		 * it.
		 */
		private static volatile article[] c;
		public static article[] a() {
			if (c == null) {
				synchronized (gd.c) {
					if (c == null) {
						c = new article[0];
					}
				}
			}
			return c;
		}

		// optional string a = 1;
		public String a;

		// optional string b = 2;
		public String b;

		public article() {
			c();
		}
		/**
		 * Clears both strings and the inherited I, and sets J to -1.
		 */
		public article c() {
			a= null;
			b = null;
			I = null;
			J = -1;
			return this;
		}
		
		/**
		 * Tag 10 is field 1 and tag 18 is field 2 (2*8+2); both are length-delimited strings. Any
		 * other tag goes to the base class, as in adventure.
		 */
		public article a(fx paramCodedInputByteBufferNano) throws ge {
			while (true) {
				int i = paramCodedInputByteBufferNano.a();
				switch (i) {
				case 0:
					return this;
				case 10:
					this.a= paramCodedInputByteBufferNano.i();
					break;
				case 18:
					b = paramCodedInputByteBufferNano.i();
					break;

				default:
					// Unknown tag
					if (!super.a(paramCodedInputByteBufferNano, i)) {
						return this;
					}
					break;
				}
			}
		}

		@Override
		public void a(fy paramCodedOutputByteBufferNano) throws fy.adventure {
			if (this.a != null ) {
				paramCodedOutputByteBufferNano.a(1, this.a);
			}
			if (b != null ) {
				paramCodedOutputByteBufferNano.a(2, this.b);
			}
			super.a(paramCodedOutputByteBufferNano);
		}


		@Override
		public gf b(fx input) throws ge {
			return a(input);
		}

		@Override
		protected int b() {
			// Adds the size of each non-null string to the base size, following the same checks as
			// the write method.
			int i = super.b();
			if (this.a != null) {
				i += fy.b(1, this.a);
			}
			if (b != null) {
				i += fy.b(2, this.b);
			}
			return i;
		}

		@Override
		public boolean equals(Object paramObject) {
			if (paramObject == this) {
				return true;
			}

			if (!(paramObject instanceof article)) {
				return false;
			}
			article localMetadataItem = (article) paramObject;
			
			if (this.a == null) {
				if (localMetadataItem.a != null) {
					return false;
				}
			} else if (!this.a.equals(localMetadataItem.a )) {
				return false;
			}

			if (b == null) {
				if (localMetadataItem.b  != null) {
					return false;
				}
			} else if (!b.equals(localMetadataItem.b )) {
				return false;
			}

			if ((this.I == null) || this.I.b()) {
				return (localMetadataItem.I == null)
						|| localMetadataItem.I.b();
			} else {
				return this.I.equals(localMetadataItem.I );
			}
		}

		@Override
		public int hashCode() {
			int i = getClass().getName().hashCode() + 527;
			i = i * 31 + ((this.a == null) ? 0 : this.a.hashCode());
			i = i * 31
					+ ((this.b == null) ? 0
							: this.b.hashCode());
			i = i * 31;
			if ((this.I == null) || this.I.b()) {
				return i;
			}
			return i + this.I.hashCode() ;
		}

	}
	/**
	 * A message with three optional scalars (a Long, a String and an Integer) and three repeated
	 * message fields: d of article, e of adventure and f of es.adventure.
	 */
	public static final class anecdote extends fz<anecdote> {

		public Long a;
		
		public String b;

		public Integer c;
		
		public article[] d;

		public adventure[] e;

		public es.adventure[] f;


		public anecdote() {
			a();
		}
		/**
		 * Besides nulling the scalars, this points each repeated field at the shared empty array
		 * of its element type, so the fields start at length 0 and not at null.
		 */
		public anecdote a() {
			a = null;
			b = null;
			c = null;
			d = article.a();
			e = adventure.a();
			f = es.adventure.a();
			I = null;
			J = -1;
			return this;
		}

		/**
		 * Tags 8 and 24 are fields 1 and 3 as varints, and tag 18 is field 2 as a string. Tags 34,
		 * 42 and 50 are fields 4 to 6 as length-delimited messages (4*8+2 and so on). A later
		 * occurrence overwrites a scalar, while repeated fields are appended to.
		 */
		public anecdote a(fx paramCodedInputByteBufferNano) throws ge {
			while (true) {
				int i = paramCodedInputByteBufferNano.a();
				switch (i) {
				case 0:
					return this;
				case 8:
					a = paramCodedInputByteBufferNano.f();
					break;
				case 18:
					b= paramCodedInputByteBufferNano.i();
					break;
				case 24:
					c = paramCodedInputByteBufferNano.g();
					break;
				case 34:
					// Repeated field: append the run of consecutive entries with this tag
					int j = gi.a(
							paramCodedInputByteBufferNano, 34);
					// j is the number of entries in the run and k is the number already held, so
					// the new array has room for both. k then serves as the index of the first new
					// slot.
					int k;
					if (this.d == null) {
						k = 0;
					} else {
						k = this.d.length;
					}
					article[] arrayOfMetadataItem = new article[k
							+ j];
					if (k != 0) {
						System.arraycopy(this.d, 0, arrayOfMetadataItem, 0,
								k);
					}
					// Each entry except the last is read and then followed by a() on the input,
					// whose result is dropped. The last entry is read after the loop, so the tag
					// after the run is left for the switch. Example: d holds 2 and the run has 3,
					// so the array has 5 slots; 2 are copied, the loop fills slots 2 and 3, and
					// slot 4 is filled after it.
					for (; k < arrayOfMetadataItem.length - 1; ++k) {
						arrayOfMetadataItem[k] = new article();
						paramCodedInputByteBufferNano.a(arrayOfMetadataItem[k]);
						paramCodedInputByteBufferNano.a();
					}
					arrayOfMetadataItem[k] = new article();
					paramCodedInputByteBufferNano
							.a(arrayOfMetadataItem[k]);
					// d is replaced only after the whole run is read. The old array, which may be
					// the shared empty one, is only copied from and never written into.
					this.d = arrayOfMetadataItem;
					break;
				case 42:
					// Uses the same append procedure as field 4, here for adventure entries under
					// tag 42.
					int entryCount = gi.a(
							paramCodedInputByteBufferNano, 42);
					int entryIndex;
					if (this.e == null) {
						entryIndex = 0;
					} else {
						entryIndex = this.e.length;
					}
					adventure[] arrayOfMetadataItemEntry = new adventure[entryIndex
							+ entryCount];
					if (entryIndex != 0) {
						System.arraycopy(this.e, 0,
								arrayOfMetadataItemEntry, 0, entryIndex);
					}
					for (; entryIndex < arrayOfMetadataItemEntry.length - 1; ++entryIndex) {
						arrayOfMetadataItemEntry[entryIndex] = new adventure();
						paramCodedInputByteBufferNano
								.a(arrayOfMetadataItemEntry[entryIndex]);
						paramCodedInputByteBufferNano.a();
					}
					arrayOfMetadataItemEntry[entryIndex] = new adventure();
					paramCodedInputByteBufferNano
							.a(arrayOfMetadataItemEntry[entryIndex]);
					this.e = arrayOfMetadataItemEntry;
					break;
				case 50:
					// Uses the same append procedure again, here for es.adventure entries under
					// tag 50.
					int extraCount = gi.a(
							paramCodedInputByteBufferNano, 50);
					int extraIndex;
					if (this.f == null) {
						extraIndex = 0;
					} else {
						extraIndex = this.f.length;
					}
					es.adventure[] arrayOfExtraField = new es.adventure[extraIndex
							+ extraCount];
					if (extraIndex != 0) {
						System.arraycopy(this.f, 0, arrayOfExtraField, 0,
								extraIndex);
					}
					for (; extraIndex < arrayOfExtraField.length - 1; ++extraIndex) {
						arrayOfExtraField[extraIndex] = new es.adventure();
						paramCodedInputByteBufferNano
								.a(arrayOfExtraField[extraIndex]);
						paramCodedInputByteBufferNano.a();
					}
					arrayOfExtraField[extraIndex] = new es.adventure();
					paramCodedInputByteBufferNano.a(arrayOfExtraField[extraIndex]);
					this.f = arrayOfExtraField;
					break;

				default:
					// Unknown tag
					if (!super.a(paramCodedInputByteBufferNano, i)) {
						return this;
					}
					break;
				}
			}
		}

		@Override
		public void a(fy paramCodedOutputByteBufferNano) throws fy.adventure {
			// A scalar is written only when non-null. A repeated field writes one entry per
			// non-null element, each under its field number, so null slots in the arrays are left
			// out.
			if (this.a != null) {
				paramCodedOutputByteBufferNano.b(1, this.a.longValue());
			}
			if (this.b != null) {
				paramCodedOutputByteBufferNano.a(2, this.b);
			}
			if (this.c != null) {
				paramCodedOutputByteBufferNano.a(3, this.c.intValue());
			}
			if ((this.d != null) && (this.d.length > 0)) {
				for (int i = 0; i < this.d.length; ++i) {
					article localMetadataItem = this.d[i];
					if (localMetadataItem != null) {
						paramCodedOutputByteBufferNano.a(4, localMetadataItem);
					}
				}
			}
			if ((this.e != null) && (this.e.length > 0)) {
				for (int j = 0; j < this.e.length; ++j) {
					adventure localMetadataItemEntry = this.e[j];
					if (localMetadataItemEntry != null) {
						paramCodedOutputByteBufferNano
								.a(5, localMetadataItemEntry);
					}
				}
			}
			if ((this.f != null) && (this.f.length > 0)) {
				for (int k = 0; k < this.f.length; ++k) {
					es.adventure localExtraField = this.f[k];
					if (localExtraField != null) {
						paramCodedOutputByteBufferNano.a(6, localExtraField);
					}
				}
			}
			super.a(paramCodedOutputByteBufferNano);
		}

		@Override
		protected int b() {
			// Sums the same cases that the write method emits, including skipping null array
			// elements, so the size matches the bytes written.
			int i = super.b();
			if (this.a != null) {
				i += fy
						.c(1, this.a.longValue());
			}
			if (this.b != null) {
				i += fy.b(2, this.b);
			}
			if (this.c != null) {
				i += fy.b(3,
						this.c.intValue());
			}
			if ((this.d != null) && (this.d.length > 0)) {
				for (int j = 0; j < this.d.length; ++j) {
					article localMetadataItem = this.d[j];
					if (localMetadataItem != null) {
						i += fy.b(4, localMetadataItem);
					}
				}
			}
			if ((this.e != null) && (this.e.length > 0)) {
				for (int k = 0; k < this.e.length; ++k) {
					adventure localMetadataItemEntry = this.e[k];
					if (localMetadataItemEntry != null) {
						i += fy.b(5, localMetadataItemEntry);
					}
				}
			}
			if ((this.f != null) && (this.f.length > 0)) {
				for (int m = 0; m < this.f.length; ++m) {
					es.adventure localExtraField = this.f[m];
					if (localExtraField != null) {
						i += fy.b(6, localExtraField);
					}
				}
			}
			return i;
		}

		/**
		 * Sends the base class's parse entry point to a(fx).
		 */
		@Override
		public gf b(fx input) throws ge {
			return a(input);
		}

		@Override
		public boolean equals(Object paramObject) {
			if (paramObject == this) {
				return true;
			}

			if (!(paramObject instanceof anecdote)) {
				return false;
			}
			anecdote localMetadataEntry = (anecdote) paramObject;
			
			if (this.a == null) {
				if (localMetadataEntry.a != null) {
					return false;
				}
			} else if (!this.a.equals(localMetadataEntry.a)) {
				return false;
			}

			if (this.b == null) {
				if (localMetadataEntry.b != null) {
					return false;
				}
			} else if (!this.b.equals(localMetadataEntry.b )) {
				return false;
			}
			
			if (this.c  == null) {
				if (localMetadataEntry.c != null) {
					return false;
				}
			} else if (!this.c.equals(localMetadataEntry.c)) {
				return false;
			}

			// After the three scalars, the array fields are checked in order through gd.a, and any
			// one of them can end the comparison with false.
			if (!gd.a(this.d,
					localMetadataEntry.d)) {
				return false;
			}
			if (!gd.a(this.e,
					localMetadataEntry.e)) {
				return false;
			}
			if (!gd.a(this.f, localMetadataEntry.f )) {
				return false;
			}
			if ((this.I == null) || this.I.b()) {
				return (localMetadataEntry.I == null)
						|| localMetadataEntry.I.b();
			} else {
				return this.I.equals(localMetadataEntry.I );
			}
		}

		@Override
		public int hashCode() {
			// Follows the same scheme as the other messages: the seed, then each scalar and each
			// gd.a array hash folded in with 31, then a last *31 before I.
			int i = getClass().getName().hashCode() + 527;
			i = i * 31 + ((this.a == null) ? 0 : this.a.hashCode());
			i = i * 31;
			if (this.b != null) {
				i += this.b.hashCode();
			}
			i = i * 31;
			if (this.c  != null) {
				i += this.c.hashCode();
			}
			i = i * 31 + gd.a(this.d);
			i = i * 31 + gd.a(this.e);
			i = i * 31
					+ gd.a(this.f);
			i = (i * 31);
			if ((this.I == null) || this.I.b()) {
				return i;
			}
			return i + this.I.hashCode();
		}
	}

}
