/*
 * Stand-in for the vendor SDK com.i.cc.CI (which cannot be had; its work is unknown from its one
 * caller): a plain stand-in whose initialize does nothing. Not the vendor's code.
 */
package com.i.cc;

import android.content.Context;

public class CI {

    public void initialize(Context context) {
    }
}
