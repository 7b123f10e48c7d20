/*
 * Inline loop helpers expand at each call site: a start/condition/advance loop, plus loops over an
 * Iterable or an Array.
 */
package com.alvator.arch

object ControlStructure:
  inline def loop[A](
      inline start: A,
      inline condition: A => Boolean,
      inline advance: A => A
  )(inline loopBody: A => Any): Unit =
    var a = start
    while (condition(a)) {
      loopBody(a)
      // Advance runs after the body, so the body sees start first.
      a = advance(a)
    }

  inline def loop[A](inline iterable: Iterable[A])(
      inline loopBody: A => Unit
  ): Unit =
    iterable.foreach(loopBody)

  inline def loop[A](arr: Array[A])(inline loopBody: A => Unit): Unit =
    val length = arr.length
    var i      = 0
    while (i < length) {
      loopBody(arr(i))
      i += 1
    }
