package com.evdavik.bookoflife.Objects;

/**
 * An entry of R.array.contacts; it holds the same fields as a divination.
 */
public class Contact extends Divination {
}
