/*
 * Defines an immutable protobuf message with six optional fields: three strings and three int32
 * values. It also defines a Wire adapter that turns the message into bytes and back. Instances
 * come from the Builder or from the adapter's decode, which fills a Builder tag by tag and then
 * calls build, and newBuilder copies an instance back into a Builder. Null fields are left out of
 * both encoding and size counting. Fields with tags the code does not recognise are kept as
 * unknown fields, so they survive a decode and encode round trip. equals and hashCode cover the
 * six fields plus the unknown fields, while toString shows only the non-null known fields.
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

public final class UpdateConfigItemV2 extends Message<UpdateConfigItemV2, UpdateConfigItemV2.Builder> {
  public static final ProtoAdapter<UpdateConfigItemV2> ADAPTER = new ProtoAdapter_UpdateConfigItemV2();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors, decode and build never apply these defaults, so a field that is absent from
   * the input stays null rather than taking these values.
   */
  public static final String DEFAULT_CONFIG_CODE = "";

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_PUB_KEY = "";

  public static final Integer DEFAULT_INTERVAL_TIME = 0;

  public static final Integer DEFAULT_TYPE = 0;

  /**
   * Each tag number here is the field's identity on the wire and must match the tag that decode
   * switches on and encode writes; changing a tag makes existing bytes decode into the wrong
   * field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pub_key;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interval_time;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  public UpdateConfigItemV2(String config_code, Integer version, String url, String pub_key,
      Integer interval_time, Integer type) {
    // Builds a message that carries no unknown fields.
    this(config_code, version, url, pub_key, interval_time, type, ByteString.EMPTY);
  }

  public UpdateConfigItemV2(String config_code, Integer version, String url, String pub_key,
      Integer interval_time, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.config_code = config_code;
    this.version = version;
    this.url = url;
    this.pub_key = pub_key;
    this.interval_time = interval_time;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.config_code = config_code;
    builder.version = version;
    builder.url = url;
    builder.pub_key = pub_key;
    builder.interval_time = interval_time;
    builder.type = type;
    // Copies the unknown fields too, so a message that is rebuilt from this builder still
    // re-encodes the bytes it could not parse.
    builder.addUnknownFields(unknownFields());
    return builder;

  }

  @Override
  public boolean equals(Object other) {
    // 判断是否相等：内存地址是否相同、类型是否相同
    if (other == this) {
      return true;
    }
    if (!(other instanceof UpdateConfigItemV2)) {
      return false;
    }
    UpdateConfigItemV2 o = (UpdateConfigItemV2) other;
    // Unknown fields are part of equality, so two messages with identical known fields but
    // different unparsed bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(config_code, o.config_code)
        && Internal.equals(version, o.version)
        && Internal.equals(url, o.url)
        && Internal.equals(pub_key, o.pub_key)
        && Internal.equals(interval_time, o.interval_time)
        && Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with a null field adding 0, so
      // field order affects the result.
      result = result * 37 + (config_code != null ? config_code.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (pub_key != null ? pub_key.hashCode() : 0);
      result = result * 37 + (interval_time != null ? interval_time.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (config_code != null) builder.append(", config_code=").append(config_code);
    if (version != null) builder.append(", version=").append(version);
    if (url != null) builder.append(", url=").append(url);
    if (pub_key != null) builder.append(", pub_key=").append(pub_key);
    if (interval_time != null) builder.append(", interval_time=").append(interval_time);
    if (type != null) builder.append(", type=").append(type);
    // Every appended field starts with ", ", and replacing the first two characters turns that
    // leading separator into the prefix; for example version=3 alone gives
    // "UpdateConfigItemV2{version=3}", and with all fields null the end index is clamped, giving
    // "UpdateConfigItemV2{}".
    return builder.replace(0, 2, "UpdateConfigItemV2{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateConfigItemV2 extends ProtoAdapter<UpdateConfigItemV2> {
    ProtoAdapter_UpdateConfigItemV2() {
      // LENGTH_DELIMITED is the encoding used when this message is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, UpdateConfigItemV2.class);
    }

    @Override
    public int encodedSize(UpdateConfigItemV2 value) {
      // This sum must equal the number of bytes that encode writes: each non-null field counts its
      // tag header plus its value, and the unknown fields count as their raw size.
      return (value.config_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) : 0)
          + (value.version != null ? INT32.encodedSizeWithTag(2, value.version) : 0)
          + (value.url != null ? STRING.encodedSizeWithTag(3, value.url) : 0)
          + (value.pub_key != null ? STRING.encodedSizeWithTag(4, value.pub_key) : 0)
          + (value.interval_time != null ? INT32.encodedSizeWithTag(5, value.interval_time) : 0)
          + (value.type != null ? INT32.encodedSizeWithTag(6, value.type) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateConfigItemV2 value) throws IOException {
      if (value.config_code != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code);
      if (value.version != null) INT32.encodeWithTag(writer, 2, value.version);
      if (value.url != null) STRING.encodeWithTag(writer, 3, value.url);
      if (value.pub_key != null) STRING.encodeWithTag(writer, 4, value.pub_key);
      if (value.interval_time != null) INT32.encodeWithTag(writer, 5, value.interval_time);
      if (value.type != null) INT32.encodeWithTag(writer, 6, value.type);
      // The unknown fields already contain their own tags, so they are appended as raw bytes after
      // the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateConfigItemV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage so the reader can check that the
      // whole message was consumed.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; if a tag appears twice, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.config_code(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.version(INT32.decode(reader)); break;
          case 3: builder.url(STRING.decode(reader)); break;
          case 4: builder.pub_key(STRING.decode(reader)); break;
          case 5: builder.interval_time(INT32.decode(reader)); break;
          case 6: builder.type(INT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read according to its wire encoding and stored, not skipped,
            // which lets encode write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UpdateConfigItemV2 redact(UpdateConfigItemV2 value) {
      // Redaction only removes the unknown fields; every known field, pub_key included, is copied
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * 创造者模式
   */
  public static final class Builder extends Message.Builder<UpdateConfigItemV2, Builder> {
    /**
     * The builder fields are public and mutable and start as null, and build does not check them,
     * so any field may be missing from the built message.
     */
    public String config_code;

    public Integer version;

    public String url;

    public String pub_key;

    public Integer interval_time;

    public Integer type;

    public Builder() {
    }

    public Builder config_code(String config_code) {
      this.config_code = config_code;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder pub_key(String pub_key) {
      this.pub_key = pub_key;
      return this;
    }

    public Builder interval_time(Integer interval_time) {
      this.interval_time = interval_time;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public UpdateConfigItemV2 build() {
      // buildUnknownFields gathers everything added through addUnknownField or addUnknownFields
      // into one ByteString for the new message.
      return new UpdateConfigItemV2(config_code, version, url, pub_key, interval_time, type, super.buildUnknownFields());
    }
  }
}
