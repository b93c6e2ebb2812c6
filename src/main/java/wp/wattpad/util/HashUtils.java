/*
 * Seeded hash helpers that fold values into a running int with the step hash * 37 + value.
 * hashObject recurses into arrays, so an array's contents rather than its identity drive the
 * result. All arithmetic wraps silently on int overflow.
 */
package wp.wattpad.util;

import java.lang.reflect.Array;

public class HashUtils {
   /** See {@link #hashObject(int, Object)}. */
   public static int hash(int seed, Object value) {
      return hashObject(seed, value);
   }

   public static int hashDouble(int seed, double value) {
      // doubleToLongBits maps every NaN to one bit pattern but keeps 0.0 and -0.0 apart.
      return hashLong(seed, Double.doubleToLongBits(value));
   }

   // arrays are hashed element by element, skipping elements that refer to the array itself
   public static int hashObject(int seed, Object value) {
      int hash = seed;
      int index;
      if(value == null) {
         index = 0;
         // Null mixes in 0 and gives seed * 37, whereas an empty array returns the seed unchanged.
         hash = combineHash(seed, 0);
      } else if(!value.getClass().isArray()) {
         hash = combineHash(seed, value.hashCode());
      } else {
         int length = Array.getLength(value);
         hash = seed;

         for(index = 0; index < length; ++index) {
            Object element = Array.get(value, index);
            seed = hash;
            if(element != value) {
               // Each element is seeded with the hash so far, so element order matters: seed 17
               // with {1, 2} gives 17*37+1 = 630, then 630*37+2 = 23312.
               seed = hashObject(hash, element);
            }

            hash = seed;
         }
      }

      return hash;
   }

   public static int combineHash(int seed, int value) {
      return seed * 37 + value;
   }

   public static int hashLong(int seed, long value) {
      // XOR of the high and low 32-bit halves folds the long into an int before the combine step.
      return seed * 37 + (int)(value ^ value >>> 32);
   }
}
