/*
 * Describes one config entry as an immutable Wire protobuf message: a string code, two INT32
 * values and any unrecognized fields kept as raw bytes. The nested ADAPTER decodes tags into a
 * Builder and builds the message. It encodes the non-null fields in tag order, followed by the
 * unknown bytes, and reports a size that matches that output. newBuilder and Builder.build convert
 * between the frozen message and its mutable form. equals, hashCode and toString all cover the
 * three fields, and the first two also cover the unknown bytes.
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

public final class CheckUpdateConfigItemV2 extends Message<CheckUpdateConfigItemV2, CheckUpdateConfigItemV2.Builder> {
    public static final String DEFAULT_CONFIG_CODE = "";
    /**
     * Every constructor passes this to the superclass; it is created before DEFAULT_VERSION during
     * class initialization.
     */
    public static final ProtoAdapter<CheckUpdateConfigItemV2> ADAPTER = new ProtoAdapter_CheckUpdateConfigItemV2();
    public static final Integer DEFAULT_VERSION = 0;
    /**
     * Assigned in the static block below rather than inline; that block runs as part of class
     * initialization, so afterwards this always equals DEFAULT_VERSION, which is 0.
     */
    public static final Integer DEFAULT_CONFIG_VERSION;
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String config_code;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 2
    )
    public final Integer version;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 3
    )
    public final Integer config_version;

    public CheckUpdateConfigItemV2(String config_code, Integer version, Integer config_version) {
        this(config_code, version, config_version, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, including null, which means the field is absent on the wire; the
     * shorter constructor passes empty unknown fields.
     */
    public CheckUpdateConfigItemV2(String config_code, Integer version, Integer config_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.config_code = config_code;
        this.version = version;
        this.config_version = config_version;
    }

    /**
     * Copies the three values and the unknown bytes, so a message rebuilt from this builder
     * encodes the same fields.
     */
    public CheckUpdateConfigItemV2.Builder newBuilder() {
        CheckUpdateConfigItemV2.Builder builder = new CheckUpdateConfigItemV2.Builder();
        builder.config_code = this.config_code;
        builder.version = this.version;
        builder.config_version = this.config_version;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof CheckUpdateConfigItemV2)) {
            return false;
        } else {
            CheckUpdateConfigItemV2 o = (CheckUpdateConfigItemV2)other;
            // Unknown bytes are compared first, and the three fields use null-aware comparison, so
            // two nulls count as equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.config_code, o.config_code) && Internal.equals(this.version, o.version) && Internal.equals(this.config_version, o.config_version);
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not yet computed; a hash that
        // comes out as 0 is recomputed on each call with the same result.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Combines as h = h*37 + fieldHash, with null counting as 0 and overflow wrapping.
            // e.g. with an unknown-fields hash of 0, no code, version 1 and config_version 2, the
            // steps give 0, then 0*37+1 = 1, then 1*37+2 = 39.
            result = result * 37 + (this.config_code != null ? this.config_code.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.config_version != null ? this.config_version.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field adds ", name=value", and the replace turns the leading separator into
        // the class name, so version 5 alone prints CheckUpdateConfigItemV2{version=5}.
        StringBuilder builder = new StringBuilder();
        if (this.config_code != null) {
            builder.append(", config_code=").append(this.config_code);
        }

        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }

        if (this.config_version != null) {
            builder.append(", config_version=").append(this.config_version);
        }

        return builder.replace(0, 2, "CheckUpdateConfigItemV2{").append('}').toString();
    }

    static {
        DEFAULT_CONFIG_VERSION = DEFAULT_VERSION;
    }

    private static final class ProtoAdapter_CheckUpdateConfigItemV2 extends ProtoAdapter<CheckUpdateConfigItemV2> {
        ProtoAdapter_CheckUpdateConfigItemV2() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigItemV2.class);
        }

        public int encodedSize(CheckUpdateConfigItemV2 value) {
            // Sums each non-null field's tag-plus-value size and the stored unknown bytes. It must
            // skip the same nulls that encode skips, or the length prefix written when this
            // message is nested would not match its bytes.
            return (value.config_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) : 0) + (value.version != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) : 0) + (value.config_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.config_version) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, CheckUpdateConfigItemV2 value) throws IOException {
            if (value.config_code != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code);
            }

            if (value.version != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
            }

            if (value.config_version != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.config_version);
            }

            // Unknown bytes go out unchanged after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        public CheckUpdateConfigItemV2 decode(ProtoReader reader) throws IOException {
            CheckUpdateConfigItemV2.Builder builder = new CheckUpdateConfigItemV2.Builder();
            // The token from beginMessage marks where this message ends; nextTag returns -1 there
            // and endMessage closes it.
            long token = reader.beginMessage();

            int tag;
            while((tag = reader.nextTag()) != -1) {
                switch(tag) {
                    case 1:
                        // If a tag repeats, the later value replaces the earlier one through the
                        // builder setter.
                        builder.config_code(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.version(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.config_version(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field, so it is written back on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        public CheckUpdateConfigItemV2 redact(CheckUpdateConfigItemV2 value) {
            // With no nested or redacted fields, redaction only drops the unknown bytes; the three
            // values are kept.
            CheckUpdateConfigItemV2.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckUpdateConfigItemV2, CheckUpdateConfigItemV2.Builder> {
        public String config_code;
        public Integer version;
        public Integer config_version;

        public Builder() {
        }

        public CheckUpdateConfigItemV2.Builder config_code(String config_code) {
            this.config_code = config_code;
            return this;
        }

        public CheckUpdateConfigItemV2.Builder version(Integer version) {
            this.version = version;
            return this;
        }

        public CheckUpdateConfigItemV2.Builder config_version(Integer config_version) {
            this.config_version = config_version;
            return this;
        }

        public CheckUpdateConfigItemV2 build() {
            // Unknown fields added to this builder become the message's byte string here.
            return new CheckUpdateConfigItemV2(this.config_code, this.version, this.config_version, super.buildUnknownFields());
        }
    }
}
