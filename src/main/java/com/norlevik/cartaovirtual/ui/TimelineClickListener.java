/*
 * Menu click handler: opens TimeLineActivity and finishes the current activity, so going back from
 * the timeline does not return to the generated card screen.
 */
package com.norlevik.cartaovirtual.ui;

import android.content.Intent;
import android.view.View;

import com.norlevik.timeline.TimeLineActivity;

class TimelineClickListener implements View.OnClickListener{
    final CartaoGeradoFragment fragment;

    TimelineClickListener(CartaoGeradoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), TimeLineActivity.class);
        fragment.startActivity(i);
        fragment.getActivity().finish();
    }
}
