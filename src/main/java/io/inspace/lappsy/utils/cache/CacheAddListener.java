/*
 * Declares no methods; the image cache's add call takes one as a parameter.
 */
package io.inspace.lappsy.utils.cache;

public interface CacheAddListener {
}
