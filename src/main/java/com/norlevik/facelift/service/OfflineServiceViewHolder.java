/*
 * Caches the chat button of a recycled offline-service row.
 */
package com.norlevik.facelift.service;

import android.widget.Button;

class OfflineServiceViewHolder {
	Button buttonChat;
}
