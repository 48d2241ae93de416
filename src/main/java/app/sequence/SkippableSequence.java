/*
 * Extends Sequence with drop(n), which returns another Sequence.
 */
package app.sequence;

public interface SkippableSequence extends Sequence {

    Sequence drop(int n);
}
