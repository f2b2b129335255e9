/*
 * Callback contract through which a chosen feedback category reaches its receiver.
 */
package com.norlevik.feedback.listener;

import com.norlevik.feedback.model.FeedbackCategory;

public interface CategoryListener {

    public void onCategorySelected(FeedbackCategory category);
}
