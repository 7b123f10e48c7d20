/*
 * Keeps a bounded map where LinkedHashMap insertion order tracks recency: get and put reinsert
 * keys at the end, and eviction drops the oldest head entry.
 */
package com.alvator.arch

import scala.collection.mutable

class LRUCache[K, V](val capacity: Int):
  private val cache = mutable.LinkedHashMap.empty[K, V]

  def get(key: K): Option[V] = synchronized {
    cache.remove(key) match
      case Some(value) =>
        cache.put(key, value)
        Some(value)
      case None => None
  }

  def put(key: K, value: V): Unit = synchronized {
    cache.remove(key)
    if (cache.size >= capacity)
      evict()
    cache.put(key, value)
  }

  private def evict(): Unit =
    cache.headOption.foreach((k, _) => cache.remove(k))
