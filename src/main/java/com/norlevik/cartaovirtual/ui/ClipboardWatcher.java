/*
 * Listens for clipboard changes and, when the new clip is plain text whose space-free form passes
 * StringUtils.isDouble, replaces the clip with that space-free text; CartaoGeradoFragment
 * registers and unregisters it.
 */
package com.norlevik.cartaovirtual.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import com.norlevik.utils.StringUtils;

class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    final CartaoGeradoFragment fragment;
    final ClipboardManager clipboardManager;

    ClipboardWatcher(CartaoGeradoFragment fragment, ClipboardManager clipboardManager) {
        this.fragment = fragment;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void onPrimaryClipChanged() {

        ClipDescription description = clipboardManager.getPrimaryClipDescription();

        if(description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // since the clipboard contains plain text.
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);

            // Gets the clipboard as text.
            String copyText = item.getText().toString();
            // Only literal spaces are removed, so "1234 5678" becomes "12345678", while tabs and
            // other whitespace stay; if isDouble rejects the result, the clip is left as it was.
            String copyTextWithoutSpace = copyText.replaceAll(" ", "");
            // Only rewrite the clip when something changed, so our own update does not retrigger it
            if(!copyTextWithoutSpace.equals(copyText) && StringUtils.isDouble(copyTextWithoutSpace)) {
                ClipData clip = ClipData.newPlainText(null, copyTextWithoutSpace);
                clipboardManager.setPrimaryClip(clip);
            }
        }
    }
}
