package au.com.aldafen.purchaseorderpro

/**
 * Wraps NewSwipeGesture.reset as a Function0 so it can be passed as a callback.
 */
class NewSwipeResetFunction(private val gesture: NewSwipeGesture) : Function0<Unit> {
    override fun invoke() {
        gesture.reset()
    }
}
