/*
 * Splits command-line tokens into three groups: known boolean flags go into flags, known value
 * options go into options together with the token that follows, and everything else goes into
 * positional, in order. Parsing happens once, in the constructor. A repeated flag or option, or a
 * value option that is the last token, raises IllegalArgumentException.
 */
package eldenex.cli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CliArgs {

    final Map options = new HashMap();
    final Set flags = new HashSet();
    final List positional = new ArrayList();

    CliArgs(String[] args, Set booleanFlags, Set valueFlags) {
        parse(args, booleanFlags, valueFlags);
    }

    private void parse(String[] args, Set booleanFlags, Set valueFlags) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (booleanFlags.contains(arg)) {
                String flag = arg;
                if (flags.contains(flag)) {
                    throw new IllegalArgumentException("Flag " + flag + " given more than once");
                } else if (!booleanFlags.contains(flag)) {
                    throw new IllegalArgumentException("Unknown flag " + flag);
                } else {
                    flags.add(flag);
                }
            } else if (valueFlags.contains(arg)) {
                // The next token is always taken as the value, even if it looks like a flag: -mt
                // -s stores -s as the value of -mt.
                if (i + 1 >= args.length) {
                    throw new IllegalArgumentException("No argument given to " + arg);
                } else {
                    String next = args[i + 1];
                    if (options.containsKey(arg)) {
                        throw new IllegalArgumentException("Value given for " + arg + " more than once");
                    } else if (!valueFlags.contains(arg)) {
                        throw new IllegalArgumentException("Unknown option " + arg);
                    } else {
                        options.put(arg, next);
                        // This skips the consumed value so it is not read again as a flag or a
                        // positional; for args my.csv -mt 1000 -s the result is positional
                        // [my.csv], options {-mt=1000} and flags {-s}.
                        i++;
                    }
                }
            } else {
                positional.add(arg);
            }
        }
    }
}
