/*
 * Removes a "|" margin from each line of a string. The input is split on CRLF, LF and CR into a
 * list of lines, and blank first and last lines are discarded. On every other line, leading
 * whitespace plus one "|" is cut off when the "|" is the line's first non-blank character, and the
 * lines are rejoined with LF.
 */
package app.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.ArrayConversions;
import collections.IterableJoiner;
import collections.ListUtils;
import functions.MappingFunction;
import runtime.Intrinsics;
import app.sequence.MappingIterator;
import app.sequence.TransformSequence;

public abstract class StringsKt extends android.support.v4.media.session.a_2 {
   public static String trimMargin(String string) {
      Intrinsics.checkNotNullParameter(string, "<this>");
      if (StringPredicates.isBlank("|")) {
         throw new IllegalArgumentException("marginPrefix must be non-blank string.");
      }
      String[] delimiters = new String[]{"\r\n", "\n", "\r"};
      Preconditions.checkLimit(0);
      List delimiterList = ArrayConversions.asList(delimiters);
      DelimitedRangeSequence ranges = new DelimitedRangeSequence(string, 0, 0, new DelimiterMatcher(1, delimiterList, false));
      MappingFunction toSubstring = new MappingFunction(5, string);
      TransformSequence lineSequence = new TransformSequence(ranges, toSubstring, 1);
      ArrayList collected = new ArrayList();
      Iterator iterator = lineSequence.iterator();

      while (true) {
         MappingIterator lineIterator = (MappingIterator) iterator;
         if (!lineIterator.hasNext()) {
            break;
         }
         collected.add(lineIterator.next());
      }

      List lines = ListUtils.toList(collected);
      int length = string.length();
      lines.size();
      int lastIndex = ListUtils.lastIndex(lines);
      ArrayList trimmed = new ArrayList();
      Iterator lineIter = lines.iterator();
      int index = 0;

      while (lineIter.hasNext()) {
         Object item = lineIter.next();
         int nextIndex = index + 1;
         String result = null;
         // index only goes negative after int overflow past Integer.MAX_VALUE lines, which then
         // throws.
         if (index < 0) {
            ListUtils.throwIndexOverflow();
            throw null;
         }

         String line = (String) item;
         // blank first and last lines are dropped
         if (index != 0 && index != lastIndex || !StringPredicates.isBlank(line)) {
            int lineLength = line.length();
            int firstNonBlank = 0;
            while (true) {
               if (firstNonBlank >= lineLength) {
                  // -1 marks an all-whitespace line, which is then kept unchanged.
                  firstNonBlank = -1;
                  break;
               }
               char c = line.charAt(firstNonBlank);
               if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                  break;
               }
               firstNonBlank++;
            }

            // Only a "|" at the first non-blank position counts: "  |ab" gives firstNonBlank 2 and
            // result "ab", while "x|ab" is kept whole.
            if (firstNonBlank != -1 && StringPredicates.regionStartsWith(firstNonBlank, line, "|", false)) {
               result = line.substring("|".length() + firstNonBlank);
               Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String).substring(startIndex)");
            }

            if (result == null) {
               result = line;
            }
         }

         // A null result marks a dropped blank first or last line.
         if (result != null) {
            trimmed.add(result);
         }

         index = nextIndex;
      }

      StringBuilder builder = new StringBuilder(length);
      // Rejoining with LF turns CRLF or CR breaks in the input into LF; e.g. "|a\r\n|b" becomes
      // "a\nb".
      IterableJoiner.joinTo(trimmed, builder, "\n", "", "", -1, "...", null);
      String joined = builder.toString();
      Intrinsics.checkNotNullExpressionValue(joined, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
      return joined;
   }
}
