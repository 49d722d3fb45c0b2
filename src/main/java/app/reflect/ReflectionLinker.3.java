package app.reflect;

import com.intellij.ide.cache.qj;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionLinker {
    private static final Object[] cache;
    private static final String[] classNames;
    private static final long key = qj.a(4614484665583094462L, 6024416412047409750L, null).a(50964261629647L);
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    /**
     * Both arrays are indexed by decodeEntry's result. A String in cache means the class has not
     * been loaded yet. Once loaded, the Class replaces the String, so Class.forName runs at most
     * once per entry unless two threads race on it.
     */
    private static Class resolveClass(long part1, long part2) {
        int index = decodeEntry(part1, part2);
        Object entry = ReflectionLinker.cache[index];
        Class resolved;
        try {
            if (entry instanceof String) {
                resolved = Class.forName(ReflectionLinker.classNames[index]);
                ReflectionLinker.cache[index] = resolved;
                return resolved;
            }
        } catch (Exception ex) {
            // Any loading failure becomes an unchecked exception carrying only the original's
            // toString text. The original exception object is not attached as the cause.
            throw new RuntimeException(ex.toString());
        }
        // Here the entry is not a String, so it is assumed to be a Class already stored by an
        // earlier call. Any other type throws ClassCastException.
        resolved = (Class) entry;
        return resolved;
    }

    private static Field findField(Class owner, String name, Class type) {
        // Only fields declared directly on owner are checked, at any access level. Inherited
        // fields are reached only through the callers' walks. The type must match with ==, so a
        // field of a subtype or of a boxed or primitive counterpart does not match.
        for (Field field : owner.getDeclaredFields()) {
            if (field.getName().equals(name) && field.getType() == type) {
                return field;
            }
        }
        return null;
    }

    /**
     * Depth-first over superinterfaces in declaration order, returning the first match. A field
     * found through an earlier-listed interface hides one with the same name and type from a later
     * one.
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
        int index = decodeEntry(part1, part2);
        Object entry = ReflectionLinker.cache[index];
        if (entry instanceof String) {
            String descriptor = ReflectionLinker.classNames[index];
            // The descriptor separator is char 8. A field descriptor is "owner\bname\btype" with
            // no trailing separator, so the type runs to the end of the string. Owner and type are
            // base-36 numbers fed back to resolveClass. For example "a\bfoo\bb" gives owner 10,
            // name "foo" and type 11. A missing separator makes indexOf return -1 and substring
            // throw.
            int end = descriptor.indexOf(8);
            Class owner = resolveClass(Long.parseLong(descriptor.substring(0, end), 36), 0L);
            end++;
            int nameEnd = descriptor.indexOf(8, end);
            String name = descriptor.substring(end, nameEnd);
            nameEnd++;
            Class type = resolveClass(Long.parseLong(descriptor.substring(nameEnd), 36), 0L);
            Class current = owner;
            // Lookup order at each level is the class's declared fields, then its interfaces
            // depth-first, then the superclass. A field declared nearer the owner wins over one
            // further up.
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
                // The loop ends with an exception only on a class whose name is java.lang.Object.
                // The first match found is cached in place of the descriptor string.
                if (current.getName().equals("java.lang.Object")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("NoSuchFieldException in ").append(owner.getName()).append(' ').append(type.getName())
                            .append(' ').append(name);
                    throw new RuntimeException(buffer.toString());
                }
                current = current.getSuperclass();
                // getSuperclass returns null for interfaces and primitives. The walk then
                // continues from the class resolved by this fixed entry instead of stopping.
                if (current == null) {
                    current = resolveClass(121278203878332L, 0L);
                }
            }
        }
        // A non-String entry is a Field cached by an earlier call. Calling getField on an index
        // that getMethod or resolveClass filled throws ClassCastException.
        return (Field) entry;
    }

    private static Method findMethod(Class owner, String name, Class returnType, int paramCount, Class[] paramTypes) {
        for (Method method : owner.getDeclaredMethods()) {
            // The return type must match with ==. An override declared with a narrower return type
            // is a different Method and is not matched.
            if (method.getName().equals(name) && method.getReturnType() == returnType) {
                Class[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == paramCount) {
                    int index = 0;
                    while (true) {
                        if (index >= paramCount) {
                            return method;
                        }
                        // Parameter types are compared by identity, position by position. The
                        // first mismatch abandons this candidate and moves to the next declared
                        // method.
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
     * Same depth-first interface order as findFieldInInterfaces. The owner's own declared methods
     * are checked before its superinterfaces.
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
        int index = decodeEntry(part1, part2);
        // Entries start as String placeholders and are replaced by the resolved Method on first
        // success. Later calls return the cached object without searching again.
        Object entry = ReflectionLinker.cache[index];
        if (entry instanceof String) {
            String descriptor = ReflectionLinker.classNames[index];
            int end = descriptor.indexOf(8);
            Class owner = resolveClass(Long.parseLong(descriptor.substring(0, end), 36), 0L);
            end++;
            int nameEnd = descriptor.indexOf(8, end);
            String name = descriptor.substring(end, nameEnd);
            // Counts separators after the name separator. Every type in a method descriptor must
            // end with a separator, including the last one. For example "a\bfoo\bc\bd\bb\b" gives
            // count 3, so there are two parameter types, c and d. The last type, b, is the return
            // type. Without the trailing separator, indexOf returns -1 for the last type and
            // substring throws.
            int count = -1;
            int position = nameEnd;
            do {
                count++;
                position++;
            } while ((position = descriptor.indexOf(8, position)) > -1);
            int paramCount;
            // Parameter count is one less than the type count because the last type is the return
            // type. A descriptor with a single type after the name, such as "a\bfoo\bb\b", gives
            // an empty parameter array.
            Class[] paramTypes = new Class[paramCount = count - 1];
            Class type = null;
            int start = nameEnd + 1;
            // After the loop, type holds the last parsed type, which is the return type. Every
            // type, including the return type, is resolved through resolveClass and so fills the
            // class cache.
            for (int i = 0; i < count; i++) {
                int typeEnd = descriptor.indexOf(8, start);
                type = resolveClass(Long.parseLong(descriptor.substring(start, typeEnd), 36), 0L);
                if (i < paramCount) {
                    paramTypes[i] = type;
                }
                start = typeEnd + 1;
            }
            // First pass walks only the class chain from owner upward and checks declared methods.
            // A method declared on any class in the chain is found before any interface method.
            Class current = owner;
            while (true) {
                Method method = findMethod(current, name, type, paramCount, paramTypes);
                if (method != null) {
                    ReflectionLinker.cache[index] = method;
                    return method;
                }
                if (current.getName().equals("java.lang.Object")) {
                    break;
                }
                if ((current = current.getSuperclass()) == null) {
                    resolveClass(121278203878332L, 0L);
                    break;
                }
            }
            // Second pass runs only when no class in the chain declares a match. It searches each
            // class's interfaces depth-first, then moves to the superclass.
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
            // Message form: "NoSuchMethodException in Owner ret name(p1, p2)". Parameter names are
            // joined with ", ", and an empty list gives "()".
            StringBuffer buffer = new StringBuffer();
            buffer.append("NoSuchMethodException in ").append(owner.getName()).append(' ').append(type.getName()).append(' ')
                    .append(name).append('(');
            int i = 0;
            while (i < paramCount) {
                buffer.append(paramTypes[i].getName());
                if (++i < paramCount) {
                    buffer.append(", ");
                }
            }
            buffer.append(')');
            throw new RuntimeException(buffer.toString());
        }
        // As with getField, a non-String entry must be a Method stored by an earlier call on this
        // index.
        return (Method) entry;
    }

    /**
     * Each overload returns a new Object[] holding its arguments in order. Primitives are boxed,
     * so the array can go wherever an Object[] of arguments is expected.
     */
    public static Object[] packArgs(Object first) {
        // An Object[] passed here is stored as one element, not spread into the result. A null
        // becomes a single null element.
        return new Object[]{first};
    }

    public static Object[] packArgs() {
        // Returns a fresh zero-length array on every call, not a shared instance.
        return new Object[0];
    }

    public static Object[] packArgs(int value) {
        // new Integer, new Long and new Boolean always create fresh wrapper objects. Boxes from
        // these overloads are never identical (==) to cached boxes of the same value.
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

    public static Object[] packArgs(Object first, long second, long third, Object fourth) {
        return new Object[]{first, new Long(second), new Long(third), fourth};
    }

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

    public static Object[] packArgs(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return new Object[]{first, second, third, fourth, fifth, sixth};
    }

    public static Object[] packArgs(Object first, boolean second) {
        return new Object[]{first, new Boolean(second)};
    }

    // Decodes and caches an obfuscated string constant
    private static String decodeString(final int indexSeed, final int keySeed, final int mixer) {
        // Only the low 16 bits survive, so the index is in 0..65535. For example, if indexSeed ^
        // mixer is 0x0000A8F4, the index is 0.
        final int index = (indexSeed ^ mixer ^ 0xFFFFA8F4) & 0xFFFF;
        // A null slot means not yet decoded. The first result is stored, and later calls with the
        // same index return it whatever keySeed they pass.
        if (ReflectionLinker.decodedStrings[index] == null) {
            // An empty encoded entry throws here, because charArray[0] is read before the loop.
            final char[] charArray = ReflectionLinker.encodedStrings[index].toCharArray();
            int shift;
            // Only the low byte of the first encoded char selects the shift, so shifts fall in
            // 0..255. Byte value 255 takes the default branch.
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
                default: {
                    shift = 166;
                    break;
                }
            }
            // The two running keys come from separate bytes of keySeed ^ mixer. evenKey uses bits
            // 0..7 and oddKey uses bits 8..15. Each starts as that byte minus shift, wrapped into
            // 0..255. For example, byte 10 with shift 30 gives -20 + 256 = 236.
            final int seed = keySeed ^ mixer;
            int evenKey = (seed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use independent key streams. Each key is updated from the
            // char just decoded, so decoding must go strictly left to right and a single char
            // cannot be decoded on its own. The first char is decoded too, even though its raw low
            // byte already chose the shift.
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char)evenKey;
                    // + binds before ^, so this computes ((k >>> 3) + (k << 5)) ^ c, where c is
                    // the decoded char after the in-place XOR. For example, k = 8 and c = 0x41
                    // give (1 + 256) ^ 65 = 320, which masks to 64.
                    evenKey = ((evenKey >>> 3) + (evenKey << 5) ^ charArray[i]);
                    // Masking keeps the key in 0..255. The XOR above therefore changes only the
                    // low 8 bits of each char.
                    evenKey &= 0xFF;
                }
                else {
                    charArray[i] ^= (char)oddKey;
                    oddKey = ((oddKey >>> 3) + (oddKey << 5) ^ charArray[i]);
                    oddKey &= 0xFF;
                }
            }
            // Interned, so the result is the same instance as any equal string literal, and ==
            // comparisons against such literals hold.
            ReflectionLinker.decodedStrings[index] = new String(charArray).intern();
        }
        return ReflectionLinker.decodedStrings[index];
    }
}
