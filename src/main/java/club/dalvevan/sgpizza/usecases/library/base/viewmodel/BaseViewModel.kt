/*
 * Common supertype for the view models that BaseFragment is typed on.
 */
package club.dalvevan.sgpizza.usecases.library.base.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
