/*
 * Stand-in for the recognition SDK (which cannot be had here): the SDK-style iterator the
 * iterator classes share. It walks a snapshot of key/value entries; two iterators over the same
 * collection are Equal when they stand at the same position, so End() is one past the last entry.
 */
package com.garretec.common;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntryIterator<V> {
    private final List<Map.Entry<String, V>> entries;
    private int index;

    protected EntryIterator(Map<String, V> map, boolean atEnd) {
        entries = new ArrayList<>(map.entrySet());
        index = atEnd ? entries.size() : 0;
    }

    protected EntryIterator(List<V> list, boolean atEnd) {
        entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(String.valueOf(i), list.get(i)));
        }
        index = atEnd ? entries.size() : 0;
    }

    public boolean Equals(EntryIterator<V> other) {
        return index == other.index;
    }

    public void Advance() {
        index++;
    }

    public String GetKey() {
        return entries.get(index).getKey();
    }

    public V GetValue() {
        return entries.get(index).getValue();
    }
}
