/*
 * Presents an AsyncListDiffer's current list as a List by forwarding every method to
 * getCurrentList(), fetched anew on each call. Reads therefore follow whichever list the differ
 * committed last. For example, a size() taken before a diff is applied and a get() made after it
 * may see different lists. Write methods are forwarded too, but they land on the read-only view
 * the differ exposes: an unmodifiable view or an empty list. They therefore never change the
 * differ's stored list.
 */
package com.kwad.sdk.lib.widget.kwai.kwai;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

public final class ForwardingList<T> implements List<T> {
    /**
     * The differ is the only source of elements; this wrapper stores none of its own.
     */
    private final AsyncListDiffer<T> delegate;

    public ForwardingList(final AsyncListDiffer<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void add(int index, T element) {
        // Goes to the differ's read-only view, so this does not add to the list the differ holds.
        this.delegate.getCurrentList().add(index, element);
    }

    @Override
    public final boolean add(T element) {
        return this.delegate.getCurrentList().add(element);
    }

    @Override
    public final boolean addAll(int index, @NonNull Collection<? extends T> elements) {
        return this.delegate.getCurrentList().addAll(index, elements);
    }

    @Override
    public final boolean addAll(@NonNull Collection<? extends T> elements) {
        return this.delegate.getCurrentList().addAll(elements);
    }

    @Override
    public final void clear() {
        this.delegate.getCurrentList().clear();
    }

    @Override
    public final boolean contains(Object o) {
        return this.delegate.getCurrentList().contains(o);
    }

    @Override
    public final boolean containsAll(@NonNull Collection<?> c) {
        return this.delegate.getCurrentList().containsAll(c);
    }

    @Override
    public final void forEach(Consumer<? super T> action) {
        this.delegate.getCurrentList().forEach(action);
    }

    @Override
    public final T get(int index) {
        // The index is checked against the list current at this call. An index taken from size()
        // before a commit can fall out of range after it.
        return this.delegate.getCurrentList().get(index);
    }

    @Override
    public final int indexOf(Object o) {
        return this.delegate.getCurrentList().indexOf(o);
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.getCurrentList().isEmpty();
    }

    @Override
    @NonNull
    public final Iterator<T> iterator() {
        // The iterator is bound to the list current at this call and does not see lists committed
        // later.
        return this.delegate.getCurrentList().iterator();
    }

    @Override
    public final int lastIndexOf(Object o) {
        return this.delegate.getCurrentList().lastIndexOf(o);
    }

    @Override
    @NonNull
    public final ListIterator<T> listIterator() {
        return this.delegate.getCurrentList().listIterator();
    }

    @Override
    @NonNull
    public final ListIterator<T> listIterator(int index) {
        return this.delegate.getCurrentList().listIterator(index);
    }

    @Override
    public final T remove(int index) {
        // Like the other mutators, this reaches only the read-only view and leaves the differ's
        // list as it was.
        return this.delegate.getCurrentList().remove(index);
    }

    @Override
    public final boolean remove(Object o) {
        return this.delegate.getCurrentList().remove(o);
    }

    @Override
    public final boolean removeAll(@NonNull Collection<?> c) {
        return this.delegate.getCurrentList().removeAll(c);
    }

    @Override
    public final void replaceAll(UnaryOperator<T> operator) {
        this.delegate.getCurrentList().replaceAll(operator);
    }

    @Override
    public final boolean retainAll(@NonNull Collection<?> c) {
        return this.delegate.getCurrentList().retainAll(c);
    }

    @Override
    public final T set(int index, T element) {
        return this.delegate.getCurrentList().set(index, element);
    }

    @Override
    public final int size() {
        // Each call re-reads the current list, so two calls can differ if a diff is applied in
        // between.
        return this.delegate.getCurrentList().size();
    }

    @Override
    public final void sort(Comparator<? super T> c) {
        this.delegate.getCurrentList().sort(c);
    }

    @Override
    public final Spliterator<T> spliterator() {
        return this.delegate.getCurrentList().spliterator();
    }

    @Override
    @NonNull
    public final List<T> subList(int fromIndex, int toIndex) {
        // The returned view is tied to the list current at this call, not to lists committed
        // afterwards.
        return this.delegate.getCurrentList().subList(fromIndex, toIndex);
    }

    @Override
    @NonNull
    public final Object[] toArray() {
        // Copies the current list's elements at this moment into a new array.
        return this.delegate.getCurrentList().toArray();
    }

    @Override
    @NonNull
    public final <T1> T1[] toArray(@NonNull T1[] a) {
        return this.delegate.getCurrentList().toArray(a);
    }
}
