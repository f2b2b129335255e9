/*
 * Collects a view, context and params and passes them to the ChatService constructor unchecked;
 * the constructor reads the main looper from the context, and the query and url from the params.
 */
package com.daldadex.messenger.service;

import android.content.Context;

import com.daldadex.messenger.model.ModelParams;

/**
 * Builds a ChatService, which connects at once to the params' server url.
 */
public class ChatServiceBuilder {
    private ChatView view;
    private Context context;
    private ModelParams params;

    public ChatServiceBuilder withView(ChatView view) {
        this.view = view;
        return this;
    }

    public ChatServiceBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public ChatServiceBuilder withParams(ModelParams params) {
        this.params = params;
        return this;
    }

    public ChatService build() {
        return new ChatService(view, context, params);
    }
}
