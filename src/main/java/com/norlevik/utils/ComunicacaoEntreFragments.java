package com.norlevik.utils;

import android.support.v4.app.Fragment;

/**
 * Implemented by an activity that hosts a flow of fragments: a fragment asks its host to show the
 * next fragment at the given step of the flow.
 */
public interface ComunicacaoEntreFragments {

	void carregarFragment(int position, Fragment fragment);
}
