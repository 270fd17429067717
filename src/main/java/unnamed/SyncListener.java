/*
 * Receives a notice, with no arguments, at a start and at a finish.
 */
package unnamed;

interface SyncListener
{
    public abstract void onStart();
    public abstract void onFinish();
}
