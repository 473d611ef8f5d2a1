package eldenex.ui.condition;

/**
 * Receives operator requests made on condition nodes.
 */
interface OperatorHandler {

	/**
	 * BranchPanel and SequencePanel pass each request on to their operator listeners.
	 */
	void handleOperator(OperatorKind opType);


}
