/*
 * Checks with munit that the metabase argument types encode to protobuf values keyed by property
 * name, and that the output types decode those values back. Each test takes the shared domain and
 * networking arguments and encodes them through a summoned Encoder or ArgsEncoder. It then reads
 * the result either straight from the protobuf Struct or, after decoding, through an Output
 * wrapper. The cases tell apart three states of a list: a filled one, an empty one kept as an
 * empty list, and an omitted one that leaves no field and reads back as None.
 */
package besom.api.metabase

import besom.api.metabase.inputs.{CustomDomainArgs, NetworkingArgs}
import besom.api.metabase.outputs.{CustomDomain, Networking}
import besom.types.{ArgsEncoder, Context, Decoder, Encoder, Output}
import com.google.protobuf.{Struct, Value}
import scala.jdk.CollectionConverters.*

class MetabaseTest extends munit.FunSuite:
  given Context = Context()

  val domain = CustomDomainArgs(domainName = "metabase.example.com", hostedZoneName = "example.com")
  /**
   * dbSubnetIds mixes a plain string with an Output, so the tests can check that both end up as
   * one flat list of strings. lbSubnetIds is an explicit empty list and ecsSubnetIds is left out:
   * these are the three list states the later tests tell apart.
   */
  val networking = NetworkingArgs(dbSubnetIds = List("subnet-a", Output("subnet-b")), lbSubnetIds = Nil)

  /**
   * Reads a named list field as strings. getFieldsOrThrow makes the test fail with an exception
   * when the field is absent, rather than yielding an empty list.
   */
  def strings(struct: Struct, name: String): List[String] =
    struct.getFieldsOrThrow(name).getListValue.getValuesList.asScala.map(_.getStringValue).toList

  test("MetabaseArgs encode each property by name, nested arguments as structs; omitted ones are left out"):
    val args = summon[ArgsEncoder[MetabaseArgs]]
    // The arguments are positional, in the order domain, metabaseVersion, networking, vpcId; vpcId
    // goes in as an Output and is expected back as a plain string.
    val struct = args.encode(MetabaseArgs(domain, "v0.50.0", networking, Output("vpc-1")))
    assertEquals(struct.getFieldsOrThrow("metabaseVersion").getStringValue, "v0.50.0")
    assertEquals(struct.getFieldsOrThrow("vpcId").getStringValue, "vpc-1")
    assertEquals(struct.getFieldsOrThrow("domain").getStructValue.getFieldsOrThrow("hostedZoneName").getStringValue, "example.com")
    assertEquals(strings(struct.getFieldsOrThrow("networking").getStructValue, "dbSubnetIds"), List("subnet-a", "subnet-b"))
    // With every argument omitted, the struct has no fields at all, rather than fields that hold
    // null.
    assertEquals(args.encode(MetabaseArgs()).getFieldsCount, 0)

  test("CustomDomainArgs encode both names"):
    val struct = summon[Encoder[CustomDomainArgs]].encode(domain).getStructValue
    assertEquals(struct.getFieldsOrThrow("domainName").getStringValue, "metabase.example.com")
    assertEquals(struct.getFieldsOrThrow("hostedZoneName").getStringValue, "example.com")

  test("NetworkingArgs encode through both givens: Nil as an empty list, an omitted list left out"):
    val encoded = summon[Encoder[NetworkingArgs]].encode(networking).getStructValue
    // Encoder returns the struct wrapped in a Value, while ArgsEncoder returns the Struct itself,
    // so the loop runs the same three checks on both.
    for struct <- List(encoded, summon[ArgsEncoder[NetworkingArgs]].encode(networking)) do
      assertEquals(strings(struct, "dbSubnetIds"), List("subnet-a", "subnet-b"))
      assertEquals(strings(struct, "lbSubnetIds"), Nil)
      assert(!struct.containsFields("ecsSubnetIds"))

  test("CustomDomain decodes and reads through both extensions; a missing domain or field is None"):
    // hostedZoneName is omitted here, so the encoded struct lacks that field and both decoders
    // below must report it as None.
    val value = summon[Encoder[CustomDomainArgs]].encode(CustomDomainArgs(domainName = "metabase.example.com"))
    val decoded = Output(summon[Decoder[CustomDomain]].decode(value))
    assertEquals(decoded.domainName.value, Some("metabase.example.com"))
    assertEquals(decoded.hostedZoneName.value, None)
    val optional = summon[Decoder[Option[CustomDomain]]]
    val present = Output(optional.decode(value))
    assertEquals(present.domainName.value, Some("metabase.example.com"))
    assertEquals(present.hostedZoneName.value, None)
    // The default Value has no kind set, so the optional decoder yields None, and the field read
    // on that empty Output is None as well.
    assertEquals(Output(optional.decode(Value.getDefaultInstance)).domainName.value, None)

  test("Networking decodes and reads through both extensions; Some(Nil) stays apart from a missing list"):
    val value = summon[Encoder[NetworkingArgs]].encode(networking)
    val decoded = Output(summon[Decoder[Networking]].decode(value))
    assertEquals(decoded.dbSubnetIds.value, Some(List("subnet-a", "subnet-b")))
    // The empty lbSubnetIds list decodes as Some(Nil), while the omitted ecsSubnetIds decodes as
    // None.
    assertEquals(decoded.lbSubnetIds.value, Some(Nil))
    assertEquals(decoded.ecsSubnetIds.value, None)
    val optional = summon[Decoder[Option[Networking]]]
    val present = Output(optional.decode(value))
    assertEquals(present.dbSubnetIds.value, Some(List("subnet-a", "subnet-b")))
    assertEquals(present.lbSubnetIds.value, Some(Nil))
    assertEquals(present.ecsSubnetIds.value, None)
    // An unset Value gives None for the whole Networking, so lbSubnetIds reads None here, unlike
    // the Some(Nil) that came from the encoded value.
    assertEquals(Output(optional.decode(Value.getDefaultInstance)).lbSubnetIds.value, None)
