/*
 * Checks that SLF4JLogging instances sharing a category get the same named logger.
 */
package com.alvator.arch.logging

import munit.FunSuite
import org.slf4j.helpers.NOPLogger

class SLF4JLoggingTest extends FunSuite:
  class Job extends SLF4JLogging("x"):
    def log = logger

  test("instances of one category log through one real logger of that name") {
    val (one, two) = (new Job, new Job)
    one.log.info("logged")
    assertEquals(one.log.getName, "x")
    assert(one.log eq two.log)
    // SLF4J falls back to NOPLogger when no provider is bound.
    assert(!one.log.isInstanceOf[NOPLogger])
  }
