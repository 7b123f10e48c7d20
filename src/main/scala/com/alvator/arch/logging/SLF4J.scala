/*
 * Requires each class mixing in this trait to supply an SLF4J Logger.
 */
package com.alvator.arch.logging

import org.slf4j.Logger

trait SLF4J {
  protected val logger: Logger
}
