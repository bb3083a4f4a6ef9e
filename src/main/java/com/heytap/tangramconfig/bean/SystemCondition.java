/*
 * Holds fifteen optional device and app values as an immutable protobuf message built on the Wire
 * library, with wire tags 1 to 15 fixed by the WireField annotations. Instances come from the
 * Builder or from ADAPTER.decode, which reads tags into a Builder and then calls build().
 * ADAPTER.encode and encodedSize walk the same fields in tag order, skip nulls, and then append
 * any unknown fields kept from decoding. A null field means the field is absent on the wire, and
 * no shown path replaces it with the DEFAULT_ constants. newBuilder copies every field and the
 * unknown fields back into a Builder, so a message is changed by rebuilding it rather than by
 * mutating it.
 */
package com.heytap.tangramconfig.bean;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is final and public, so an instance never changes after construction; equality,
 * hashing and encoding all read the same fifteen fields plus the unknown-field bytes held by the
 * Message base class.
 */
public final class SystemCondition extends Message<SystemCondition, SystemCondition.Builder> {
  /**
   * The single shared codec for this type; the constructor passes it to the Message base, so it
   * must be initialised before any instance is created, which its position as the first static
   * field guarantees.
   */
  public static final ProtoAdapter<SystemCondition> ADAPTER = new ProtoAdapter_SystemCondition();

  /**
   * Fixed for Java serialization of Message instances, so serialized forms stay readable across
   * rebuilds of this class.
   */
  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants record the proto default of each field, empty string or zero; neither
   * the constructors, decode nor build() apply them, so callers that want a default must check for
   * null themselves.
   */
  public static final String DEFAULT_PACKAGE_NAME = "";

  public static final Integer DEFAULT_VERSION_CODE = 0;

  public static final String DEFAULT_BUILD_NUMBER = "";

  public static final String DEFAULT_CHANNEL_ID = "";

  public static final String DEFAULT_PLATFORM_BRAND = "";

  public static final String DEFAULT_PLATFORM_OS_VERSION = "";

  public static final Integer DEFAULT_PLATFORM_ANDROID_VERSION = 0;

  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_REGION_CODE = "";

  public static final Integer DEFAULT_ADG_MODEL = 0;

  public static final Integer DEFAULT_PREVIEW = 0;

  public static final String DEFAULT_VERSION_NAME = "";

  public static final Integer DEFAULT_RESOLUTION_WIDTH = 0;

  public static final Integer DEFAULT_RESOLUTION_HEIGHT = 0;

  public static final String DEFAULT_IMEI = "";

  /**
   * The tag number and adapter in each annotation must match the case labels in decode and the
   * tags used in encode and encodedSize; changing one without the others breaks round-tripping.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String package_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version_code;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String build_number;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String platform_brand;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String platform_os_version;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer platform_android_version;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String region_code;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer adg_model;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer preview;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version_name;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer resolution_width;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer resolution_height;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imei;

  public SystemCondition(String package_name, Integer version_code, String build_number,
      String channel_id, String platform_brand, String platform_os_version,
      Integer platform_android_version, String model, String region_code, Integer adg_model,
      Integer preview, String version_name, Integer resolution_width, Integer resolution_height,
      String imei) {
    // Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields and
    // encodes only the fifteen known tags.
    this(package_name, version_code, build_number, channel_id, platform_brand, platform_os_version, platform_android_version, model, region_code, adg_model, preview, version_name, resolution_width, resolution_height, imei, ByteString.EMPTY);
  }

  public SystemCondition(String package_name, Integer version_code, String build_number,
      String channel_id, String platform_brand, String platform_os_version,
      Integer platform_android_version, String model, String region_code, Integer adg_model,
      Integer preview, String version_name, Integer resolution_width, Integer resolution_height,
      String imei, ByteString unknownFields) {
    // The base class keeps the adapter and the raw unknown-field bytes; these feed
    // unknownFields(), encode, equals and hashCode.
    super(ADAPTER, unknownFields);
    this.package_name = package_name;
    this.version_code = version_code;
    this.build_number = build_number;
    this.channel_id = channel_id;
    this.platform_brand = platform_brand;
    this.platform_os_version = platform_os_version;
    this.platform_android_version = platform_android_version;
    this.model = model;
    this.region_code = region_code;
    this.adg_model = adg_model;
    this.preview = preview;
    this.version_name = version_name;
    this.resolution_width = resolution_width;
    this.resolution_height = resolution_height;
    this.imei = imei;
  }

  /**
   * Rebuilding from the returned Builder without changes yields a message equal to this one,
   * because every field and the unknown fields are copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.package_name = package_name;
    builder.version_code = version_code;
    builder.build_number = build_number;
    builder.channel_id = channel_id;
    builder.platform_brand = platform_brand;
    builder.platform_os_version = platform_os_version;
    builder.platform_android_version = platform_android_version;
    builder.model = model;
    builder.region_code = region_code;
    builder.adg_model = adg_model;
    builder.preview = preview;
    builder.version_name = version_name;
    builder.resolution_width = resolution_width;
    builder.resolution_height = resolution_height;
    builder.imei = imei;
    // Unknown fields are carried over so that editing a decoded message and re-encoding it still
    // writes tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-cut; the instanceof check also returns false for null.
    if (other == this) return true;
    if (!(other instanceof SystemCondition)) return false;
    SystemCondition o = (SystemCondition) other;
    // Unknown-field bytes are compared first, so two messages with the same known fields but
    // different preserved unknown tags are not equal; each field comparison treats two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(package_name, o.package_name)
        && Internal.equals(version_code, o.version_code)
        && Internal.equals(build_number, o.build_number)
        && Internal.equals(channel_id, o.channel_id)
        && Internal.equals(platform_brand, o.platform_brand)
        && Internal.equals(platform_os_version, o.platform_os_version)
        && Internal.equals(platform_android_version, o.platform_android_version)
        && Internal.equals(model, o.model)
        && Internal.equals(region_code, o.region_code)
        && Internal.equals(adg_model, o.adg_model)
        && Internal.equals(preview, o.preview)
        && Internal.equals(version_name, o.version_name)
        && Internal.equals(resolution_width, o.resolution_width)
        && Internal.equals(resolution_height, o.resolution_height)
        && Internal.equals(imei, o.imei);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, which holds zero until first computed;
    // this is sound only because every field is final.
    int result = hashCode;
    // A computed hash that happens to be zero is indistinguishable from not yet computed, so such
    // a message recomputes on every call, which costs time but gives the same answer.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as zero;
      // because the fields are folded in fixed order, swapping two values changes the result, and
      // overflow simply wraps.
      result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
      result = result * 37 + (version_code != null ? version_code.hashCode() : 0);
      result = result * 37 + (build_number != null ? build_number.hashCode() : 0);
      result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
      result = result * 37 + (platform_brand != null ? platform_brand.hashCode() : 0);
      result = result * 37 + (platform_os_version != null ? platform_os_version.hashCode() : 0);
      result = result * 37 + (platform_android_version != null ? platform_android_version.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (region_code != null ? region_code.hashCode() : 0);
      result = result * 37 + (adg_model != null ? adg_model.hashCode() : 0);
      result = result * 37 + (preview != null ? preview.hashCode() : 0);
      result = result * 37 + (version_name != null ? version_name.hashCode() : 0);
      result = result * 37 + (resolution_width != null ? resolution_width.hashCode() : 0);
      result = result * 37 + (resolution_height != null ? resolution_height.hashCode() : 0);
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is written with a leading comma and space, and absent fields are left
    // out entirely rather than shown as null.
    if (package_name != null) builder.append(", package_name=").append(package_name);
    if (version_code != null) builder.append(", version_code=").append(version_code);
    if (build_number != null) builder.append(", build_number=").append(build_number);
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (platform_brand != null) builder.append(", platform_brand=").append(platform_brand);
    if (platform_os_version != null) builder.append(", platform_os_version=").append(platform_os_version);
    if (platform_android_version != null) builder.append(", platform_android_version=").append(platform_android_version);
    if (model != null) builder.append(", model=").append(model);
    if (region_code != null) builder.append(", region_code=").append(region_code);
    if (adg_model != null) builder.append(", adg_model=").append(adg_model);
    if (preview != null) builder.append(", preview=").append(preview);
    if (version_name != null) builder.append(", version_name=").append(version_name);
    if (resolution_width != null) builder.append(", resolution_width=").append(resolution_width);
    if (resolution_height != null) builder.append(", resolution_height=").append(resolution_height);
    if (imei != null) builder.append(", imei=").append(imei);
    // Replacing the first two characters swaps the leading comma and space for the type name,
    // giving for example SystemCondition{model=X, preview=1}; when every field is null the builder
    // is empty, replace clamps its end to length zero, and the result is SystemCondition{}.
    return builder.replace(0, 2, "SystemCondition{").append('}').toString();
  }

  private static final class ProtoAdapter_SystemCondition extends ProtoAdapter<SystemCondition> {
    ProtoAdapter_SystemCondition() {
      // LENGTH_DELIMITED tells Wire that this message is written as a length-prefixed byte run
      // when nested in another message.
      super(FieldEncoding.LENGTH_DELIMITED, SystemCondition.class);
    }

    @Override
    public int encodedSize(SystemCondition value) {
      // The sum must match exactly what encode writes, since Wire uses it for length prefixes; for
      // example package_name ab at tag 1 costs one key byte, one length byte and two data bytes,
      // four in all, while a negative INT32 is written as a ten-byte varint, so version_code of
      // minus one costs eleven bytes.
      return (value.package_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.package_name) : 0)
          + (value.version_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.version_code) : 0)
          + (value.build_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.build_number) : 0)
          + (value.channel_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.channel_id) : 0)
          + (value.platform_brand != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.platform_brand) : 0)
          + (value.platform_os_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.platform_os_version) : 0)
          + (value.platform_android_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.platform_android_version) : 0)
          + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.model) : 0)
          + (value.region_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.region_code) : 0)
          + (value.adg_model != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.adg_model) : 0)
          + (value.preview != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.preview) : 0)
          + (value.version_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.version_name) : 0)
          + (value.resolution_width != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, value.resolution_width) : 0)
          + (value.resolution_height != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.resolution_height) : 0)
          + (value.imei != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.imei) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SystemCondition value) throws IOException {
      // Null fields are skipped rather than written as defaults, so decoding the output gives null
      // again, not an empty string or zero.
      if (value.package_name != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.package_name);
      }
      if (value.version_code != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version_code);
      }
      if (value.build_number != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.build_number);
      }
      if (value.channel_id != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channel_id);
      }
      if (value.platform_brand != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platform_brand);
      }
      if (value.platform_os_version != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.platform_os_version);
      }
      if (value.platform_android_version != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.platform_android_version);
      }
      if (value.model != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.model);
      }
      if (value.region_code != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.region_code);
      }
      if (value.adg_model != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 10, value.adg_model);
      }
      if (value.preview != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 11, value.preview);
      }
      if (value.version_name != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 12, value.version_name);
      }
      if (value.resolution_width != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 13, value.resolution_width);
      }
      if (value.resolution_height != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 14, value.resolution_height);
      }
      if (value.imei != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 15, value.imei);
      }
      // Unknown fields kept from an earlier decode are written last, after all known tags, as raw
      // bytes already holding their own keys.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SystemCondition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, so nextTag returns -1 at its end
      // instead of reading into the enclosing data.
      long token = reader.beginMessage();
      // Tags may arrive in any order and may repeat; each setter overwrites, so if tag 2 appears
      // with 5 and then 7, version_code ends as 7.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.package_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.version_code(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.build_number(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.channel_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.platform_brand(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.platform_os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.platform_android_version(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.region_code(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.adg_model(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.preview(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.version_name(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.resolution_width(ProtoAdapter.INT32.decode(reader)); break;
          case 14: builder.resolution_height(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.imei(ProtoAdapter.STRING.decode(reader)); break;
          // Any tag other than 1 to 15 is read with the raw adapter for its wire encoding and
          // stored, so newer senders' fields survive a decode and re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must run after the loop and before build(), so the reader is returned to the enclosing
      // message's position.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * No field here is marked as redacted, so redaction keeps all fifteen values and only drops
     * the preserved unknown fields.
     */
    @Override
    public SystemCondition redact(SystemCondition value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable, unsynchronised accumulator; build() may be called more than once and each call
   * makes a new immutable message from the current field values.
   */
  public static final class Builder extends Message.Builder<SystemCondition, Builder> {
    /**
     * Builder fields are public and may be set directly or through the chained setters below; null
     * means the field will be absent from the built message.
     */
    public String package_name;

    public Integer version_code;

    public String build_number;

    public String channel_id;

    public String platform_brand;

    public String platform_os_version;

    public Integer platform_android_version;

    public String model;

    public String region_code;

    public Integer adg_model;

    public Integer preview;

    public String version_name;

    public Integer resolution_width;

    public Integer resolution_height;

    public String imei;

    public Builder() {
    }

    /**
     * Each setter assigns without validation and returns this so calls can be chained; passing
     * null clears a value set earlier.
     */
    public Builder package_name(String package_name) {
      this.package_name = package_name;
      return this;
    }

    public Builder version_code(Integer version_code) {
      this.version_code = version_code;
      return this;
    }

    public Builder build_number(String build_number) {
      this.build_number = build_number;
      return this;
    }

    public Builder channel_id(String channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    public Builder platform_brand(String platform_brand) {
      this.platform_brand = platform_brand;
      return this;
    }

    public Builder platform_os_version(String platform_os_version) {
      this.platform_os_version = platform_os_version;
      return this;
    }

    public Builder platform_android_version(Integer platform_android_version) {
      this.platform_android_version = platform_android_version;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder region_code(String region_code) {
      this.region_code = region_code;
      return this;
    }

    public Builder adg_model(Integer adg_model) {
      this.adg_model = adg_model;
      return this;
    }

    public Builder preview(Integer preview) {
      this.preview = preview;
      return this;
    }

    public Builder version_name(String version_name) {
      this.version_name = version_name;
      return this;
    }

    public Builder resolution_width(Integer resolution_width) {
      this.resolution_width = resolution_width;
      return this;
    }

    public Builder resolution_height(Integer resolution_height) {
      this.resolution_height = resolution_height;
      return this;
    }

    public Builder imei(String imei) {
      this.imei = imei;
      return this;
    }

    @Override
    public SystemCondition build() {
      // Passes the fields in the same order the constructor declares them, so adding a field means
      // updating this call, the constructor, newBuilder, equals, hashCode, toString and the
      // adapter together; buildUnknownFields supplies the unknown fields gathered by decode or
      // copied by newBuilder.
      return new SystemCondition(package_name, version_code, build_number, channel_id, platform_brand, platform_os_version, platform_android_version, model, region_code, adg_model, preview, version_name, resolution_width, resolution_height, imei, super.buildUnknownFields());
    }
  }
}
