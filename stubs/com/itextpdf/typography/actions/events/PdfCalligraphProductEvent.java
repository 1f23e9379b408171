// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.actions.events;

import com.itextpdf.commons.actions.AbstractProductProcessITextEvent;
import com.itextpdf.commons.actions.confirmations.EventConfirmationType;
import com.itextpdf.commons.actions.contexts.IMetaInfo;
import com.itextpdf.commons.actions.data.ProductData;
import com.itextpdf.commons.actions.sequence.SequenceId;

public final class PdfCalligraphProductEvent extends AbstractProductProcessITextEvent {
    private static final String SHAPE_SCRIPTS = "shape-scripts";
    private static final ProductData PRODUCT = new ProductData("pdfCalligraph", "typography", "3.0.0", 2000, 2023);

    private final String eventType;

    private PdfCalligraphProductEvent(SequenceId sequenceId, IMetaInfo metaInfo, String eventType) {
        super(sequenceId, PRODUCT, metaInfo, EventConfirmationType.ON_CLOSE);
        this.eventType = eventType;
    }

    public static PdfCalligraphProductEvent createShapeScriptsEvent(SequenceId sequenceId, IMetaInfo metaInfo) {
        return new PdfCalligraphProductEvent(sequenceId, metaInfo, SHAPE_SCRIPTS);
    }

    @Override
    public String getEventType() {
        return eventType;
    }
}
