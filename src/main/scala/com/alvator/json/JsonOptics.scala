/*
 * Pairs each circe Json shape with a monocle Prism. The getter narrows Json through circe's
 * Option-returning accessors, and the reverse rebuilds Json with the matching circe constructor.
 * The prisms hold no state and can be composed with other optics in any order.
 */
package com.alvator.json

import io.circe.{Json, JsonNumber, JsonObject}
import monocle.Prism

/**
 * Prisms from Json to the values it holds. A value that does not fit the type, such as 300 as a
 * Byte or 1.5 as an Int, does not match.
 */
object JsonOptics {

  final val jsonNull: Prism[Json, Unit] = Prism[Json, Unit](_.asNull)(_ => Json.Null)

  final val jsonBoolean: Prism[Json, Boolean] = Prism[Json, Boolean](_.asBoolean)(Json.fromBoolean)

  final val jsonByte: Prism[Json, Byte] =
    // Byte and Short are widened to Int and written through Json.fromInt.
    Prism[Json, Byte](_.asNumber.flatMap(_.toByte))(b => Json.fromInt(b))

  final val jsonShort: Prism[Json, Short] =
    Prism[Json, Short](_.asNumber.flatMap(_.toShort))(s => Json.fromInt(s))

  final val jsonInt: Prism[Json, Int] = Prism[Json, Int](_.asNumber.flatMap(_.toInt))(Json.fromInt)

  final val jsonLong: Prism[Json, Long] = Prism[Json, Long](_.asNumber.flatMap(_.toLong))(Json.fromLong)

  final val jsonBigInt: Prism[Json, BigInt] =
    Prism[Json, BigInt](_.asNumber.flatMap(_.toBigInt))(Json.fromBigInt)

  final val jsonDouble: Prism[Json, Double] =
    // Uses map rather than flatMap, so every JSON number matches as a Double. Writing NaN or an
    // infinity gives Json.Null.
    Prism[Json, Double](_.asNumber.map(_.toDouble))(Json.fromDoubleOrNull)

  final val jsonBigDecimal: Prism[Json, BigDecimal] =
    Prism[Json, BigDecimal](_.asNumber.flatMap(_.toBigDecimal))(Json.fromBigDecimal)

  final val jsonNumber: Prism[Json, JsonNumber] = Prism[Json, JsonNumber](_.asNumber)(Json.fromJsonNumber)

  final val jsonString: Prism[Json, String] = Prism[Json, String](_.asString)(Json.fromString)

  final val jsonArray: Prism[Json, Vector[Json]] = Prism[Json, Vector[Json]](_.asArray)(Json.fromValues)

  final val jsonObject: Prism[Json, JsonObject] = Prism[Json, JsonObject](_.asObject)(Json.fromJsonObject)
}
