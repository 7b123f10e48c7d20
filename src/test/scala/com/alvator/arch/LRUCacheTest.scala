/*
 * Checks LRUCache recency with capacity 2: a read counts as a use, and overwriting an existing key
 * evicts nothing.
 */
package com.alvator.arch

import munit.FunSuite

class LRUCacheTest extends FunSuite:
  test("a get refreshes recency, so the full cache evicts the other key") {
    val cache = new LRUCache[String, Int](2)
    cache.put("a", 1)
    cache.put("b", 2)
    assertEquals(cache.get("a"), Some(1))
    // After the get, b is the least recently used, so adding c drops b.
    cache.put("c", 3)
    assertEquals((cache.get("a"), cache.get("b"), cache.get("c")), (Some(1), None, Some(3)))
  }

  test("a put of a key already there, at capacity, evicts nothing") {
    val cache = new LRUCache[String, Int](2)
    cache.put("a", 1)
    cache.put("b", 2)
    cache.put("b", 3)
    assertEquals((cache.get("a"), cache.get("b")), (Some(1), Some(3)))
  }
