package app.reflect;

// Lazily decodes an obfuscated entry of the string table and caches the decoded text.
public class ReflectionLinker {
   private static final Object[] cache;

   private static final String[] classNames;

   private static int decodeEntry(long key, long seed) {
      // Folds the seed into both the low and high bits of the key; the top 18 bits then give the
      // index, from 0 to 262143, which must fit both arrays.
      key ^= (seed << 48) | seed;
      int index = (int)(key >>> 46);
      // An entry that is already decoded is returned without being decoded again.
      if (classNames[index] != null) return index;

      Object obj = cache[index];
      // Entries that are not strings are left undecoded, so classNames stays null for them.
      if (!(obj instanceof String)) return index;

      int pos;
      int step;
      switch((int)(key >>> 42 & 63L)) {
         case 0 -> step = 9;
         case 1 -> step = 31;
         case 2 -> step = 27;
         case 3 -> step = 20;
         case 4 -> step = 10;
         case 5 -> step = 21;
         case 6 -> step = 51;
         case 7 -> step = 30;
         case 8 -> step = 45;
         case 9 -> step = 62;
         case 10 -> step = 11;
         case 11 -> step = 54;
         case 12 -> step = 23;
         case 13 -> step = 26;
         case 14 -> step = 59;
         case 15 -> step = 18;
         case 16 -> step = 53;
         case 17 -> step = 4;
         case 18 -> step = 7;
         case 19 -> step = 63;
         case 20 -> step = 58;
         case 21 -> step = 6;
         case 22 -> step = 24;
         case 23 -> step = 22;
         case 24 -> step = 37;
         case 25 -> step = 5;
         case 26 -> step = 61;
         case 27 -> step = 34;
         case 28 -> step = 32;
         case 29 -> step = 13;
         case 30 -> step = 33;
         case 31 -> step = 17;
         case 32 -> step = 8;
         case 33 -> step = 16;
         case 34 -> step = 28;
         case 35 -> step = 48;
         case 36 -> step = 50;
         case 37 -> step = 36;
         case 38 -> step = 3;
         case 39 -> step = 38;
         case 40 -> step = 35;
         case 41 -> step = 46;
         case 42 -> step = 47;
         case 43 -> step = 15;
         case 44 -> step = 19;
         case 45 -> step = 1;
         case 46 -> step = 60;
         case 47 -> step = 52;
         case 48 -> step = 55;
         case 49 -> step = 41;
         case 50 -> step = 39;
         case 51 -> step = 2;
         case 52 -> step = 43;
         case 53 -> step = 14;
         case 54 -> step = 0;
         case 55 -> step = 57;
         case 56 -> step = 25;
         case 57 -> step = 40;
         case 58 -> step = 49;
         case 59 -> step = 12;
         case 60 -> step = 29;
         case 61 -> step = 56;
         case 62 -> step = 44;
         default -> step = 42;
      }

      seed = (long)step;
      int[] keyStream = new int[6];

      // Six 7-bit key values taken from the mixed key, each shifted down by the selected offset
      for (int i = 0; i < 6; i++) {
         // Takes the low 42 bits as six 7-bit groups, most significant first; subtracting wraps
         // modulo 128, e.g. 5 - 9 becomes 124.
         int value = 127 & (int)(key >>> 7 * (5 - i));
         value = value - (int)seed;
         if (value < 0) {
            value += 128;
         }

         keyStream[i] = value;
      }

      char[] chars = ((String)obj).toCharArray();

      for (pos = 0; pos < chars.length; pos++) {
         // Key values repeat every six characters.
         step = keyStream[pos % keyStream.length];
         // A zero key value ends decoding, so the rest of the characters stay unchanged.
         if (step == 0) {
            break;
         }

         chars[pos] ^= step;
      }

      classNames[index] = new String(chars);
      return index;
   }
}
