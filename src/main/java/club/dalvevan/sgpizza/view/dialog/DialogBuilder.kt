/*
 * Builds a one-button message dialog. DialogBuilder only fixes the size and returns a
 * MessageDialog. The caller then chains the setters, each returning the same dialog, and build
 * returns it unchanged to be shown. All content lives in plain fields that onCreateView reads
 * once.
 */
package club.dalvevan.sgpizza.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RawRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import club.dalvevan.sgpizza.databinding.DialogMessageBinding

/**
 * A SMALL dialog shows a title and OK; a LARGE one also an animation and a description.
 */
class DialogBuilder(private val type: DialogType) {

    enum class DialogType { SMALL, LARGE }

    fun getDialog() = MessageDialog().apply { isLarge = type == DialogType.LARGE }
}

class MessageDialog : DialogFragment() {
    /**
     * Set by DialogBuilder; when false the description and animation stay hidden even if given.
     */
    var isLarge = false
    private var title: String? = null
    private var description: String? = null
    private var okText: String? = null
    private var okAction: () -> Unit = {}
    /**
     * 0 means no animation; onCreateView then hides the icon.
     */
    @RawRes
    private var animationId = 0

    fun title(text: String) = apply { title = text }
    fun description(text: String) = apply { description = text }
    fun onOkBtnText(text: String) = apply { okText = text }
    fun onOkBtnClickAction(action: () -> Unit) = apply { okAction = action }
    fun animationId(@RawRes id: Int) = apply { animationId = id }

    /** A dialog that is not closable stays on back and outside taps. */
    fun isClosable(closable: Boolean) = apply { isCancelable = closable }
    fun build() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogMessageBinding.inflate(inflater, container, false)
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        binding.tvDescription.isVisible = isLarge && description != null
        binding.animationIcon.isVisible = isLarge && animationId != 0
        // Checks the resulting visibility, so setAnimation runs only for a LARGE dialog with a
        // nonzero id.
        if (binding.animationIcon.isVisible) {
            binding.animationIcon.setAnimation(animationId)
            binding.animationIcon.playAnimation()
        }
        binding.btnOk.text = okText
        binding.btnOk.setOnClickListener {
            // The action runs first, then the dialog closes whatever the action did.
            okAction()
            dismiss()
        }
        return binding.root
    }
}
