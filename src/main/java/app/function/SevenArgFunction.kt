package app.function

/**
 * Type holder for a function of seven arguments returning [R].
 */
interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R>{
}
