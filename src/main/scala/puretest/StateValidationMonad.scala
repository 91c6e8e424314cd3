/*
 * Provides an implicit Monad for state steps that yield a Validation. In bind, a failure stops the
 * later steps, while ap runs both steps and merges their errors through the Semigroup.
 */
package puretest

import scalaz._

trait StateValidationMonad {

  implicit def StateValidationMonad[E: Semigroup, S] = new Monad[({type l[a] = IndexedStateT[Id.Id, S, S, Validation[E, a]]})#l] {
    import scalaz.syntax.validation._
    import scalaz.syntax.apply._

    def point[A](a: => A) = State.state(a.success[E])

    def bind[A, B](p: IndexedStateT[Id.Id, S, S, Validation[E, A]])(f: (A) => IndexedStateT[Id.Id, S, S, Validation[E, B]]): IndexedStateT[Id.Id, S, S, Validation[E, B]] =
      State[S, Validation[E, B]]({ s =>
        // On failure, the state p reached is kept and f never runs.
        val (s1, maybea) = p.apply(s)
        maybea.fold(
          error => (s1, error.failure),
          a => f(a).apply(s1))
      })

    // Both sides are always run, so failures are accumulated through the Semigroup
    override def ap[A, B](p: => IndexedStateT[Id.Id, S, S, Validation[E, A]])(f: => IndexedStateT[Id.Id, S, S, Validation[E, (A) => B]]): IndexedStateT[Id.Id, S, S, Validation[E, B]] = {
      State({s: S =>
        // p runs before f, so f sees p's updated state even when p failed.
        val (s1, maybea) = p.apply(s)
        val (s2, maybefab) = f.apply(s1)
        (s2, (maybea |@| maybefab) { (a, g) => g(a) })
      })
    }
  }

}
