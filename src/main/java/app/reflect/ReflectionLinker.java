/*
 * Turns encoded table entries into Class, Field and Method objects and caches each result in the
 * slot it came from. getField and getMethod pass two longs to decodeEntry, which picks a slot and
 * XOR-decodes the encoded text in cache into classNames at the same index. That text is a
 * descriptor whose base-36 class ids go through resolveClass, and the named member is then
 * searched through superclasses and interfaces. The cache and classNames arrays share slot
 * numbers: a cache slot starts as a String and is later overwritten with the resolved object.
 * decodeString is a second decoder, used only by initTables, that turns entries of the string
 * arrays into the text that initTables stores in cache.
 */
package app.reflect;

import com.intellij.ide.cache.qj;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holds two lookup tables that share slot numbers. initTables writes slots 0 to 596 of cache, and
 * classNames only at slots 2, 7, 10 and 44. Every entry comes from the same seed.
 */
// Lazily decodes an obfuscated entry of the string table and caches the decoded text.
public class ReflectionLinker {
	/**
	 * Per-slot state. A slot holds an encoded String until resolveClass, getField or getMethod
	 * replaces it with the resolved Class, Field or Method. decodeEntry only decodes a slot while
	 * it still holds a String.
	 */
	private static final Object[] cache;
	/**
	 * Decoded text for each cache slot, at the same index. A non-null entry means the slot has
	 * already been decoded, so decodeEntry returns at once. Slots 2, 7, 10 and 44 are filled
	 * directly by initTables next to their primitive Class objects.
	 */
	private static final String[] classNames;
    /**
     * Computed once during class initialization from two chained calls into qj; the result depends
     * only on those calls.
     */
    private static final long key = qj.a(4614484665583094462L, 6024416412047409750L, null).a(50964261629647L);
    /**
     * Source texts for decodeString, indexed by the 16-bit value that decodeString derives from
     * its first and third arguments.
     */
    private static final String[] encodedStrings;
    /**
     * Memo for decodeString at the same indexes as encodedStrings: a non-null entry is returned
     * without decoding again.
     */
    private static final String[] decodedStrings;

    // The string tables are allocated empty; nothing fills them (initTables has no caller).
    static {
        // Sized 597 so that indexes 0 to 596, the slots initTables writes, are all valid;
        // classNames gets the same length so the two arrays stay index-aligned.
        cache = new Object[597];
        classNames = new String[597];
        encodedStrings = new String[0];
        decodedStrings = new String[0];
    }

   /**
    * Maps a (key, seed) pair to a slot index and, on first use of a String slot, decodes that
    * String into classNames. Every caller reads cache[index] and classNames[index] with the
    * returned index. The index is returned even when no decoding happens, for example when the
    * slot already holds a resolved object.
    */
   private static int decodeEntry(long key, long seed) {
      // Folds the seed into both ends of the key: seed << 48 reaches the top 16 bits, and the
      // plain seed reaches the low bits. Example: key 0 and seed 1 give 0x0001000000000001. With
      // seed 0, as resolveClass is called from getField and getMethod, the key passes through
      // unchanged.
      key ^= (seed << 48) | seed;
      // The top 18 bits of the mixed key select the slot. In the example, bit 48 becomes bit 2
      // after the shift, so the index is 4.
      int index = (int)(key >>> 46);
      // A decoded name is already stored, either by an earlier call or by initTables for the
      // primitive slots. Returning here keeps the text from being XOR-decoded a second time, which
      // would scramble it.
      if (classNames[index] != null) return index;

      Object obj = cache[index];
      // Once a slot holds a Class, Field or Method there is nothing left to decode. The callers
      // then use that object as it stands.
      if (!(obj instanceof String)) return index;

      int pos;
      int step;
      // Bits 42 to 47 of the mixed key, a value from 0 to 63, select a step from this fixed table.
      // The default arm covers value 63. In the example, key >>> 42 is 64, and 64 & 63 is 0, so
      // the step is 9.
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

      // The seed parameter is no longer needed, so it is reused to hold the step as a long for the
      // subtraction below.
      seed = (long)step;
      int[] keyStream = new int[6];

      // Six 7-bit key values taken from the mixed key, each shifted down by the selected offset
      for (int i = 0; i < 6; i++) {
         // Entry i takes 7 bits starting at bit 7 * (5 - i): shifts of 35, 28, 21, 14, 7 and 0, so
         // entry 0 comes from the highest of these bit groups. In the example only bit 0 and bit
         // 48 are set. Entry 5 reads 1, and the others read 0.
         int value = 127 & (int)(key >>> 7 * (5 - i));
         value = value - (int)seed;
         // Wraps the difference back into 0 to 127. A raw value of 0 to 127 minus a step of 0 to
         // 63 is at least -63, so one addition of 128 is enough. In the example, 0 - 9 gives 119
         // and 1 - 9 gives 120, so the key stream is 119, 119, 119, 119, 119, 120.
         if (value < 0) {
            value += 128;
         }

         keyStream[i] = value;
      }

      // Decoding starts from the String in cache, not from classNames. The cache slot itself keeps
      // its encoded text until a resolver replaces it.
      char[] chars = ((String)obj).toCharArray();

      for (pos = 0; pos < chars.length; pos++) {
         // Character pos uses key entry pos % 6, so character 6 reuses entry 0, character 7 reuses
         // entry 1, and so on.
         step = keyStream[pos % keyStream.length];
         // A zero key entry ends decoding at that position. The remaining characters are kept
         // exactly as stored, because XOR with zero would leave them unchanged anyway.
         if (step == 0) {
            break;
         }

         // XOR is its own inverse, so the same key stream applied to the decoded text would
         // restore the stored one.
         chars[pos] ^= step;
      }

      classNames[index] = new String(chars);
      return index;
   }

	// Fills the lookup tables with values decoded from the seed-derived key; a few slots hold primitive types.
	private static void initTables(long seed) {
		// Folds in a value taken from qj, so every decodeString call below depends on both the
		// caller's seed and that value.
		seed ^= qj.a(6024416412047280710L, 7928582182556255688L, null).a(92894683631133L);
		// Each argument casts a negative literal to char, which gives 65536 minus its size; (char)
		// -4792, for example, is 60744. The first argument therefore becomes 1712560620 - 60744,
		// and neighbouring slots differ only in that char term. The third argument is the low 32
		// bits of the mixed seed, and decodeString XORs it into both of its other arguments.
		cache[0] = decodeString(1712560620 - ((char) -4792),
				1712560620 - ((char) -11135), (int) seed);
		cache[1] = decodeString(1712560620 - ((char) -4793),
				1712560620 - ((char) -7746), (int) seed);
		// Primitive types cannot be loaded by name through Class.forName, so the Class object is
		// stored directly. Because classNames is filled for this slot too, decodeEntry returns at
		// its first check, and resolveClass takes the non-String branch and returns this object.
		cache[2] = boolean.class;
		// Fills the decoded-name slot that pairs with the primitive Class above. This is one of
		// the four slots where initTables writes classNames.
		classNames[2] = decodeString(1712560620 - ((char) -4794),
				-1712429550 + -((char) -4701), (int) seed);
		// The second argument has several equivalent int forms. Here -1712560620 - -(char value)
		// is -1712560620 plus the char value, and int arithmetic wraps on overflow.
		cache[3] = decodeString(1712560620 - ((char) -4795),
				-1712560620 - -((char) -18607), (int) seed);
		cache[4] = decodeString(1712560620 - ((char) -4788),
				-1712560620 - -((char) -3960), (int) seed);
		cache[5] = decodeString(1712560620 - ((char) -4789),
				-1712560620 - -((char) -4899), (int) seed);
		cache[6] = decodeString(1712560620 - ((char) -4790),
				1712560620 - ((char) -26034), (int) seed);
		// Same pattern as slot 2: a primitive Class goes straight into cache, and its name goes
		// into classNames at the same index.
		cache[7] = int.class;
		classNames[7] = decodeString(1712560620 - ((char) -4791),
				1712560620 - ((char) -13804), (int) seed);
		cache[8] = decodeString(1712560620 - ((char) -4800),
				-1712560620 - -((char) -21112), (int) seed);
		cache[9] = decodeString(1712560620 - ((char) -4801),
				1712560620 - ((char) -15167), (int) seed);
		// The void type is stored the same way. Its slot can therefore be resolved without any
		// lookup by name.
		cache[10] = void.class;
		classNames[10] = decodeString(1712560620 - ((char) -4802),
				1712560620 - ((char) -5283), (int) seed);
		cache[11] = decodeString(1712560620 - ((char) -4803),
				1712560620 - ((char) -25575), (int) seed);
		cache[12] = decodeString(1712560620 - ((char) -4796),
				1712560620 - ((char) -19273), (int) seed);
		cache[13] = decodeString(1712560620 - ((char) -4797),
				1712560620 - ((char) -12156), (int) seed);
		cache[14] = decodeString(1712560620 - ((char) -4798),
				-1712560620 - -((char) -25222), (int) seed);
		cache[15] = decodeString(1712560620 - ((char) -4799),
				-1712560620 - -((char) -13110), (int) seed);
		cache[16] = decodeString(1712560620 - ((char) -4808),
				-1712560620 - -((char) -14903), (int) seed);
		// This form, -1712429550 + -(char value), subtracts the char value from -1712429550. It is
		// still an int built from constants only, with no dependence on the seed.
		cache[17] = decodeString(1712560620 - ((char) -4809),
				-1712429550 + -((char) -1562), (int) seed);
		cache[18] = decodeString(1712560620 - ((char) -4810),
				-1712560620 - -((char) -10267), (int) seed);
		cache[19] = decodeString(1712560620 - ((char) -4811),
				-1712560620 - -((char) -12190), (int) seed);
		cache[20] = decodeString(1712560620 - ((char) -4804),
				-1712560620 - -((char) -15631), (int) seed);
		cache[21] = decodeString(1712560620 - ((char) -4805),
				-1712560620 - -((char) -13072), (int) seed);
		cache[22] = decodeString(1712560620 - ((char) -4806),
				1712560620 - ((char) -382), (int) seed);
		cache[23] = decodeString(1712560620 - ((char) -4807),
				1712560620 - ((char) -5225), (int) seed);
		cache[24] = decodeString(1712560620 - ((char) -4816),
				1712560620 - ((char) -17374), (int) seed);
		cache[25] = decodeString(1712560620 - ((char) -4817),
				-1712560620 - -((char) -4080), (int) seed);
		cache[26] = decodeString(1712560620 - ((char) -4818),
				1712560620 - ((char) -20808), (int) seed);
		cache[27] = decodeString(1712560620 - ((char) -4819),
				1712560620 - ((char) -23644), (int) seed);
		cache[28] = decodeString(1712560620 - ((char) -4812),
				-1712429550 + -((char) -2716), (int) seed);
		cache[29] = decodeString(1712560620 - ((char) -4813),
				-1712560620 - -((char) -16598), (int) seed);
		cache[30] = decodeString(1712560620 - ((char) -4814),
				1712560620 - ((char) -6591), (int) seed);
		cache[31] = decodeString(1712560620 - ((char) -4815),
				-1712560620 - -((char) -6958), (int) seed);
		cache[32] = decodeString(1712560620 - ((char) -4760),
				1712560620 - ((char) -12437), (int) seed);
		// This form adds the char value to 1712429550. Like the other forms, it yields an int that
		// decodeString XORs with the seed.
		cache[33] = decodeString(1712560620 - ((char) -4761),
				1712429550 + ((char) -4941), (int) seed);
		cache[34] = decodeString(1712560620 - ((char) -4762),
				-1712560620 - -((char) -12038), (int) seed);
		cache[35] = decodeString(1712560620 - ((char) -4763),
				-1712560620 - -((char) -5269), (int) seed);
		cache[36] = decodeString(1712560620 - ((char) -4756),
				-1712560620 - -((char) -23655), (int) seed);
		cache[37] = decodeString(1712560620 - ((char) -4757),
				-1712560620 - -((char) -5642), (int) seed);
		cache[38] = decodeString(1712560620 - ((char) -4758),
				1712560620 - ((char) -741), (int) seed);
		cache[39] = decodeString(1712560620 - ((char) -4759),
				1712560620 - ((char) -8713), (int) seed);
		cache[40] = decodeString(1712560620 - ((char) -4768),
				-1712560620 - -((char) -279), (int) seed);
		cache[41] = decodeString(1712560620 - ((char) -4769),
				1712429550 + ((char) -6544), (int) seed);
		cache[42] = decodeString(1712560620 - ((char) -4770),
				1712560620 - ((char) -15997), (int) seed);
		cache[43] = decodeString(1712560620 - ((char) -4771),
				1712560620 - ((char) -10356), (int) seed);
		// The last primitive slot. After it, every remaining slot up to 596 holds only a String
		// produced by decodeString.
		cache[44] = long.class;
		classNames[44] = decodeString(1712560620 - ((char) -4764),
				-1712560620 - -((char) -1711), (int) seed);
		cache[45] = decodeString(1712560620 - ((char) -4765),
				1712560620 - ((char) -13473), (int) seed);
		cache[46] = decodeString(1712560620 - ((char) -4766),
				1712560620 - ((char) -7491), (int) seed);
		cache[47] = decodeString(1712560620 - ((char) -4767),
				1712560620 - ((char) -1879), (int) seed);
		cache[48] = decodeString(1712560620 - ((char) -4776),
				-1712560620 - -((char) -2534), (int) seed);
		cache[49] = decodeString(1712560620 - ((char) -4777),
				-1712429550 + -((char) -6233), (int) seed);
		cache[50] = decodeString(1712560620 - ((char) -4778),
				1712560620 - ((char) -11994), (int) seed);
		cache[51] = decodeString(1712560620 - ((char) -4779),
				1712429550 + ((char) -4763), (int) seed);
		cache[52] = decodeString(1712560620 - ((char) -4772),
				1712560620 - ((char) -3863), (int) seed);
		cache[53] = decodeString(1712560620 - ((char) -4773),
				1712560620 - ((char) -11801), (int) seed);
		cache[54] = decodeString(1712560620 - ((char) -4774),
				-1712560620 - -((char) -22998), (int) seed);
		cache[55] = decodeString(1712560620 - ((char) -4775),
				-1712429550 + -((char) -4391), (int) seed);
		cache[56] = decodeString(1712560620 - ((char) -4784),
				-1712429550 + -((char) -2031), (int) seed);
		cache[57] = decodeString(1712560620 - ((char) -4785),
				-1712560620 - -((char) -382), (int) seed);
		cache[58] = decodeString(1712560620 - ((char) -4786),
				1712429550 + ((char) -5418), (int) seed);
		cache[59] = decodeString(1712560620 - ((char) -4787),
				-1712560620 - -((char) -758), (int) seed);
		cache[60] = decodeString(1712560620 - ((char) -4780),
				-1712560620 - -((char) -10395), (int) seed);
		cache[61] = decodeString(1712560620 - ((char) -4781),
				-1712560620 - -((char) -11302), (int) seed);
		cache[62] = decodeString(1712560620 - ((char) -4782),
				1712560620 - ((char) -1779), (int) seed);
		cache[63] = decodeString(1712560620 - ((char) -4783),
				1712560620 - ((char) -17912), (int) seed);
		cache[64] = decodeString(1712560620 - ((char) -4856),
				1712560620 - ((char) -11438), (int) seed);
		cache[65] = decodeString(1712560620 - ((char) -4857),
				-1712429550 + -((char) -1905), (int) seed);
		cache[66] = decodeString(1712560620 - ((char) -4858),
				1712560620 - ((char) -12721), (int) seed);
		cache[67] = decodeString(1712560620 - ((char) -4859),
				1712560620 - ((char) -11071), (int) seed);
		cache[68] = decodeString(1712560620 - ((char) -4852),
				-1712560620 - -((char) -6483), (int) seed);
		cache[69] = decodeString(1712560620 - ((char) -4853),
				-1712560620 - -((char) -23096), (int) seed);
		cache[70] = decodeString(1712560620 - ((char) -4854),
				1712560620 - ((char) -21930), (int) seed);
		cache[71] = decodeString(1712560620 - ((char) -4855),
				1712429550 + ((char) -3349), (int) seed);
		cache[72] = decodeString(1712560620 - ((char) -4864),
				1712429550 + ((char) -4896), (int) seed);
		cache[73] = decodeString(1712560620 - ((char) -4865),
				1712560620 - ((char) -25989), (int) seed);
		cache[74] = decodeString(1712560620 - ((char) -4866),
				-1712560620 - -((char) -17550), (int) seed);
		cache[75] = decodeString(1712560620 - ((char) -4867),
				-1712429550 + -((char) -279), (int) seed);
		cache[76] = decodeString(1712560620 - ((char) -4860),
				-1712560620 - -((char) -24081), (int) seed);
		cache[77] = decodeString(1712560620 - ((char) -4861),
				-1712429550 + -((char) -5396), (int) seed);
		cache[78] = decodeString(1712560620 - ((char) -4862),
				-1712560620 - -((char) -16640), (int) seed);
		cache[79] = decodeString(1712560620 - ((char) -4863),
				1712560620 - ((char) -25741), (int) seed);
		cache[80] = decodeString(1712560620 - ((char) -4872),
				1712560620 - ((char) -23841), (int) seed);
		cache[81] = decodeString(1712560620 - ((char) -4873),
				-1712560620 - -((char) -9854), (int) seed);
		cache[82] = decodeString(1712560620 - ((char) -4874),
				-1712560620 - -((char) -6957), (int) seed);
		cache[83] = decodeString(1712560620 - ((char) -4875),
				-1712560620 - -((char) -3692), (int) seed);
		cache[84] = decodeString(1712560620 - ((char) -4868),
				-1712560620 - -((char) -12065), (int) seed);
		cache[85] = decodeString(1712560620 - ((char) -4869),
				1712560620 - ((char) -15127), (int) seed);
		cache[86] = decodeString(1712560620 - ((char) -4870),
				-1712560620 - -((char) -12850), (int) seed);
		cache[87] = decodeString(1712560620 - ((char) -4871),
				-1712429550 + -((char) -1575), (int) seed);
		cache[88] = decodeString(1712560620 - ((char) -4880),
				-1712429550 + -((char) -1876), (int) seed);
		cache[89] = decodeString(1712560620 - ((char) -4881),
				1712560620 - ((char) -13667), (int) seed);
		cache[90] = decodeString(1712560620 - ((char) -4882),
				1712560620 - ((char) -19238), (int) seed);
		cache[91] = decodeString(1712560620 - ((char) -4883),
				-1712560620 - -((char) -25027), (int) seed);
		cache[92] = decodeString(1712560620 - ((char) -4876),
				1712560620 - ((char) -13459), (int) seed);
		cache[93] = decodeString(1712560620 - ((char) -4877),
				-1712429550 + -((char) -1826), (int) seed);
		cache[94] = decodeString(1712560620 - ((char) -4878),
				-1712560620 - -((char) -25664), (int) seed);
		cache[95] = decodeString(1712560620 - ((char) -4879),
				-1712560620 - -((char) -25094), (int) seed);
		cache[96] = decodeString(1712560620 - ((char) -4824),
				-1712560620 - -((char) -23431), (int) seed);
		cache[97] = decodeString(1712560620 - ((char) -4825),
				-1712560620 - -((char) -16179), (int) seed);
		cache[98] = decodeString(1712560620 - ((char) -4826),
				1712560620 - ((char) -2501), (int) seed);
		cache[99] = decodeString(1712560620 - ((char) -4827),
				1712560620 - ((char) -4467), (int) seed);
		cache[100] = decodeString(1712560620 - ((char) -4820),
				1712560620 - ((char) -24350), (int) seed);
		cache[101] = decodeString(1712560620 - ((char) -4821),
				1712560620 - ((char) -13507), (int) seed);
		cache[102] = decodeString(1712560620 - ((char) -4822),
				1712429550 + ((char) -4857), (int) seed);
		cache[103] = decodeString(1712560620 - ((char) -4823),
				1712560620 - ((char) -8342), (int) seed);
		cache[104] = decodeString(1712560620 - ((char) -4832),
				-1712560620 - -((char) -6855), (int) seed);
		cache[105] = decodeString(1712560620 - ((char) -4833),
				1712560620 - ((char) -21954), (int) seed);
		cache[106] = decodeString(1712560620 - ((char) -4834),
				-1712429550 + -((char) -2290), (int) seed);
		cache[107] = decodeString(1712560620 - ((char) -4835),
				1712560620 - ((char) -10545), (int) seed);
		cache[108] = decodeString(1712560620 - ((char) -4828),
				-1712560620 - -((char) -14638), (int) seed);
		cache[109] = decodeString(1712560620 - ((char) -4829),
				-1712429550 + -((char) -5942), (int) seed);
		cache[110] = decodeString(1712560620 - ((char) -4830),
				1712560620 - ((char) -1789), (int) seed);
		cache[111] = decodeString(1712560620 - ((char) -4831),
				-1712560620 - -((char) -69), (int) seed);
		cache[112] = decodeString(1712560620 - ((char) -4840),
				-1712560620 - -((char) -14035), (int) seed);
		cache[113] = decodeString(1712560620 - ((char) -4841),
				-1712560620 - -((char) -9437), (int) seed);
		cache[114] = decodeString(1712560620 - ((char) -4842),
				1712429550 + ((char) -1628), (int) seed);
		cache[115] = decodeString(1712560620 - ((char) -4843),
				1712429550 + ((char) -77), (int) seed);
		cache[116] = decodeString(1712560620 - ((char) -4836),
				1712560620 - ((char) -1305), (int) seed);
		cache[117] = decodeString(1712560620 - ((char) -4837),
				-1712560620 - -((char) -6228), (int) seed);
		cache[118] = decodeString(1712560620 - ((char) -4838),
				1712560620 - ((char) -18751), (int) seed);
		cache[119] = decodeString(1712560620 - ((char) -4839),
				-1712560620 - -((char) -20235), (int) seed);
		cache[120] = decodeString(1712560620 - ((char) -4848),
				1712560620 - ((char) -3114), (int) seed);
		cache[121] = decodeString(1712560620 - ((char) -4849),
				-1712560620 - -((char) -1505), (int) seed);
		cache[122] = decodeString(1712560620 - ((char) -4850),
				-1712560620 - -((char) -24598), (int) seed);
		cache[123] = decodeString(1712560620 - ((char) -4851),
				-1712429550 + -((char) -6625), (int) seed);
		cache[124] = decodeString(1712560620 - ((char) -4844),
				-1712560620 - -((char) -24264), (int) seed);
		cache[125] = decodeString(1712560620 - ((char) -4845),
				1712560620 - ((char) -9537), (int) seed);
		cache[126] = decodeString(1712560620 - ((char) -4846),
				1712560620 - ((char) -9609), (int) seed);
		cache[127] = decodeString(1712560620 - ((char) -4847),
				1712560620 - ((char) -3325), (int) seed);
		cache[128] = decodeString(1712560620 - ((char) -4664),
				1712560620 - ((char) -8610), (int) seed);
		cache[129] = decodeString(1712560620 - ((char) -4665),
				-1712560620 - -((char) -25835), (int) seed);
		cache[130] = decodeString(1712560620 - ((char) -4666),
				-1712560620 - -((char) -4600), (int) seed);
		cache[131] = decodeString(1712560620 - ((char) -4667),
				1712560620 - ((char) -23403), (int) seed);
		cache[132] = decodeString(1712560620 - ((char) -4660),
				-1712429550 + -((char) -4833), (int) seed);
		cache[133] = decodeString(1712560620 - ((char) -4661),
				-1712560620 - -((char) -21486), (int) seed);
		cache[134] = decodeString(1712560620 - ((char) -4662),
				-1712429550 + -((char) -172), (int) seed);
		cache[135] = decodeString(1712560620 - ((char) -4663),
				-1712560620 - -((char) -8522), (int) seed);
		cache[136] = decodeString(1712560620 - ((char) -4672),
				1712560620 - ((char) -21326), (int) seed);
		cache[137] = decodeString(1712560620 - ((char) -4673),
				-1712429550 + -((char) -3969), (int) seed);
		cache[138] = decodeString(1712560620 - ((char) -4674),
				-1712560620 - -((char) -22707), (int) seed);
		cache[139] = decodeString(1712560620 - ((char) -4675),
				-1712560620 - -((char) -20049), (int) seed);
		cache[140] = decodeString(1712560620 - ((char) -4668),
				1712560620 - ((char) -8237), (int) seed);
		cache[141] = decodeString(1712560620 - ((char) -4669),
				1712560620 - ((char) -4271), (int) seed);
		cache[142] = decodeString(1712560620 - ((char) -4670),
				1712560620 - ((char) -13324), (int) seed);
		cache[143] = decodeString(1712560620 - ((char) -4671),
				1712560620 - ((char) -5582), (int) seed);
		cache[144] = decodeString(1712560620 - ((char) -4680),
				1712560620 - ((char) -5674), (int) seed);
		cache[145] = decodeString(1712560620 - ((char) -4681),
				-1712429550 + -((char) -6233), (int) seed);
		cache[146] = decodeString(1712560620 - ((char) -4682),
				1712429550 + ((char) -1089), (int) seed);
		cache[147] = decodeString(1712560620 - ((char) -4683),
				1712560620 - ((char) -18690), (int) seed);
		cache[148] = decodeString(1712560620 - ((char) -4676),
				-1712429550 + -((char) -909), (int) seed);
		cache[149] = decodeString(1712560620 - ((char) -4677),
				1712429550 + ((char) -2481), (int) seed);
		cache[150] = decodeString(1712560620 - ((char) -4678),
				1712560620 - ((char) -22988), (int) seed);
		cache[151] = decodeString(1712560620 - ((char) -4679),
				-1712560620 - -((char) -2759), (int) seed);
		cache[152] = decodeString(1712560620 - ((char) -4688),
				-1712560620 - -((char) -12318), (int) seed);
		cache[153] = decodeString(1712560620 - ((char) -4689),
				-1712429550 + -((char) -2933), (int) seed);
		cache[154] = decodeString(1712560620 - ((char) -4690),
				-1712560620 - -((char) -9922), (int) seed);
		cache[155] = decodeString(1712560620 - ((char) -4691),
				-1712560620 - -((char) -6379), (int) seed);
		cache[156] = decodeString(1712560620 - ((char) -4684),
				1712560620 - ((char) -20763), (int) seed);
		cache[157] = decodeString(1712560620 - ((char) -4685),
				-1712560620 - -((char) -24475), (int) seed);
		cache[158] = decodeString(1712560620 - ((char) -4686),
				-1712429550 + -((char) -6161), (int) seed);
		cache[159] = decodeString(1712560620 - ((char) -4687),
				-1712560620 - -((char) -4260), (int) seed);
		cache[160] = decodeString(1712560620 - ((char) -4632),
				-1712560620 - -((char) -3083), (int) seed);
		cache[161] = decodeString(1712560620 - ((char) -4633),
				1712560620 - ((char) -7608), (int) seed);
		cache[162] = decodeString(1712560620 - ((char) -4634),
				1712560620 - ((char) -17980), (int) seed);
		cache[163] = decodeString(1712560620 - ((char) -4635),
				-1712560620 - -((char) -13089), (int) seed);
		cache[164] = decodeString(1712560620 - ((char) -4628),
				-1712560620 - -((char) -22450), (int) seed);
		cache[165] = decodeString(1712560620 - ((char) -4629),
				-1712560620 - -((char) -10808), (int) seed);
		cache[166] = decodeString(1712560620 - ((char) -4630),
				-1712429550 + -((char) -3848), (int) seed);
		cache[167] = decodeString(1712560620 - ((char) -4631),
				-1712429550 + -((char) -5272), (int) seed);
		cache[168] = decodeString(1712560620 - ((char) -4640),
				1712429550 + ((char) -2494), (int) seed);
		cache[169] = decodeString(1712560620 - ((char) -4641),
				1712560620 - ((char) -10107), (int) seed);
		cache[170] = decodeString(1712560620 - ((char) -4642),
				-1712560620 - -((char) -10068), (int) seed);
		cache[171] = decodeString(1712560620 - ((char) -4643),
				-1712429550 + -((char) -2216), (int) seed);
		cache[172] = decodeString(1712560620 - ((char) -4636),
				-1712560620 - -((char) -9822), (int) seed);
		cache[173] = decodeString(1712560620 - ((char) -4637),
				-1712429550 + -((char) -1368), (int) seed);
		cache[174] = decodeString(1712560620 - ((char) -4638),
				-1712429550 + -((char) -3682), (int) seed);
		cache[175] = decodeString(1712560620 - ((char) -4639),
				-1712560620 - -((char) -2092), (int) seed);
		cache[176] = decodeString(1712560620 - ((char) -4648),
				-1712429550 + -((char) -3110), (int) seed);
		cache[177] = decodeString(1712560620 - ((char) -4649),
				-1712560620 - -((char) -2341), (int) seed);
		cache[178] = decodeString(1712560620 - ((char) -4650),
				1712560620 - ((char) -6222), (int) seed);
		cache[179] = decodeString(1712560620 - ((char) -4651),
				-1712560620 - -((char) -9890), (int) seed);
		cache[180] = decodeString(1712560620 - ((char) -4644),
				1712560620 - ((char) -5352), (int) seed);
		cache[181] = decodeString(1712560620 - ((char) -4645),
				-1712560620 - -((char) -23748), (int) seed);
		cache[182] = decodeString(1712560620 - ((char) -4646),
				1712560620 - ((char) -10007), (int) seed);
		cache[183] = decodeString(1712560620 - ((char) -4647),
				-1712560620 - -((char) -4130), (int) seed);
		cache[184] = decodeString(1712560620 - ((char) -4656),
				-1712560620 - -((char) -21636), (int) seed);
		cache[185] = decodeString(1712560620 - ((char) -4657),
				-1712560620 - -((char) -16742), (int) seed);
		cache[186] = decodeString(1712560620 - ((char) -4658),
				-1712560620 - -((char) -1438), (int) seed);
		cache[187] = decodeString(1712560620 - ((char) -4659),
				-1712560620 - -((char) -19538), (int) seed);
		cache[188] = decodeString(1712560620 - ((char) -4652),
				-1712560620 - -((char) -24020), (int) seed);
		cache[189] = decodeString(1712560620 - ((char) -4653),
				1712560620 - ((char) -25810), (int) seed);
		cache[190] = decodeString(1712560620 - ((char) -4654),
				1712560620 - ((char) -8763), (int) seed);
		cache[191] = decodeString(1712560620 - ((char) -4655),
				-1712560620 - -((char) -21951), (int) seed);
		cache[192] = decodeString(1712560620 - ((char) -4728),
				-1712560620 - -((char) -19774), (int) seed);
		cache[193] = decodeString(1712560620 - ((char) -4729),
				-1712429550 + -((char) -4477), (int) seed);
		cache[194] = decodeString(1712560620 - ((char) -4730),
				-1712560620 - -((char) -25414), (int) seed);
		cache[195] = decodeString(1712560620 - ((char) -4731),
				-1712429550 + -((char) -6147), (int) seed);
		cache[196] = decodeString(1712560620 - ((char) -4724),
				1712560620 - ((char) -6205), (int) seed);
		cache[197] = decodeString(1712560620 - ((char) -4725),
				1712560620 - ((char) -15117), (int) seed);
		cache[198] = decodeString(1712560620 - ((char) -4726),
				-1712560620 - -((char) -18973), (int) seed);
		cache[199] = decodeString(1712560620 - ((char) -4727),
				-1712560620 - -((char) -1458), (int) seed);
		cache[200] = decodeString(1712560620 - ((char) -4736),
				1712560620 - ((char) -23810), (int) seed);
		cache[201] = decodeString(1712560620 - ((char) -4737),
				1712560620 - ((char) -3967), (int) seed);
		cache[202] = decodeString(1712560620 - ((char) -4738),
				-1712560620 - -((char) -19000), (int) seed);
		cache[203] = decodeString(1712560620 - ((char) -4739),
				-1712560620 - -((char) -19221), (int) seed);
		cache[204] = decodeString(1712560620 - ((char) -4732),
				-1712560620 - -((char) -8563), (int) seed);
		cache[205] = decodeString(1712560620 - ((char) -4733),
				-1712560620 - -((char) -13476), (int) seed);
		cache[206] = decodeString(1712560620 - ((char) -4734),
				1712560620 - ((char) -14827), (int) seed);
		cache[207] = decodeString(1712560620 - ((char) -4735),
				1712560620 - ((char) -24495), (int) seed);
		cache[208] = decodeString(1712560620 - ((char) -4744),
				-1712560620 - -((char) -10811), (int) seed);
		cache[209] = decodeString(1712560620 - ((char) -4745),
				-1712560620 - -((char) -3642), (int) seed);
		cache[210] = decodeString(1712560620 - ((char) -4746),
				1712560620 - ((char) -13156), (int) seed);
		cache[211] = decodeString(1712560620 - ((char) -4747),
				-1712560620 - -((char) -11458), (int) seed);
		cache[212] = decodeString(1712560620 - ((char) -4740),
				1712560620 - ((char) -24923), (int) seed);
		cache[213] = decodeString(1712560620 - ((char) -4741),
				-1712560620 - -((char) -1299), (int) seed);
		cache[214] = decodeString(1712560620 - ((char) -4742),
				-1712429550 + -((char) -5236), (int) seed);
		cache[215] = decodeString(1712560620 - ((char) -4743),
				-1712560620 - -((char) -6755), (int) seed);
		cache[216] = decodeString(1712560620 - ((char) -4752),
				1712560620 - ((char) -10523), (int) seed);
		cache[217] = decodeString(1712560620 - ((char) -4753),
				-1712560620 - -((char) -20871), (int) seed);
		cache[218] = decodeString(1712560620 - ((char) -4754),
				1712429550 + ((char) -6114), (int) seed);
		cache[219] = decodeString(1712560620 - ((char) -4755),
				-1712429550 + -((char) -5819), (int) seed);
		cache[220] = decodeString(1712560620 - ((char) -4748),
				1712560620 - ((char) -2219), (int) seed);
		cache[221] = decodeString(1712560620 - ((char) -4749),
				-1712560620 - -((char) -8337), (int) seed);
		cache[222] = decodeString(1712560620 - ((char) -4750),
				1712560620 - ((char) -12496), (int) seed);
		cache[223] = decodeString(1712560620 - ((char) -4751),
				-1712560620 - -((char) -21278), (int) seed);
		cache[224] = decodeString(1712560620 - ((char) -4696),
				-1712560620 - -((char) -1828), (int) seed);
		cache[225] = decodeString(1712560620 - ((char) -4697),
				-1712560620 - -((char) -1621), (int) seed);
		cache[226] = decodeString(1712560620 - ((char) -4698),
				-1712560620 - -((char) -4372), (int) seed);
		cache[227] = decodeString(1712560620 - ((char) -4699),
				1712560620 - ((char) -7338), (int) seed);
		cache[228] = decodeString(1712560620 - ((char) -4692),
				1712560620 - ((char) -21725), (int) seed);
		cache[229] = decodeString(1712560620 - ((char) -4693),
				-1712429550 + -((char) -4101), (int) seed);
		cache[230] = decodeString(1712560620 - ((char) -4694),
				1712560620 - ((char) -2191), (int) seed);
		cache[231] = decodeString(1712560620 - ((char) -4695),
				1712560620 - ((char) -25837), (int) seed);
		cache[232] = decodeString(1712560620 - ((char) -4704),
				-1712560620 - -((char) -14334), (int) seed);
		cache[233] = decodeString(1712560620 - ((char) -4705),
				-1712429550 + -((char) -3699), (int) seed);
		cache[234] = decodeString(1712560620 - ((char) -4706),
				1712429550 + ((char) -5608), (int) seed);
		cache[235] = decodeString(1712560620 - ((char) -4707),
				-1712429550 + -((char) -4830), (int) seed);
		cache[236] = decodeString(1712560620 - ((char) -4700),
				-1712560620 - -((char) -4428), (int) seed);
		cache[237] = decodeString(1712560620 - ((char) -4701),
				-1712560620 - -((char) -638), (int) seed);
		cache[238] = decodeString(1712560620 - ((char) -4702),
				-1712560620 - -((char) -13507), (int) seed);
		cache[239] = decodeString(1712560620 - ((char) -4703),
				-1712560620 - -((char) -12765), (int) seed);
		cache[240] = decodeString(1712560620 - ((char) -4712),
				-1712560620 - -((char) -3577), (int) seed);
		cache[241] = decodeString(1712560620 - ((char) -4713),
				-1712560620 - -((char) -10604), (int) seed);
		cache[242] = decodeString(1712560620 - ((char) -4714),
				1712429550 + ((char) -5167), (int) seed);
		cache[243] = decodeString(1712560620 - ((char) -4715),
				-1712560620 - -((char) -5167), (int) seed);
		cache[244] = decodeString(1712560620 - ((char) -4708),
				1712560620 - ((char) -4444), (int) seed);
		cache[245] = decodeString(1712560620 - ((char) -4709),
				-1712560620 - -((char) -2497), (int) seed);
		cache[246] = decodeString(1712560620 - ((char) -4710),
				1712560620 - ((char) -5487), (int) seed);
		cache[247] = decodeString(1712560620 - ((char) -4711),
				1712429550 + ((char) -171), (int) seed);
		cache[248] = decodeString(1712560620 - ((char) -4720),
				-1712560620 - -((char) -1195), (int) seed);
		cache[249] = decodeString(1712560620 - ((char) -4721),
				-1712560620 - -((char) -12285), (int) seed);
		cache[250] = decodeString(1712560620 - ((char) -4722),
				1712429550 + ((char) -3583), (int) seed);
		cache[251] = decodeString(1712560620 - ((char) -4723),
				-1712560620 - -((char) -25395), (int) seed);
		cache[252] = decodeString(1712560620 - ((char) -4716),
				-1712429550 + -((char) -3144), (int) seed);
		cache[253] = decodeString(1712560620 - ((char) -4717),
				1712560620 - ((char) -25726), (int) seed);
		cache[254] = decodeString(1712560620 - ((char) -4718),
				1712560620 - ((char) -9780), (int) seed);
		cache[255] = decodeString(1712560620 - ((char) -4719),
				1712560620 - ((char) -12425), (int) seed);
		cache[256] = decodeString(1712560620 - ((char) -5048),
				-1712560620 - -((char) -1037), (int) seed);
		cache[257] = decodeString(1712560620 - ((char) -5049),
				1712560620 - ((char) -8041), (int) seed);
		cache[258] = decodeString(1712560620 - ((char) -5050),
				1712560620 - ((char) -24437), (int) seed);
		cache[259] = decodeString(1712560620 - ((char) -5051),
				1712560620 - ((char) -5046), (int) seed);
		cache[260] = decodeString(1712560620 - ((char) -5044),
				-1712560620 - -((char) -13631), (int) seed);
		cache[261] = decodeString(1712560620 - ((char) -5045),
				-1712429550 + -((char) -5523), (int) seed);
		cache[262] = decodeString(1712560620 - ((char) -5046),
				1712560620 - ((char) -11222), (int) seed);
		cache[263] = decodeString(1712560620 - ((char) -5047),
				-1712560620 - -((char) -10765), (int) seed);
		cache[264] = decodeString(1712560620 - ((char) -5056),
				1712560620 - ((char) -20145), (int) seed);
		cache[265] = decodeString(1712560620 - ((char) -5057),
				1712560620 - ((char) -12175), (int) seed);
		cache[266] = decodeString(1712560620 - ((char) -5058),
				-1712560620 - -((char) -6084), (int) seed);
		cache[267] = decodeString(1712560620 - ((char) -5059),
				1712560620 - ((char) -18074), (int) seed);
		cache[268] = decodeString(1712560620 - ((char) -5052),
				-1712560620 - -((char) -21116), (int) seed);
		cache[269] = decodeString(1712560620 - ((char) -5053),
				1712560620 - ((char) -2259), (int) seed);
		cache[270] = decodeString(1712560620 - ((char) -5054),
				1712560620 - ((char) -1083), (int) seed);
		cache[271] = decodeString(1712560620 - ((char) -5055),
				-1712560620 - -((char) -281), (int) seed);
		cache[272] = decodeString(1712560620 - ((char) -5064),
				1712560620 - ((char) -24553), (int) seed);
		cache[273] = decodeString(1712560620 - ((char) -5065),
				1712560620 - ((char) -10348), (int) seed);
		cache[274] = decodeString(1712560620 - ((char) -5066),
				-1712560620 - -((char) -10099), (int) seed);
		cache[275] = decodeString(1712560620 - ((char) -5067),
				-1712560620 - -((char) -4736), (int) seed);
		cache[276] = decodeString(1712560620 - ((char) -5060),
				-1712429550 + -((char) -1138), (int) seed);
		cache[277] = decodeString(1712560620 - ((char) -5061),
				1712429550 + ((char) -1403), (int) seed);
		cache[278] = decodeString(1712560620 - ((char) -5062),
				1712560620 - ((char) -7170), (int) seed);
		cache[279] = decodeString(1712560620 - ((char) -5063),
				1712560620 - ((char) -23923), (int) seed);
		cache[280] = decodeString(1712560620 - ((char) -5072),
				1712560620 - ((char) -8342), (int) seed);
		cache[281] = decodeString(1712560620 - ((char) -5073),
				-1712560620 - -((char) -21546), (int) seed);
		cache[282] = decodeString(1712560620 - ((char) -5074),
				-1712560620 - -((char) -919), (int) seed);
		cache[283] = decodeString(1712560620 - ((char) -5075),
				1712560620 - ((char) -22719), (int) seed);
		cache[284] = decodeString(1712560620 - ((char) -5068),
				1712560620 - ((char) -9231), (int) seed);
		cache[285] = decodeString(1712560620 - ((char) -5069),
				1712560620 - ((char) -12395), (int) seed);
		cache[286] = decodeString(1712560620 - ((char) -5070),
				1712429550 + ((char) -210), (int) seed);
		cache[287] = decodeString(1712560620 - ((char) -5071),
				-1712560620 - -((char) -2138), (int) seed);
		cache[288] = decodeString(1712560620 - ((char) -5016),
				1712560620 - ((char) -23388), (int) seed);
		cache[289] = decodeString(1712560620 - ((char) -5017),
				1712560620 - ((char) -22445), (int) seed);
		cache[290] = decodeString(1712560620 - ((char) -5018),
				1712560620 - ((char) -9122), (int) seed);
		cache[291] = decodeString(1712560620 - ((char) -5019),
				-1712560620 - -((char) -4570), (int) seed);
		cache[292] = decodeString(1712560620 - ((char) -5012),
				1712560620 - ((char) -11728), (int) seed);
		cache[293] = decodeString(1712560620 - ((char) -5013),
				-1712560620 - -((char) -5841), (int) seed);
		cache[294] = decodeString(1712560620 - ((char) -5014),
				-1712560620 - -((char) -14578), (int) seed);
		cache[295] = decodeString(1712560620 - ((char) -5015),
				-1712560620 - -((char) -10813), (int) seed);
		cache[296] = decodeString(1712560620 - ((char) -5024),
				-1712560620 - -((char) -940), (int) seed);
		cache[297] = decodeString(1712560620 - ((char) -5025),
				1712560620 - ((char) -25816), (int) seed);
		cache[298] = decodeString(1712560620 - ((char) -5026),
				1712560620 - ((char) -20092), (int) seed);
		cache[299] = decodeString(1712560620 - ((char) -5027),
				-1712560620 - -((char) -10448), (int) seed);
		cache[300] = decodeString(1712560620 - ((char) -5020),
				1712560620 - ((char) -6498), (int) seed);
		cache[301] = decodeString(1712560620 - ((char) -5021),
				-1712560620 - -((char) -24954), (int) seed);
		cache[302] = decodeString(1712560620 - ((char) -5022),
				1712429550 + ((char) -5785), (int) seed);
		cache[303] = decodeString(1712560620 - ((char) -5023),
				-1712560620 - -((char) -18687), (int) seed);
		cache[304] = decodeString(1712560620 - ((char) -5032),
				1712429550 + ((char) -3426), (int) seed);
		cache[305] = decodeString(1712560620 - ((char) -5033),
				1712560620 - ((char) -24939), (int) seed);
		cache[306] = decodeString(1712560620 - ((char) -5034),
				1712560620 - ((char) -9179), (int) seed);
		cache[307] = decodeString(1712560620 - ((char) -5035),
				1712560620 - ((char) -22588), (int) seed);
		cache[308] = decodeString(1712560620 - ((char) -5028),
				-1712560620 - -((char) -22927), (int) seed);
		cache[309] = decodeString(1712560620 - ((char) -5029),
				1712429550 + ((char) -1347), (int) seed);
		cache[310] = decodeString(1712560620 - ((char) -5030),
				-1712429550 + -((char) -3212), (int) seed);
		cache[311] = decodeString(1712560620 - ((char) -5031),
				-1712560620 - -((char) -13612), (int) seed);
		cache[312] = decodeString(1712560620 - ((char) -5040),
				-1712560620 - -((char) -25825), (int) seed);
		cache[313] = decodeString(1712560620 - ((char) -5041),
				-1712560620 - -((char) -21406), (int) seed);
		cache[314] = decodeString(1712560620 - ((char) -5042),
				-1712560620 - -((char) -16885), (int) seed);
		cache[315] = decodeString(1712560620 - ((char) -5043),
				-1712560620 - -((char) -2370), (int) seed);
		cache[316] = decodeString(1712560620 - ((char) -5036),
				-1712560620 - -((char) -21133), (int) seed);
		cache[317] = decodeString(1712560620 - ((char) -5037),
				1712560620 - ((char) -13329), (int) seed);
		cache[318] = decodeString(1712560620 - ((char) -5038),
				-1712560620 - -((char) -15748), (int) seed);
		cache[319] = decodeString(1712560620 - ((char) -5039),
				-1712560620 - -((char) -25029), (int) seed);
		cache[320] = decodeString(1712560620 - ((char) -5112),
				-1712429550 + -((char) -3151), (int) seed);
		cache[321] = decodeString(1712560620 - ((char) -5113),
				-1712560620 - -((char) -472), (int) seed);
		cache[322] = decodeString(1712560620 - ((char) -5114),
				1712429550 + ((char) -3380), (int) seed);
		cache[323] = decodeString(1712560620 - ((char) -5115),
				-1712560620 - -((char) -88), (int) seed);
		cache[324] = decodeString(1712560620 - ((char) -5108),
				1712560620 - ((char) -19798), (int) seed);
		cache[325] = decodeString(1712560620 - ((char) -5109),
				-1712560620 - -((char) -16306), (int) seed);
		cache[326] = decodeString(1712560620 - ((char) -5110),
				1712429550 + ((char) -304), (int) seed);
		cache[327] = decodeString(1712560620 - ((char) -5111),
				1712560620 - ((char) -20510), (int) seed);
		cache[328] = decodeString(1712560620 - ((char) -5120),
				1712429550 + ((char) -2561), (int) seed);
		cache[329] = decodeString(1712560620 - ((char) -5121),
				-1712560620 - -((char) -25025), (int) seed);
		cache[330] = decodeString(1712560620 - ((char) -5122),
				1712560620 - ((char) -158), (int) seed);
		cache[331] = decodeString(1712560620 - ((char) -5123),
				-1712560620 - -((char) -23160), (int) seed);
		cache[332] = decodeString(1712560620 - ((char) -5116),
				1712560620 - ((char) -19466), (int) seed);
		cache[333] = decodeString(1712560620 - ((char) -5117),
				-1712560620 - -((char) -4442), (int) seed);
		cache[334] = decodeString(1712560620 - ((char) -5118),
				-1712560620 - -((char) -22199), (int) seed);
		cache[335] = decodeString(1712560620 - ((char) -5119),
				-1712560620 - -((char) -10924), (int) seed);
		cache[336] = decodeString(1712560620 - ((char) -5128),
				-1712560620 - -((char) -7730), (int) seed);
		cache[337] = decodeString(1712560620 - ((char) -5129),
				-1712429550 + -((char) -5985), (int) seed);
		cache[338] = decodeString(1712560620 - ((char) -5130),
				-1712560620 - -((char) -21625), (int) seed);
		cache[339] = decodeString(1712560620 - ((char) -5131),
				1712560620 - ((char) -22418), (int) seed);
		cache[340] = decodeString(1712560620 - ((char) -5124),
				-1712429550 + -((char) -1651), (int) seed);
		cache[341] = decodeString(1712560620 - ((char) -5125),
				-1712560620 - -((char) -48), (int) seed);
		cache[342] = decodeString(1712560620 - ((char) -5126),
				-1712560620 - -((char) -15540), (int) seed);
		cache[343] = decodeString(1712560620 - ((char) -5127),
				-1712560620 - -((char) -7507), (int) seed);
		cache[344] = decodeString(1712560620 - ((char) -5136),
				1712560620 - ((char) -12517), (int) seed);
		cache[345] = decodeString(1712560620 - ((char) -5137),
				1712560620 - ((char) -24922), (int) seed);
		cache[346] = decodeString(1712560620 - ((char) -5138),
				-1712560620 - -((char) -16718), (int) seed);
		cache[347] = decodeString(1712560620 - ((char) -5139),
				1712560620 - ((char) -1210), (int) seed);
		cache[348] = decodeString(1712560620 - ((char) -5132),
				-1712560620 - -((char) -6536), (int) seed);
		cache[349] = decodeString(1712560620 - ((char) -5133),
				1712560620 - ((char) -7413), (int) seed);
		cache[350] = decodeString(1712560620 - ((char) -5134),
				-1712560620 - -((char) -24289), (int) seed);
		cache[351] = decodeString(1712560620 - ((char) -5135),
				-1712429550 + -((char) -2209), (int) seed);
		cache[352] = decodeString(1712560620 - ((char) -5080),
				-1712429550 + -((char) -3695), (int) seed);
		cache[353] = decodeString(1712560620 - ((char) -5081),
				-1712560620 - -((char) -1341), (int) seed);
		cache[354] = decodeString(1712560620 - ((char) -5082),
				-1712560620 - -((char) -7404), (int) seed);
		cache[355] = decodeString(1712560620 - ((char) -5083),
				-1712560620 - -((char) -875), (int) seed);
		cache[356] = decodeString(1712560620 - ((char) -5076),
				1712560620 - ((char) -6333), (int) seed);
		cache[357] = decodeString(1712560620 - ((char) -5077),
				1712560620 - ((char) -13678), (int) seed);
		cache[358] = decodeString(1712560620 - ((char) -5078),
				1712560620 - ((char) -7723), (int) seed);
		cache[359] = decodeString(1712560620 - ((char) -5079),
				1712560620 - ((char) -20480), (int) seed);
		cache[360] = decodeString(1712560620 - ((char) -5088),
				1712429550 + ((char) -2765), (int) seed);
		cache[361] = decodeString(1712560620 - ((char) -5089),
				-1712560620 - -((char) -3351), (int) seed);
		cache[362] = decodeString(1712560620 - ((char) -5090),
				1712560620 - ((char) -2800), (int) seed);
		cache[363] = decodeString(1712560620 - ((char) -5091),
				1712429550 + ((char) -3899), (int) seed);
		cache[364] = decodeString(1712560620 - ((char) -5084),
				1712560620 - ((char) -13389), (int) seed);
		cache[365] = decodeString(1712560620 - ((char) -5085),
				-1712560620 - -((char) -8635), (int) seed);
		cache[366] = decodeString(1712560620 - ((char) -5086),
				-1712560620 - -((char) -17698), (int) seed);
		cache[367] = decodeString(1712560620 - ((char) -5087),
				1712560620 - ((char) -9572), (int) seed);
		cache[368] = decodeString(1712560620 - ((char) -5096),
				1712560620 - ((char) -24177), (int) seed);
		cache[369] = decodeString(1712560620 - ((char) -5097),
				-1712429550 + -((char) -906), (int) seed);
		cache[370] = decodeString(1712560620 - ((char) -5098),
				-1712560620 - -((char) -25134), (int) seed);
		cache[371] = decodeString(1712560620 - ((char) -5099),
				-1712560620 - -((char) -4938), (int) seed);
		cache[372] = decodeString(1712560620 - ((char) -5092),
				-1712560620 - -((char) -13828), (int) seed);
		cache[373] = decodeString(1712560620 - ((char) -5093),
				-1712560620 - -((char) -12424), (int) seed);
		cache[374] = decodeString(1712560620 - ((char) -5094),
				1712560620 - ((char) -13550), (int) seed);
		cache[375] = decodeString(1712560620 - ((char) -5095),
				1712560620 - ((char) -10116), (int) seed);
		cache[376] = decodeString(1712560620 - ((char) -5104),
				1712429550 + ((char) -3235), (int) seed);
		cache[377] = decodeString(1712560620 - ((char) -5105),
				1712560620 - ((char) -17778), (int) seed);
		cache[378] = decodeString(1712560620 - ((char) -5106),
				-1712560620 - -((char) -24690), (int) seed);
		cache[379] = decodeString(1712560620 - ((char) -5107),
				-1712560620 - -((char) -7309), (int) seed);
		cache[380] = decodeString(1712560620 - ((char) -5100),
				1712560620 - ((char) -5319), (int) seed);
		cache[381] = decodeString(1712560620 - ((char) -5101),
				-1712429550 + -((char) -6408), (int) seed);
		cache[382] = decodeString(1712560620 - ((char) -5102),
				-1712429550 + -((char) -3761), (int) seed);
		cache[383] = decodeString(1712560620 - ((char) -5103),
				1712560620 - ((char) -13110), (int) seed);
		cache[384] = decodeString(1712560620 - ((char) -4920),
				1712560620 - ((char) -2392), (int) seed);
		cache[385] = decodeString(1712560620 - ((char) -4921),
				1712560620 - ((char) -19245), (int) seed);
		cache[386] = decodeString(1712560620 - ((char) -4922),
				1712560620 - ((char) -12054), (int) seed);
		cache[387] = decodeString(1712560620 - ((char) -4923),
				1712560620 - ((char) -19668), (int) seed);
		cache[388] = decodeString(1712560620 - ((char) -4916),
				-1712560620 - -((char) -22838), (int) seed);
		cache[389] = decodeString(1712560620 - ((char) -4917),
				1712560620 - ((char) -13941), (int) seed);
		cache[390] = decodeString(1712560620 - ((char) -4918),
				1712560620 - ((char) -6951), (int) seed);
		cache[391] = decodeString(1712560620 - ((char) -4919),
				1712429550 + ((char) -4846), (int) seed);
		cache[392] = decodeString(1712560620 - ((char) -4928),
				1712560620 - ((char) -1645), (int) seed);
		cache[393] = decodeString(1712560620 - ((char) -4929),
				1712429550 + ((char) -3318), (int) seed);
		cache[394] = decodeString(1712560620 - ((char) -4930),
				1712560620 - ((char) -25264), (int) seed);
		cache[395] = decodeString(1712560620 - ((char) -4931),
				1712560620 - ((char) -5549), (int) seed);
		cache[396] = decodeString(1712560620 - ((char) -4924),
				-1712560620 - -((char) -18895), (int) seed);
		cache[397] = decodeString(1712560620 - ((char) -4925),
				-1712560620 - -((char) -5919), (int) seed);
		cache[398] = decodeString(1712560620 - ((char) -4926),
				-1712560620 - -((char) -700), (int) seed);
		cache[399] = decodeString(1712560620 - ((char) -4927),
				-1712560620 - -((char) -3420), (int) seed);
		cache[400] = decodeString(1712560620 - ((char) -4936),
				1712560620 - ((char) -7907), (int) seed);
		cache[401] = decodeString(1712560620 - ((char) -4937),
				-1712560620 - -((char) -20747), (int) seed);
		cache[402] = decodeString(1712560620 - ((char) -4938),
				1712560620 - ((char) -21532), (int) seed);
		cache[403] = decodeString(1712560620 - ((char) -4939),
				-1712560620 - -((char) -22560), (int) seed);
		cache[404] = decodeString(1712560620 - ((char) -4932),
				-1712560620 - -((char) -13803), (int) seed);
		cache[405] = decodeString(1712560620 - ((char) -4933),
				1712429550 + ((char) -4890), (int) seed);
		cache[406] = decodeString(1712560620 - ((char) -4934),
				1712560620 - ((char) -21536), (int) seed);
		cache[407] = decodeString(1712560620 - ((char) -4935),
				-1712560620 - -((char) -6601), (int) seed);
		cache[408] = decodeString(1712560620 - ((char) -4944),
				-1712560620 - -((char) -21818), (int) seed);
		cache[409] = decodeString(1712560620 - ((char) -4945),
				1712560620 - ((char) -25182), (int) seed);
		cache[410] = decodeString(1712560620 - ((char) -4946),
				-1712560620 - -((char) -23237), (int) seed);
		cache[411] = decodeString(1712560620 - ((char) -4947),
				1712429550 + ((char) -3971), (int) seed);
		cache[412] = decodeString(1712560620 - ((char) -4940),
				-1712560620 - -((char) -15299), (int) seed);
		cache[413] = decodeString(1712560620 - ((char) -4941),
				1712429550 + ((char) -1381), (int) seed);
		cache[414] = decodeString(1712560620 - ((char) -4942),
				-1712560620 - -((char) -7983), (int) seed);
		cache[415] = decodeString(1712560620 - ((char) -4943),
				1712560620 - ((char) -17028), (int) seed);
		cache[416] = decodeString(1712560620 - ((char) -4888),
				-1712560620 - -((char) -11105), (int) seed);
		cache[417] = decodeString(1712560620 - ((char) -4889),
				1712429550 + ((char) -2310), (int) seed);
		cache[418] = decodeString(1712560620 - ((char) -4890),
				1712560620 - ((char) -12420), (int) seed);
		cache[419] = decodeString(1712560620 - ((char) -4891),
				1712560620 - ((char) -14874), (int) seed);
		cache[420] = decodeString(1712560620 - ((char) -4884),
				-1712560620 - -((char) -9142), (int) seed);
		cache[421] = decodeString(1712560620 - ((char) -4885),
				-1712560620 - -((char) -3338), (int) seed);
		cache[422] = decodeString(1712560620 - ((char) -4886),
				-1712560620 - -((char) -21553), (int) seed);
		cache[423] = decodeString(1712560620 - ((char) -4887),
				1712560620 - ((char) -6579), (int) seed);
		cache[424] = decodeString(1712560620 - ((char) -4896),
				-1712429550 + -((char) -1024), (int) seed);
		cache[425] = decodeString(1712560620 - ((char) -4897),
				-1712560620 - -((char) -5890), (int) seed);
		cache[426] = decodeString(1712560620 - ((char) -4898),
				-1712560620 - -((char) -12216), (int) seed);
		cache[427] = decodeString(1712560620 - ((char) -4899),
				-1712429550 + -((char) -949), (int) seed);
		cache[428] = decodeString(1712560620 - ((char) -4892),
				-1712560620 - -((char) -16276), (int) seed);
		cache[429] = decodeString(1712560620 - ((char) -4893),
				-1712560620 - -((char) -23221), (int) seed);
		cache[430] = decodeString(1712560620 - ((char) -4894),
				1712560620 - ((char) -2380), (int) seed);
		cache[431] = decodeString(1712560620 - ((char) -4895),
				1712560620 - ((char) -324), (int) seed);
		cache[432] = decodeString(1712560620 - ((char) -4904),
				1712560620 - ((char) -25485), (int) seed);
		cache[433] = decodeString(1712560620 - ((char) -4905),
				-1712560620 - -((char) -11203), (int) seed);
		cache[434] = decodeString(1712560620 - ((char) -4906),
				-1712560620 - -((char) -2327), (int) seed);
		cache[435] = decodeString(1712560620 - ((char) -4907),
				1712560620 - ((char) -11395), (int) seed);
		cache[436] = decodeString(1712560620 - ((char) -4900),
				-1712560620 - -((char) -13344), (int) seed);
		cache[437] = decodeString(1712560620 - ((char) -4901),
				1712429550 + ((char) -1570), (int) seed);
		cache[438] = decodeString(1712560620 - ((char) -4902),
				1712560620 - ((char) -12663), (int) seed);
		cache[439] = decodeString(1712560620 - ((char) -4903),
				1712560620 - ((char) -24276), (int) seed);
		cache[440] = decodeString(1712560620 - ((char) -4912),
				-1712560620 - -((char) -24797), (int) seed);
		cache[441] = decodeString(1712560620 - ((char) -4913),
				-1712560620 - -((char) -901), (int) seed);
		cache[442] = decodeString(1712560620 - ((char) -4914),
				1712560620 - ((char) -3233), (int) seed);
		cache[443] = decodeString(1712560620 - ((char) -4915),
				-1712560620 - -((char) -2112), (int) seed);
		cache[444] = decodeString(1712560620 - ((char) -4908),
				1712560620 - ((char) -4342), (int) seed);
		cache[445] = decodeString(1712560620 - ((char) -4909),
				-1712560620 - -((char) -22030), (int) seed);
		cache[446] = decodeString(1712560620 - ((char) -4910),
				1712560620 - ((char) -24226), (int) seed);
		cache[447] = decodeString(1712560620 - ((char) -4911),
				1712560620 - ((char) -18759), (int) seed);
		cache[448] = decodeString(1712560620 - ((char) -4984),
				-1712429550 + -((char) -1312), (int) seed);
		cache[449] = decodeString(1712560620 - ((char) -4985),
				-1712560620 - -((char) -16362), (int) seed);
		cache[450] = decodeString(1712560620 - ((char) -4986),
				-1712560620 - -((char) -2947), (int) seed);
		cache[451] = decodeString(1712560620 - ((char) -4987),
				1712560620 - ((char) -12572), (int) seed);
		cache[452] = decodeString(1712560620 - ((char) -4980),
				1712560620 - ((char) -16300), (int) seed);
		cache[453] = decodeString(1712560620 - ((char) -4981),
				1712560620 - ((char) -5165), (int) seed);
		cache[454] = decodeString(1712560620 - ((char) -4982),
				-1712560620 - -((char) -11838), (int) seed);
		cache[455] = decodeString(1712560620 - ((char) -4983),
				1712560620 - ((char) -2013), (int) seed);
		cache[456] = decodeString(1712560620 - ((char) -4992),
				-1712560620 - -((char) -9907), (int) seed);
		cache[457] = decodeString(1712560620 - ((char) -4993),
				-1712560620 - -((char) -1061), (int) seed);
		cache[458] = decodeString(1712560620 - ((char) -4994),
				-1712560620 - -((char) -363), (int) seed);
		cache[459] = decodeString(1712560620 - ((char) -4995),
				1712429550 + ((char) -5570), (int) seed);
		cache[460] = decodeString(1712560620 - ((char) -4988),
				-1712560620 - -((char) -21180), (int) seed);
		cache[461] = decodeString(1712560620 - ((char) -4989),
				-1712560620 - -((char) -2757), (int) seed);
		cache[462] = decodeString(1712560620 - ((char) -4990),
				1712560620 - ((char) -22270), (int) seed);
		cache[463] = decodeString(1712560620 - ((char) -4991),
				1712429550 + ((char) -3026), (int) seed);
		cache[464] = decodeString(1712560620 - ((char) -5000),
				1712560620 - ((char) -14957), (int) seed);
		cache[465] = decodeString(1712560620 - ((char) -5001),
				-1712560620 - -((char) -1980), (int) seed);
		cache[466] = decodeString(1712560620 - ((char) -5002),
				-1712560620 - -((char) -4930), (int) seed);
		cache[467] = decodeString(1712560620 - ((char) -5003),
				1712560620 - ((char) -7494), (int) seed);
		cache[468] = decodeString(1712560620 - ((char) -4996),
				-1712560620 - -((char) -15924), (int) seed);
		cache[469] = decodeString(1712560620 - ((char) -4997),
				-1712560620 - -((char) -19265), (int) seed);
		cache[470] = decodeString(1712560620 - ((char) -4998),
				1712560620 - ((char) -10362), (int) seed);
		cache[471] = decodeString(1712560620 - ((char) -4999),
				1712429550 + ((char) -1781), (int) seed);
		cache[472] = decodeString(1712560620 - ((char) -5008),
				1712560620 - ((char) -22050), (int) seed);
		cache[473] = decodeString(1712560620 - ((char) -5009),
				1712560620 - ((char) -19569), (int) seed);
		cache[474] = decodeString(1712560620 - ((char) -5010),
				1712560620 - ((char) -6937), (int) seed);
		cache[475] = decodeString(1712560620 - ((char) -5011),
				-1712560620 - -((char) -12820), (int) seed);
		cache[476] = decodeString(1712560620 - ((char) -5004),
				-1712560620 - -((char) -22180), (int) seed);
		cache[477] = decodeString(1712560620 - ((char) -5005),
				1712560620 - ((char) -22259), (int) seed);
		cache[478] = decodeString(1712560620 - ((char) -5006),
				1712560620 - ((char) -4441), (int) seed);
		cache[479] = decodeString(1712560620 - ((char) -5007),
				1712560620 - ((char) -15784), (int) seed);
		cache[480] = decodeString(1712560620 - ((char) -4952),
				-1712560620 - -((char) -19983), (int) seed);
		cache[481] = decodeString(1712560620 - ((char) -4953),
				1712429550 + ((char) -5544), (int) seed);
		cache[482] = decodeString(1712560620 - ((char) -4954),
				1712560620 - ((char) -7469), (int) seed);
		cache[483] = decodeString(1712560620 - ((char) -4955),
				-1712560620 - -((char) -8056), (int) seed);
		cache[484] = decodeString(1712560620 - ((char) -4948),
				-1712560620 - -((char) -6967), (int) seed);
		cache[485] = decodeString(1712560620 - ((char) -4949),
				-1712560620 - -((char) -15891), (int) seed);
		cache[486] = decodeString(1712560620 - ((char) -4950),
				1712560620 - ((char) -7278), (int) seed);
		cache[487] = decodeString(1712560620 - ((char) -4951),
				-1712560620 - -((char) -7974), (int) seed);
		cache[488] = decodeString(1712560620 - ((char) -4960),
				1712429550 + ((char) -4864), (int) seed);
		cache[489] = decodeString(1712560620 - ((char) -4961),
				1712560620 - ((char) -13530), (int) seed);
		cache[490] = decodeString(1712560620 - ((char) -4962),
				1712560620 - ((char) -5174), (int) seed);
		cache[491] = decodeString(1712560620 - ((char) -4963),
				1712429550 + ((char) -5960), (int) seed);
		cache[492] = decodeString(1712560620 - ((char) -4956),
				1712560620 - ((char) -2725), (int) seed);
		cache[493] = decodeString(1712560620 - ((char) -4957),
				-1712560620 - -((char) -7510), (int) seed);
		cache[494] = decodeString(1712560620 - ((char) -4958),
				-1712560620 - -((char) -2032), (int) seed);
		cache[495] = decodeString(1712560620 - ((char) -4959),
				1712560620 - ((char) -8937), (int) seed);
		cache[496] = decodeString(1712560620 - ((char) -4968),
				-1712560620 - -((char) -24305), (int) seed);
		cache[497] = decodeString(1712560620 - ((char) -4969),
				-1712560620 - -((char) -19079), (int) seed);
		cache[498] = decodeString(1712560620 - ((char) -4970),
				1712560620 - ((char) -24326), (int) seed);
		cache[499] = decodeString(1712560620 - ((char) -4971),
				-1712560620 - -((char) -24809), (int) seed);
		cache[500] = decodeString(1712560620 - ((char) -4964),
				-1712560620 - -((char) -570), (int) seed);
		cache[501] = decodeString(1712560620 - ((char) -4965),
				-1712560620 - -((char) -14443), (int) seed);
		cache[502] = decodeString(1712560620 - ((char) -4966),
				1712560620 - ((char) -8898), (int) seed);
		cache[503] = decodeString(1712560620 - ((char) -4967),
				-1712560620 - -((char) -24266), (int) seed);
		cache[504] = decodeString(1712560620 - ((char) -4976),
				1712560620 - ((char) -3758), (int) seed);
		cache[505] = decodeString(1712560620 - ((char) -4977),
				-1712560620 - -((char) -24264), (int) seed);
		cache[506] = decodeString(1712560620 - ((char) -4978),
				1712429550 + ((char) -4093), (int) seed);
		cache[507] = decodeString(1712560620 - ((char) -4979),
				1712560620 - ((char) -23980), (int) seed);
		cache[508] = decodeString(1712560620 - ((char) -4972),
				-1712429550 + -((char) -4298), (int) seed);
		cache[509] = decodeString(1712560620 - ((char) -4973),
				-1712560620 - -((char) -10268), (int) seed);
		cache[510] = decodeString(1712560620 - ((char) -4974),
				-1712560620 - -((char) -10443), (int) seed);
		cache[511] = decodeString(1712560620 - ((char) -4975),
				1712429550 + ((char) -1484), (int) seed);
		cache[512] = decodeString(1712560620 - ((char) -5304),
				-1712560620 - -((char) -11767), (int) seed);
		cache[513] = decodeString(1712560620 - ((char) -5305),
				-1712560620 - -((char) -13675), (int) seed);
		cache[514] = decodeString(1712560620 - ((char) -5306),
				-1712560620 - -((char) -23132), (int) seed);
		cache[515] = decodeString(1712560620 - ((char) -5307),
				1712560620 - ((char) -25369), (int) seed);
		cache[516] = decodeString(1712560620 - ((char) -5300),
				-1712560620 - -((char) -21689), (int) seed);
		cache[517] = decodeString(1712560620 - ((char) -5301),
				1712560620 - ((char) -18053), (int) seed);
		cache[518] = decodeString(1712560620 - ((char) -5302),
				1712560620 - ((char) -2734), (int) seed);
		cache[519] = decodeString(1712560620 - ((char) -5303),
				-1712560620 - -((char) -10168), (int) seed);
		cache[520] = decodeString(1712560620 - ((char) -5312),
				-1712560620 - -((char) -14701), (int) seed);
		cache[521] = decodeString(1712560620 - ((char) -5313),
				-1712560620 - -((char) -2299), (int) seed);
		cache[522] = decodeString(1712560620 - ((char) -5314),
				-1712560620 - -((char) -10882), (int) seed);
		cache[523] = decodeString(1712560620 - ((char) -5315),
				-1712560620 - -((char) -1137), (int) seed);
		cache[524] = decodeString(1712560620 - ((char) -5308),
				-1712429550 + -((char) -733), (int) seed);
		cache[525] = decodeString(1712560620 - ((char) -5309),
				1712429550 + ((char) -327), (int) seed);
		cache[526] = decodeString(1712560620 - ((char) -5310),
				-1712560620 - -((char) -7537), (int) seed);
		cache[527] = decodeString(1712560620 - ((char) -5311),
				1712429550 + ((char) -802), (int) seed);
		cache[528] = decodeString(1712560620 - ((char) -5320),
				-1712560620 - -((char) -14421), (int) seed);
		cache[529] = decodeString(1712560620 - ((char) -5321),
				-1712560620 - -((char) -10088), (int) seed);
		cache[530] = decodeString(1712560620 - ((char) -5322),
				-1712560620 - -((char) -1809), (int) seed);
		cache[531] = decodeString(1712560620 - ((char) -5323),
				1712560620 - ((char) -13064), (int) seed);
		cache[532] = decodeString(1712560620 - ((char) -5316),
				-1712429550 + -((char) -1456), (int) seed);
		cache[533] = decodeString(1712560620 - ((char) -5317),
				1712429550 + ((char) -437), (int) seed);
		cache[534] = decodeString(1712560620 - ((char) -5318),
				1712560620 - ((char) -19256), (int) seed);
		cache[535] = decodeString(1712560620 - ((char) -5319),
				1712560620 - ((char) -24887), (int) seed);
		cache[536] = decodeString(1712560620 - ((char) -5328),
				-1712560620 - -((char) -15076), (int) seed);
		cache[537] = decodeString(1712560620 - ((char) -5329),
				1712429550 + ((char) -1674), (int) seed);
		cache[538] = decodeString(1712560620 - ((char) -5330),
				1712560620 - ((char) -8937), (int) seed);
		cache[539] = decodeString(1712560620 - ((char) -5331),
				-1712560620 - -((char) -6918), (int) seed);
		cache[540] = decodeString(1712560620 - ((char) -5324),
				-1712560620 - -((char) -4580), (int) seed);
		cache[541] = decodeString(1712560620 - ((char) -5325),
				-1712429550 + -((char) -4077), (int) seed);
		cache[542] = decodeString(1712560620 - ((char) -5326),
				1712560620 - ((char) -20562), (int) seed);
		cache[543] = decodeString(1712560620 - ((char) -5327),
				-1712560620 - -((char) -18376), (int) seed);
		cache[544] = decodeString(1712560620 - ((char) -5272),
				-1712560620 - -((char) -18202), (int) seed);
		cache[545] = decodeString(1712560620 - ((char) -5273),
				1712560620 - ((char) -11258), (int) seed);
		cache[546] = decodeString(1712560620 - ((char) -5274),
				1712560620 - ((char) -3940), (int) seed);
		cache[547] = decodeString(1712560620 - ((char) -5275),
				-1712560620 - -((char) -10018), (int) seed);
		cache[548] = decodeString(1712560620 - ((char) -5268),
				1712560620 - ((char) -17182), (int) seed);
		cache[549] = decodeString(1712560620 - ((char) -5269),
				-1712560620 - -((char) -20068), (int) seed);
		cache[550] = decodeString(1712560620 - ((char) -5270),
				1712560620 - ((char) -19419), (int) seed);
		cache[551] = decodeString(1712560620 - ((char) -5271),
				-1712560620 - -((char) -18497), (int) seed);
		cache[552] = decodeString(1712560620 - ((char) -5280),
				1712560620 - ((char) -17735), (int) seed);
		cache[553] = decodeString(1712560620 - ((char) -5281),
				1712560620 - ((char) -355), (int) seed);
		cache[554] = decodeString(1712560620 - ((char) -5282),
				-1712560620 - -((char) -22041), (int) seed);
		cache[555] = decodeString(1712560620 - ((char) -5283),
				1712560620 - ((char) -16688), (int) seed);
		cache[556] = decodeString(1712560620 - ((char) -5276),
				-1712429550 + -((char) -4881), (int) seed);
		cache[557] = decodeString(1712560620 - ((char) -5277),
				1712560620 - ((char) -11694), (int) seed);
		cache[558] = decodeString(1712560620 - ((char) -5278),
				-1712560620 - -((char) -1204), (int) seed);
		cache[559] = decodeString(1712560620 - ((char) -5279),
				1712560620 - ((char) -3083), (int) seed);
		cache[560] = decodeString(1712560620 - ((char) -5288),
				1712560620 - ((char) -10258), (int) seed);
		cache[561] = decodeString(1712560620 - ((char) -5289),
				-1712560620 - -((char) -25703), (int) seed);
		cache[562] = decodeString(1712560620 - ((char) -5290),
				1712560620 - ((char) -2439), (int) seed);
		cache[563] = decodeString(1712560620 - ((char) -5291),
				1712560620 - ((char) -17727), (int) seed);
		cache[564] = decodeString(1712560620 - ((char) -5284),
				-1712560620 - -((char) -10681), (int) seed);
		cache[565] = decodeString(1712560620 - ((char) -5285),
				-1712560620 - -((char) -21392), (int) seed);
		cache[566] = decodeString(1712560620 - ((char) -5286),
				1712560620 - ((char) -25719), (int) seed);
		cache[567] = decodeString(1712560620 - ((char) -5287),
				-1712560620 - -((char) -20624), (int) seed);
		cache[568] = decodeString(1712560620 - ((char) -5296),
				-1712560620 - -((char) -17108), (int) seed);
		cache[569] = decodeString(1712560620 - ((char) -5297),
				1712560620 - ((char) -10438), (int) seed);
		cache[570] = decodeString(1712560620 - ((char) -5298),
				1712560620 - ((char) -440), (int) seed);
		cache[571] = decodeString(1712560620 - ((char) -5299),
				1712560620 - ((char) -4187), (int) seed);
		cache[572] = decodeString(1712560620 - ((char) -5292),
				-1712560620 - -((char) -22222), (int) seed);
		cache[573] = decodeString(1712560620 - ((char) -5293),
				-1712560620 - -((char) -2285), (int) seed);
		cache[574] = decodeString(1712560620 - ((char) -5294),
				-1712560620 - -((char) -22541), (int) seed);
		cache[575] = decodeString(1712560620 - ((char) -5295),
				-1712560620 - -((char) -17713), (int) seed);
		cache[576] = decodeString(1712560620 - ((char) -5368),
				1712560620 - ((char) -19155), (int) seed);
		cache[577] = decodeString(1712560620 - ((char) -5369),
				1712560620 - ((char) -4503), (int) seed);
		cache[578] = decodeString(1712560620 - ((char) -5370),
				1712560620 - ((char) -10614), (int) seed);
		cache[579] = decodeString(1712560620 - ((char) -5371),
				-1712560620 - -((char) -22000), (int) seed);
		cache[580] = decodeString(1712560620 - ((char) -5364),
				-1712560620 - -((char) -3318), (int) seed);
		cache[581] = decodeString(1712560620 - ((char) -5365),
				-1712560620 - -((char) -11298), (int) seed);
		cache[582] = decodeString(1712560620 - ((char) -5366),
				1712560620 - ((char) -2727), (int) seed);
		cache[583] = decodeString(1712560620 - ((char) -5367),
				1712429550 + ((char) -1370), (int) seed);
		cache[584] = decodeString(1712560620 - ((char) -5376),
				-1712560620 - -((char) -17610), (int) seed);
		cache[585] = decodeString(1712560620 - ((char) -5377),
				1712560620 - ((char) -4444), (int) seed);
		cache[586] = decodeString(1712560620 - ((char) -5378),
				1712560620 - ((char) -8872), (int) seed);
		cache[587] = decodeString(1712560620 - ((char) -5379),
				1712560620 - ((char) -6908), (int) seed);
		cache[588] = decodeString(1712560620 - ((char) -5372),
				1712560620 - ((char) -17480), (int) seed);
		cache[589] = decodeString(1712560620 - ((char) -5373),
				1712560620 - ((char) -16347), (int) seed);
		cache[590] = decodeString(1712560620 - ((char) -5374),
				1712560620 - ((char) -20860), (int) seed);
		cache[591] = decodeString(1712560620 - ((char) -5375),
				-1712560620 - -((char) -21672), (int) seed);
		cache[592] = decodeString(1712560620 - ((char) -5384),
				-1712560620 - -((char) -17637), (int) seed);
		cache[593] = decodeString(1712560620 - ((char) -5385),
				1712429550 + ((char) -85), (int) seed);
		cache[594] = decodeString(1712560620 - ((char) -5386),
				-1712560620 - -((char) -13084), (int) seed);
		cache[595] = decodeString(1712560620 - ((char) -5387),
				1712560620 - ((char) -24069), (int) seed);
		// Slot 596 is the last index of both arrays, which are sized 597 in the static block.
		cache[596] = decodeString(1712560620 - ((char) -5380),
				-1712560620 - -((char) -21622), (int) seed);
	}


    /**
     * Returns the Class for a slot and caches it. A String slot is loaded by its decoded name and
     * then overwritten with the loaded Class. Any other slot content is cast to Class and returned
     * as it stands.
     */
    private static Class resolveClass(long part1, long part2) {
        // getField and getMethod call this with part2 set to 0, so the slot is simply the top 18
        // bits of part1.
        int index = decodeEntry(part1, part2);
        Object entry = ReflectionLinker.cache[index];
        Class resolved;
        try {
            if (entry instanceof String) {
                // The name comes from classNames, which decodeEntry filled at the same index just
                // before.
                resolved = Class.forName(ReflectionLinker.classNames[index]);
                // Caching the Class means the next call for this slot skips Class.forName and
                // lands on the cast below.
                ReflectionLinker.cache[index] = resolved;
                return resolved;
            }
        } catch (Exception ex) {
            // Any failure, such as an unknown class name, is rethrown as a RuntimeException whose
            // message is the original exception's toString.
            throw new RuntimeException(ex.toString());
        }
        // Reached when the slot already holds a Class object, including the primitive ones written
        // by initTables.
        resolved = (Class) entry;
        return resolved;
    }

    /**
     * Scans only the fields declared directly on owner, including non-public ones, and returns the
     * first field whose name matches and whose type is the same Class object. It returns null when
     * nothing matches, so callers can move on to interfaces or the superclass.
     */
    private static Field findField(Class owner, String name, Class type) {
        for (Field field : owner.getDeclaredFields()) {
            if (field.getName().equals(name) && field.getType() == type) {
                return field;
            }
        }
        return null;
    }

    /**
     * Depth-first search: owner's own declared fields first, then each interface in getInterfaces
     * order, and each interface's superinterfaces before moving to the next sibling. The first
     * match wins, and null means no interface in the tree declares the field.
     */
    private static Field findFieldInInterfaces(Class owner, String name, Class type) {
        Field field = findField(owner, name, type);
        if (field != null) {
            return field;
        }
        Class[] interfaces = owner.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                Field inherited = findFieldInInterfaces(interfaces[i], name, type);
                if (inherited != null) {
                    return inherited;
                }
            }
        }
        return null;
    }

    // Resolves and caches a field from a descriptor of owner class, field name and field type
    public static Field getField(long part1, long part2) {
        // Finds the slot and decodes its descriptor into classNames on first use. The cache slot
        // itself keeps the encoded String until a Field is stored there.
        int index = decodeEntry(part1, part2);
        Object entry = ReflectionLinker.cache[index];
        if (entry instanceof String) {
            String descriptor = ReflectionLinker.classNames[index];
            // The descriptor has three parts split by the character with code 8: the owner class
            // id in base 36, the field name, and the field type id in base 36. There is no
            // separator after the last part.
            int end = descriptor.indexOf(8);
            // The base-36 text is parsed into a long, and its top 18 bits select the class slot. A
            // short id such as "10" parses to 36, whose top bits are all zero, so it selects slot
            // 0.
            Class owner = resolveClass(Long.parseLong(descriptor.substring(0, end), 36), 0L);
            // Steps past the first separator, so end now marks the first character of the field
            // name.
            end++;
            int nameEnd = descriptor.indexOf(8, end);
            String name = descriptor.substring(end, nameEnd);
            nameEnd++;
            // The type id runs to the end of the descriptor, which is why no closing separator is
            // needed in the field form.
            Class type = resolveClass(Long.parseLong(descriptor.substring(nameEnd), 36), 0L);
            Class current = owner;
            // Search order for each class from owner upward: its declared fields, then its whole
            // interface tree, then the superclass. The first match wins, so a field declared on a
            // subclass is found before a field with the same name and type higher up.
            while (true) {
                Field field = findField(current, name, type);
                if (field != null) {
                    ReflectionLinker.cache[index] = field;
                    return field;
                }
                Class[] interfaces = current.getInterfaces();
                if (interfaces != null) {
                    for (int i = 0; i < interfaces.length; i++) {
                        Field inherited = findFieldInInterfaces(interfaces[i], name, type);
                        if (inherited != null) {
                            ReflectionLinker.cache[index] = inherited;
                            return inherited;
                        }
                    }
                }
                // The climb ends once java.lang.Object has been searched. The error message names
                // the starting owner, not the class where the search stopped.
                if (current.getName().equals("java.lang.Object")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("NoSuchFieldException in ").append(owner.getName()).append(' ').append(type.getName())
                            .append(' ').append(name);
                    throw new RuntimeException(buffer.toString());
                }
                // Moves one level up. getSuperclass returns null for interfaces and primitive
                // types, and that case is handled next.
                current = current.getSuperclass();
                if (current == null) {
                    // When there is no superclass, the search continues from the class held in the
                    // slot this fixed constant selects, loaded by resolveClass like any other id.
                    current = resolveClass(121278203878332L, 0L);
                }
            }
        }
        // A non-String slot is returned as a Field. A slot resolved by another resolver would fail
        // this cast.
        return (Field) entry;
    }

    /**
     * Returns the first method declared directly on owner whose name and return type match and
     * whose parameter types match paramTypes one by one with ==. Subtypes do not count as matches.
     * The method returns null if none matches.
     */
    private static Method findMethod(Class owner, String name, Class returnType, int paramCount, Class[] paramTypes) {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getReturnType() == returnType) {
                Class[] parameterTypes = method.getParameterTypes();
                // Checking the count first keeps the loop below from reading past either array.
                if (parameterTypes.length == paramCount) {
                    int index = 0;
                    while (true) {
                        // Every parameter matched. A method with zero parameters returns here at
                        // once, because index 0 is not below a count of 0.
                        if (index >= paramCount) {
                            return method;
                        }
                        // One mismatch leaves the while loop, and the for loop then tries the next
                        // declared method.
                        if (parameterTypes[index] != paramTypes[index]) {
                            break;
                        }
                        index++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first walk as findFieldInInterfaces: owner's own methods, then each interface's
     * tree in order. It returns the first match, or null.
     */
    private static Method findMethodInInterfaces(Class owner, String name, Class returnType, int paramCount, Class[] paramTypes) {
        Method method = findMethod(owner, name, returnType, paramCount, paramTypes);
        if (method != null) {
            return method;
        }
        Class[] interfaces = owner.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                Method inherited = findMethodInInterfaces(interfaces[i], name, returnType, paramCount, paramTypes);
                if (inherited != null) {
                    return inherited;
                }
            }
        }
        return null;
    }

    // Resolves and caches a method from a descriptor of owner class, method name, parameter types and return type
    public static Method getMethod(long part1, long part2) {
        // Finds the slot and decodes its descriptor on first use, as getField does.
        int index = decodeEntry(part1, part2);
        Object entry = ReflectionLinker.cache[index];
        if (entry instanceof String) {
            String descriptor = ReflectionLinker.classNames[index];
            // The method descriptor is the owner id, the name, then one base-36 id per parameter
            // and a final id for the return type. Each of these parts is followed by the code-8
            // separator, including the last one.
            int end = descriptor.indexOf(8);
            Class owner = resolveClass(Long.parseLong(descriptor.substring(0, end), 36), 0L);
            end++;
            int nameEnd = descriptor.indexOf(8, end);
            String name = descriptor.substring(end, nameEnd);
            // Counts the separators after the name, which equals the number of type ids. Trace for
            // owner, name, one parameter A and return type R, each followed by a separator: the
            // loop finds separators after A and after R, then indexOf returns -1, so count ends at
            // 2.
            int count = -1;
            int position = nameEnd;
            do {
                count++;
                position++;
            } while ((position = descriptor.indexOf(8, position)) > -1);
            int paramCount;
            // The last type id is the return type, so the number of parameters is one less than
            // count. In the trace, count 2 gives one parameter. A method with no parameters has
            // count 1, which leaves an empty array.
            Class[] paramTypes = new Class[paramCount = count - 1];
            Class type = null;
            int start = nameEnd + 1;
            // Each id is read up to its trailing separator and resolved to a Class. Without that
            // trailing separator, indexOf would return -1 and the substring call would throw.
            for (int i = 0; i < count; i++) {
                int typeEnd = descriptor.indexOf(8, start);
                type = resolveClass(Long.parseLong(descriptor.substring(start, typeEnd), 36), 0L);
                // Only the first paramCount ids are stored. After the loop, type holds the last
                // id, the return type, which is used for matching and in the error message.
                if (i < paramCount) {
                    paramTypes[i] = type;
                }
                start = typeEnd + 1;
            }
            Class current = owner;
            // First pass: declared methods only, on owner and then on each superclass up to
            // java.lang.Object. Interfaces are left for the second pass, so a method declared on
            // any class in the chain wins over one from an interface.
            while (true) {
                Method method = findMethod(current, name, type, paramCount, paramTypes);
                if (method != null) {
                    ReflectionLinker.cache[index] = method;
                    return method;
                }
                if (current.getName().equals("java.lang.Object")) {
                    break;
                }
                // As in getField, a null superclass means owner is an interface or a primitive
                // type. The climb then continues from the class in the slot this constant selects.
                if ((current = current.getSuperclass()) == null) {
                    current = resolveClass(121278203878332L, 0L);
                }
            }
            // Second pass: for owner and each superclass in turn, searches the full interface tree
            // of that class for the method.
            Class searched = owner;
            while (true) {
                Class[] interfaces;
                if ((interfaces = searched.getInterfaces()) != null) {
                    for (int i = 0; i < interfaces.length; i++) {
                        Method method = findMethodInInterfaces(interfaces[i], name, type, paramCount, paramTypes);
                        if (method != null) {
                            ReflectionLinker.cache[index] = method;
                            return method;
                        }
                    }
                }
                if (searched.getName().equals("java.lang.Object")) {
                    break;
                }
                if ((searched = searched.getSuperclass()) == null) {
                    searched = resolveClass(121278203878332L, 0L);
                }
            }
            // Neither pass found a match. The message lists the owner, return type, name and
            // parameter type names separated by commas, for example "(int, long)".
            StringBuffer buffer = new StringBuffer();
            buffer.append("NoSuchMethodException in ").append(owner.getName()).append(' ').append(type.getName()).append(' ')
                    .append(name).append('(');
            int i = 0;
            while (i < paramCount) {
                buffer.append(paramTypes[i].getName());
                // Adds a separator only between names, so no comma follows the last one.
                if (++i < paramCount) {
                    buffer.append(", ");
                }
            }
            buffer.append(')');
            throw new RuntimeException(buffer.toString());
        }
        // A non-String slot is returned as the Method stored by an earlier successful lookup.
        return (Method) entry;
    }

    /**
     * The packArgs overloads each build a new Object array, keeping the arguments in the order
     * given. Primitive arguments are boxed, with Integer for int, Long for long and Boolean for
     * boolean.
     */
    public static Object[] packArgs(Object first) {
        return new Object[]{first};
    }

    /**
     * Returns a new zero-length array on each call, not a shared instance.
     */
    public static Object[] packArgs() {
        return new Object[0];
    }

    public static Object[] packArgs(int value) {
        // The wrapper constructor creates a new Integer object on every call, so two calls with
        // the same value give boxes that are equal but not identical.
        return new Object[]{new Integer(value)};
    }

    public static Object[] packArgs(boolean flag) {
        return new Object[]{new Boolean(flag)};
    }

    public static Object[] packArgs(Object first, Object second, Object third) {
        return new Object[]{first, second, third};
    }

    public static Object[] packArgs(Object first, int second) {
        return new Object[]{first, new Integer(second)};
    }

    public static Object[] packArgs(int first, int second) {
        return new Object[]{new Integer(first), new Integer(second)};
    }

    public static Object[] packArgs(Object first, Object second) {
        return new Object[]{first, second};
    }

    public static Object[] packArgs(long value) {
        return new Object[]{new Long(value)};
    }

    /**
     * Mixes object and long arguments. Each long is boxed separately, so the result has four
     * elements, with the Long objects at positions 1 and 2.
     */
    public static Object[] packArgs(Object first, long second, long third, Object fourth) {
        return new Object[]{first, new Long(second), new Long(third), fourth};
    }

    /**
     * Three booleans and an int give four boxed elements, in the same order as the parameters.
     */
    public static Object[] packArgs(boolean first, boolean second, boolean third, int fourth) {
        return new Object[]{new Boolean(first), new Boolean(second), new Boolean(third), new Integer(fourth)};
    }

    public static Object[] packArgs(Object first, long second, Object third) {
        return new Object[]{first, new Long(second), third};
    }

    public static Object[] packArgs(Object first, Object second, Object third, Object fourth) {
        return new Object[]{first, second, third, fourth};
    }

    public static Object[] packArgs(int first, Object second) {
        return new Object[]{new Integer(first), second};
    }

    public static Object[] packArgs(boolean first, boolean second) {
        return new Object[]{new Boolean(first), new Boolean(second)};
    }

    public static Object[] packArgs(long first, Object second) {
        return new Object[]{new Long(first), second};
    }

    public static Object[] packArgs(Object first, long second) {
        return new Object[]{first, new Long(second)};
    }

    public static Object[] packArgs(Object first, int second, Object third) {
        return new Object[]{first, new Integer(second), third};
    }

    /**
     * The largest overload. It takes six object references and stores them without boxing or
     * copying.
     */
    public static Object[] packArgs(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return new Object[]{first, second, third, fourth, fifth, sixth};
    }

    public static Object[] packArgs(Object first, boolean second) {
        return new Object[]{first, new Boolean(second)};
    }

    // Decodes and caches an obfuscated string constant
    private static String decodeString(final int indexSeed, final int keySeed, final int mixer) {
        // XORs the first and third arguments with a fixed mask and keeps the low 16 bits, so the
        // index is between 0 and 65535. The same pair of arguments always gives the same index, so
        // a repeated request is served from the memo.
        final int index = (indexSeed ^ mixer ^ 0xFFFFA8F4) & 0xFFFF;
        if (ReflectionLinker.decodedStrings[index] == null) {
            // Decoding works on a copy of the encoded characters, so the entry in encodedStrings
            // stays as it is. An empty encoded string would fail at the read of element 0 just
            // below.
            final char[] charArray = ReflectionLinker.encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded character, 0 to 255, selects a shift from this
            // fixed table. The choice is made before character 0 is itself decoded.
            switch (charArray[0] & 0xFF) {
                case 0: {
                    shift = 194;
                    break;
                }
                case 1: {
                    shift = 60;
                    break;
                }
                case 2: {
                    shift = 88;
                    break;
                }
                case 3: {
                    shift = 250;
                    break;
                }
                case 4: {
                    shift = 122;
                    break;
                }
                case 5: {
                    shift = 189;
                    break;
                }
                case 6: {
                    shift = 77;
                    break;
                }
                case 7: {
                    shift = 87;
                    break;
                }
                case 8: {
                    shift = 173;
                    break;
                }
                case 9: {
                    shift = 47;
                    break;
                }
                case 10: {
                    shift = 103;
                    break;
                }
                case 11: {
                    shift = 210;
                    break;
                }
                case 12: {
                    shift = 237;
                    break;
                }
                case 13: {
                    shift = 172;
                    break;
                }
                case 14: {
                    shift = 106;
                    break;
                }
                case 15: {
                    shift = 158;
                    break;
                }
                case 16: {
                    shift = 206;
                    break;
                }
                case 17: {
                    shift = 225;
                    break;
                }
                case 18: {
                    shift = 164;
                    break;
                }
                case 19: {
                    shift = 55;
                    break;
                }
                case 20: {
                    shift = 83;
                    break;
                }
                case 21: {
                    shift = 22;
                    break;
                }
                case 22: {
                    shift = 119;
                    break;
                }
                case 23: {
                    shift = 62;
                    break;
                }
                case 24: {
                    shift = 219;
                    break;
                }
                case 25: {
                    shift = 35;
                    break;
                }
                case 26: {
                    shift = 149;
                    break;
                }
                case 27: {
                    shift = 51;
                    break;
                }
                case 28: {
                    shift = 196;
                    break;
                }
                case 29: {
                    shift = 19;
                    break;
                }
                case 30: {
                    shift = 247;
                    break;
                }
                case 31: {
                    shift = 186;
                    break;
                }
                case 32: {
                    shift = 114;
                    break;
                }
                case 33: {
                    shift = 201;
                    break;
                }
                case 34: {
                    shift = 236;
                    break;
                }
                case 35: {
                    shift = 132;
                    break;
                }
                case 36: {
                    shift = 14;
                    break;
                }
                case 37: {
                    shift = 33;
                    break;
                }
                case 38: {
                    shift = 126;
                    break;
                }
                case 39: {
                    shift = 222;
                    break;
                }
                case 40: {
                    shift = 239;
                    break;
                }
                case 41: {
                    shift = 204;
                    break;
                }
                case 42: {
                    shift = 76;
                    break;
                }
                case 43: {
                    shift = 175;
                    break;
                }
                case 44: {
                    shift = 251;
                    break;
                }
                case 45: {
                    shift = 230;
                    break;
                }
                case 46: {
                    shift = 48;
                    break;
                }
                case 47: {
                    shift = 146;
                    break;
                }
                case 48: {
                    shift = 79;
                    break;
                }
                case 49: {
                    shift = 253;
                    break;
                }
                case 50: {
                    shift = 78;
                    break;
                }
                case 51: {
                    shift = 145;
                    break;
                }
                case 52: {
                    shift = 234;
                    break;
                }
                case 53: {
                    shift = 232;
                    break;
                }
                case 54: {
                    shift = 208;
                    break;
                }
                case 55: {
                    shift = 142;
                    break;
                }
                case 56: {
                    shift = 110;
                    break;
                }
                case 57: {
                    shift = 217;
                    break;
                }
                case 58: {
                    shift = 209;
                    break;
                }
                case 59: {
                    shift = 66;
                    break;
                }
                case 60: {
                    shift = 20;
                    break;
                }
                case 61: {
                    shift = 72;
                    break;
                }
                case 62: {
                    shift = 116;
                    break;
                }
                case 63: {
                    shift = 241;
                    break;
                }
                case 64: {
                    shift = 117;
                    break;
                }
                case 65: {
                    shift = 39;
                    break;
                }
                case 66: {
                    shift = 7;
                    break;
                }
                case 67: {
                    shift = 141;
                    break;
                }
                case 68: {
                    shift = 162;
                    break;
                }
                case 69: {
                    shift = 26;
                    break;
                }
                case 70: {
                    shift = 200;
                    break;
                }
                case 71: {
                    shift = 243;
                    break;
                }
                case 72: {
                    shift = 124;
                    break;
                }
                case 73: {
                    shift = 53;
                    break;
                }
                case 74: {
                    shift = 70;
                    break;
                }
                case 75: {
                    shift = 30;
                    break;
                }
                case 76: {
                    shift = 28;
                    break;
                }
                case 77: {
                    shift = 231;
                    break;
                }
                case 78: {
                    shift = 125;
                    break;
                }
                case 79: {
                    shift = 215;
                    break;
                }
                case 80: {
                    shift = 95;
                    break;
                }
                case 81: {
                    shift = 137;
                    break;
                }
                case 82: {
                    shift = 1;
                    break;
                }
                case 83: {
                    shift = 112;
                    break;
                }
                case 84: {
                    shift = 82;
                    break;
                }
                case 85: {
                    shift = 64;
                    break;
                }
                case 86: {
                    shift = 91;
                    break;
                }
                case 87: {
                    shift = 17;
                    break;
                }
                case 88: {
                    shift = 89;
                    break;
                }
                case 89: {
                    shift = 176;
                    break;
                }
                case 90: {
                    shift = 24;
                    break;
                }
                case 91: {
                    shift = 85;
                    break;
                }
                case 92: {
                    shift = 130;
                    break;
                }
                case 93: {
                    shift = 213;
                    break;
                }
                case 94: {
                    shift = 155;
                    break;
                }
                case 95: {
                    shift = 246;
                    break;
                }
                case 96: {
                    shift = 127;
                    break;
                }
                case 97: {
                    shift = 113;
                    break;
                }
                case 98: {
                    shift = 68;
                    break;
                }
                case 99: {
                    shift = 138;
                    break;
                }
                case 100: {
                    shift = 157;
                    break;
                }
                case 101: {
                    shift = 32;
                    break;
                }
                case 102: {
                    shift = 187;
                    break;
                }
                case 103: {
                    shift = 252;
                    break;
                }
                case 104: {
                    shift = 170;
                    break;
                }
                case 105: {
                    shift = 100;
                    break;
                }
                case 106: {
                    shift = 31;
                    break;
                }
                case 107: {
                    shift = 148;
                    break;
                }
                case 108: {
                    shift = 207;
                    break;
                }
                case 109: {
                    shift = 118;
                    break;
                }
                case 110: {
                    shift = 171;
                    break;
                }
                case 111: {
                    shift = 59;
                    break;
                }
                case 112: {
                    shift = 80;
                    break;
                }
                case 113: {
                    shift = 198;
                    break;
                }
                case 114: {
                    shift = 23;
                    break;
                }
                case 115: {
                    shift = 96;
                    break;
                }
                case 116: {
                    shift = 153;
                    break;
                }
                case 117: {
                    shift = 102;
                    break;
                }
                case 118: {
                    shift = 135;
                    break;
                }
                case 119: {
                    shift = 50;
                    break;
                }
                case 120: {
                    shift = 45;
                    break;
                }
                case 121: {
                    shift = 199;
                    break;
                }
                case 122: {
                    shift = 75;
                    break;
                }
                case 123: {
                    shift = 121;
                    break;
                }
                case 124: {
                    shift = 185;
                    break;
                }
                case 125: {
                    shift = 144;
                    break;
                }
                case 126: {
                    shift = 44;
                    break;
                }
                case 127: {
                    shift = 8;
                    break;
                }
                case 128: {
                    shift = 38;
                    break;
                }
                case 129: {
                    shift = 97;
                    break;
                }
                case 130: {
                    shift = 63;
                    break;
                }
                case 131: {
                    shift = 4;
                    break;
                }
                case 132: {
                    shift = 46;
                    break;
                }
                case 133: {
                    shift = 61;
                    break;
                }
                case 134: {
                    shift = 211;
                    break;
                }
                case 135: {
                    shift = 227;
                    break;
                }
                case 136: {
                    shift = 242;
                    break;
                }
                case 137: {
                    shift = 13;
                    break;
                }
                case 138: {
                    shift = 160;
                    break;
                }
                case 139: {
                    shift = 6;
                    break;
                }
                case 140: {
                    shift = 69;
                    break;
                }
                case 141: {
                    shift = 94;
                    break;
                }
                case 142: {
                    shift = 133;
                    break;
                }
                case 143: {
                    shift = 248;
                    break;
                }
                case 144: {
                    shift = 16;
                    break;
                }
                case 145: {
                    shift = 156;
                    break;
                }
                case 146: {
                    shift = 3;
                    break;
                }
                case 147: {
                    shift = 245;
                    break;
                }
                case 148: {
                    shift = 190;
                    break;
                }
                case 149: {
                    shift = 184;
                    break;
                }
                case 150: {
                    shift = 238;
                    break;
                }
                case 151: {
                    shift = 177;
                    break;
                }
                case 152: {
                    shift = 67;
                    break;
                }
                case 153: {
                    shift = 86;
                    break;
                }
                case 154: {
                    shift = 195;
                    break;
                }
                case 155: {
                    shift = 115;
                    break;
                }
                case 156: {
                    shift = 174;
                    break;
                }
                case 157: {
                    shift = 109;
                    break;
                }
                case 158: {
                    shift = 179;
                    break;
                }
                case 159: {
                    shift = 41;
                    break;
                }
                case 160: {
                    shift = 168;
                    break;
                }
                case 161: {
                    shift = 182;
                    break;
                }
                case 162: {
                    shift = 192;
                    break;
                }
                case 163: {
                    shift = 54;
                    break;
                }
                case 164: {
                    shift = 101;
                    break;
                }
                case 165: {
                    shift = 25;
                    break;
                }
                case 166: {
                    shift = 12;
                    break;
                }
                case 167: {
                    shift = 52;
                    break;
                }
                case 168: {
                    shift = 167;
                    break;
                }
                case 169: {
                    shift = 92;
                    break;
                }
                case 170: {
                    shift = 99;
                    break;
                }
                case 171: {
                    shift = 152;
                    break;
                }
                case 172: {
                    shift = 181;
                    break;
                }
                case 173: {
                    shift = 120;
                    break;
                }
                case 174: {
                    shift = 15;
                    break;
                }
                case 175: {
                    shift = 154;
                    break;
                }
                case 176: {
                    shift = 147;
                    break;
                }
                case 177: {
                    shift = 169;
                    break;
                }
                case 178: {
                    shift = 163;
                    break;
                }
                case 179: {
                    shift = 139;
                    break;
                }
                case 180: {
                    shift = 165;
                    break;
                }
                case 181: {
                    shift = 212;
                    break;
                }
                case 182: {
                    shift = 183;
                    break;
                }
                case 183: {
                    shift = 123;
                    break;
                }
                case 184: {
                    shift = 129;
                    break;
                }
                case 185: {
                    shift = 58;
                    break;
                }
                case 186: {
                    shift = 29;
                    break;
                }
                case 187: {
                    shift = 254;
                    break;
                }
                case 188: {
                    shift = 0;
                    break;
                }
                case 189: {
                    shift = 228;
                    break;
                }
                case 190: {
                    shift = 36;
                    break;
                }
                case 191: {
                    shift = 191;
                    break;
                }
                case 192: {
                    shift = 34;
                    break;
                }
                case 193: {
                    shift = 37;
                    break;
                }
                case 194: {
                    shift = 93;
                    break;
                }
                case 195: {
                    shift = 73;
                    break;
                }
                case 196: {
                    shift = 2;
                    break;
                }
                case 197: {
                    shift = 42;
                    break;
                }
                case 198: {
                    shift = 244;
                    break;
                }
                case 199: {
                    shift = 193;
                    break;
                }
                case 200: {
                    shift = 81;
                    break;
                }
                case 201: {
                    shift = 84;
                    break;
                }
                case 202: {
                    shift = 255;
                    break;
                }
                case 203: {
                    shift = 134;
                    break;
                }
                case 204: {
                    shift = 203;
                    break;
                }
                case 205: {
                    shift = 229;
                    break;
                }
                case 206: {
                    shift = 143;
                    break;
                }
                case 207: {
                    shift = 104;
                    break;
                }
                case 208: {
                    shift = 111;
                    break;
                }
                case 209: {
                    shift = 108;
                    break;
                }
                case 210: {
                    shift = 226;
                    break;
                }
                case 211: {
                    shift = 5;
                    break;
                }
                case 212: {
                    shift = 11;
                    break;
                }
                case 213: {
                    shift = 221;
                    break;
                }
                case 214: {
                    shift = 90;
                    break;
                }
                case 215: {
                    shift = 18;
                    break;
                }
                case 216: {
                    shift = 136;
                    break;
                }
                case 217: {
                    shift = 220;
                    break;
                }
                case 218: {
                    shift = 240;
                    break;
                }
                case 219: {
                    shift = 27;
                    break;
                }
                case 220: {
                    shift = 218;
                    break;
                }
                case 221: {
                    shift = 65;
                    break;
                }
                case 222: {
                    shift = 43;
                    break;
                }
                case 223: {
                    shift = 40;
                    break;
                }
                case 224: {
                    shift = 235;
                    break;
                }
                case 225: {
                    shift = 233;
                    break;
                }
                case 226: {
                    shift = 49;
                    break;
                }
                case 227: {
                    shift = 9;
                    break;
                }
                case 228: {
                    shift = 150;
                    break;
                }
                case 229: {
                    shift = 71;
                    break;
                }
                case 230: {
                    shift = 178;
                    break;
                }
                case 231: {
                    shift = 21;
                    break;
                }
                case 232: {
                    shift = 105;
                    break;
                }
                case 233: {
                    shift = 140;
                    break;
                }
                case 234: {
                    shift = 57;
                    break;
                }
                case 235: {
                    shift = 216;
                    break;
                }
                case 236: {
                    shift = 98;
                    break;
                }
                case 237: {
                    shift = 56;
                    break;
                }
                case 238: {
                    shift = 74;
                    break;
                }
                case 239: {
                    shift = 128;
                    break;
                }
                case 240: {
                    shift = 205;
                    break;
                }
                case 241: {
                    shift = 249;
                    break;
                }
                case 242: {
                    shift = 131;
                    break;
                }
                case 243: {
                    shift = 202;
                    break;
                }
                case 244: {
                    shift = 107;
                    break;
                }
                case 245: {
                    shift = 151;
                    break;
                }
                case 246: {
                    shift = 159;
                    break;
                }
                case 247: {
                    shift = 214;
                    break;
                }
                case 248: {
                    shift = 197;
                    break;
                }
                case 249: {
                    shift = 180;
                    break;
                }
                case 250: {
                    shift = 10;
                    break;
                }
                case 251: {
                    shift = 223;
                    break;
                }
                case 252: {
                    shift = 161;
                    break;
                }
                case 253: {
                    shift = 224;
                    break;
                }
                case 254: {
                    shift = 188;
                    break;
                }
                // Only low byte 255 reaches the default arm, because every value from 0 to 254 has
                // its own case.
                default: {
                    shift = 166;
                    break;
                }
            }
            // The per-string seed combines the second argument with the same mixer that went into
            // the index.
            final int seed = keySeed ^ mixer;
            // The even-position key starts as the seed's low byte minus the shift, wrapped into 0
            // to 255. Example: low byte 5 with shift 60 gives -55, and adding 256 gives 201.
            int evenKey = (seed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses the seed's second byte, bits 8 to 15, with the same shift
            // and the same wrap. The two positions therefore start from independent key bytes.
            int oddKey = ((seed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd character positions each run their own key chain, and each key changes
            // after every character it decodes.
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    // XOR with the current even key recovers the character, which then feeds the
                    // next key update.
                    charArray[i] ^= (char)evenKey;
                    // Java gives + higher precedence than ^, so the sum is formed first, then
                    // XORed with the decoded character, then masked. Example: key 200 gives 25 +
                    // 6400 = 6425. XOR with character code 65 gives 6488, and & 0xFF leaves 88 for
                    // the next even position.
                    evenKey = ((evenKey >>> 3) + (evenKey << 5) ^ charArray[i]);
                    evenKey &= 0xFF;
                }
                else {
                    // The odd chain works the same way as the even chain, starting from the odd
                    // key, so an error at one position affects later positions of the same parity
                    // only.
                    charArray[i] ^= (char)oddKey;
                    oddKey = ((oddKey >>> 3) + (oddKey << 5) ^ charArray[i]);
                    oddKey &= 0xFF;
                }
            }
            // Interning makes equal decoded texts share one String instance. The memo slot then
            // holds that instance for every later call.
            ReflectionLinker.decodedStrings[index] = new String(charArray).intern();
        }
        // Returns the memoized text; initTables stores this result in cache, where decodeEntry
        // later decodes it again into classNames.
        return ReflectionLinker.decodedStrings[index];
    }
}
