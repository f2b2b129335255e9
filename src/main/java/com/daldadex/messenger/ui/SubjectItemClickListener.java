package com.daldadex.messenger.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a subject closes the subject list and starts that subject's steps.
 */
public class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    private final ChatFragment fragment;

    public SubjectItemClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.subjectsLayout.setVisibility(View.GONE);
        fragment.selectSubject(position);
    }
}
