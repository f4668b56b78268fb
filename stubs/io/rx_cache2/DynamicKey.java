/*
 * Stand-in for RxCache 2's io.rx_cache2.DynamicKey (not served by any registry): the key a
 * provider call is cached under.
 */
package io.rx_cache2;

public final class DynamicKey {
    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
