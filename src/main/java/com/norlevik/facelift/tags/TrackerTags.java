/*
 * Groups the tag classes in this package and cannot be constructed from outside.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags {

    /**
     * Private, so only code inside this class can create an instance.
     */
    private TrackerTags() {
    }
}
