/*
 * Keeps at most one VolumeData per signature, merging counts when a signature is put again, and
 * hands entries out in the order of the comparator given to the constructor. A HashMap finds the
 * existing entry by signature while a TreeSet orders the entries; the two must hold the same
 * entries, so put and retrieveNext change both. The class has no locking of its own.
 */
package com.itextpdf.licensing.base.reporting.volume;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a simple VolumeLogger cache implementation. It uses {@link #retrieveNext()} method calls to
 * determine in which order the VolumeEvents should be retrieved.
 */
public final class VolumeDataCacheComparatorBased {

    private final Map<VolumeDataSignature,VolumeData> map = new HashMap<VolumeDataSignature, VolumeData>();

    /**
     * A TreeSet treats entries that the comparator ranks equal as one, so the comparator has to
     * separate different signatures for all of them to be kept.
     */
    private final Set<VolumeData> orderedCache;

    public VolumeDataCacheComparatorBased(Comparator<VolumeData> comparator) {
        orderedCache = new TreeSet<>(comparator);
    }

    /**
     * The old entry is taken out of the set before merging because its position may depend on the
     * count; example: old count 2 and new count 1 leave the caller's new object stored with count
     * 3.
     */
    public void put(VolumeData volumeEvent) {
        if (volumeEvent != null) {
            VolumeData oldValue = map.put(volumeEvent.getSignature(), volumeEvent);
            if (oldValue != null) {
                orderedCache.remove(oldValue);
                volumeEvent.mergeWith(oldValue);
                orderedCache.add(volumeEvent);
            } else {
                orderedCache.add(volumeEvent);
            }
        }
    }

    public void putAll(List<VolumeData> volumeDatas) {
        for (VolumeData event: volumeDatas) {
            put(event);
        }
    }

    /**
     * Takes the first entry in comparator order, removes it from both structures and returns at
     * once, so the iterator is not used after the removal; returns null when empty.
     */
    public VolumeData retrieveNext() {
        for (VolumeData entry : orderedCache) {
            if (entry != null) {
                map.remove(entry.getSignature());
                orderedCache.remove(entry);
                return entry;
            }
        }
        return null;
    }

    public List<VolumeData> retrieveAll() {
        List<VolumeData> volumeEvents = new ArrayList<>();
        VolumeData event = retrieveNext();
        while (event != null) {
            volumeEvents.add(event);
            event = retrieveNext();
        }
        return volumeEvents;
    }

    /**
     * Returns the remaining entries in HashMap order, not comparator order.
     */
    public List<VolumeData> clear() {
        ArrayList<VolumeData> failedData = new ArrayList<>(map.values());
        map.clear();
        orderedCache.clear();
        return failedData;
    }

}
