/*
 * Checkout row with a title and a comment field whose text is kept in DeliveryViewModel.comment.
 */
package club.dalvevan.sgpizza.view.delivery.checkout.holders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import club.dalvevan.sgpizza.databinding.ItemCheckoutCommentBinding
import club.dalvevan.sgpizza.view.delivery.checkout.Comment
import club.dalvevan.sgpizza.viewmodel.DeliveryViewModel

class CommentHolder(
    private val binding: ItemCheckoutCommentBinding,
    private val deliveryViewModel: DeliveryViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup, deliveryViewModel: DeliveryViewModel) = CommentHolder(
            ItemCheckoutCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deliveryViewModel
        )
    }

    init {
        // Attached once per holder, not once per bind. setText in bind also fires it, which writes
        // the same comment back.
        binding.etComment.doAfterTextChanged { deliveryViewModel.comment = it.toString() }
    }

    fun bind(model: Comment) {
        binding.title.showSectionTitle(model.section)
        // Restores the stored text when a row is rebound, so "no onions" typed before scrolling
        // away shows again.
        binding.etComment.setText(deliveryViewModel.comment)
    }
}
