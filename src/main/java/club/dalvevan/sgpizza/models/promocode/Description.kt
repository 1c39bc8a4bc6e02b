/*
 * A parcelable title; @Parcelize generates the parcel code from title.
 */
package club.dalvevan.sgpizza.models.promocode

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Description(val title: String?) : Parcelable
