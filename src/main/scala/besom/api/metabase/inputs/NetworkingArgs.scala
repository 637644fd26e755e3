/*
 * Holds three optional lists of subnet ids as outputs and supplies two encoders for them. Callers
 * build it through apply, which turns each optional input list into a non-secret output, and both
 * encoders write each field under its label.
 */
package besom.api.metabase.inputs

import besom.internal.{Input, Context, Output}

/**
 * The constructor is private, so every instance gets its fields from apply's conversion.
 */
final case class NetworkingArgs private (
    dbSubnetIds: Output[Option[List[String]]],
    ecsSubnetIds: Output[Option[List[String]]],
    lbSubnetIds: Output[Option[List[String]]]
)

object NetworkingArgs {

  def apply(
      dbSubnetIds: Input.Optional[List[Input[String]]] = None,
      ecsSubnetIds: Input.Optional[List[Input[String]]] = None,
      lbSubnetIds: Input.Optional[List[Input[String]]] = None
  )(using Context): NetworkingArgs =
    new NetworkingArgs(
      dbSubnetIds = dbSubnetIds.asOptionOutput(isSecret = false),
      ecsSubnetIds = ecsSubnetIds.asOptionOutput(isSecret = false),
      lbSubnetIds = lbSubnetIds.asOptionOutput(isSecret = false)
    )
  given encoder(using Context): besom.types.Encoder[NetworkingArgs] =
    lazy val labels = List(
      "dbSubnetIds",
      "ecsSubnetIds",
      "lbSubnetIds"
    )

    lazy val instances = List(
      summon[besom.types.Encoder[Output[Option[List[String]]]]],
      summon[besom.types.Encoder[Output[Option[List[String]]]]],
      summon[besom.types.Encoder[Output[Option[List[String]]]]]
    )

    // Labels and encoders are paired by position, so both lists must keep the same order and
    // length; zip silently drops any unmatched extra entry.
    lazy val nameEncoderPairs = labels.map(besom.internal.NameUnmangler.unmanglePropertyName).zip(instances)
    besom.types.Encoder.encoderProduct(nameEncoderPairs)
  /**
   * Uses the same fields, order and field encoders as encoder, differing only in how the field
   * names are passed on.
   */
  given argsEncoder(using Context): besom.types.ArgsEncoder[NetworkingArgs] =
    lazy val labels = List(
      "dbSubnetIds",
      "ecsSubnetIds",
      "lbSubnetIds"
    )

    lazy val instances = List(
      summon[besom.types.Encoder[Output[Option[List[String]]]]],
      summon[besom.types.Encoder[Output[Option[List[String]]]]],
      summon[besom.types.Encoder[Output[Option[List[String]]]]]
    )

    // argument names are passed on as declared, without unmangling
    lazy val nameEncoderPairs = labels.zip(instances)
    besom.types.ArgsEncoder.argsEncoderProduct(nameEncoderPairs)
}
