/*
 * Compares two list items during a diff, both for identity and for equal contents.
 */
package com.kwad.sdk.lib.widget.kwai.kwai;

public abstract class ItemCallback<T> {
    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    public abstract boolean areItemsTheSame(T oldItem, T newItem);
}
