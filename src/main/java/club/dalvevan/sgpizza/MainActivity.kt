/*
 * Hosts the bottom navigation and builds one menu item per configured tab, each with the
 * placeholder icon.
 */
package club.dalvevan.sgpizza

import android.os.Bundle
import android.view.Menu

import androidx.appcompat.app.AppCompatActivity

import club.dalvevan.sgpizza.config.navigation.getTitleByNavItemType
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.databinding.ActivityMainBinding

import javax.inject.Inject

class MainActivity : AppCompatActivity() {

    @Inject
    lateinit var generalConfig: GeneralConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills generalConfig from the component that App.onCreate built; this must happen before
        // the tabs are read below.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A bottom navigation view holds at most five items.
        generalConfig.tabs.take(MAX_TABS).forEachIndexed { index, tab ->
            binding.bottomNav.menu.add(Menu.NONE, index, index, getTitleByNavItemType(tab))
                .setIcon(App.generalIcons.placeholderId)
        }
    }
}

/**
 * Each tab's index is its item id and order, so seven configured tabs give items 0 to 4 and the
 * last two are dropped.
 */
private const val MAX_TABS = 5
