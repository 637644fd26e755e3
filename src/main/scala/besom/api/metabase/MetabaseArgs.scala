package besom.api.metabase

import besom.api.metabase.inputs.*
import besom.internal.{Context, Output}
import besom.types.Input

/** Metabase module arguments.
  *
  * @param domain
  *   Custom domain to associate with the Metabase.
  *
  * @param metabaseVersion
  *   Metabase version to use.
  *
  * @param networking
  *   Networking-related configuration.
  *
  * @param vpcId
  *   ID of a VPC in which to set up the Metabase.
  *
  */
final case class MetabaseArgs private (
  domain: Output[Option[CustomDomainArgs]],
  metabaseVersion: Output[Option[String]],
  networking: Output[Option[NetworkingArgs]],
  vpcId: Output[Option[String]]
)

object MetabaseArgs:
  def apply(
    domain: Input.Optional[CustomDomainArgs] = None,
    metabaseVersion: Input.Optional[String] = None,
    networking: Input.Optional[NetworkingArgs] = None,
    vpcId: Input.Optional[String] = None
  )(using Context): MetabaseArgs =
    // The constructor is private, so every instance is built here. Each input becomes a non-secret
    // Output of Option, and an omitted one defaults to None.
    new MetabaseArgs(
      domain = domain.asOptionOutput(isSecret = false),
      metabaseVersion = metabaseVersion.asOptionOutput(isSecret = false),
      networking = networking.asOptionOutput(isSecret = false),
      vpcId = vpcId.asOptionOutput(isSecret = false)
    )

  // field names are unmangled before encoding
  given encoder(using Context): besom.types.Encoder[MetabaseArgs] =
    besom.internal.Encoder.derived[MetabaseArgs]

  /**
   * Both encoders are derived from the case class fields and, like apply, need a Context in scope.
   */
  given argsEncoder(using Context): besom.types.ArgsEncoder[MetabaseArgs] =
    besom.internal.ArgsEncoder.derived[MetabaseArgs]
