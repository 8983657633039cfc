package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database, a server that can't be had here: a JSON tree held in
 * memory, seeded from stubs/firebase-database-seed.json. A listener gets the value of its path on
 * the main thread, posted, when it is added and again after each write at or under that path,
 * until it is removed.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private int pushCount = 0;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database-seed.json")) {
            root = (Map<String, Object>) fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database seed", e);
        }
    }

    /** The tree lives in memory only, so there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        deliver(path, listener);
    }

    /** Detaches the listener from the path: it gets no value after this, not even one posted before. */
    synchronized void removeListener(String path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    synchronized void setValue(String path, Object value) {
        String[] names = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < names.length - 1; i++) {
            Object child = node.get(names[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(names[i], child);
            }
            node = castMap(child);
        }
        node.put(names[names.length - 1], value);
        for (Map.Entry<String, ValueEventListener> entry : listeners) {
            if (path.equals(entry.getKey()) || path.startsWith(entry.getKey() + "/")) {
                deliver(entry.getKey(), entry.getValue());
            }
        }
    }

    /** A new child key, later than every key made before it, as a push id is. */
    synchronized String newKey() {
        return String.format("-P%013d%04d", System.currentTimeMillis(), pushCount++);
    }

    private void deliver(String path, ValueEventListener listener) {
        String key = path.substring(path.lastIndexOf('/') + 1);
        Map.Entry<String, ValueEventListener> entry = new AbstractMap.SimpleEntry<>(path, listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isListening(entry)) {
                listener.onDataChange(new DataSnapshot(key, getValue(path)));
            }
        });
    }

    private synchronized boolean isListening(Map.Entry<String, ValueEventListener> entry) {
        return listeners.contains(entry);
    }

    private synchronized Object getValue(String path) {
        Object node = root;
        for (String name : path.split("/")) {
            node = node instanceof Map ? castMap(node).get(name) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        return json;
    }
}
