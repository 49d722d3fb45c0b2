package g.r.g;

/**
 * A spec type of a realizer configuration; its implementation is looked up by this type.
 */
public interface B {
}
