/*
 * Wraps StringTokenizer and returns the tokens as a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Splits text at any of the given delimiter characters. Empty tokens are dropped, so "\r\n" line
 * ends and runs of spaces give no empty entries.
 */
final class TextUtil {

    static ArrayList split(String text, String delimiters) {
        ArrayList tokens = new ArrayList();
        // A null text throws, and an empty text gives an empty list. Example: "a,,b" split at ","
        // gives a and b.
        StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }
        return tokens;
    }
}
