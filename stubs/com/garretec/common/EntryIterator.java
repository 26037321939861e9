/* Stand-in for the recognition SDK: the iterator over a snapshot of keyed entries (End() is one past the last). */
package com.garretec.common;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EntryIterator<V> {
    private final List<Map.Entry<String, V>> entries = new ArrayList<>();
    private int index;

    public EntryIterator(Map<String, V> map, boolean atEnd) {
        entries.addAll(map.entrySet());
        index = atEnd ? entries.size() : 0;
    }

    /** Over a collection, keyed by position. */
    public EntryIterator(Collection<V> values, boolean atEnd) {
        for (V value : values) entries.add(new AbstractMap.SimpleImmutableEntry<>(String.valueOf(entries.size()), value));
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
