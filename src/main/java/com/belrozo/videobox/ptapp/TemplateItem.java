/*
 * Carries one template between screens as a Parcelable, including its selected flag.
 */
package com.belrozo.videobox.ptapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One meeting template of the signed-in account (id, name, type) and whether it is the chosen one.
 */
public class TemplateItem implements Parcelable {

    private final String templateId;
    private final String templateName;
    private final int templateType;
    private boolean select;

    public TemplateItem(String templateId, String templateName, int templateType) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.templateType = templateType;
    }

    protected TemplateItem(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them: id, name, type, then
        // the selected byte; changing one side without the other shifts every later field.
        this(in.readString(), in.readString(), in.readInt());
        select = in.readByte() != 0;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getTemplateType() {
        return templateType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeInt(templateType);
        // The boolean goes as one byte, 1 for selected and 0 otherwise; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    /**
     * Parcel uses this to rebuild single items and arrays of items from the written form.
     */
    public static final Creator<TemplateItem> CREATOR = new Creator<TemplateItem>() {
        @Override
        public TemplateItem createFromParcel(Parcel in) {
            return new TemplateItem(in);
        }

        @Override
        public TemplateItem[] newArray(int size) {
            return new TemplateItem[size];
        }
    };
}
