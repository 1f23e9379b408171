/*
 * Shows a splash layout with night mode forced off, the action bar hidden and a white status bar,
 * then starts homeActivity one second later from a java.util.Timer. The installed package's
 * versionName is written to SettingsModel straight away, before the timer fires.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import au.com.aldafen.sharedliberaray.SettingsModel
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        supportActionBar?.hide()
        var activity: Context = this
        window.statusBarColor = ContextCompat.getColor(activity, R.color.white)
        // Open the home screen after a one second splash delay
        Timer().schedule(object : TimerTask() {
            // run executes on the Timer's own background thread, not on the main thread.
            override fun run() {
                val intent = Intent(activity, homeActivity::class.java)
                startActivity(intent)
            }
        }, 1000)
        SettingsModel(activity).versionName = packageManager.getPackageInfo(packageName, 0).versionName

    }
}
