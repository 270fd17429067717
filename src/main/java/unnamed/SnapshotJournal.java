/*
 * The journal that snapshot file entries, credential entries and their comparators are made for;
 * they take it on construction and keep no reference, and it holds no state of its own.
 */
package unnamed;

class SnapshotJournal {
}
