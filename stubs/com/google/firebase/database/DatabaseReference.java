/*
 * Stand-in for Firebase's DatabaseReference: a path into the in-process JSON tree of
 * FirebaseDatabase. Values are mapped to and from JSON with Gson; listeners are called on the main
 * thread, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Replaces the node at this path; null removes it. */
    public void setValue(Object value) {
        JsonObject parent = database.root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!parent.has(keys[i]) || !parent.get(keys[i]).isJsonObject()) {
                parent.add(keys[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(keys[i]);
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            parent.remove(last);
        } else {
            parent.add(last, new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node = database.root;
        for (String key : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
