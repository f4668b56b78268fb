/*
 * Stand-in for RxCache 2's io.rx_cache2.internal.RxCache (not served by any registry).
 *
 * using(providers) returns a proxy over the provider interface. Each provider method takes
 * (Observable<T> loader, DynamicKey, EvictDynamicKey) and returns an Observable that, when
 * subscribed, drops the key's entry if EvictDynamicKey says so, subscribes the loader (on the
 * subscribing thread), writes each item as JSON under the cache directory (one file per provider,
 * method and key) and emits Reply(item), or the item itself when the method is declared to return
 * Observable<T> rather than Observable<Reply<T>>. Loader errors reach onError. Stored entries are
 * not read back (the app evicts on every call).
 */
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class RxCache {
    private final File cacheDirectory;
    private final GsonSpeaker speaker;

    private RxCache(File cacheDirectory, GsonSpeaker speaker) {
        this.cacheDirectory = cacheDirectory;
        this.speaker = speaker;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(final Class<T> providers) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return providers.getName() + " provider";
                    }
                }
                return call(providers, method, args);
            }
        };
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers}, handler);
    }

    private Observable<Object> call(Class<?> providers, Method method, Object[] args) {
        Observable<?> found = null;
        Object key = "";
        boolean evictFound = false;
        for (Object arg : args == null ? new Object[0] : args) {
            if (arg instanceof Observable) {
                found = (Observable<?>) arg;
            } else if (arg instanceof DynamicKey) {
                key = ((DynamicKey) arg).getDynamicKey();
            } else if (arg instanceof EvictDynamicKey) {
                evictFound = ((EvictDynamicKey) arg).evict();
            }
        }
        if (found == null) {
            throw new IllegalArgumentException(method.getName() + " has no Observable loader");
        }
        final Observable<?> loader = found;
        final boolean evict = evictFound;
        final boolean asReply = returnsReply(method);
        final File file = new File(cacheDirectory,
                (providers.getSimpleName() + "_" + method.getName() + "_" + key).replaceAll("[^A-Za-z0-9._-]", "_"));
        return Observable.defer(() -> {
            if (evict) {
                file.delete();
            }
            return loader.map(item -> {
                write(file, item);
                return asReply ? new Reply<Object>(item) : item;
            });
        });
    }

    /** True when the method is declared to return Observable<Reply<...>>. */
    private static boolean returnsReply(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type inner = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (inner instanceof ParameterizedType) {
                inner = ((ParameterizedType) inner).getRawType();
            }
            return inner == Reply.class;
        }
        return false;
    }

    private void write(File file, Object item) {
        if (cacheDirectory == null) {
            return;
        }
        cacheDirectory.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(speaker.toJson(item));
        } catch (IOException e) {
            // a cache that can't be written leaves the reply as it is
        }
    }

    public static class Builder {
        public Builder() {
        }

        public RxCache persistence(File cacheDirectory, GsonSpeaker speaker) {
            return new RxCache(cacheDirectory, speaker);
        }
    }
}
