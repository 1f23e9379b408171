/*
 * Tracks which event types have been reported for each product within each sequence, so repeated
 * reports can be spotted. putEvent builds a nested map from sequence to product name to event
 * types, creating each level on first use. containsEvent walks the same path and returns false at
 * the first missing level. Events with no sequence id are never stored and never found. Keys are
 * held weakly, so a sequence's entries can vanish once its SequenceId is no longer strongly
 * referenced elsewhere.
 */
package com.itextpdf.licensing.base.util;

import com.itextpdf.commons.actions.AbstractProductProcessITextEvent;
import com.itextpdf.commons.actions.sequence.SequenceId;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Represents set of already reported events.
 */
public final class ReportedEventsSet {

    private final WeakHashMap<SequenceId,Map<String,Set<String>>> eventsMap =
            new WeakHashMap<SequenceId,Map<String,Set<String>>>();

    /**
     * Puts information about event into events map.
     *
     * @param productEvent event whose info should be stored
     */
    public void putEvent(AbstractProductProcessITextEvent productEvent) {
        SequenceId sequenceId = productEvent.getSequenceId();
        if (sequenceId == null){
            return;
        }
        // The inner map is created on the first event of a sequence.
        Map<String,Set<String>> productNameToEventTypes = eventsMap.get(sequenceId);
        if (productNameToEventTypes == null) {
            productNameToEventTypes = new HashMap<String, Set<String>>();
            eventsMap.put(sequenceId, productNameToEventTypes);
        }
        String productName = productEvent.getProductName();
        Set<String> eventTypes = productNameToEventTypes.get(productName);
        if (eventTypes == null) {
            eventTypes = new HashSet<String>();
            productNameToEventTypes.put(productName, eventTypes);
        }
        // Being a set, storing the same event twice leaves one entry.
        eventTypes.add(productEvent.getEventType());
    }

    /**
     * Checks if event was already reported.
     *
     * @param productEvent event to check
     * @return {@code true} if event was already reported
     */
    public boolean containsEvent(AbstractProductProcessITextEvent productEvent) {
        SequenceId sequenceId = productEvent.getSequenceId();
        if (sequenceId == null){
            return false;
        }
        if (!eventsMap.containsKey(sequenceId)) {
            return false;
        }
        Map<String, Set<String>> productNameToEventTypes = eventsMap.get(sequenceId);
        String productName = productEvent.getProductName();
        if (!productNameToEventTypes.containsKey(productName)) {
            return false;
        }
        // For example, after putting product A with type X for sequence S, asking about A with X
        // returns true, but A with Y returns false.
        return productNameToEventTypes.get(productName).contains(productEvent.getEventType());
    }
}
