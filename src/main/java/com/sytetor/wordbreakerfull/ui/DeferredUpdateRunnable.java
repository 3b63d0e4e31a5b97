package com.sytetor.wordbreakerfull.ui;

/**
 * Calls back into the board solver to update its results view.
 */
class DeferredUpdateRunnable implements Runnable
{
	final BoardSolver solver;

	DeferredUpdateRunnable(BoardSolver solver)
	{
		this.solver = solver;
	}

	/**
	 * Runs only when the posted runnable executes, not when it is built.
	 */
	public void run()
	{
		solver.updateResultsView();
	}
}
