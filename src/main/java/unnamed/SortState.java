/*
 * Sort direction of each queue column for the header's sort: 1 ascending, -1 descending, 0
 * unsorted; one column at a time.
 */
package unnamed;

import java.util.Arrays;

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
}
