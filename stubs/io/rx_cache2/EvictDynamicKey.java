/*
 * Stand-in for RxCache 2's io.rx_cache2.EvictDynamicKey (not served by any registry): whether a
 * provider call drops the entry cached under its DynamicKey before loading.
 */
package io.rx_cache2;

public final class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
