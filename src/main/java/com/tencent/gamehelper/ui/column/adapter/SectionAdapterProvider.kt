/*
 * Builds a SectionAdapter for a ColumnAdapter.SectionViewHolder, taking the owning adapter's view
 * model and the holder's expectRecycle list as the scroll target.
 */
package com.tencent.gamehelper.ui.column.adapter

import androidx.recyclerview.widget.RecyclerView

internal class SectionAdapterProvider(
    private val holder: ColumnAdapter.SectionViewHolder
) : () -> SectionAdapter {
    override fun invoke(): SectionAdapter {
        val vm = holder.columnAdapter.viewModel
        val recy: RecyclerView = holder.binding.expectRecycle
        return  SectionAdapter(vm, recy)
    }
}
