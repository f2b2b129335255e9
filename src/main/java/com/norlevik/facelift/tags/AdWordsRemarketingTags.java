/*
 * Holds the key name page_name as one shared string constant.
 */
package com.norlevik.facelift.tags;

public interface AdWordsRemarketingTags {

    String PAGE_NAME = "page_name";
}
