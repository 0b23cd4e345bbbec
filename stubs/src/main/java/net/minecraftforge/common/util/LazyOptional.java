/* Stand-in for Forge's LazyOptional. */
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    /**
     * Takes the value itself, where Forge's of takes a supplier that is resolved on first use.
     */
    public static <T> LazyOptional<T> of(T value) { return new LazyOptional<>(value); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public boolean isPresent() { return value != null; }
    public T orElse(T other) { return value != null ? value : other; }
    public Optional<T> resolve() { return Optional.ofNullable(value); }
    public void ifPresent(Consumer<? super T> consumer) { if (value != null) consumer.accept(value); }
}
