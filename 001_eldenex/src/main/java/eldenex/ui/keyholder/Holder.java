/*
 * Declares an empty public class Holder with no fields or methods.
 */
package eldenex.ui.keyholder;

public class Holder {
}
