/*
 * Keeps an adapter's list in step with submitted lists: each difference is computed on the
 * executor from getExecutor and applied through the one from getMainThreadExecutor. submitList
 * queues a list and starts a diff only when the queue was empty. computeDiff compares the list
 * with currentList, and publishList swaps the list in and dispatches the changes. dispatchPending
 * then starts the newest waiting list and drops any lists in between. Since at most one diff is in
 * flight, currentList is not replaced while it is being compared.
 */
package app.gallery;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.download.Logger;

import executor.TaskExecutors;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public abstract class DiffListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private final TaskExecutors executors;
    /**
     * The head is the list whose diff is in flight, and later entries wait. Example: submitting A,
     * B and C while A is being diffed leaves [A, B, C]; after A is published only C is diffed, and
     * B is never shown.
     */
    private final ArrayDeque<List<T>> pendingLists;
    private List<T> currentList;

    public DiffListAdapter() {
        this.executors = new TaskExecutors();
        this.pendingLists = new ArrayDeque<>();
        this.currentList = new ArrayList<>();
    }

    private void scheduleDiff(List<T> list) {
        try {
            executors.getExecutor().execute(() -> computeDiff(list));
        } catch (RejectedExecutionException e) {
            //ignore
        }
    }

    private List<T> preprocessList(List<T> list) {
        return list;
    }

    private void computeDiff(List<T> list) {
        List<T> newList = preprocessList(list);
        // Passing false skips move detection, so a moved item is reported as a removal plus an
        // insertion.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback(currentList, newList), false);
        executors.getMainThreadExecutor()
                .execute(() -> this.publishList(newList, result));
    }

    private void publishList(List<T> newList, DiffUtil.DiffResult result) {
        currentList = newList;
        // notify last, after list is updated
        result.dispatchUpdatesTo(this);
        dispatchPending();
    }

    private void dispatchPending() {
        // Drops the list that was just published. It is always the head, because it was either
        // queued into an empty queue or left alone there by the previous call.
        pendingLists.remove();
        if (!pendingLists.isEmpty()) {
            // then submit the latest (since last submit)
            List<T> latest = pendingLists.peekLast();
            pendingLists.clear();
            pendingLists.add(latest);
            scheduleDiff(latest);
        }
    }

    T getItem(int position) {
        if (position < 0) {
            return null;
        }
        return position < currentList.size() ? currentList.get(position) : null;
    }

    /**
     * Returns the most recently submitted list, or the current list when nothing is pending.
     */
    public List<T> getCurrentList() {
        return pendingLists.isEmpty() ? currentList : pendingLists.peekLast();
    }

    public void submitList(List<T> list) {
        if (null == list) {
            return;
        }
        pendingLists.add(list);
        // A size other than one means a diff is already running, and dispatchPending will pick
        // this list up once that diff is published.
        if (pendingLists.size() == 1) {
            scheduleDiff(list);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the published list, so the count lags behind submitList until the diff is
        // applied.
        return currentList.size();
    }

    private class ListDiffCallback extends DiffUtil.Callback {

        private final List<T> oldList;
        private final List<T> newList;

        ListDiffCallback(List<T> oldList, List<T> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity, equal hashCode values and a failed lookup all count as a match, so two
            // distinct items with the same hashCode are treated as one item.
            try {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                if (oldItem == newItem) {
                    return true;
                }

                // Two nulls were already matched by the identity check, so once the null test
                // passes here neither item is null.
                return (oldItem == null) == (newItem == null)
                        && oldItem.hashCode() == newItem.hashCode();
            } catch (IndexOutOfBoundsException e) {
                Logger.getInstance().log("areItemsTheSame" + e.getMessage());
                return true;
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // This applies the same test as areItemsTheSame, so every pair matched there is also
            // reported as unchanged and gets no change notification.
            try {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                if (oldItem == newItem) {
                    return true;
                }

                return (oldItem == null) == (newItem == null)
                        && oldItem.hashCode() == newItem.hashCode();
            } catch (IndexOutOfBoundsException e) {
                Logger.getInstance().log("areContentsTheSame" + e.getMessage());
                return true;
            }
        }
    }
}
