package wp.wattpad.ui.adapters;

/**
 * Tells the adapter's views, on the main thread, that its data changed.
 */
class NotifyDataSetChangedTask implements Runnable {
    final BaseStoryAdapter adapter;

    NotifyDataSetChangedTask(BaseStoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        BaseStoryAdapter.callSuperNotifyDataSetChanged(this.adapter);
    }
}
