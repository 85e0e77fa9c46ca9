/*
 * Declares the protobuf-nano message pair UpmdRequest and UpmdResponse, whose single field 1,
 * base, holds a CommonProtos.CommonRequest or a CommonProtos.CommonResponse respectively. Callers
 * either set base and serialize it through computeSerializedSize and writeTo, or rebuild a message
 * from bytes through parseFrom, which hands off to the tag loop in mergeFrom. An unset base is
 * left out of the encoded bytes and stays null after parsing.
 */
package com.iflytek.crash.idata.crashupload.entity.pb.nano;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface UpmdProtos {
  public static final class UpmdRequest extends MessageNano {
    /**
     * Optional nested message; null means field 1 is absent, so it is neither sized nor written.
     */
    private static volatile UpmdRequest[] _emptyArray;
    public CommonProtos.CommonRequest base;

    public static UpmdRequest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // Uses the same InternalNano.LAZY_INIT_LOCK as UpmdResponse and the Uplog messages, so at
        // most one zero-length array is published per class.
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UpmdRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public UpmdRequest() {
      clear();
    }

    public static UpmdRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      // Reads the whole array as one message; malformed bytes raise
      // InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new UpmdRequest(), data);
    }

    public UpmdRequest clear() {
      base = null;
      // Reset to -1 so a size cached before clearing is not reused after base changes.
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (base != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, base);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (base != null) {
        // Writes nothing for a null base, matching computeSerializedSize, which counts nothing for
        // it.
        output.writeMessage(1, base);
      }
      super.writeTo(output);
    }

    public static UpmdRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UpmdRequest().mergeFrom(input);
    }

    @Override
    public UpmdRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 once the input is exhausted, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Allocates base only the first time field 1 appears. Later occurrences merge into the
            // same instance, so two field-1 records that set different sub-fields end up combined
            // in one CommonRequest.
            if (base == null) {
              base = new CommonProtos.CommonRequest();
            }
            input.readMessage(base);
            break;
          }
          default: {
            // Unknown fields are skipped, so input with extra fields still parses; parsing stops
            // early only on an end-group tag.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
  }

  /**
   * Same layout as UpmdRequest, except that base is a CommonProtos.CommonResponse and tag 10 reads
   * into that type.
   */
  public static final class UpmdResponse extends MessageNano {
    private static volatile UpmdResponse[] _emptyArray;
    public CommonProtos.CommonResponse base;

    public static UpmdResponse[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UpmdResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public UpmdResponse() {
      clear();
    }

    public static UpmdResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UpmdResponse(), data);
    }

    public UpmdResponse clear() {
      base = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (base != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, base);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (base != null) {
        output.writeMessage(1, base);
      }
      super.writeTo(output);
    }

    public static UpmdResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UpmdResponse().mergeFrom(input);
    }

    @Override
    public UpmdResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (base == null) {
              base = new CommonProtos.CommonResponse();
            }
            input.readMessage(base);
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
  }
}
