/*
 * Defines two protobuf-nano messages, UplogRequest and UplogResponse, each holding one optional
 * nested message in field 1: a CommonProtos.CommonRequest for the request and a
 * CommonProtos.CommonResponse for the response. Serializing uses computeSerializedSize and then
 * writeTo, and field 1 is written only when base is non-null. Parsing enters through either
 * parseFrom overload and ends in mergeFrom, which reads tags until the input runs out. Both
 * classes guard their cached empty arrays with the shared InternalNano.LAZY_INIT_LOCK.
 */
package com.iflytek.crash.idata.crashupload.entity.pb.nano;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface UplogProtos {
  public static final class UplogRequest extends MessageNano {
    /**
     * Cached zero-length array, marked volatile so that once emptyArray writes it, other threads
     * reading it outside the lock see the finished array.
     */
    private static volatile UplogRequest[] _emptyArray;
    public CommonProtos.CommonRequest base;

    public static UplogRequest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          // The second null check under the lock stops two threads that both saw null from each
          // creating and publishing their own array.
          if (_emptyArray == null) {
            _emptyArray = new UplogRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public UplogRequest() {
      // Construction goes through clear, so a new message starts with no base and an unknown
      // cached size.
      clear();
    }

    public static UplogRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UplogRequest(), data);
    }

    public UplogRequest clear() {
      base = null;
      // -1 marks the serialized size as not yet computed, so the next size query recomputes it
      // instead of reusing a stale value.
      cachedSize = -1;
      return this;
    }

    @Override
    public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (base != null) {
        // Adds the tag, length prefix and body size of base as field 1; an unset base adds no
        // bytes at all.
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

    public static UplogRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UplogRequest().mergeFrom(input);
    }

    @Override
    public UplogRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2 = 10). An existing
          // base is kept and read into, so a field 1 that appears twice merges into one message
          // instead of replacing it.
          case 10: {
            if (base == null) {
              base = new CommonProtos.CommonRequest();
            }
            input.readMessage(base);
            break;
          }
          default: {
            // Skips any other field; a false return (an end-group tag) stops parsing and returns
            // what was read so far.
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
   * Same layout and parsing rules as UplogRequest, with base typed as CommonProtos.CommonResponse.
   */
  public static final class UplogResponse extends MessageNano {
    private static volatile UplogResponse[] _emptyArray;
    public CommonProtos.CommonResponse base;

    public static UplogResponse[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UplogResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public UplogResponse() {
      clear();
    }

    public static UplogResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UplogResponse(), data);
    }

    public UplogResponse clear() {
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

    public static UplogResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UplogResponse().mergeFrom(input);
    }

    @Override
    public UplogResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
