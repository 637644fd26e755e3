// Stand-in for the core SDK's besom package: re-exports what this library takes from it.
package besom

export besom.internal.{Context, Input, Output}
