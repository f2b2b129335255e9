package com.daldadex.messenger.service;

import android.content.Context;
import android.database.SQLException;

import com.daldadex.messenger.data.MessageStore;
import com.daldadex.messenger.model.ModelParams;
import com.daldadex.messenger.ui.HistoryCallback;

/**
 * Loads the kept messages page by page, newest first, from the MessageStore.
 */
public class HistoryLoader {
    static final int PAGE_SIZE = 20;

    private final Context context;
    private final ModelParams params;

    public HistoryLoader(Context context, ModelParams params) {
        this.context = context;
        this.params = params;
    }

    /**
     * The page-th page of the messages older than date (a CpfFormatter date; "" for the newest),
     * oldest first.
     */
    public void load(String date, int page, HistoryCallback callback) {
        MessageStore store = new MessageStore(context, params);
        try {
            callback.onLoaded(store.list(date, page * PAGE_SIZE, PAGE_SIZE));
        } catch (SQLException e) {
            callback.onError();
        } finally {
            store.close();
        }
    }
}
