/*
 * Shared constants: a zero-length Item array and a Token built from "NULL" and 0.
 */
package app.constants;

import items.Item;
import tokens.Token;

public abstract class Defaults
{
    public static final Item[] EMPTY_ITEMS = new Item[0];
    public static final Token NULL_VALUE = new Token("NULL", 0);
}
