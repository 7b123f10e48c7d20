/*
 * Builds Monocle optics over circe Json: a JsonLens wraps an Optional from Json to Json, and each
 * field access (through selectDynamic) or array index composes one more step, so root.a.b(2)
 * focuses a nested value. The typed methods then compose an optic from JsonOptics to read or set
 * that value. The companion also reads and writes the extended-JSON "$date" object.
 */
package com.alvator.json

import java.time.Instant
import java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME

import com.alvator.json.JsonOptics._
import io.circe.{Decoder, Encoder, Json, JsonNumber, JsonObject}
import monocle.function.{At, Index}
import monocle.{Fold, Iso, Lens, Optional, Prism}

import scala.language.dynamics
import scala.util.Try

object JsonLens {

  final val root = JsonLens(Iso.id[Json])

  val ISO = ISO_OFFSET_DATE_TIME

  /**
   * Reads epoch millis from the "lastModified" field's object; a missing field or an unrecognised
   * date shape gives None.
   */
  lazy val LastModified : Optional[Json, Long] = root.lastModified.obj.andThen(DateTimeLongExtractor)

  /**
   * The setter ignores the old object and returns a new one holding only the strict "$numberLong"
   * form, so any other keys are dropped.
   */
  lazy val DateTimeLongExtractor : Optional[JsonObject, Long] =
    Optional[JsonObject, Long]{ obj =>
      // Tried in order: a bare number, then a "$numberLong" string, then an ISO string. For
      // example, {"$date": 1700} gives 1700 and {"$date": {"$numberLong": "5"}} gives 5.
      simpleDateTime(obj) orElse (strictDateTime(obj) orElse relaxedDateTime(obj))
    }{n => obj => JsonObject("$date" -> Json.obj("$numberLong" -> Json.fromString(n.toString)))}

  def buildStrictDateTime(ts : Long) : Json = {
    Json.obj("$date" -> Json.obj("$numberLong" -> Json.fromString(ts.toString)))
  }

  private def strictDateTime(obj: JsonObject) : Option[Long] = {
    for{
      date <- obj("$date")
      dateObject <- date.asObject
      numberNode <- dateObject("$numberLong")
      numStr <- numberNode.asString
      // A non-numeric string gives None instead of throwing.
      numValue <- Try(numStr.toLong).toOption
    } yield numValue
  }

  private def relaxedDateTime(obj: JsonObject) : Option[Long] = {
    for{
      date <- obj("$date")
      iso <- date.asString
      // ISO_OFFSET_DATE_TIME requires an offset: "1970-01-01T00:00:01Z" gives 1000, while a string
      // without an offset gives None.
      numValue <- Try(Instant.from(ISO.parse(iso)).toEpochMilli).toOption
    } yield numValue
  }

  private def simpleDateTime(obj: JsonObject) : Option[Long] = {
    for{
      date <- obj("$date")
      number <- date.asNumber
      // toLong is None for fractional or out-of-range numbers such as 1.5.
      numValue <- number.toLong
    } yield numValue
  }
}

final case class JsonLens(json: Optional[Json, Json]) extends Dynamic {
  def `null`: Optional[Json, Unit] =
    json andThen jsonNull

  def boolean: Optional[Json, Boolean] =
    json andThen jsonBoolean

  def byte: Optional[Json, Byte] =
    json andThen jsonByte

  def short: Optional[Json, Short] =
    json andThen jsonShort

  def int: Optional[Json, Int] =
    json andThen jsonInt

  def long: Optional[Json, Long] =
    json andThen jsonLong

  def bigInt: Optional[Json, BigInt] =
    json andThen jsonBigInt

  def double: Optional[Json, Double] =
    json andThen jsonDouble

  def bigDecimal: Optional[Json, BigDecimal] =
    json andThen jsonBigDecimal

  def number: Optional[Json, JsonNumber] =
    json andThen jsonNumber

  def string: Optional[Json, String] =
    json andThen jsonString

  def arr: Optional[Json, Vector[Json]] =
    json andThen jsonArray

  def obj: Optional[Json, JsonObject] =
    json andThen jsonObject

  def at(field: String): Fold[Json, Option[Json]] =
    json andThen jsonObject andThen At.at[JsonObject, String, Option[Json]](field)

  /**
   * A missing key or a non-object focuses nothing, and setting through it does not create the key.
   */
  def selectDynamic(field: String) : JsonLens =
    JsonLens(json andThen jsonObject andThen Index.index[JsonObject, String, Json](field))

  /**
   * root.items(2) selects field "items", then element 2.
   */
  def applyDynamic(field:String)(index:Int) : JsonLens =
    selectDynamic(field).index(index)

  def apply(i: Int): JsonLens =
    index(i)

  def index(i: Int) =
    JsonLens(json andThen jsonArray andThen Index.index[Vector[Json], Int, Json](i))

  def as[A](implicit decode: Decoder[A], encode: Encoder[A]): Optional[Json, A] =
    // A decode failure gives None; setting writes the encoder's output in place of the focus.
    json andThen UnsafeOptics.parse[A]

  implicit lazy val jsonObjectAt: At[JsonObject, String, Option[Json]] = new At[JsonObject, String, Option[Json]] {

    def at(field: String): Lens[JsonObject, Option[Json]] =
      // Setting None removes the field; setting Some adds or replaces it.
      Lens[JsonObject, Option[Json]](_ (field)) { optVal => obj =>
        optVal
          .fold(obj.remove(field))(value => obj.add(field, value))
      }
  }

  implicit lazy val jsonObjectIndex: Index[JsonObject, String, Json] = Index.fromAt

  object UnsafeOptics {

    def parse[A](implicit decode: Decoder[A], encode: Encoder[A]): Prism[Json, A] =
      Prism[Json, A](
        json ⇒
          decode.decodeJson(json) match {
            case Right(a) ⇒ Some(a)
            case Left(_)  ⇒ None
        })(a ⇒ encode(a))

    def select[A](p: A ⇒ Boolean): Prism[A, A] =
      // reverseGet is identity, so it does not check p.
      Prism[A, A](a ⇒ if (p(a)) Some(a) else None)(identity)
  }
}
