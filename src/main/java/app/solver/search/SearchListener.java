package app.solver.search;

/**
 * Listener notified when a pattern search has finished.
 * 
 */
public interface SearchListener {

    /**
     * Called synchronously after a containing, starting-with or ending-with search.
     */
    public void onSearchFinished();
}
