/*
 * Caches the icon, title and two underline views of a standard service row for reuse.
 */
package com.norlevik.facelift.service;

import android.view.View;
import android.widget.TextView;

import com.norlevik.views.TextIconView;

class DefaultServiceViewHolder {
	TextIconView texticonviewService;
	TextView textviewService;
	View underline;
	View underlinePadding;
}
