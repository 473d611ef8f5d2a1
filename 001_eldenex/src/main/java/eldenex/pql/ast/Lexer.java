package eldenex.pql.ast;

import java.util.ArrayList;
import java.util.List;

import eldenex.core.MacroParseException;

/** Splits PQL text into tokens; comments and whitespace are dropped. */
public final class Lexer
{
    /** Token kinds. */
    public enum Kind
    {
        IDENT, NUMBER, STRING, SYMBOL, END
    }

    /** One token with its place in the text. */
    public static final class Token
    {
        public final Kind kind;
        public final String text;
        public final int start;
        /**
         * start and end are character offsets into the text, end exclusive; for a string they
         * include the quotes.
         */
        public final int end;

        Token(Kind kind, String text, int start, int end)
        {
            this.kind = kind;
            this.text = text;
            this.start = start;
            this.end = end;
        }

        /** A keyword or identifier, ignoring case. */
        public boolean is(String word)
        {
            // Symbols match too, so is("(") tests punctuation as well as keywords.
            return (kind == Kind.IDENT || kind == Kind.SYMBOL) && text.equalsIgnoreCase(word);
        }

        /** How the token reads in error messages. */
        public String describe()
        {
            return kind == Kind.END ? "end of query" : "'" + text + "'";
        }
    }

    private Lexer()
    {
    }

    public static List<Token> tokenize(String text)
    {
        List<Token> tokens = new ArrayList<Token>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (text.startsWith("/*", i)) {
                // Tested before the symbol branch, so a '/' directly followed by '*' opens a
                // comment rather than giving a division token.
                int close = text.indexOf("*/", i + 2);
                if (close < 0) {
                    throw new MacroParseException("Unterminated comment");
                }
                i = close + 2;
            } else if (c == '\'') {
                // No escapes: the string ends at the next quote, so a quote cannot appear inside
                // one.
                int close = text.indexOf('\'', i + 1);
                if (close < 0) {
                    throw new MacroParseException("Unterminated string starting at " + text.substring(i));
                }
                tokens.add(new Token(Kind.STRING, text.substring(i + 1, close), i, close + 1));
                i = close + 1;
            } else if (Character.isLetter(c) || c == '_') {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '_')) {
                    j++;
                }
                tokens.add(new Token(Kind.IDENT, text.substring(i, j), i, j));
                i = j;
            } else if (Character.isDigit(c)) {
                int j = digits(text, i);
                // A fraction is taken only when a digit follows the dot, so '3.' yields the number
                // 3 and then fails on '.', which is no symbol.
                if (j + 1 < n && text.charAt(j) == '.' && Character.isDigit(text.charAt(j + 1))) {
                    j = digits(text, j + 1);
                }
                if (j < n && (text.charAt(j) == 'e' || text.charAt(j) == 'E')) {
                    int k = j + 1;
                    if (k < n && (text.charAt(k) == '+' || text.charAt(k) == '-')) {
                        k++;
                    }
                    // The exponent is kept only with digits after it; in '2e' the number is 2 and
                    // 'e' becomes an identifier.
                    if (k < n && Character.isDigit(text.charAt(k))) {
                        j = digits(text, k);
                    }
                }
                tokens.add(new Token(Kind.NUMBER, text.substring(i, j), i, j));
                i = j;
            } else {
                String two = i + 1 < n ? text.substring(i, i + 2) : "";
                // Only these pairs are two-character symbols; '<>' lexes as '<' then '>', and a
                // lone '|' throws.
                if (two.equals("<=") || two.equals(">=") || two.equals("||")) {
                    tokens.add(new Token(Kind.SYMBOL, two, i, i + 2));
                    i += 2;
                } else if ("(),;=<>+-*/".indexOf(c) >= 0) {
                    tokens.add(new Token(Kind.SYMBOL, String.valueOf(c), i, i + 1));
                    i++;
                } else {
                    throw new MacroParseException("Unexpected character '" + c + "' in query");
                }
            }
        }
        tokens.add(new Token(Kind.END, "", n, n));
        return tokens;
    }

    private static int digits(String text, int i)
    {
        // Returns the index of the first non-digit at or after i, or the text's length.
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
        }
        return i;
    }
}
