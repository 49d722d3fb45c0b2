/*
 * Looks up messages in the resource bundle named by the class name added last; earlier names are
 * kept but not read.
 */
package app.layout.options;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Finds the resources (such as option display names) of a class by its name.
 */
public class OptionClassProvider implements MessageSource {

	private final ArrayList classNames = new ArrayList();

	public void addClassName(String className) {
		classNames.add(className);
	}

	/**
	 * The resource bundle of the class name added last.
	 * 
	 * @throws java.util.MissingResourceException if that class has none
	 */
	public ResourceBundle getBundle() {
		// With no class name added, the index is -1 and the list lookup throws.
		return ResourceBundle.getBundle((String) classNames.get(classNames.size() - 1));
	}

	/**
	 * @throws java.util.MissingResourceException if the bundle or the key is missing
	 */
	public String getMessage(String key) {
		return getBundle().getString(key);
	}
}
