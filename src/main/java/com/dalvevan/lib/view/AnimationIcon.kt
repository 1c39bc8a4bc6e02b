/*
 * Recolors a Lottie animation view at runtime by registering color-filter callbacks on layers
 * matched by key paths. The app-wide default map is applied at construction, and later calls to
 * changeColors or changeFullLayersColor register further filters.
 */
package com.dalvevan.lib.view

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import club.dalvevan.sgpizza.App
import club.dalvevan.sgpizza.Constants
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

class AnimationIcon(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs) {

    init {
        // Runs during construction, so every instance starts with App.defaultColorsMap before any
        // caller passes its own map.
        changeColors(App.defaultColorsMap)
    }

    /**
     * Tints the "color_<name>" layers with the mapped color resources; the default map is applied on creation
     * */
    fun changeColors(colorsMap: HashMap<String, Int>){

        colorsMap.forEach {
            changeLayersColor(it.key, it.value)
        }

    }

    private fun changeLayersColor(variable: String, colorId: Int){
        val color = ContextCompat.getColor(context, colorId)
        val filter = SimpleColorFilter(color)
        // Two paths cover a "color_<name>" layer nested inside another matched layer and one at
        // the root; for example, key "bg" targets "color_bg" in both places.
        val nestedLayerPath = KeyPath(Constants.LOTTIE_ANIMATION_KEYPATH, "color_$variable", Constants.LOTTIE_ANIMATION_KEYPATH)
        val topLevelLayerPath = KeyPath("color_$variable", Constants.LOTTIE_ANIMATION_KEYPATH)
        // One callback instance serves both registrations because it only carries the same fixed
        // filter.
        val callback = LottieValueCallback<ColorFilter>(filter)
        addValueCallback(
            nestedLayerPath,
            LottieProperty.COLOR_FILTER,
            callback
        )
        addValueCallback(
            topLevelLayerPath,
            LottieProperty.COLOR_FILTER,
            callback
        )
    }

    fun changeFullLayersColor(colorRes: Int){
        val color = ContextCompat.getColor(context, colorRes)
        val filter = SimpleColorFilter(color)
        // This path is built from the constant alone, so the filter applies to whatever layers it
        // matches rather than to named color layers.
        val layerPath =  KeyPath(Constants.LOTTIE_ANIMATION_KEYPATH)
        addValueCallback(
            layerPath,
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(filter)
        )
    }
}
