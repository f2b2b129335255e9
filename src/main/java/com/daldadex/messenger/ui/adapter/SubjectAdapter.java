/*
 * Shows the chat fragment's subjects as plain text rows, one per list entry, each in the font
 * family the fragment currently reports.
 */
package com.daldadex.messenger.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldadex.messenger.model.Subject;
import com.daldadex.messenger.ui.ChatFragment;
import com.daldadex.messenger.util.CpfFormatter;

import java.util.List;

/**
 * One row per subject, with its name.
 */
public class SubjectAdapter extends BaseAdapter {
    /**
     * Kept by reference, so edits to this list appear once the adapter is told its data changed.
     */
    private final List<Subject> subjects;
    private final ChatFragment fragment;

    public SubjectAdapter(List<Subject> subjects, ChatFragment fragment) {
        this.subjects = subjects;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(16, 24, 16, 24);
        row.setText(subjects.get(position).getName());
        // Applied on every bind, so a recycled row also takes the fragment's current font.
        CpfFormatter.applyFont(parent.getContext(), fragment.getFontFamily(), row);
        return row;
    }
}
