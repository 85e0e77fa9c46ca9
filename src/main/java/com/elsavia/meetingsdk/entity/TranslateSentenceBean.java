/*
 * Holds one translated sentence's state in public fields: fixed text and words, in-progress text
 * and words, an index, an end flag and the target language.
 */
package com.elsavia.meetingsdk.entity;

import java.util.ArrayList;

public class TranslateSentenceBean {
    public boolean isEnd = false;
    public CharSequence dstFixedPart;
    public ArrayList<String> dstFixedWords = new ArrayList<String>();
    public CharSequence progressText;
    public ArrayList<String> progressWords = new ArrayList<String>();
    public int index;

    public String translateLang;//翻译目标语言
}
