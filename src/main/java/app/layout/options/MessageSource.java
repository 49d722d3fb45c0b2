/*
 * Supplies the text for a key; OptionClassProvider implements it with resource bundles.
 */
package app.layout.options;

/**
 * Looks up texts by key, such as the option editor's messages.
 */
public interface MessageSource
{
	String getMessage(String key);
}
