// Stand-in for the LINQ-style list library (no registry serves it): filters and sorts a copy of
// the list given to Linq.stream.
package br.com.zbra.androidlinq;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class Stream<T> {
    private final List<T> items;

    Stream(List<T> source) {
        items = new ArrayList<>(source);
    }

    public Stream<T> where(Predicate<? super T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                kept.add(item);
            }
        }
        return new Stream<>(kept);
    }

    // Stable sort by the selected key; null keys come first.
    public <R extends Comparable<? super R>> Stream<T> orderBy(Function<? super T, R> keySelector) {
        return sorted(Comparator.<T, R>comparing(keySelector, Comparator.nullsFirst(Comparator.<R>naturalOrder())));
    }

    public <R extends Comparable<? super R>> Stream<T> orderByDescending(Function<? super T, R> keySelector) {
        return sorted(Comparator.<T, R>comparing(keySelector, Comparator.nullsFirst(Comparator.<R>naturalOrder())).reversed());
    }

    public List<T> toList() {
        return new ArrayList<>(items);
    }

    private Stream<T> sorted(Comparator<T> comparator) {
        List<T> copy = new ArrayList<>(items);
        copy.sort(comparator);
        return new Stream<>(copy);
    }
}
