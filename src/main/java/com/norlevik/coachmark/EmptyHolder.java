/*
 * Declares an empty package-private class with no declared members.
 */
package com.norlevik.coachmark;

class EmptyHolder {
}
