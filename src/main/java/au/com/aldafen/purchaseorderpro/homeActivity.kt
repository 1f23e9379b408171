/*
 * Sets up drawer-based navigation: the activity inflates its view binding, makes the toolbar its
 * action bar, and links both the action bar and the drawer's NavigationView to the NavController
 * of the content host fragment. onCreate builds the AppBarConfiguration and stores it in a field,
 * and onSupportNavigateUp reuses it, so onCreate must run before any Up press.
 */
package au.com.aldafen.purchaseorderpro

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import au.com.aldafen.purchaseorderpro.databinding.ActivityHomeBinding
import com.google.android.material.navigation.NavigationView

class homeActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityHomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar must be the support action bar before setupActionBarWithNavController below,
        // because that call updates this action bar's title and Up icon.
        setSupportActionBar(binding.appBarHome.toolbar)

        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment_content_home)

        // At these four destinations the toolbar shows the drawer icon instead of an Up arrow, and
        // at any other destination Up goes back.
        val topLevelDestinations = setOf(
            R.id.nav_estimates,
            R.id.nav_items,
            R.id.nav_contacts,
            R.id.nav_settings
        )

        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener {
                // Do nothing on UP.
                false
            }
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
    }

     override fun onCreateOptionsMenu(menu: Menu): Boolean {
         // Inflate the menu; this adds items to the action bar if it is present.
         menuInflater.inflate(R.menu.home, menu)
         return true
     }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_home)
        // Because the configuration holds the drawer layout, navigateUp opens the drawer at a
        // top-level destination and otherwise navigates up; the default handling is tried only if
        // it returns false.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }
}
