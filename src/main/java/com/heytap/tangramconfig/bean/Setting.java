/*
 * Holds seven optional int32 settings (tags 1 to 7) as an immutable protobuf message on the Wire
 * runtime. Instances are made by the constructors or by the Builder, whose build() passes its
 * fields and collected unknown fields to the eight-argument constructor. The nested adapter
 * decodes wire bytes into a Builder and then builds. It encodes by writing each non-null field and
 * appending the preserved unknown-field bytes. newBuilder copies a message back into a Builder for
 * editing, and redact rebuilds one without unknown fields; equality and hashing cover both the
 * seven values and the unknown bytes.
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

public final class Setting extends Message<Setting, Setting.Builder> {
  /**
   * Shared codec handed to super by every constructor; it does all sizing, encoding, decoding and
   * redaction for this type.
   */
  public static final ProtoAdapter<Setting> ADAPTER = new ProtoAdapter_Setting();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class assigns these zero constants to a field, so a field missing from the
   * wire or never set on the Builder stays null in the built message.
   */
  public static final Integer DEFAULT_REQ_SETTING_INTERVAL = 0;

  public static final Integer DEFAULT_MODE = 0;

  public static final Integer DEFAULT_MIN_KIT_VERSION = 0;

  public static final Integer DEFAULT_MIN_SDK_VERSION = 0;

  public static final Integer DEFAULT_KIT_INTERVAL = 0;

  public static final Integer DEFAULT_KIT_SCATTER = 0;

  public static final Integer DEFAULT_SDK_INTERVAL = 0;

  /**
   * Every field is nullable: null means absent, so it is skipped by encoding and toString and adds
   * 0 to the hash.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer req_setting_interval;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer mode;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer min_kit_version;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer min_sdk_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer kit_interval;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer kit_scatter;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sdk_interval;

  public Setting(Integer req_setting_interval, Integer mode, Integer min_kit_version,
      Integer min_sdk_version, Integer kit_interval, Integer kit_scatter, Integer sdk_interval) {
    // Passing ByteString.EMPTY gives a message with no unknown fields, as if only the seven known
    // tags had been read.
    this(req_setting_interval, mode, min_kit_version, min_sdk_version, kit_interval, kit_scatter, sdk_interval, ByteString.EMPTY);
  }

  public Setting(Integer req_setting_interval, Integer mode, Integer min_kit_version,
      Integer min_sdk_version, Integer kit_interval, Integer kit_scatter, Integer sdk_interval,
      ByteString unknownFields) {
    // super stores the adapter and the unknown-field bytes; unknownFields() later returns these
    // for equals, hashCode, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.req_setting_interval = req_setting_interval;
    this.mode = mode;
    this.min_kit_version = min_kit_version;
    this.min_sdk_version = min_sdk_version;
    this.kit_interval = kit_interval;
    this.kit_scatter = kit_scatter;
    this.sdk_interval = sdk_interval;
  }

  @Override
  public Builder newBuilder() {
    // Copying the unknown fields as well means build() on an unchanged builder yields a message
    // equal to this one.
    Builder builder = new Builder();
    builder.req_setting_interval = req_setting_interval;
    builder.mode = mode;
    builder.min_kit_version = min_kit_version;
    builder.min_sdk_version = min_sdk_version;
    builder.kit_interval = kit_interval;
    builder.kit_scatter = kit_scatter;
    builder.sdk_interval = sdk_interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Setting)) return false;
    Setting o = (Setting) other;
    // Unknown bytes take part in equality, so two messages with the same seven values but
    // different unknown tags are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(req_setting_interval, o.req_setting_interval)
        && Internal.equals(mode, o.mode)
        && Internal.equals(min_kit_version, o.min_kit_version)
        && Internal.equals(min_sdk_version, o.min_sdk_version)
        && Internal.equals(kit_interval, o.kit_interval)
        && Internal.equals(kit_scatter, o.kit_scatter)
        && Internal.equals(sdk_interval, o.sdk_interval);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A hash that
    // really comes to 0 is recomputed on each call but stays correct. Each step multiplies by 37
    // and adds the next field's hash, or 0 when the field is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (req_setting_interval != null ? req_setting_interval.hashCode() : 0);
      result = result * 37 + (mode != null ? mode.hashCode() : 0);
      result = result * 37 + (min_kit_version != null ? min_kit_version.hashCode() : 0);
      result = result * 37 + (min_sdk_version != null ? min_sdk_version.hashCode() : 0);
      result = result * 37 + (kit_interval != null ? kit_interval.hashCode() : 0);
      result = result * 37 + (kit_scatter != null ? kit_scatter.hashCode() : 0);
      result = result * 37 + (sdk_interval != null ? sdk_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (req_setting_interval != null) builder.append(", req_setting_interval=").append(req_setting_interval);
    if (mode != null) builder.append(", mode=").append(mode);
    if (min_kit_version != null) builder.append(", min_kit_version=").append(min_kit_version);
    if (min_sdk_version != null) builder.append(", min_sdk_version=").append(min_sdk_version);
    if (kit_interval != null) builder.append(", kit_interval=").append(kit_interval);
    if (kit_scatter != null) builder.append(", kit_scatter=").append(kit_scatter);
    if (sdk_interval != null) builder.append(", sdk_interval=").append(sdk_interval);
    // Each present field is appended with a leading ", ", and replacing the first two chars swaps
    // that separator for the prefix. For example, mode=2 and kit_scatter=5 give ", mode=2,
    // kit_scatter=5", which becomes "Setting{mode=2, kit_scatter=5}". With all fields null the
    // buffer is empty, the end index is clamped, and the result is "Setting{}".
    return builder.replace(0, 2, "Setting{").append('}').toString();
  }

  /**
   * The public fields can be set directly or through the chained setters; the builder keeps no
   * checks, so any field may stay null.
   */
  public static final class Builder extends Message.Builder<Setting, Builder> {
    public Integer req_setting_interval;

    public Integer mode;

    public Integer min_kit_version;

    public Integer min_sdk_version;

    public Integer kit_interval;

    public Integer kit_scatter;

    public Integer sdk_interval;

    public Builder() {
    }

    public Builder req_setting_interval(Integer req_setting_interval) {
      this.req_setting_interval = req_setting_interval;
      return this;
    }

    public Builder mode(Integer mode) {
      this.mode = mode;
      return this;
    }

    public Builder min_kit_version(Integer min_kit_version) {
      this.min_kit_version = min_kit_version;
      return this;
    }

    public Builder min_sdk_version(Integer min_sdk_version) {
      this.min_sdk_version = min_sdk_version;
      return this;
    }

    public Builder kit_interval(Integer kit_interval) {
      this.kit_interval = kit_interval;
      return this;
    }

    public Builder kit_scatter(Integer kit_scatter) {
      this.kit_scatter = kit_scatter;
      return this;
    }

    public Builder sdk_interval(Integer sdk_interval) {
      this.sdk_interval = sdk_interval;
      return this;
    }

    @Override
    public Setting build() {
      // buildUnknownFields gathers what addUnknownField or addUnknownFields added, which preserves
      // tags decode did not recognise.
      return new Setting(req_setting_interval, mode, min_kit_version, min_sdk_version, kit_interval, kit_scatter, sdk_interval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Setting extends ProtoAdapter<Setting> {
    ProtoAdapter_Setting() {
      // LENGTH_DELIMITED because a message nested in another is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, Setting.class);
    }

    @Override
    public int encodedSize(Setting value) {
      // Must match exactly what encode writes, since Wire uses it for the length prefix. For
      // example, mode=2 costs one key byte plus one varint byte, 2 in total, and a negative int32
      // varint takes ten bytes. Unknown bytes add their raw size.
      return (value.req_setting_interval != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.req_setting_interval) : 0)
          + (value.mode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.mode) : 0)
          + (value.min_kit_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.min_kit_version) : 0)
          + (value.min_sdk_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.min_sdk_version) : 0)
          + (value.kit_interval != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.kit_interval) : 0)
          + (value.kit_scatter != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.kit_scatter) : 0)
          + (value.sdk_interval != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.sdk_interval) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Setting value) throws IOException {
      // Known fields are written in ascending tag order. The unknown bytes are copied unchanged
      // after them, so a message decoded and re-encoded keeps tags this class does not define.
      if (value.req_setting_interval != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.req_setting_interval);
      if (value.mode != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.mode);
      if (value.min_kit_version != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.min_kit_version);
      if (value.min_sdk_version != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.min_sdk_version);
      if (value.kit_interval != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.kit_interval);
      if (value.kit_scatter != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.kit_scatter);
      if (value.sdk_interval != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.sdk_interval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Setting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds and must be passed back to
      // endMessage once nextTag reports the end.
      long token = reader.beginMessage();
      // nextTag returns -1 when the message's bytes are used up. If a tag repeats, the later value
      // overwrites the earlier one, because each setter just assigns.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.req_setting_interval(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.mode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.min_kit_version(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.min_sdk_version(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.kit_interval(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.kit_scatter(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.sdk_interval(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read according to its wire encoding and kept as an unknown
            // field rather than skipped, so encode can write it back.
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
    public Setting redact(Setting value) {
      // All seven known values are kept; only the unknown fields are removed from the rebuilt
      // copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
