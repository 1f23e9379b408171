/*
 * Supplies the three invoice pages of a view pager: all, unpaid and paid. initAdaptor must run
 * before the pager asks for pages or updateAll is called, since it creates the three fragments.
 * Each fragment receives a callback that runs updateAll across all three pages.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
class InvoicesPagerAdaptor(fm: FragmentManager, val context : Context) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private lateinit var allInvoicesPage : InvoicesFragment
    private lateinit var unpaidInvoicesPage: UnPaidInvoicesFragment
    private lateinit var paidInvoicesPage: PaidInvoicesFragment

    fun initAdaptor() {

        allInvoicesPage = InvoicesFragment {
            updateAll()
        }

        unpaidInvoicesPage = UnPaidInvoicesFragment {
            updateAll()
        }

        paidInvoicesPage = PaidInvoicesFragment {
            updateAll()
        }

    }

    fun updateAll(){
        allInvoicesPage.update()
        unpaidInvoicesPage.update()
        paidInvoicesPage.update()
    }

    /**
     * Any position other than 0 or 1 returns the paid page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> allInvoicesPage
            1 -> unpaidInvoicesPage
            else -> paidInvoicesPage
        }
    }

    override fun getCount(): Int {
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(au.com.aldafen.sharedliberaray.R.string.ns_invoices_all)
            1 -> context.getString(au.com.aldafen.sharedliberaray.R.string.ns_invoices_unpaid)
            2 -> context.getString(au.com.aldafen.sharedliberaray.R.string.ns_invoices_paid)
            else -> {
                // Positions outside 0 to 2 fall back to the superclass title.
                super.getPageTitle(position)
            }
        }
    }
}
