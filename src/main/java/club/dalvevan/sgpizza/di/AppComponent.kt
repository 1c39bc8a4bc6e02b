/*
 * Dagger graph built once in App.onCreate through Factory.create, with the Context and the parsed
 * GeneralConfig bound as shared instances. Each inject call fills the @Inject fields of that
 * activity or fragment. Unscoped classes are constructed anew for every injection.
 */
package club.dalvevan.sgpizza.di

import android.content.Context

import club.dalvevan.sgpizza.MainActivity
import club.dalvevan.sgpizza.config.pojos.general.GeneralConfig
import club.dalvevan.sgpizza.view.delivery.DeliveryFragment
import club.dalvevan.sgpizza.view.delivery.basket.BasketFragment
import club.dalvevan.sgpizza.view.delivery.promo.PromoCodesInformationFragment

import dagger.BindsInstance
import dagger.Component

@Component
interface AppComponent {
    fun inject(activity: MainActivity)
    fun inject(fragment: DeliveryFragment)
    fun inject(fragment: BasketFragment)
    fun inject(fragment: PromoCodesInformationFragment)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context, @BindsInstance generalConfig: GeneralConfig): AppComponent
    }
}
