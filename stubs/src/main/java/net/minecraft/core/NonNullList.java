// Stand-in for Minecraft 1.21.1 (net.minecraft.core.NonNullList): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import javax.annotation.Nullable;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    @Nullable private final E defaultValue;

    private NonNullList(List<E> list, @Nullable E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    /** Fixed size, filled with the default value. */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        @SuppressWarnings("unchecked") E[] a = (E[]) new Object[size];
        Arrays.fill(a, Objects.requireNonNull(defaultValue));
        return new NonNullList<>(Arrays.asList(a), defaultValue);
    }

    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... values) { return new NonNullList<>(Arrays.asList(values), defaultValue); }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }
    @Override public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }

    /** A list with a default value keeps its size and is reset to the default. */
    @Override public void clear() {
        if (defaultValue == null) super.clear();
        else Collections.fill(list, defaultValue);
    }
}
