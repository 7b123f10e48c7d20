/*
 * Exercises the dynamic root optic of JsonLens: field selection by name, array indexing, typed
 * narrowing, decoding with as, filtering with select, and reads and writes through paths. It also
 * tests the LastModified optic over $date values.
 */
package com.alvator.json

import io.circe.Json
import munit.FunSuite

import com.alvator.json.JsonLens.root

class JsonLensTest extends FunSuite:
  val doc: Json = Json.obj(
    "a" -> Json.obj("b" -> Json.fromInt(300), "s" -> Json.fromString("x"), "n" -> Json.Null),
    "items" -> Json.arr(Json.fromInt(10), Json.fromInt(20), Json.fromInt(30))
  )

  test("typed optics read a path, an array element, an optional field and a decoded value") {
    // Each name after root selects an object field, and the final int narrows the value.
    assertEquals(root.a.b.int.getOption(doc), Some(300))
    assertEquals(root.a.s.string.getOption(doc), Some("x"))
    assertEquals(root.a.n.`null`.getOption(doc), Some(()))
    assertEquals(root.items(2).int.getOption(doc), Some(30))
    assertEquals(root.items.index(1).long.getOption(doc), Some(20L))
    assertEquals(root.items.apply(0).bigDecimal.getOption(doc), Some(BigDecimal(10)))
    assertEquals(root.a.at("s").getAll(doc), List(Some(Json.fromString("x"))))
    assertEquals(root.a.b.as[Int].getOption(doc), Some(300))
    // select keeps the focus only when the predicate holds, so 300 passes > 100 and fails < 100.
    assertEquals(root.a.b.int.andThen(root.UnsafeOptics.select[Int](_ > 100)).getOption(doc), Some(300))
    assertEquals(root.a.b.int.andThen(root.UnsafeOptics.select[Int](_ < 100)).getOption(doc), None)
  }

  test("replace and modify write through a path") {
    val written = root.items(1).int.modify(_ + 1)(root.a.s.string.replace("y")(doc))
    assertEquals(root.a.s.string.getOption(written), Some("y"))
    assertEquals(root.items.arr.getOption(written), Some(Vector(10, 21, 30).map(Json.fromInt)))
  }

  test("a path that does not hold the value gives None") {
    // items has three elements, so index 3 is out of range.
    assertEquals(root.items(3).int.getOption(doc), None)
    assertEquals(root.a.at("missing").getAll(doc), List(None))
    assertEquals(root.a.s.as[Int].getOption(doc), None)
    // 300 exceeds the Byte maximum of 127, so byte finds nothing.
    assertEquals(root.a.b.byte.getOption(doc), None)
    assertEquals(root.a.s.`null`.getOption(doc), None)
  }

  /**
   * Wraps a date value under lastModified.$date, the shape LastModified reads.
   */
  def lastModified(date: Json): Json = Json.obj("lastModified" -> Json.obj("$date" -> date))

  test("LastModified reads a number, a $numberLong and an ISO string with an offset") {
    assertEquals(JsonLens.LastModified.getOption(lastModified(Json.fromLong(42L))), Some(42L))
    assertEquals(JsonLens.LastModified.getOption(Json.obj("lastModified" -> JsonLens.buildStrictDateTime(43L))), Some(43L))
    // One second past the epoch at +01:00 is one hour earlier in UTC: 1000 - 3600000 = -3599000
    // ms.
    assertEquals(JsonLens.LastModified.getOption(lastModified(Json.fromString("1970-01-01T00:00:01+01:00"))), Some(-3599000L))
  }

  test("LastModified: no offset or a non-numeric $numberLong gives None; replace writes $numberLong") {
    // A local time with no offset gives None.
    assertEquals(JsonLens.LastModified.getOption(lastModified(Json.fromString("1970-01-01T00:00:01"))), None)
    assertEquals(JsonLens.LastModified.getOption(lastModified(Json.obj("$numberLong" -> Json.fromString("x")))), None)
    // replace writes the buildStrictDateTime form rather than keeping the plain number that was
    // there.
    assertEquals(JsonLens.LastModified.replace(7L)(lastModified(Json.fromLong(42L))),
      Json.obj("lastModified" -> JsonLens.buildStrictDateTime(7L)))
  }
