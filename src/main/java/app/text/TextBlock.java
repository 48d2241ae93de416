/*
 * Abstract TextBlockBase subtype that adds no members of its own.
 */
package app.text;

public abstract class TextBlock extends TextBlockBase {
}
