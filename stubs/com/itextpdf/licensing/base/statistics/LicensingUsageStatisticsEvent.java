// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.statistics;

import com.itextpdf.commons.actions.AbstractStatisticsEvent;
import com.itextpdf.commons.actions.data.ProductData;
import java.util.Collections;
import java.util.List;

public class LicensingUsageStatisticsEvent extends AbstractStatisticsEvent {
    public LicensingUsageStatisticsEvent(ProductData productData) {
        super(productData);
    }

    @Override
    public List<String> getStatisticsNames() {
        return Collections.emptyList();
    }
}
