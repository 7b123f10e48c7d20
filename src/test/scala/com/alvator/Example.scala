/*
 * Runs a console demo over a small order document. It shows dotted-path reads and writes, typed
 * lens reads and writes, and a LastModified timestamp read. It then fills a two-slot LRU cache,
 * runs the three loop forms and writes one SLF4J log line.
 */
package com.alvator

import com.alvator.arch.{ControlStructure, LRUCache}
import com.alvator.arch.logging.SLF4JLogging
import com.alvator.json.{JsonETL, JsonLens}
import com.alvator.json.JsonLens.root
import io.circe.Json

class Report extends SLF4JLogging("example"):
  def done(): Unit = logger.info("example finished")

@main def example(): Unit =
  val doc = Json.obj(
    "order" -> Json.obj("id" -> Json.fromInt(7), "items" -> Json.arr(Json.fromString("a"), Json.fromString("b"))),
    "lastModified" -> JsonLens.buildStrictDateTime(1700000000000L)
  )
  // On an array, a trailing length yields its element count, here 2.
  println(s"get order.items.length: ${JsonETL.get(doc, "order.items.length")}")
  println(s"put order.customer.name: ${JsonETL.put(doc, "order.customer.name", Json.fromString("Ada")).noSpaces}")
  println(s"lens order.id: ${root.order.id.int.getOption(doc)}")
  println(s"lens order.id set to 8: ${root.order.id.int.replace(8)(doc).noSpaces}")
  println(s"lastModified: ${JsonLens.LastModified.getOption(doc)}")

  val cache = new LRUCache[String, Int](2)
  // No get comes between the puts, so the third put evicts a as the least recently used and a
  // prints None.
  cache.put("a", 1); cache.put("b", 2); cache.put("c", 3)
  println(s"cache after a, b, c into 2 slots: a=${cache.get("a")} b=${cache.get("b")} c=${cache.get("c")}")

  ControlStructure.loop(0, _ < 3, _ + 1)(i => println(s"counted loop: $i"))
  ControlStructure.loop(List("x", "y"))(s => println(s"iterable loop: $s"))
  ControlStructure.loop(Array(1.5, 2.5))(d => println(s"array loop: $d"))
  Report().done()
