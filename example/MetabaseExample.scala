// The library's example: builds the module's arguments, encodes them, and reads them back as outputs.
import besom.api.metabase.MetabaseArgs
import besom.api.metabase.inputs.{CustomDomainArgs, NetworkingArgs}
import besom.api.metabase.outputs.{CustomDomain, Networking}
import besom.types.{ArgsEncoder, Context, Decoder, Output}

/**
 * Builds a full MetabaseArgs, with one database subnet given as an Output beside plain strings,
 * encodes it to a protobuf Struct through the summoned ArgsEncoder and prints it. It then takes
 * the networking and domain fields out of that Struct by name and decodes each into its output
 * type. It wraps each result in Output and prints every field read through it. getFieldsOrThrow
 * throws if either field is absent from the Struct.
 */
@main def metabaseExample(): Unit =
  given Context = Context()
  val args = MetabaseArgs(
    domain = CustomDomainArgs(domainName = "metabase.example.com", hostedZoneName = "example.com"),
    metabaseVersion = "v0.50.0",
    networking = NetworkingArgs(
      dbSubnetIds = List("subnet-db-a", Output("subnet-db-b")),
      ecsSubnetIds = List("subnet-ecs-a", "subnet-ecs-b"),
      lbSubnetIds = List("subnet-lb-a", "subnet-lb-b")
    ),
    vpcId = "vpc-0a1b2c"
  )
  val encoded = summon[ArgsEncoder[MetabaseArgs]].encode(args)
  println(encoded)

  val networking = Output(summon[Decoder[Networking]].decode(encoded.getFieldsOrThrow("networking")))
  println(s"dbSubnetIds: ${networking.dbSubnetIds.value}")
  println(s"ecsSubnetIds: ${networking.ecsSubnetIds.value}")
  println(s"lbSubnetIds: ${networking.lbSubnetIds.value}")
  val domain = Output(summon[Decoder[CustomDomain]].decode(encoded.getFieldsOrThrow("domain")))
  println(s"domainName: ${domain.domainName.value}")
  println(s"hostedZoneName: ${domain.hostedZoneName.value}")
