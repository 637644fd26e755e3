// Stand-in for the core SDK's besom.internal, which no registry serves: only the members that this
// library calls, with the engine's wire values taken from protobuf-java.
package besom.internal

import com.google.protobuf.{ListValue, NullValue, Struct, Value}
import scala.compiletime.{constValueTuple, summonAll}
import scala.deriving.Mirror
import scala.jdk.CollectionConverters.*

final class Context

/**
 * This Output holds its value at once and map runs f immediately. besom's own Output is
 * asynchronous and is run by the SDK's runtime, with no plain value field to read.
 */
final case class Output[+A](value: A, isSecret: Boolean = false):
  def map[B](f: A => B): Output[B] = Output(f(value), isSecret)

type Input[+A] = A | Output[A]

object Input:
  type Optional[+A] = Input[A | Option[A]]

// Output is a part of every Input, so its companion is where extension methods on inputs are found.
object Output:
  private def output(input: Any): Output[Any] = input match
    case o: Output[?] => o
    case a            => Output(a)

  private def optionOutput[A](input: Any, isSecret: Boolean): Output[Option[A]] =
    val o = output(input)
    val value = o.value match
      case opt: Option[?] => opt
      case a              => Some(a)
    Output(value.asInstanceOf[Option[A]], isSecret || o.isSecret)

  extension [A](input: Input.Optional[A])
    def asOptionOutput(isSecret: Boolean): Output[Option[A]] = optionOutput(input, isSecret)

  extension [A](input: Input.Optional[List[Input[A]]])
    def asOptionOutput(isSecret: Boolean): Output[Option[List[A]]] =
      val list = optionOutput[List[Any]](input, isSecret)
      val items = list.value.map(_.map(output))
      val secret = list.isSecret || items.exists(_.exists(_.isSecret))
      Output(items.map(_.map(_.value.asInstanceOf[A])), secret)

object NameUnmangler:
  // A field named after a Scala keyword carries a trailing underscore, as in `type_`.
  def unmanglePropertyName(name: String): String = name.stripSuffix("_")

private inline def instances[Types <: Tuple, F[_]]: List[F[Any]] =
  summonAll[Tuple.Map[Types, F]].productIterator.toList.asInstanceOf[List[F[Any]]]

private inline def labels[Labels <: Tuple]: List[String] =
  constValueTuple[Labels].productIterator.map(_.toString).toList

private def struct(nameEncoderPairs: List[(String, Encoder[?])], product: Any): Struct =
  val builder = Struct.newBuilder
  for ((name, encoder), field) <- nameEncoderPairs.zip(product.asInstanceOf[Product].productIterator) do
    val value = encoder.asInstanceOf[Encoder[Any]].encode(field)
    if value.getKindCase != Value.KindCase.NULL_VALUE then builder.putFields(name, value)
  builder.build

trait Encoder[A]:
  def encode(a: A): Value

object Encoder:
  private val nullValue = Value.newBuilder.setNullValue(NullValue.NULL_VALUE).build

  given Encoder[String] = Value.newBuilder.setStringValue(_).build
  given [A](using encoder: Encoder[A]): Encoder[Option[A]] = _.fold(nullValue)(encoder.encode)
  given [A](using encoder: Encoder[A]): Encoder[Output[A]] = output => encoder.encode(output.value)
  given [A](using encoder: Encoder[A]): Encoder[List[A]] = list =>
    Value.newBuilder.setListValue(ListValue.newBuilder.addAllValues(list.map(encoder.encode).asJava)).build

  def encoderProduct[A](nameEncoderPairs: List[(String, Encoder[?])]): Encoder[A] =
    product => Value.newBuilder.setStructValue(struct(nameEncoderPairs, product)).build

  inline def derived[A](using m: Mirror.ProductOf[A]): Encoder[A] =
    encoderProduct(labels[m.MirroredElemLabels].map(NameUnmangler.unmanglePropertyName).zip(instances[m.MirroredElemTypes, Encoder]))

trait ArgsEncoder[A]:
  def encode(a: A): Struct

object ArgsEncoder:
  def argsEncoderProduct[A](nameEncoderPairs: List[(String, Encoder[?])]): ArgsEncoder[A] =
    struct(nameEncoderPairs, _)

  inline def derived[A](using m: Mirror.ProductOf[A]): ArgsEncoder[A] =
    argsEncoderProduct(labels[m.MirroredElemLabels].zip(instances[m.MirroredElemTypes, Encoder]))

trait Decoder[A]:
  def decode(value: Value): A

object Decoder:
  private def expect(value: Value, kind: Value.KindCase, expected: String): Value =
    if value.getKindCase == kind then value
    else throw IllegalArgumentException(s"expected $expected, got ${value.getKindCase}")

  given Decoder[String] = expect(_, Value.KindCase.STRING_VALUE, "a string").getStringValue
  given [A](using decoder: Decoder[A]): Decoder[Option[A]] = value =>
    value.getKindCase match
      case Value.KindCase.NULL_VALUE | Value.KindCase.KIND_NOT_SET => None
      case _                                                        => Some(decoder.decode(value))
  given [A](using decoder: Decoder[A]): Decoder[List[A]] =
    expect(_, Value.KindCase.LIST_VALUE, "a list").getListValue.getValuesList.asScala.map(decoder.decode).toList

  inline def derived[A](using m: Mirror.ProductOf[A]): Decoder[A] =
    val fields = labels[m.MirroredElemLabels].map(NameUnmangler.unmanglePropertyName).zip(instances[m.MirroredElemTypes, Decoder])
    value =>
      val struct = expect(value, Value.KindCase.STRUCT_VALUE, "a struct").getStructValue
      val decoded = fields.map((name, decoder) => decoder.decode(struct.getFieldsOrDefault(name, Value.getDefaultInstance)))
      m.fromProduct(Tuple.fromArray(decoded.toArray))
