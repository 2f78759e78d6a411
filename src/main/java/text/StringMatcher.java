/*
 * Substring test; a null text or part throws NullPointerException.
 */
package text;

public final class StringMatcher {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
