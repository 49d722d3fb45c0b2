/*
 * Abstracts a single double value that callers read and write through one pair of methods.
 */
package g.util;

/**
 * Holds a value that can be read and set.
 */
public interface ValueHolder {

	double getValue();

	void setValue(double value);
}
