/*
 * Describes a user's meeting entitlements: account type, validity state, expiry time, member
 * limits, per-item entitlements in MeetingRooms, integer index lists and union VIP fields. It
 * implements Parcelable so instances can pass between Android components. For the outer class and
 * for the nested MeetingRooms, writeToParcel and the Parcel constructor must handle fields in
 * exactly the same order. The other members are plain getters and setters with no validation.
 */
package com.elsavia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceMeetingBean implements Parcelable {
    private int accountType;
    private int effective;
    private long expireTime;
    private int meetingMax;
    private int enterpriseMeetingMax;
    private List<MeetingRooms> meetingRooms;
    private List<Integer> effectiveMeetingRooms;
    private List<Integer> enterpriseAllocate;
    private boolean oldUnionVIP;
    private boolean unionVIP;
    /**
     * The end time is kept as text, not as a long like expireTime, and nothing here parses it.
     */
    private String unionVipEndTime;


    /**
     * Leaves every field at its default: ints and longs 0, booleans false, lists and strings null.
     * The Parcel constructor below is the other way to build an instance.
     */
    public ServiceMeetingBean() {
    }

    /*
     *  会议相关权益 比如 type：2 则多了真人速记
     */

    public class MeetingRooms implements Parcelable {
        private int effective;
        private long expireTime;
        // 以为单位，和expireTime两个都有时，是时间和次数权益合并
        private long count;
        /**
         * orderId and payTime are free text and may be null, which Parcel.writeString and
         * readString carry through unchanged.
         */
        private String orderId;
        private String payTime;
        private int type;// 1实时语音速记,2人工速记,3包月纪要
        private long personCount;

        /**
         * MeetingRooms is an inner, non-static class, so by Java rules creating one needs an
         * enclosing ServiceMeetingBean instance.
         */
        public MeetingRooms() {
        }

        // 人数加权益 该对象仅为人数的相关显示，在 effectivePersonSize 小于 meetingMax/enterpriseMeetingMax时才显示，其他权益显示还使用 effectiveMeetingRooms
        public long getPersonCount() {
            return personCount;
        }


        public void setPersonCount(long personCount) {
            this.personCount = personCount;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


        public int getEffective() {
            return effective;
        }

        public void setEffective(int effective) {
            this.effective = effective;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }


        /**
         * Returns 0 because the flattened form holds no file descriptors or other special objects.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Writes personCount, type, count, effective, expireTime, orderId and payTime in that
         * order. The Parcel constructor reads them back in the same order, so adding or reordering
         * a field means editing both methods, or every later value is read from the wrong slot.
         * The flags argument i is not used.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(this.personCount);
            parcel.writeInt(this.type);
            parcel.writeLong(this.count);
            parcel.writeInt(this.effective);
            parcel.writeLong(this.expireTime);
            parcel.writeString(this.orderId);
            parcel.writeString(this.payTime);
        }

        /**
         * Rebuilds a MeetingRooms through its Parcel constructor, and newArray allocates an empty
         * typed array of the requested size.
         */
        public final Creator<MeetingRooms> CREATOR = new Creator<MeetingRooms>() {
            public MeetingRooms createFromParcel(Parcel parcel) {
                return new MeetingRooms(parcel);
            }

            public MeetingRooms[] newArray(int i) {
                return new MeetingRooms[i];
            }
        };

        /**
         * Reads the values in writeToParcel's order: long, int, long, int, long, then the two
         * strings, which may come back null.
         */
        public MeetingRooms(Parcel parcel) {
            this.personCount = parcel.readLong();
            this.type = parcel.readInt();
            this.count = parcel.readLong();
            this.effective = parcel.readInt();
            this.expireTime = parcel.readLong();
            this.orderId = parcel.readString();
            this.payTime = parcel.readString();
        }
    }

    /**
     * Returns 0 because no special objects are flattened into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes accountType, effective, expireTime, meetingMax and enterpriseMeetingMax in that order
     * as ints and a long. The Parcel constructor must read the same five values in the same order.
     * The flags argument i is not used.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.accountType);
        parcel.writeInt(this.effective);
        parcel.writeLong(this.expireTime);
        parcel.writeInt(this.meetingMax);
        parcel.writeInt(this.enterpriseMeetingMax);
    }

    /**
     * Restores the five values in the order writeToParcel wrote them: int, int, long, int, int.
     * Every other field keeps its Java default, so the lists and unionVipEndTime are null and both
     * VIP flags are false.
     */
    public ServiceMeetingBean(Parcel parcel) {
        this.accountType = parcel.readInt();
        this.effective = parcel.readInt();
        this.expireTime = parcel.readLong();
        this.meetingMax = parcel.readInt();
        this.enterpriseMeetingMax = parcel.readInt();
    }

    /**
     * The static CREATOR is what Android's Parcelable mechanism uses to rebuild instances. It
     * delegates to the Parcel constructor and allocates arrays of the requested size.
     */
    public static final Creator<ServiceMeetingBean> CREATOR = new Creator<ServiceMeetingBean>() {
        public ServiceMeetingBean createFromParcel(Parcel parcel) {
            return new ServiceMeetingBean(parcel);
        }

        public ServiceMeetingBean[] newArray(int i) {
            return new ServiceMeetingBean[i];
        }
    };

    // accountType == 0 没有VIP，默认只访问成员、转写时间
    // accountType== 1 VIP，可按次访问权益    accountType==2 没有VIP，默认只访问成员、转写时间,但可以按次订购权益以上两种情况访问权益列表
    // accountType== 3 企业版，本版本不支持
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    // effective== 0 代表无次数和时间限制  effective== 1 代表有时间或者次数限制  effective== 2 代表会议权益过期
    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    // 会议VIP或者！！！会议成员 过期时间，accountType==3时，为所有权益过期时间，精确到毫秒
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    //当前VIPUser 会议成员数
    public int getMeetingMax() {
        return meetingMax;
    }

    public void setMeetingMax(int meetingMax) {
        this.meetingMax = meetingMax;
    }

    //当前企业 会议成员数
    public int getEnterpriseMeetingMax() {
        return enterpriseMeetingMax;
    }

    public void setEnterpriseMeetingMax(int enterpriseMeetingMax) {
        this.enterpriseMeetingMax = enterpriseMeetingMax;
    }

    // 没有会议VIP或者企业版为0，不为0 实际有几个权益
    public List<MeetingRooms> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(List<MeetingRooms> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    // 有效的权益 位置
    public List<Integer> getEffectiveMeetingRooms() {
        return effectiveMeetingRooms;
    }

    public void setEffectiveMeetingRooms(List<Integer> effectiveMeetingRooms) {
        this.effectiveMeetingRooms = effectiveMeetingRooms;
    }

    // 企业分配的权益   1实时语音速记、2人工速记、3人工速记
    public List<Integer> getEnterpriseAllocate() {
        return enterpriseAllocate;
    }

    public void setEnterpriseAllocate(List<Integer> enterpriseAllocate) {
        this.enterpriseAllocate = enterpriseAllocate;
    }

    // ({"oldUnionVIP":true,"unionVIP":true,"unionVipEndTime":"2021-03-31 11:59:59"}),
    // oldUnionVIP为true是老VIP，这个没用，可无视 unionVIP会员是否失效；
    // unionVipEndTime为会员失效时间，格式yyyy-MM-dd HH:mm:ss
    public boolean isOldUnionVIP() {
        return oldUnionVIP;
    }

    public void setOldUnionVIP(boolean oldUnionVIP) {
        this.oldUnionVIP = oldUnionVIP;
    }

    public boolean isUnionVIP() {
        return unionVIP;
    }

    public void setUnionVIP(boolean unionVIP) {
        this.unionVIP = unionVIP;
    }


    /**
     * Returned as stored text, so callers that need a time value must parse it themselves.
     */
    public String getUnionVipEndTime() {
        return unionVipEndTime;
    }

    public void setUnionVipEndTime(String unionVipEndTime) {
        this.unionVipEndTime = unionVipEndTime;
    }
}
