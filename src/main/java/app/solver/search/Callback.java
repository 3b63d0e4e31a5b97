/*
 * Declares a single no-argument method, call, for implementers to run.
 */
package app.solver.search;

public interface Callback {
  public void call();
}
