/*
 * Base for fragments with view binding. The binding lives from onCreateView to onDestroyView, and
 * the injected factory and error handler are set only by the subclass's inject call.
 */
package club.dalvevan.sgpizza.usecases.library.base.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.viewbinding.ViewBinding

import club.dalvevan.sgpizza.usecases.library.base.error.ErrorHandler
import club.dalvevan.sgpizza.usecases.library.base.viewmodel.BaseViewModel
import club.dalvevan.sgpizza.viewmodel.ViewModelFactory

import javax.inject.Inject

/**
 * Inflates the fragment's binding; the concrete fragment injects itself in onAttach.
 */
abstract class BaseFragment<VB : ViewBinding, V : BaseViewModel>(
    private val bindingInflater: (LayoutInflater) -> VB
) : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorHandler: ErrorHandler

    private var _binding: VB? = null
    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, so view code must
     * stay within that window.
     */
    val binding: VB get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingInflater(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views go while the fragment instance itself is kept,
        // for example on the back stack.
        _binding = null
    }

    fun NavController.navigateTo(@IdRes id: Int, bundle: Bundle?) {
        navigate(id, bundle)
    }
}
