/*
 * Sets up the main screen, tying the bottom navigation bar and the action bar to one navigation
 * controller.
 */
package com.bravovio.onlinemonitor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The home screen: bottom navigation between the watched numbers (HomeFragment), the
 * subscriptions (DashboardFragment) and the account (NotificationsFragment).
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // Must follow setContentView: the controller is looked up in the inflated layout's nav
        // host, so an earlier call finds no view.
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications
            )
        )
        // The action bar title follows the current destination, and the three top-level ids get no
        // Up arrow.
        setupActionBarWithNavController(navController, appBarConfiguration)
        // Tapping a bar item navigates to the destination with the same id as the menu item, and
        // the selected item follows navigation.
        navView.setupWithNavController(navController)
    }
}
