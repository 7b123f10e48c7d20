package com.alvator.json

import io.circe.*

/**
 * Json utility functions for data extraction and transformation
 */
object JsonETL:
  /**
   * Get the value of a field in a Json document
   *
   * @param doc
   *   the Json document
   * @param field
   *   the field name
   * @return
   *   The value or None if such a field does not exist in the document
   */
  def get(doc: Json, field: String): Option[Json] =
    // A dotted path such as "a.b.c" becomes List("a", "b", "c"), so keys containing a dot cannot
    // be addressed. A computed array length is returned as a value.
    get(doc.hcursor, field.split("\\.").toList) match
      case Right(cursor) => cursor.focus
      case Left(json)    => Some(json)

  /**
   * Get the value of a field in a Json document
   *
   * @param cursor
   *   the cursor into the Json document
   * @param field
   *   the field path to find
   * @return
   *   Left with a computed value (the length of an array), or Right with the
   *   cursor moved to the field
   */
  def get(cursor: ACursor, field: List[String]): Either[Json, ACursor] =
    field match
      case Nil             => Right(cursor)
      // "length" is special only as the last segment and only on an array. For example,
      // {"items":[1,2,3]} with "items.length" gives 3. On an object it is an ordinary field name.
      case "length" :: Nil =>
        cursor.focus.flatMap(_.asArray) match
          case Some(arr) => Left(Json.fromInt(arr.length))
          case None      => Right(cursor.downField("length"))
      // A missing field leaves a failed cursor, and every later step keeps it failed, so the focus
      // ends as None.
      case head :: tail => get(cursor.downField(head), tail)

  /**
   * Get the value of a string field in a Json document
   *
   * @param doc
   *   the Json document
   * @param field
   *   the field name
   * @return
   *   The value or None if such a field does not exist in the document
   */
  def getString(doc: Json, field: String): Option[String] =
    get(doc, field).flatMap(_.asString)

  /**
   * Get the value of a numeric field in a Json document as an integer
   *
   * @param doc
   *   the Json document
   * @param field
   *   the field name
   * @return
   *   The value or None if such a field does not exist in the document
   */
  def getInt(doc: Json, field: String): Option[Int] =
    // This gives None when the number has a fraction or is outside the Int range, such as 1.5.
    get(doc, field).flatMap(_.asNumber).flatMap(_.toInt)

  /**
   * Get the value of a numeric field in a Json document as a long
   *
   * @param doc
   *   the Json document
   * @param field
   *   the field name
   * @return
   * The value or None if such a field does not exist in the document
   */
  def getLong(doc: Json, field: String): Option[Long] =
    get(doc, field).flatMap(_.asNumber).flatMap(_.toLong)

  /**
   * Get the value of a numeric field in a Json document as a decimal point number
   *
   * @param doc
   *   the Json document
   * @param field
   *   the field name
   * @return
   *   The value or None if such a field does not exist in the document
   */
  def getDouble(doc: Json, field: String): Option[Double] =
    get(doc, field).flatMap(_.asNumber).map(_.toDouble)

  /**
   * Get the value of a field as a boolean in a Json document
   *
   * @param doc
   *   the Json document
   * @param field
   *   the field name
   * @return
   *   The value or None if such a field does not exist in the document
   */
  def getBoolean(doc: Json, field: String): Option[Boolean] =
    get(doc, field).flatMap(_.asBoolean)

  /**
   * Add or modify the value of a field in a Json document
   *
   * @param doc
   *   the Json document to change
   * @param field
   *   the field name
   * @param value
   *   the value to assign to the field
   * @return
   *   The changed document in Json
   */
  def put(doc: Json, field: String, value: Json): Json =
    put(doc, field.split("\\.").toList, value)

  /**
   * Add or modify the value of a field in a Json document
   *
   * @param doc
   *   the Json document to change
   * @param field
   *   the field path
   * @param value
   *   the value to assign to the field
   * @return
   *   The changed document in Json
   */
  def put(doc: Json, field: List[String], value: Json): Json =
    field match
      case Nil => doc
      case head :: Nil =>
        // An existing key is replaced and moved to the front. If doc is not an object, mapObject
        // returns it unchanged.
        doc.mapObject(obj => (head -> value) +: obj)
      case head :: tail =>
        val child: Json =
          // A missing intermediate field starts as an empty object. An existing non-object child
          // is returned unchanged, so the value is not written.
          doc.hcursor.downField(head).focus.getOrElse(Json.obj())
        doc.mapObject(obj => (head -> put(child, tail, value)) +: obj)
end JsonETL
