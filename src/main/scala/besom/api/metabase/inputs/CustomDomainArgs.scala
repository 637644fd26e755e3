/*
 * Defines the arguments for a custom domain: apply lifts two optional string inputs into
 * non-secret Outputs, and the derived encoders serialize the result as resource arguments.
 */
package besom.api.metabase.inputs

import besom.*

/**
 * The constructor is private, so callers outside the companion build instances through apply.
 */
final case class CustomDomainArgs private (
  domainName: Output[Option[String]],
  hostedZoneName: Output[Option[String]]
)

object CustomDomainArgs:
  def apply(
    domainName: Input.Optional[String] = None,
    hostedZoneName: Input.Optional[String] = None
  )(using Context): CustomDomainArgs =
    new CustomDomainArgs(domainName = domainName.asOptionOutput(isSecret = false), hostedZoneName = hostedZoneName.asOptionOutput(isSecret = false))

  given encoder(using Context): besom.types.Encoder[CustomDomainArgs] =
    besom.internal.Encoder.derived[CustomDomainArgs]

  given argsEncoder(using Context): besom.types.ArgsEncoder[CustomDomainArgs] =
    besom.internal.ArgsEncoder.derived[CustomDomainArgs]
