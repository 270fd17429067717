/*
 * Tests one character; its single method makes it a functional interface.
 */
package unnamed;

interface CharPredicate {
    boolean test(char ch);
}
