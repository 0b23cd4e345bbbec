/* Stand-in for DataFixerUpper's App: the type a record codec's builder function returns. */
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
