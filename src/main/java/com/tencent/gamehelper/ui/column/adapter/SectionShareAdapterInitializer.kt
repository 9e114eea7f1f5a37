/*
 * Factory that builds the share holder's SectionAdapter from the column adapter's view model and
 * the binding's expectRecycle.
 */
package com.tencent.gamehelper.ui.column.adapter

internal class SectionShareAdapterInitializer(private val holder: ColumnAdapter.SectionShareViewHolder) : () -> SectionAdapter {
    override fun invoke(): SectionAdapter {
        return SectionAdapter(holder.columnAdapter.viewModel, holder.binding.expectRecycle)
    }
}
