/*
 * Implements the cache contract on a cache2k cache from String keys to Object values that accepts
 * nulls; entries expire a fixed time after their last write unless put is given its own lifetime
 * in seconds.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.cache.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;

import java.util.concurrent.TimeUnit;

import org.cache2k.Cache;
import org.cache2k.Cache2kBuilder;
import org.springframework.stereotype.Component;

@org.springframework.stereotype.Component
public class Cache2kImpl implements GerenciadorCache {

    /**
     * The field is static, so all instances share one cache, and each constructor call replaces it
     * with a new, empty one.
     */
    private static Cache<String, Object> cache;

    public Cache2kImpl() {
        // The empty anonymous subclass lets cache2k read the generic types; 60 * 60 in MINUTES is
        // 3600 minutes, so entries without their own expiry live 60 hours.
        cache = new Cache2kBuilder<String, Object>() {
        }
                .expireAfterWrite(60 * 60, TimeUnit.MINUTES)
                .permitNullValues(true)
                .build();

    }

    public <T> void put(String cacheKey, T value) {
        cache.put(cacheKey, value);
    }

    @Override
    public <T> void put(String cacheKey, T value, long timeSeconds) {
        // Sets the value and an absolute expiry of now plus timeSeconds in one entry operation;
        // for example, 300 expires that key five minutes after this call.
        cache.invoke(cacheKey, e -> e
                .setValue(value)
                .setExpiryTime(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(timeSeconds))
        );
    }

    public Object get(String cacheKey) {
        return cache.get(cacheKey);
    }

    public Object get(String cacheKey, Object defaultValue) {
        Object value = cache.get(cacheKey);
        // A stored null and a missing key both return defaultValue.
        return value == null ? defaultValue : value;
    }

    public void clear(String cacheKey) {
        cache.remove(cacheKey);
    }

    public void clearAll() {
        cache.clear();
    }

}
