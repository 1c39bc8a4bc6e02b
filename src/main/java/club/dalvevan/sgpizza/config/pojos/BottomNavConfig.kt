package club.dalvevan.sgpizza.config.pojos

import club.dalvevan.sgpizza.config.NavTabsType

/**
 * A bottom navigation tab; the title may name a string resource.
 */
data class BottomNavConfig(val type: NavTabsType?, val title: String?)
