/*
 * Picks a config title by the first locale's language; a missing map, entry or entry title falls
 * back to the plain title.
 */
package club.dalvevan.sgpizza.config

import android.content.Context

import club.dalvevan.sgpizza.config.pojos.general.Translations

object Utils {

    /**
     * The title translated to the app's language, else [title].
     */
    fun getTitleFromConfig(allTranslations: Map<String, Translations>?, title: String?, context: Context): String? =
        allTranslations?.get(context.resources.configuration.locales[0].language)?.title ?: title
}
