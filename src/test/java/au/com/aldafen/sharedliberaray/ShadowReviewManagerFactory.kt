/*
 * Makes every ReviewManagerFactory.create call in a test return a new FakeReviewManager for the
 * given context.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the Play Store, which these machines lack: ReviewManagerFactory hands back the
 * review package's own FakeReviewManager, whose review flow completes at once.
 * Registered for every run in robolectric.properties.
 */
@Implements(ReviewManagerFactory::class)
class ShadowReviewManagerFactory {
    companion object {
        /**
         * JvmStatic makes create a static method, matching the static factory method Robolectric
         * replaces.
         */
        @JvmStatic
        @Implementation
        fun create(context: Context): ReviewManager = FakeReviewManager(context)
    }
}
