/*
 * Supplies a two-page pager whose first page is an ItemsFragment titled with the earnings string
 * and whose second is a DeductionsFragment titled with the deductions string. initAdaptor must run
 * before the pager asks for pages, because both page fields are lateinit. Each page receives
 * updateAll as its signal, so a change saved from either page reloads both lists.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ItemsPagerAdaptor(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    lateinit var earningPage: ItemsFragment
    lateinit var deductionPage: DeductionsFragment
    fun updateAll(){
        earningPage.updateList()
        deductionPage.updateList()
    }
    fun initAdaptor(){
        earningPage = ItemsFragment(::updateAll)
        deductionPage = DeductionsFragment(::updateAll)

    }
    /**
     * Position 0 gives the items page; any other position gives the deductions page.
     */
    override fun getItem(position: Int) : Fragment {
        if(position == 0) return earningPage
        return deductionPage
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if(position == 0) return context.getString(au.com.aldafen.sharedliberaray.R.string.ns_earnings)
        if(position == 1) return context.getString(au.com.aldafen.sharedliberaray.R.string.ns_deductions)
        return super.getPageTitle(position)
    }

    override fun getCount():Int{
        return 2
    }
}
