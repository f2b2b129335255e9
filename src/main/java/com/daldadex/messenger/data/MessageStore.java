/*
 * Keeps each chat message of one cpf in a SQLite table, one row per (cpf, client_control) key.
 * Each row holds the whole message as Gson JSON, plus its status and device time in their own
 * columns. Writes replace or rewrite rows by that key. list pages rows back by the device time
 * column, rebuilds each message from its JSON and then overwrites its status from the status
 * column. Every query and write is scoped to the cpf taken from the params at construction.
 */
package com.daldadex.messenger.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.ModelParams;
import com.daldadex.messenger.util.CpfFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The chat's messages kept on the device, per cpf, keyed by clientControl: what was sent offline
 * stays here, with its status, until it is resent.
 */
public class MessageStore {
    private static final String TABLE = "message";
    /**
     * Date fields inside the stored JSON are written and read back in CpfFormatter.DATE_FORMAT.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat(CpfFormatter.DATE_FORMAT).create();

    private final Helper helper;
    private final String cpf;

    public MessageStore(Context context, ModelParams params) {
        this.helper = new Helper(context);
        this.cpf = params.getCpf();
    }

    /** Inserts the message, or replaces the kept one with the same key. */
    public void save(ChatMessage message) {
        // The primary key is (cpf, client_control), so a second save with the same clientControl
        // deletes the old row and inserts this one.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values(message), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Rewrites a kept message; one not kept stays out. */
    public void update(ChatMessage message) {
        // Matches on the same two columns as the primary key, so at most one row changes.
        helper.getWritableDatabase().update(TABLE, values(message), "cpf = ? AND client_control = ?",
                new String[]{cpf, message.getClientControl()});
    }

    /**
     * Changes the status column only; the JSON column keeps the status it was saved with, which is
     * why list reads status from its own column.
     */
    public void updateStatus(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("status", message.getStatus());
        helper.getWritableDatabase().update(TABLE, values, "cpf = ? AND client_control = ?",
                new String[]{cpf, message.getClientControl()});
    }

    public void saveAll(List<ChatMessage> messages) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // getWritableDatabase hands back the same open database each time, so every save in the
        // loop joins this transaction; if one throws, setTransactionSuccessful is skipped and
        // endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                save(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Up to limit messages older than before (a CpfFormatter date; "" for no bound), skipping the
     * offset newest, oldest first.
     */
    public List<ChatMessage> list(String before, int offset, int limit) {
        // With no bound, Long.MAX_VALUE lets every row pass the date_device test.
        long bound = Long.MAX_VALUE;
        if (before != null && !before.isEmpty()) {
            try {
                // Locale.US keeps parsing independent of the device language; a string that does
                // not fit the format becomes an IllegalArgumentException.
                bound = new SimpleDateFormat(CpfFormatter.DATE_FORMAT, Locale.US).parse(before).getTime();
            } catch (ParseException e) {
                throw new IllegalArgumentException(before, e);
            }
        }
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT json, status FROM " + TABLE + " WHERE cpf = ? AND date_device < ? ORDER BY date_device DESC LIMIT ? OFFSET ?",
                new String[]{cpf, String.valueOf(bound), String.valueOf(limit), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                ChatMessage message = GSON.fromJson(cursor.getString(0), ChatMessage.class);
                // The status column holds the current status, since updateStatus never rewrites
                // the JSON.
                message.setStatus(cursor.getString(1));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        // Turns the newest-first page into oldest-first order for display.
        Collections.reverse(messages);
        return messages;
    }

    public void close() {
        helper.close();
    }

    private ContentValues values(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("cpf", cpf);
        values.put("client_control", message.getClientControl());
        // A message without a device date is kept with 0, so it sorts as the oldest and passes any
        // bound.
        values.put("date_device", message.getDateDevice() == null ? 0L : message.getDateDevice().getTime());
        values.put("status", message.getStatus());
        values.put("json", GSON.toJson(message));
        return values;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Every store opens the same database file at version 1.
            super(context, "messenger.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key is what makes save replace, and update match, by cpf and
            // clientControl.
            db.execSQL("CREATE TABLE " + TABLE + " (cpf TEXT NOT NULL, client_control TEXT NOT NULL, date_device INTEGER,"
                    + " status TEXT, json TEXT, PRIMARY KEY (cpf, client_control))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
