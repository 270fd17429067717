/*
 * Runs a filter pass on its own thread: it cancels earlier tasks, filters, marks the session ready
 * unless cancelled, and always fires a list change.
 */
package unnamed;

final class FilterThread extends Thread
{

    private SyncModel model;

    FilterThread(SyncModel syncmodel)
    {
        super();
        model = syncmodel;
    }

    @Override
    public final void run()
    {
        SyncModel.cancelFilters(model.filters);
        FilterTask filtertask = new FilterTask(model);
        model.applyFilter(filtertask);
        if (model.session != null && !filtertask.cancelled)
        {
            model.session.setReady(true);
        }
        model.notifyChanged();
    }

}
