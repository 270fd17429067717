/*
 * Receives a notice, with no arguments, at a start and at a finish, and the model whose pair view
 * was filtered.
 */
package unnamed;

interface SyncListener
{
    public abstract void onStart();
    public abstract void onFinish();
    public abstract void modelFiltered(SyncModel model);
}
