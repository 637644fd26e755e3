/*
 * Holds two optional domain names, built by a derived decoder; extension methods read each field
 * inside an Output, or an Output of Option, without leaving the Output.
 */
package besom.api.metabase.outputs

import besom.types.{Context, Decoder, Output}

final case class CustomDomain private (
  domainName: Option[String],
  hostedZoneName: Option[String]
)

object CustomDomain {
  given decoder(using Context): Decoder[CustomDomain] = besom.internal.Decoder.derived[CustomDomain]

  given outputOps: {} with
    extension (output: Output[CustomDomain])
      def domainName: Output[Option[String]] = output.map(_.domainName)
      def hostedZoneName: Output[Option[String]] = output.map(_.hostedZoneName)

  given optionOutputOps: {} with
    extension (output: Output[Option[CustomDomain]])
      /**
       * flatMap maps a missing CustomDomain and a missing field both to None.
       */
      def domainName: Output[Option[String]] = output.map(_.flatMap(_.domainName))
      def hostedZoneName: Output[Option[String]] = output.map(_.flatMap(_.hostedZoneName))
}
