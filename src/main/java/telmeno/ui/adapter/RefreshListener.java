/*
 * A single no-argument callback that implementers run when a refresh is requested.
 */
package telmeno.ui.adapter;

public interface RefreshListener {
    void refresh();
}
