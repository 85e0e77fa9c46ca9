/*
 * Defines protobuf-nano message classes for a request/response envelope: Entry key/value pairs,
 * MimePart payloads with type, length and bytes, Host records, and CommonRequest and
 * CommonResponse, which hold many string fields plus repeated Entry and MimePart lists (responses
 * also carry Host lists). Each class follows the same cycle: the constructor calls clear to set
 * defaults, parseFrom or mergeFrom reads tagged fields from a CodedInputByteBufferNano, and
 * writeTo and computeSerializedSize emit the same fields in ascending field-number order. The two
 * write-side methods must apply identical skip conditions, because the library uses the computed
 * size as the length prefix when one message is nested in another. The static emptyArray helpers
 * hand out one zero-length array per type, which clear uses as the default for repeated fields.
 */
package com.iflytek.crash.idata.crashupload.entity.pb.nano;

import java.io.IOException;
import java.util.Arrays;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Acts only as a container; classes declared inside an interface are implicitly public and static,
 * so each can be created without an enclosing instance.
 */
public interface CommonProtos {

    /**
     * A pair of strings written as field 1 (key) and field 2 (value); used as the element type of
     * the extras lists in both envelope messages.
     */
    final class Entry extends MessageNano {
        /**
         * Zero-length array created on first use and then returned by every emptyArray call;
         * volatile so the unsynchronized first check in emptyArray sees a fully published array.
         */
        private static volatile Entry[] _emptyArray;
        public String key;
        public String value;

        /**
         * Defaults come only from clear, so a new instance and a cleared one are
         * indistinguishable.
         */
        public Entry() {
            clear();
        }

        /**
         * Double-checked locking: the outer test skips the lock once the array exists, and the
         * inner test stops two threads that both saw null from each storing their own array. Every
         * class in this file uses the same library lock object for this.
         */
        public static Entry[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Entry[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Creates a fresh Entry and has the library merge the whole byte array into it; malformed
         * input is reported as InvalidProtocolBufferNanoException rather than a plain IOException.
         */
        public static Entry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Entry(), data);
        }

        /**
         * Reads from the stream's current position until a zero tag, which readTag returns at the
         * end of input or at the current limit.
         */
        public static Entry parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Entry().mergeFrom(input);
        }

        /**
         * Resets both strings to empty and sets cachedSize to -1, marking any size the library
         * computed earlier as stale; returns this so calls can be chained.
         */
        public Entry clear() {
            this.key = "";
            this.value = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public Entry mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.key = input.readString();
                } else if (tag != 18) {
                    // Tags not handled above are skipped so input carrying extra fields still
                    // parses; parseUnknownField returns false on an end-group tag, which ends this
                    // message early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.value = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, this.key);
            output.writeString(2, this.value);
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.key) + CodedOutputByteBufferNano.computeStringSize(2, this.value);
        }
    }

    /**
     * A binary part with contentType as field 1, contentLength as field 2 and data as field 3; the
     * declaration order below differs from the wire order, so go by the numbers in mergeFrom and
     * writeTo. contentLength travels as text and nothing here checks it against data.length.
     */
    final class MimePart extends MessageNano {
        private static volatile MimePart[] _emptyArray;
        public String contentLength;
        public String contentType;
        /**
         * Raw payload; clear sets it to the library's shared empty byte array, which writeTo and
         * computeSerializedSize treat as absent.
         */
        public byte[] data;

        public MimePart() {
            clear();
        }

        public static MimePart[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MimePart[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static MimePart parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MimePart(), data);
        }

        public static MimePart parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new MimePart().mergeFrom(input);
        }

        /**
         * Strings become empty and data the shared empty byte array, matching the values writeTo
         * treats as absent, so a cleared part writes nothing.
         */
        public MimePart clear() {
            this.contentType = "";
            this.contentLength = "";
            this.data = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public MimePart mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.contentType = input.readString();
                } else if (tag == 18) {
                    this.contentLength = input.readString();
                } else if (tag != 26) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.data = input.readBytes();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.contentType.equals("")) {
                output.writeString(1, this.contentType);
            }
            if (!this.contentLength.equals("")) {
                output.writeString(2, this.contentLength);
            }
            // Arrays.equals compares contents, so any zero-length array counts as absent, not only
            // the shared EMPTY_BYTES instance.
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(3, this.data);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.contentType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.contentType);
            }
            if (!this.contentLength.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.contentLength);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                return size + CodedOutputByteBufferNano.computeBytesSize(3, this.data);
            }
            return size;
        }
    }

    /**
     * A domain (field 1) with its ipList (field 2) held as a single string; the code in this file
     * neither splits nor checks that list.
     */
    final class Host extends MessageNano {
        private static volatile Host[] _emptyArray;
        public String domain;
        public String ipList;

        public Host() {
            clear();
        }

        public static Host[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Host[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Host parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Host(), data);
        }

        public static Host parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Host().mergeFrom(input);
        }

        /**
         * Both strings reset to empty, which writeTo omits, and cachedSize is marked stale.
         */
        public Host clear() {
            this.domain = "";
            this.ipList = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public Host mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.domain = input.readString();
                } else if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.ipList = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.domain.equals("")) {
                output.writeString(1, this.domain);
            }
            if (!this.ipList.equals("")) {
                output.writeString(2, this.ipList);
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.domain.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.domain);
            }
            if (!this.ipList.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(2, this.ipList);
            }
            return size;
        }
    }

    /**
     * Request envelope with 25 string fields numbered 1 to 19 and 21 to 26, repeated Entry extras
     * as field 20 and repeated MimePart mimes as field 100.
     */
    final class CommonRequest extends MessageNano {
        private static volatile CommonRequest[] _emptyArray;
        public String androidId;
        public String ap;
        public String appId;
        public String appKey;
        public String bundleInfo;
        public String callScene;
        public String caller;
        public String cellId;
        public String cpu;
        public String df;
        /**
         * clear never leaves this null, but the merge and write code still tolerate null because
         * the public field can be reassigned from outside.
         */
        public Entry[] extras;
        public String imei;
        public String imsi;
        public String ip;
        public String mac;
        public MimePart[] mimes;
        public String osid;
        public String pkgName;
        public String sid;
        public String state;
        public String time;
        public String traceId;
        public String ua;
        public String uid;
        public String userId;
        public String uuid;
        public String version;

        public CommonRequest() {
            clear();
        }

        public static CommonRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CommonRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static CommonRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CommonRequest(), data);
        }

        public static CommonRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new CommonRequest().mergeFrom(input);
        }

        /**
         * Restores every field to its default; both repeated fields point at the shared
         * zero-length arrays, which is harmless because such an array has no slots to modify.
         */
        public CommonRequest clear() {
            this.appId = "";
            this.appKey = "";
            this.pkgName = "";
            this.traceId = "";
            this.uid = "";
            this.imsi = "";
            this.imei = "";
            this.mac = "";
            this.cpu = "";
            this.androidId = "";
            this.osid = "";
            this.ua = "";
            this.ap = "";
            this.version = "";
            this.df = "";
            this.caller = "";
            this.userId = "";
            this.sid = "";
            this.time = "";
            this.extras = Entry.emptyArray();
            this.cellId = "";
            this.state = "";
            this.bundleInfo = "";
            this.ip = "";
            this.uuid = "";
            this.callScene = "";
            this.mimes = MimePart.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        @Override
        public CommonRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag != 10) {
                    if (tag != 802) {
                        switch (tag) {
                            case 18:
                                this.appKey = input.readString();
                                break;
                            case 26:
                                this.pkgName = input.readString();
                                break;
                            case 34:
                                this.traceId = input.readString();
                                break;
                            case 42:
                                this.uid = input.readString();
                                break;
                            case 50:
                                this.imsi = input.readString();
                                break;
                            case 58:
                                this.imei = input.readString();
                                break;
                            case 66:
                                this.mac = input.readString();
                                break;
                            case 74:
                                this.cpu = input.readString();
                                break;
                            case 82:
                                this.androidId = input.readString();
                                break;
                            case 90:
                                this.osid = input.readString();
                                break;
                            case 98:
                                this.ua = input.readString();
                                break;
                            case 106:
                                this.ap = input.readString();
                                break;
                            case 114:
                                this.version = input.readString();
                                break;
                            case 122:
                                this.df = input.readString();
                                break;
                            case 130:
                                this.caller = input.readString();
                                break;
                            case 138:
                                this.userId = input.readString();
                                break;
                            case 146:
                                this.sid = input.readString();
                                break;
                            case 154:
                                this.time = input.readString();
                                break;
                            case 162:
                                // Field 20 arrives as tag 162. getRepeatedFieldArrayLength counts
                                // the current record plus any that follow back to back with the
                                // same tag, then rewinds, so a single allocation covers the whole
                                // run.
                                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 162);
                                Entry[] extras = this.extras;
                                int i = extras == null ? 0 : extras.length;
                                // Grows by copying: with 2 existing extras and a run of 3 on the
                                // wire, newArray gets 5 slots, the old 2 are copied into slots 0
                                // and 1, and slots 2 to 4 are filled next.
                                Entry[] newArray = new Entry[(i + arrayLength)];
                                if (i != 0) {
                                    System.arraycopy(extras, 0, newArray, 0, i);
                                }
                                // new entries are appended after the existing ones
                                while (i < newArray.length - 1) {
                                    // Each element but the last is followed by readTag, which
                                    // consumes the next tag 162 of the run; in the 5-slot example
                                    // slots 2 and 3 read a tag afterwards and slot 4 does not.
                                    newArray[i] = new Entry();
                                    input.readMessage(newArray[i]);
                                    input.readTag();
                                    i++;
                                }
                                // The last slot is filled outside the loop without reading a
                                // further tag, so the outer loop's readTag sees whatever field
                                // follows the run; with a run of one, the loop body never runs.
                                newArray[i] = new Entry();
                                input.readMessage(newArray[i]);
                                this.extras = newArray;
                                break;
                            case 170:
                                this.cellId = input.readString();
                                break;
                            case 178:
                                this.state = input.readString();
                                break;
                            case 186:
                                this.bundleInfo = input.readString();
                                break;
                            case 194:
                                this.ip = input.readString();
                                break;
                            case 202:
                                this.uuid = input.readString();
                                break;
                            case 210:
                                this.callScene = input.readString();
                                break;
                            default:
                                // Unrecognized tags are skipped; a false result means an end-group
                                // tag, and the message returns as parsed so far.
                                if (!WireFormatNano.parseUnknownField(input, tag)) {
                                    return this;
                                }
                                break;
                        }
                    } else {
                        // Same counting, copying and filling pattern as extras, here for field 100
                        // with MimePart elements; a second run later in the input is appended
                        // after the first.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 802);
                        MimePart[] mimeParts = this.mimes;
                        int i = mimeParts == null ? 0 : mimeParts.length;
                        MimePart[] newArray = new MimePart[(i + arrayLength)];
                        if (i != 0) {
                            System.arraycopy(mimeParts, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new MimePart();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new MimePart();
                        input.readMessage(newArray[i]);
                        this.mimes = newArray;
                    }
                } else {
                    // Tag 10 is field 1; as with the other strings, a repeated occurrence
                    // overwrites the earlier value.
                    this.appId = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, this.appId);
            if (!this.appKey.equals("")) {
                output.writeString(2, this.appKey);
            }
            if (!this.pkgName.equals("")) {
                output.writeString(3, this.pkgName);
            }
            if (!this.traceId.equals("")) {
                output.writeString(4, this.traceId);
            }
            if (!this.uid.equals("")) {
                output.writeString(5, this.uid);
            }
            if (!this.imsi.equals("")) {
                output.writeString(6, this.imsi);
            }
            if (!this.imei.equals("")) {
                output.writeString(7, this.imei);
            }
            if (!this.mac.equals("")) {
                output.writeString(8, this.mac);
            }
            if (!this.cpu.equals("")) {
                output.writeString(9, this.cpu);
            }
            if (!this.androidId.equals("")) {
                output.writeString(10, this.androidId);
            }
            if (!this.osid.equals("")) {
                output.writeString(11, this.osid);
            }
            if (!this.ua.equals("")) {
                output.writeString(12, this.ua);
            }
            if (!this.ap.equals("")) {
                output.writeString(13, this.ap);
            }
            if (!this.version.equals("")) {
                output.writeString(14, this.version);
            }
            if (!this.df.equals("")) {
                output.writeString(15, this.df);
            }
            if (!this.caller.equals("")) {
                output.writeString(16, this.caller);
            }
            if (!this.userId.equals("")) {
                output.writeString(17, this.userId);
            }
            if (!this.sid.equals("")) {
                output.writeString(18, this.sid);
            }
            if (!this.time.equals("")) {
                output.writeString(19, this.time);
            }
            // i is declared here but only serves later as the index of the mimes loop; the extras
            // loop counts with its own j.
            Entry[] extras = this.extras;
            int i = 0;
            if (extras != null && extras.length > 0) {
                int j = 0;
                while (true) {
                    Entry[] currentExtras = this.extras;
                    if (j >= currentExtras.length) {
                        break;
                    }
                    Entry entry = currentExtras[j];
                    // Null elements are skipped, so fewer records than extras.length may be
                    // written; computeSerializedSize skips the same ones to stay in step.
                    if (entry != null) {
                        output.writeMessage(20, entry);
                    }
                    j++;
                }
            }
            if (!this.cellId.equals("")) {
                output.writeString(21, this.cellId);
            }
            if (!this.state.equals("")) {
                output.writeString(22, this.state);
            }
            if (!this.bundleInfo.equals("")) {
                output.writeString(23, this.bundleInfo);
            }
            if (!this.ip.equals("")) {
                output.writeString(24, this.ip);
            }
            if (!this.uuid.equals("")) {
                output.writeString(25, this.uuid);
            }
            if (!this.callScene.equals("")) {
                output.writeString(26, this.callScene);
            }
            // Field 100 goes last because it has the highest number; i is still 0 here since
            // nothing above changed it.
            MimePart[] mimes = this.mimes;
            if (mimes != null && mimes.length > 0) {
                while (true) {
                    MimePart[] currentMimes = this.mimes;
                    if (i < currentMimes.length) {
                        MimePart mimePart = currentMimes[i];
                        if (mimePart != null) {
                            output.writeMessage(100, mimePart);
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.appId);
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.appKey);
            }
            if (!this.pkgName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.pkgName);
            }
            if (!this.traceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.traceId);
            }
            if (!this.uid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.uid);
            }
            if (!this.imsi.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.imsi);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.imei);
            }
            if (!this.mac.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.mac);
            }
            if (!this.cpu.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.cpu);
            }
            if (!this.androidId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.androidId);
            }
            if (!this.osid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.osid);
            }
            if (!this.ua.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.ua);
            }
            if (!this.ap.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.ap);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, this.version);
            }
            if (!this.df.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15, this.df);
            }
            if (!this.caller.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(16, this.caller);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(17, this.userId);
            }
            if (!this.sid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(18, this.sid);
            }
            if (!this.time.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(19, this.time);
            }
            Entry[] extras = this.extras;
            int i = 0;
            if (extras != null && extras.length > 0) {
                int j = 0;
                while (true) {
                    Entry[] currentExtras = this.extras;
                    if (j >= currentExtras.length) {
                        break;
                    }
                    Entry entry = currentExtras[j];
                    if (entry != null) {
                        // computeMessageSize adds tag, varint length and the nested size; an Entry
                        // with key "k" and value "v" is 6 bytes inside, so it adds 1 + 1 + 6 = 8.
                        size += CodedOutputByteBufferNano.computeMessageSize(20, entry);
                    }
                    j++;
                }
            }
            if (!this.cellId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(21, this.cellId);
            }
            if (!this.state.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(22, this.state);
            }
            if (!this.bundleInfo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(23, this.bundleInfo);
            }
            if (!this.ip.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(24, this.ip);
            }
            if (!this.uuid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(25, this.uuid);
            }
            if (!this.callScene.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(26, this.callScene);
            }
            // Both returns in this tail hand back the running total, once when there are no parts
            // and once after the last part.
            MimePart[] mimes = this.mimes;
            if (mimes == null || mimes.length <= 0) {
                return size;
            }
            while (true) {
                MimePart[] currentMimes = this.mimes;
                if (i >= currentMimes.length) {
                    return size;
                }
                MimePart mimePart = currentMimes[i];
                if (mimePart != null) {
                    // The tag for field 100 takes two varint bytes because 802 is above 127, so
                    // each part costs 2 tag bytes plus its length prefix and body.
                    size += CodedOutputByteBufferNano.computeMessageSize(100, mimePart);
                }
                i++;
            }
        }
    }

    /**
     * Response envelope: retCode (field 1), desc (2), promptDesc (3), repeated Entry extras (4),
     * repeated Host serverHosts (5) and repeated MimePart mimes (100).
     */
    final class CommonResponse extends MessageNano {
        private static volatile CommonResponse[] _emptyArray;
        public String desc;
        public Entry[] extras;
        public MimePart[] mimes;
        public String promptDesc;
        public String retCode;
        public Host[] serverHosts;

        public CommonResponse() {
            clear();
        }

        public static CommonResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CommonResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static CommonResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CommonResponse(), data);
        }

        public static CommonResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new CommonResponse().mergeFrom(input);
        }

        /**
         * Same reset rules as the request: empty strings, shared zero-length arrays for the three
         * repeated fields, cachedSize marked stale.
         */
        public CommonResponse clear() {
            this.retCode = "";
            this.desc = "";
            this.promptDesc = "";
            this.extras = Entry.emptyArray();
            this.serverHosts = Host.emptyArray();
            this.mimes = MimePart.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        @Override
        public CommonResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.retCode = input.readString();
                } else if (tag != 18) {
                    int i = 0;
                    if (tag == 26) {
                        this.promptDesc = input.readString();
                    } else if (tag == 34) {
                        // Runs of tag 34 use the same lookahead count, copy and fill steps as the
                        // request's extras; a later, non-adjacent run is appended, so extras keeps
                        // every entry read in the message.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        Entry[] extras = this.extras;
                        if (extras != null) {
                            i = extras.length;
                        }
                        Entry[] newArray = new Entry[(i + arrayLength)];
                        if (i != 0) {
                            System.arraycopy(extras, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new Entry();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new Entry();
                        input.readMessage(newArray[i]);
                        this.extras = newArray;
                    } else if (tag == 42) {
                        // Tag 42 is field 5; Host records are gathered into serverHosts with the
                        // same run-based growth, each followed by readTag except the last.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        Host[] hosts = this.serverHosts;
                        if (hosts != null) {
                            i = hosts.length;
                        }
                        Host[] newArray = new Host[(i + arrayLength)];
                        if (i != 0) {
                            System.arraycopy(hosts, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new Host();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new Host();
                        input.readMessage(newArray[i]);
                        this.serverHosts = newArray;
                    } else if (tag != 802) {
                        // Any other tag is skipped; an end-group tag makes parseUnknownField
                        // return false and ends the merge.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // Field 100 handling matches the request's mimes code, reading one
                        // MimePart per record in the run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 802);
                        MimePart[] mimeParts = this.mimes;
                        if (mimeParts != null) {
                            i = mimeParts.length;
                        }
                        MimePart[] newArray = new MimePart[(i + arrayLength)];
                        if (i != 0) {
                            System.arraycopy(mimeParts, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new MimePart();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new MimePart();
                        input.readMessage(newArray[i]);
                        this.mimes = newArray;
                    }
                } else {
                    this.desc = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // retCode is always written, even when empty, while desc and promptDesc are skipped
            // when empty.
            output.writeString(1, this.retCode);
            if (!this.desc.equals("")) {
                output.writeString(2, this.desc);
            }
            if (!this.promptDesc.equals("")) {
                output.writeString(3, this.promptDesc);
            }
            Entry[] extras = this.extras;
            // i is left at 0 for the mimes loop at the end; the extras and serverHosts loops use
            // their own j.
            int i = 0;
            if (extras != null && extras.length > 0) {
                int j = 0;
                while (true) {
                    Entry[] currentExtras = this.extras;
                    if (j >= currentExtras.length) {
                        break;
                    }
                    Entry entry = currentExtras[j];
                    if (entry != null) {
                        output.writeMessage(4, entry);
                    }
                    j++;
                }
            }
            Host[] hosts = this.serverHosts;
            if (hosts != null && hosts.length > 0) {
                int j = 0;
                while (true) {
                    Host[] currentHosts = this.serverHosts;
                    if (j >= currentHosts.length) {
                        break;
                    }
                    Host host = currentHosts[j];
                    // Null hosts are skipped here and in computeSerializedSize alike, keeping the
                    // written bytes and the computed size equal.
                    if (host != null) {
                        output.writeMessage(5, host);
                    }
                    j++;
                }
            }
            MimePart[] mimes = this.mimes;
            if (mimes != null && mimes.length > 0) {
                while (true) {
                    MimePart[] currentMimes = this.mimes;
                    if (i >= currentMimes.length) {
                        break;
                    }
                    MimePart mimePart = currentMimes[i];
                    if (mimePart != null) {
                        output.writeMessage(100, mimePart);
                    }
                    i++;
                }
            }
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            // Mirrors writeTo; a response holding only retCode "0" counts 1 tag + 1 length + 1
            // char = 3 bytes.
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.retCode);
            if (!this.desc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.desc);
            }
            if (!this.promptDesc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.promptDesc);
            }
            Entry[] extras = this.extras;
            int i = 0;
            if (extras != null && extras.length > 0) {
                int j = 0;
                while (true) {
                    Entry[] currentExtras = this.extras;
                    if (j >= currentExtras.length) {
                        break;
                    }
                    Entry entry = currentExtras[j];
                    if (entry != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, entry);
                    }
                    j++;
                }
            }
            Host[] hosts = this.serverHosts;
            if (hosts != null && hosts.length > 0) {
                int j = 0;
                while (true) {
                    Host[] currentHosts = this.serverHosts;
                    if (j >= currentHosts.length) {
                        break;
                    }
                    Host host = currentHosts[j];
                    if (host != null) {
                        // Each host adds tag, length prefix and nested size; a Host with only
                        // domain "a.b" adds 1 + 1 + 5 = 7 bytes.
                        size += CodedOutputByteBufferNano.computeMessageSize(5, host);
                    }
                    j++;
                }
            }
            MimePart[] mimes = this.mimes;
            if (mimes == null || mimes.length <= 0) {
                return size;
            }
            while (true) {
                MimePart[] currentMimes = this.mimes;
                if (i >= currentMimes.length) {
                    return size;
                }
                MimePart mimePart = currentMimes[i];
                if (mimePart != null) {
                    // Same two-byte tag cost for field 100 as in the request, plus each part's
                    // length prefix and body.
                    size += CodedOutputByteBufferNano.computeMessageSize(100, mimePart);
                }
                i++;
            }
        }
    }
}
