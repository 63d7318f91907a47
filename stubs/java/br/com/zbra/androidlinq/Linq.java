// Stand-in for the LINQ-style list library (no registry serves it): the entry point.
package br.com.zbra.androidlinq;

import java.util.List;

public class Linq {
    public static <T> Stream<T> stream(List<T> source) {
        return new Stream<>(source);
    }
}
