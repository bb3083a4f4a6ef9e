/*
 * Holds an immutable protobuf message of eight optional string fields with tags 1 to 8, and
 * converts it to and from the wire format through the shared ADAPTER. decode reads tags into a
 * Builder, whose build calls the full constructor. encode and encodedSize read the final fields
 * back in tag order and must agree byte for byte. Tags outside 1 to 8 survive a round trip as
 * unknown fields, and newBuilder copies a message, including its unknown fields, back into a
 * Builder for edits.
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

public final class CommonSystemCondition extends Message<CommonSystemCondition, CommonSystemCondition.Builder> {
  public static final ProtoAdapter<CommonSystemCondition> ADAPTER = new ProtoAdapter_CommonSystemCondition();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not substituted anywhere in this class: a field absent on the wire
   * or passed as null stays null, and every method below checks for null before using a field.
   */
  public static final String DEFAULT_PLATFORM_BRAND = "";

  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_IMEI = "";

  public static final String DEFAULT_OUID = "";

  public static final String DEFAULT_DUID = "";

  public static final String DEFAULT_GUID = "";

  public static final String DEFAULT_ANDROID_VERSION = "";

  public static final String DEFAULT_OS_VERSION = "";

  /**
   * Every field is nullable, and null means not set, so it is neither encoded nor shown by
   * toString. An empty string is not null and is passed to the STRING adapter like any other
   * value.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String platform_brand;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imei;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ouid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String duid;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String guid;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String android_version;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  public CommonSystemCondition(String platform_brand, String model, String imei, String ouid,
      String duid, String guid, String android_version, String os_version) {
    this(platform_brand, model, imei, ouid, duid, guid, android_version, os_version, ByteString.EMPTY);
  }

  /**
   * Takes the unknown-field bytes so decode and build can carry tags this class does not model;
   * the eight-argument form passes ByteString.EMPTY.
   */
  public CommonSystemCondition(String platform_brand, String model, String imei, String ouid,
      String duid, String guid, String android_version, String os_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.platform_brand = platform_brand;
    this.model = model;
    this.imei = imei;
    this.ouid = ouid;
    this.duid = duid;
    this.guid = guid;
    this.android_version = android_version;
    this.os_version = os_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.platform_brand = platform_brand;
    builder.model = model;
    builder.imei = imei;
    builder.ouid = ouid;
    builder.duid = duid;
    builder.guid = guid;
    builder.android_version = android_version;
    builder.os_version = os_version;
    // Without this line, edits made through the builder would drop the unknown fields, because
    // build rebuilds them only from what the builder holds.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof CommonSystemCondition)) {
      return false;
    }
    CommonSystemCondition o = (CommonSystemCondition) other;
    // Unknown fields are compared first, so two messages with the same eight strings but different
    // unmodelled tags are not equal. Internal.equals lets two null fields match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(platform_brand, o.platform_brand)
        && Internal.equals(model, o.model)
        && Internal.equals(imei, o.imei)
        && Internal.equals(ouid, o.ouid)
        && Internal.equals(duid, o.duid)
        && Internal.equals(guid, o.guid)
        && Internal.equals(android_version, o.android_version)
        && Internal.equals(os_version, o.os_version);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not computed, so a
    // message hashing to exactly 0 is recomputed on each call. Each field is folded in as result *
    // 37 plus its hash, with null adding 0: starting from 1, a null platform_brand gives 37, then
    // a model of "a" (hash 97) gives 37 * 37 + 97 = 1466.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (platform_brand != null ? platform_brand.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (ouid != null ? ouid.hashCode() : 0);
      result = result * 37 + (duid != null ? duid.hashCode() : 0);
      result = result * 37 + (guid != null ? guid.hashCode() : 0);
      result = result * 37 + (android_version != null ? android_version.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (platform_brand != null) {
      builder.append(", platform_brand=").append(platform_brand);
    }
    if (model != null) {
      builder.append(", model=").append(model);
    }
    if (imei != null) {
      builder.append(", imei=").append(imei);
    }
    if (ouid != null) {
      builder.append(", ouid=").append(ouid);
    }
    if (duid != null) {
      builder.append(", duid=").append(duid);
    }
    if (guid != null) {
      builder.append(", guid=").append(guid);
    }
    if (android_version != null) {
      builder.append(", android_version=").append(android_version);
    }
    if (os_version != null) {
      builder.append(", os_version=").append(os_version);
    }
    // Present fields are appended each with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name. If all eight fields are null, the builder is empty, replace
    // clamps to length 0, and the result is "CommonSystemCondition{}".
    return builder.replace(0, 2, "CommonSystemCondition{").append('}').toString();
  }

  private static final class ProtoAdapter_CommonSystemCondition extends ProtoAdapter<CommonSystemCondition> {
    ProtoAdapter_CommonSystemCondition() {
      super(FieldEncoding.LENGTH_DELIMITED, CommonSystemCondition.class);
    }

    @Override
    public int encodedSize(CommonSystemCondition value) {
      // Sums the tagged size of each non-null field plus the unknown-field bytes; a field added to
      // encode must be added here too, or the sizes disagree.
      return (value.platform_brand != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.platform_brand) : 0)
          + (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.model) : 0)
          + (value.imei != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.imei) : 0)
          + (value.ouid != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.ouid) : 0)
          + (value.duid != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.duid) : 0)
          + (value.guid != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.guid) : 0)
          + (value.android_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.android_version) : 0)
          + (value.os_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.os_version) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonSystemCondition value) throws IOException {
      if (value.platform_brand != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.platform_brand);
      }
      if (value.model != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.model);
      }
      if (value.imei != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.imei);
      }
      if (value.ouid != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ouid);
      }
      if (value.duid != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.duid);
      }
      if (value.guid != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.guid);
      }
      if (value.android_version != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.android_version);
      }
      if (value.os_version != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.os_version);
      }
      // Unknown fields are written after all known tags, so a decoded message re-encodes with its
      // unmodelled tags placed at the end.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonSystemCondition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 once this message's bytes are used up, and if a tag appears twice the
      // setter keeps the later value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.platform_brand(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.imei(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.ouid(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.duid(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.guid(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.android_version(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          // Any other tag is read with the raw adapter for the peeked wire encoding and kept on
          // the builder, so extra tags do not stop decoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CommonSystemCondition redact(CommonSystemCondition value) {
      // None of the eight fields is redacted here, so the copy keeps every string and loses only
      // the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart used by decode and newBuilder, whose public fields can be set directly or
   * through the chained setters, with nothing validated before build.
   */
  public static final class Builder extends Message.Builder<CommonSystemCondition, Builder> {
    public String platform_brand;

    public String model;

    public String imei;

    public String ouid;

    public String duid;

    public String guid;

    public String android_version;

    public String os_version;

    /**
     * Nothing needs initialising because every field starts null and there is no repeated list to
     * create.
     */
    public Builder() {
    }

    /**
     * Each setter stores the value as given, null included, and returns this so calls can be
     * chained.
     */
    public Builder platform_brand(String platform_brand) {
      this.platform_brand = platform_brand;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder imei(String imei) {
      this.imei = imei;
      return this;
    }

    public Builder ouid(String ouid) {
      this.ouid = ouid;
      return this;
    }

    public Builder duid(String duid) {
      this.duid = duid;
      return this;
    }

    public Builder guid(String guid) {
      this.guid = guid;
      return this;
    }

    public Builder android_version(String android_version) {
      this.android_version = android_version;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    @Override
    public CommonSystemCondition build() {
      // super.buildUnknownFields supplies whatever addUnknownField or addUnknownFields collected,
      // so decoded or copied unknown tags reach the new message.
      return new CommonSystemCondition(platform_brand, model, imei, ouid, duid, guid, android_version, os_version, super.buildUnknownFields());
    }
  }
}
