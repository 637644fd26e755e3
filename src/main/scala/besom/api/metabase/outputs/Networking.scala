/*
 * Holds three optional subnet ID lists, filled by a derived decoder that needs a Context;
 * extension methods read each list inside an Output, or an Output of Option, without leaving the
 * Output.
 */
package besom.api.metabase.outputs

import besom.types.{Context, Decoder, Output}

final case class Networking private (
  dbSubnetIds: Option[List[String]],
  ecsSubnetIds: Option[List[String]],
  lbSubnetIds: Option[List[String]]
)

object Networking {
  given decoder(using Context): Decoder[Networking] = besom.internal.Decoder.derived[Networking]

  given outputOps: {} with
    extension (output: Output[Networking])
      def dbSubnetIds: Output[Option[List[String]]] = output.map(_.dbSubnetIds)
      def ecsSubnetIds: Output[Option[List[String]]] = output.map(_.ecsSubnetIds)
      def lbSubnetIds: Output[Option[List[String]]] = output.map(_.lbSubnetIds)

  given optionOutputOps: {} with
    extension (output: Output[Option[Networking]])
      /**
       * An absent Networking and an absent list both give None here, so the two cases can't be
       * told apart.
       */
      def dbSubnetIds: Output[Option[List[String]]] = output.map(_.flatMap(_.dbSubnetIds))
      def ecsSubnetIds: Output[Option[List[String]]] = output.map(_.flatMap(_.ecsSubnetIds))
      def lbSubnetIds: Output[Option[List[String]]] = output.map(_.flatMap(_.lbSubnetIds))
}
