package eldenex.ui.condition;

/**
 * Operations a user can request from a condition node's operator menu.
 */
enum OperatorKind {

	AND,
	OR,
	NOT,
	/**
	 * Appears in the menu only for nodes whose isValid is true.
	 */
	FLATTEN;

}
