package app.layout2;

import java.util.StringTokenizer;

/**
 * Splits input at whitespace, double quotes, '=', '&lt;' and '&gt;' and returns these delimiters
 * as tokens of their own.
 */
class TokenSplitter extends StringTokenizer {

  public TokenSplitter(String text) {
    // With returnDelims set to true, each delimiter, including the plain space, is returned as a
    // token of its own.
    super(text, "\t\n\r\f\"=<> ", true);
  }
}
