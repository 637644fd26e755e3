// Stand-in for the core SDK's besom.types: re-exports what this library takes from it.
package besom.types

export besom.internal.{ArgsEncoder, Context, Decoder, Encoder, Input, Output}
