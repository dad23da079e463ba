// Stand-in for Minecraft's NonNullList: a fixed-size list that refuses nulls, filled with a default.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
	private final List<E> delegate;
	private final E defaultElement;

	protected NonNullList(List<E> delegate, E defaultElement) {
		this.delegate = delegate;
		this.defaultElement = defaultElement;
	}

	/** withSize: a fixed-size list filled with fill; clear() puts fill back. */
	@SuppressWarnings("unchecked")
	public static <E> NonNullList<E> func_191197_a(int size, E fill) {
		if (fill == null)
			throw new NullPointerException("fill");
		Object[] a = new Object[size];
		Arrays.fill(a, fill);
		return new NonNullList<E>((List<E>) Arrays.asList(a), fill);
	}

	@Override
	public E get(int index) {
		return delegate.get(index);
	}

	@Override
	public E set(int index, E element) {
		if (element == null)
			throw new NullPointerException("element");
		return delegate.set(index, element);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	/** Refills the list with its default. */
	@Override
	public void clear() {
		for (int i = 0; i < size(); i++)
			set(i, defaultElement);
	}
}
