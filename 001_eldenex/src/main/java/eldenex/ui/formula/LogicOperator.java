/*
 * Operators an inner Formula node can hold; NOT is also written as a prefix.
 */
package eldenex.ui.formula;

public enum LogicOperator {
    AND,
    OR,
    NOT
}
