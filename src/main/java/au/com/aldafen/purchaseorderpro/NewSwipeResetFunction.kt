package au.com.aldafen.purchaseorderpro

/**
 * Wraps EarningSwipeGesture.reset as a Function0 so it can be passed as a callback.
 */
class NewSwipeResetFunction(private val gesture: EarningSwipeGesture) : Function0<Unit> {
    override fun invoke() {
        gesture.reset()
    }
}
