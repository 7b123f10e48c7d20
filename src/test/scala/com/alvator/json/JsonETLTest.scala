/*
 * Exercises JsonETL's dotted-path get, its typed getters and put against one fixed document. The
 * cases include missing paths, values that do not fit the requested type, and writes through
 * children that are not objects.
 */
package com.alvator.json

import io.circe.Json
import munit.FunSuite

class JsonETLTest extends FunSuite:
  /**
   * The object a holds a real field named length, so a field read can be told apart from an
   * array's length.
   */
  val doc: Json = Json.obj(
    "a" -> Json.obj("s" -> Json.fromString("x"), "i" -> Json.fromInt(7), "f" -> Json.fromDoubleOrNull(1.5),
      "t" -> Json.True, "length" -> Json.fromInt(9)),
    "items" -> Json.arr(Json.fromInt(1), Json.fromInt(2), Json.fromInt(3))
  )

  test("get reads a dotted path, raw or typed, and an array's length") {
    assertEquals(JsonETL.get(doc, "a.s"), Some(Json.fromString("x")))
    assertEquals(JsonETL.getString(doc, "a.s"), Some("x"))
    assertEquals(JsonETL.getInt(doc, "a.i"), Some(7))
    assertEquals(JsonETL.getLong(doc, "a.i"), Some(7L))
    assertEquals(JsonETL.getDouble(doc, "a.f"), Some(1.5))
    assertEquals(JsonETL.getBoolean(doc, "a.t"), Some(true))
    assertEquals(JsonETL.getInt(doc, "items.length"), Some(3))
  }

  test("get: a missing field, \"length\" on an object, an Int that does not fit") {
    assertEquals(JsonETL.get(doc, "a.missing.deeper"), None)
    // On an object, length is read as an ordinary field, giving 9.
    assertEquals(JsonETL.getInt(doc, "a.length"), Some(9))
    // 1.5 has a fraction, so it does not fit an Int.
    assertEquals(JsonETL.getInt(doc, "a.f"), None)
  }

  test("put replaces a value and creates missing intermediate objects") {
    val changed = JsonETL.put(JsonETL.put(doc, "a.i", Json.fromInt(8)), "x.y.z", Json.True)
    assertEquals(JsonETL.getInt(changed, "a.i"), Some(8))
    assertEquals(changed.hcursor.downField("x").focus, Some(Json.obj("y" -> Json.obj("z" -> Json.True))))
    assertEquals(JsonETL.getString(changed, "a.s"), Some("x"))
  }

  test("put through a child that is not an object leaves the document as it was") {
    // a.s is a string, so put cannot descend into it and returns doc unchanged.
    assertEquals(JsonETL.put(doc, "a.s.deeper", Json.True), doc)
  }
