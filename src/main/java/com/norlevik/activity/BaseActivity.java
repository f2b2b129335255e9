package com.norlevik.activity;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the screens shown before or outside the logged-in drawer (login, saved cards, iToken,
 * card pickers). Unlike BaseMenuDrawerActivity it never asks for a session, so these screens open
 * without one; subclasses reach the support action bar through getSupportActionBar.
 */
public class BaseActivity extends ActionBarActivity {
}
