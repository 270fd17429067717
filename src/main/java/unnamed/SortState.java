/*
 * Sort direction of each queue column (1 ascending, -1 descending, 0 unsorted; one column at a
 * time) and the sort of the queue rows by the values a column shows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class SortState {
	private int[] directions;

	SortState(int[] directions) {
		this.directions = directions;
	}

	/** Flips the column's direction (an unsorted column goes ascending), resets the others. */
	boolean toggle(int column) {
		if (column >= directions.length)
			directions = Arrays.copyOf(directions, column + 1);
		int next = directions[column] == 1 ? -1 : 1;
		Arrays.fill(directions, 0);
		directions[column] = next;
		return next == 1;
	}

	/**
	 * Reorders the model's items by the column's values: comparable values of one class by their
	 * own order, others by their text, nulls first; equal values keep their order.
	 */
	static void sort(QueueModel model, final int column, final boolean ascending) {
		synchronized (model) {
			final List<SyncAction> items = model.getItems();
			final List<Object> values = new ArrayList<Object>();
			List<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); i++) {
				values.add(model.getValueAt(i, column));
				order.add(i);
			}
			Collections.sort(order, new Comparator<Integer>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public int compare(Integer a, Integer b) {
					Object x = values.get(a), y = values.get(b);
					int c;
					if (x == null || y == null)
						c = x == null ? (y == null ? 0 : -1) : 1;
					else if (x instanceof Comparable && x.getClass() == y.getClass())
						c = ((Comparable) x).compareTo(y);
					else
						c = x.toString().compareTo(y.toString());
					return ascending ? c : -c;
				}
			});
			List<SyncAction> sorted = new ArrayList<SyncAction>();
			for (int i = 0; i < order.size(); i++)
				sorted.add(items.get(order.get(i)));
			items.clear();
			items.addAll(sorted);
		}
		model.fireTableDataChanged();
	}
}
