/*
 * Holds the input, start index, limit and delimiter matcher that DelimitedIterator reads to walk
 * the input. iterator() builds a new iterator on every call over these same final fields.
 */
package app.text;

import java.util.Iterator;

import runtime.AbstractKey;
import runtime.Intrinsics;
import sequence.Sequence;

public final class DelimitedRangeSequence implements Sequence {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final AbstractKey getNextMatch;

    public DelimitedRangeSequence(CharSequence input, int startIndex, int limit, DelimiterMatcher getNextMatch) {
        // A null input fails here at construction rather than later during iteration.
        Intrinsics.checkNotNullParameter(input, "input");
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.getNextMatch = (AbstractKey) getNextMatch;
    }

    @Override
    public final Iterator iterator() {
        return new DelimitedIterator(this);
    }
}
