/*
 * Resolves display titles for bottom navigation tabs, formats color resources as hex strings and
 * reads raw resources as text. The title helper depends on the tab's type to choose a default
 * string resource when the configured title gives nothing.
 */
package club.dalvevan.sgpizza.config.navigation

import android.content.Context

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import club.dalvevan.sgpizza.R
import club.dalvevan.sgpizza.config.NavTabsType
import club.dalvevan.sgpizza.config.pojos.BottomNavConfig
import club.dalvevan.sgpizza.usecases.library.base.util.getStringByResName

/**
 * DELIVERY and DELIVERY_LINK share the same default resource, and a null type throws
 * IllegalArgumentException instead of producing a title.
 */
fun Context.getTitleByNavItemType(navItem: BottomNavConfig): String {
    // Title is looked up as a resource name first, then used as-is, then falls back to the default resource
    fun getStringFromResOrDefault(resName: String?, @StringRes resId: Int): String {
        return getStringByResName(resName) ?: resName ?: getString(resId)
    }

    return when (navItem.type) {
        NavTabsType.NEWS -> getStringFromResOrDefault(navItem.title, R.string.news)
        NavTabsType.ESTABLISHMENTS -> getStringFromResOrDefault(navItem.title, R.string.establishments)
        NavTabsType.GUEST_CARD -> getStringFromResOrDefault(navItem.title, R.string.guest_card)
        NavTabsType.HISTORY -> getStringFromResOrDefault(navItem.title, R.string.history)
        NavTabsType.MORE -> getStringFromResOrDefault(navItem.title, R.string.more)
        NavTabsType.DELIVERY -> getStringFromResOrDefault(navItem.title, R.string.delivery)
        NavTabsType.DELIVERY_LINK -> getStringFromResOrDefault(navItem.title, R.string.delivery)
        NavTabsType.MENU -> getStringFromResOrDefault(navItem.title, R.string.menu)
        NavTabsType.MONEYBOX -> getStringFromResOrDefault(navItem.title, R.string.moneybox)
        NavTabsType.MAIN -> getStringFromResOrDefault(navItem.title, R.string.main)
        NavTabsType.ESTABLISHMENT -> getStringFromResOrDefault(navItem.title, R.string.establishment)
        null -> throw IllegalArgumentException("Wrong nav item passed, was: ${navItem.type}")
    }
}

fun Int.colorToString(context: Context): String {
    // The resolved ARGB int is printed as eight lowercase hex digits including alpha, so opaque
    // red 0xFFFF0000 becomes "#ffff0000".
    return "#%08x".format(ContextCompat.getColor(context, this))
}

/**
 * Reads the whole raw resource into one string, and use closes the stream even if reading fails.
 */
fun loadJSONFromAsset(context: Context, resId: Int): String =
    context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
