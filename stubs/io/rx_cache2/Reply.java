/*
 * Stand-in for RxCache 2's io.rx_cache2.Reply (not served by any registry): the value a provider
 * method hands on, with only what the app calls (getData).
 */
package io.rx_cache2;

public final class Reply<T> {
    private final T data;

    public Reply(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
