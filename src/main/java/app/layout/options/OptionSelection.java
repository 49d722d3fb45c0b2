/*
 * Keeps a choice option's value as an element of its choices array; both the default and each
 * accepted new value are taken from that array.
 */
package app.layout.options;

import java.util.Arrays;

/**
 * An option whose value is one of a fixed list of strings. The value is the very string instance
 * of the list.
 */
public class OptionSelection extends OptionItem {

	private final String[] choices;

	public OptionSelection(String name, String[] choices, int defaultIndex) {
		super(name, choices[defaultIndex]);
		this.choices = choices;
	}

	public String[] getChoices() {
		return choices;
	}

	public int getIndex() {
		return Arrays.asList(choices).indexOf(getValue());
	}

	/**
	 * Takes a choice string or its index; a value that is neither is refused.
	 */
	public boolean setValue(Object newValue) {
		// An Integer is an index: with choices {"a","b"}, 1 picks "b"; anything else is matched by
		// equals, so "c" gives -1 and is refused.
		int index = newValue instanceof Integer ? ((Integer) newValue).intValue()
				: Arrays.asList(choices).indexOf(newValue);
		if (index < 0 || index >= choices.length) {
			return false;
		}
		return super.setValue(choices[index]);
	}
}
