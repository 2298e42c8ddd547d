// Stand-in for Minecraft 1.21.1 (net.minecraft.core.NonNullList): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import javax.annotation.Nullable;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    @Nullable private final E defaultValue;

    protected NonNullList(List<E> list, @Nullable E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    public static <E> NonNullList<E> createWithCapacity(int capacity) { return new NonNullList<>(new ArrayList<>(capacity), null); }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] a = new Object[size];
        Arrays.fill(a, defaultValue);
        @SuppressWarnings("unchecked") List<E> l = (List<E>) Arrays.asList(a);
        return new NonNullList<>(l, defaultValue);
    }

    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... values) {
        return new NonNullList<>(Arrays.asList(values), defaultValue);
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }
    @Override public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }

    @Override public void clear() {
        if (defaultValue == null) super.clear();
        else for (int i = 0; i < size(); i++) set(i, defaultValue);
    }
}
