/*
 * Supplies the SLF4J trait with a logger named by the given category.
 */
package com.alvator.arch.logging

import org.slf4j.{Logger, LoggerFactory}

class SLF4JLogging(logCategory: String) extends SLF4J {
  protected val logger: Logger = LoggerFactory.getLogger(logCategory)
}
