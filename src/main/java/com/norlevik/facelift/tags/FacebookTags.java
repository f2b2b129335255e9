/*
 * Its private no-argument constructor stops code outside this class from creating instances.
 */
package com.norlevik.facelift.tags;

public final class FacebookTags {

    private FacebookTags() {
    }
}
