package com.norlevik.utils;

/**
 * Implemented by the activity that starts a TokenFlow; it is told when the token could not be
 * configured.
 */
public interface TokenFlowCallBack {

	void erroConfigurarToken();
}
