/*
 * Mutable pair of two strings with public fields and no methods.
 */
package com.daldadex.messenger.model;

public class StringPair {
    public String first;
    public String second;
}
