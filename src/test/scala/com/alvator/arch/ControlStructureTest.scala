/*
 * Checks that each ControlStructure.loop form visits its items in order, and that the counted form
 * tests its condition first.
 */
package com.alvator.arch

import munit.FunSuite

import scala.collection.mutable.ListBuffer

class ControlStructureTest extends FunSuite:
  test("each loop form visits its items in order") {
    val seen = ListBuffer.empty[Int]
    ControlStructure.loop(0, _ < 3, _ + 1)(i => seen += i)
    ControlStructure.loop(List(3, 4))(i => seen += i)
    ControlStructure.loop(Array(5, 6))(i => seen += i)
    assertEquals(seen.toList, List(0, 1, 2, 3, 4, 5, 6))
  }

  test("the counted loop checks its condition before the first pass") {
    // 5 < 3 is false from the start, so fail must never run.
    ControlStructure.loop(5, _ < 3, _ + 1)(_ => fail("the body ran"))
  }
