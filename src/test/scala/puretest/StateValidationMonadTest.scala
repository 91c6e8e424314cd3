/*
 * Tests a monad that threads an Int counter through State steps yielding Validation; each step
 * adds one to the counter and fails with its old value unless ok.
 */
package puretest

import org.junit.Assert.assertEquals
import org.junit.Test
import scalaz._
import scalaz.std.list._

class StateValidationMonadTest extends StateValidationMonad {
  val M = StateValidationMonad[List[String], Int]
  def step(ok: Boolean) = State[Int, Validation[List[String], Int]](s =>
    (s + 1, if (ok) Success(s) else Failure(List("at " + s))))

  @Test def point(): Unit = assertEquals((5, Success("a")), M.point("a").run(5))

  @Test def bind(): Unit = {
    assertEquals((2, Success(1)), M.bind(step(true))(_ => step(true)).run(0))
    // A failed first step stops bind, so the second step never runs and the counter ends at 1.
    assertEquals((1, Failure(List("at 0"))), M.bind(step(false))(_ => step(true)).run(0))
  }

  /**
   * Unlike bind, ap runs both steps and keeps both failures, so the counter reaches 2.
   */
  @Test def ap(): Unit = assertEquals((2, Failure(List("at 0", "at 1"))),
    M.ap(step(false))(M.map(step(false))(a => (b: Int) => a + b)).run(0))
}
