/*
 * Shows one speaker's live captions: source text in originalCaption, its translation in
 * translationCaption, and an initials badge in nameLayout. Source text is drawn straight from
 * fixedBuilder plus the incoming piece. Translation pieces are queued per sentence in
 * translateSentences as confirmed words and provisional words, and typeRunnable reveals them a
 * chunk at a time at a pace set by calculateWordSpeed. Text updates and reveal ticks restart a
 * five-second clearRunnable; its clearCache wipes the text, hides the view and nulls four
 * builders, so each entry point calls removeDelayClearCache before touching them. singleSize and
 * setTextSize size the caption rows, 22dp each, from singleLine and MeetingConfig.subtitleMode.
 */
package com.elsavia.meetingsdk.widget;

import utils.TextFormatter;

import c7.ScreenUtils;

import c7.AccountUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.TranslateSentenceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import r5.Logger;
public class PersonalSubtitleView extends LinearLayout {
    public static final String TAG = "PersonalSubtitleView";
    //原文颜色值
    public String originalColor;
    //原文高亮颜色
    public String highlightColor;
    //译文颜色值
    public String translationColor;
    //空字符
    public SpannableStringBuilder emptyText = new SpannableStringBuilder("");
    //是否是单行
    public boolean singleLine = true;
    //发言人名称布局
    public RelativeLayout nameLayout;
    //头像
    public TextView imageHeadView;
    //当前发言人名称
    public String lastLabel = "";
    //是否在显示
    public boolean showing = false;
    //是否正在逐词上屏
    public boolean running = false;
    //上一次的原文语种
    public String lastSource;
    //原文固定部分拼接
    public SpannableStringBuilder fixedBuilder;
    //原文临时部分拼接
    public SpannableStringBuilder tranTempBuilder;
    //译文固定部分拼接
    public SpannableStringBuilder tranBuilder;
    //译文临时部分拼接
    public SpannableStringBuilder tranTempStringBuilder;
    //翻译结果字符串展示
    public SpannableStringBuilder fixedStringBuilder;
    //译文上一次的行数
    public int lastLineCount = -1;
    //当前文本的高度
    public float fontHeight;
    //布局高度
    public int layoutHeight;
    //语种
    public String translateLang;

    /**
     * Reveal pace written by calculateWordSpeed: interval is the delay in milliseconds between
     * typeRunnable ticks, and chunk is how many words or characters each tick adds to the
     * translation.
     */
    public int interval;
    public int chunk;


    /**
     * Kept for the dp and sp conversions in singleSize, setTextSize and the padding setters.
     */
    public Context context;
    //字幕布局
    public LinearLayout captionLayout;
    //原文
    public ScrollCaptionView originalCaption;
    //译文
    public ScrollCaptionView translationCaption;

    //翻译原文句子队列
    public List<TranslateSentenceBean> translateSentences = new ArrayList<>();



    public PersonalSubtitleView(Context context) {
        this(context, null);
    }

    public PersonalSubtitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initParam must run before initView, because initView applies originalColor and
     * translationColor. The text builders must also exist before any text arrives.
     */
    public PersonalSubtitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initParam();
        initView();
    }


    /**
     * 初始化ui
     */
    public final void initView() {
        // Inflated with attachToRoot true, so the findViewById calls below search the inflated
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.ifly_custom_subtitle_layout_personal, this, true);
        captionLayout = findViewById(R.id.layout_custom_subtitle);
        // Stays hidden until switchLabelInfo makes it visible on the first non-empty source text;
        // the translation entry points do not change visibility.
        setVisibility(GONE);
        originalCaption =  findViewById(R.id.icsl_scv_original);
        translationCaption = findViewById(R.id.icsl_scv_translation);
        nameLayout = findViewById(R.id.rl_name);
        imageHeadView = findViewById(R.id.tv_image_head);
        originalCaption.setTextColor(originalColor);
        translationCaption.setTextColor(translationColor);

        // Resizes the translation rows when its wrapped line count moves between one and two.
        // singleSize reads lastLineCount, so in single-line mode with subtitleMode 2 the
        // translation gets two rows once the text wraps and one row when it fits again.
        // lastLineCount starts at -1, so the first measured count is only recorded, not acted on.
        translationCaption.textView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Layout layout = translationCaption.textView.getLayout();
                // The layout is null before the first measure pass; such a change is ignored and
                // lastLineCount keeps its old value.
                if (layout != null) {
                    int newLineCount = layout.getLineCount();
                    if (lastLineCount != newLineCount) {
                        // Line count switched between one and two lines
                        if ((lastLineCount == 1 && newLineCount == 2) ||
                            (lastLineCount == 2 && newLineCount == 1)) {
                            // Updated before singleSize so that singleSize sees the new count;
                            // otherwise it would size the rows for the previous count.
                            lastLineCount = newLineCount;
                            singleSize();
                        }
                        // Other jumps, such as -1 to 1 or 2 to 3, are only recorded.
                        lastLineCount = newLineCount;
                        Logger.d(TAG, "Line count changed to: " + lastLineCount);
                    }
                }
            }
        });
    }


    /**
     * desc:初始化参数
     */
    public final void initParam() {
        // Default colours; singleSize may later overwrite originalColor depending on the subtitle
        // mode.
        originalColor = "#75FFFFFF";
        highlightColor = "#E0A0DDFF";
        translationColor = "#DBFFFFFF";

        // fixedStringBuilder is created only here and is never nulled by clearCache, unlike the
        // other four builders, which removeDelayClearCache recreates.
        fixedBuilder = new SpannableStringBuilder();
        tranTempBuilder = new SpannableStringBuilder();
        tranBuilder = new SpannableStringBuilder();
        tranTempStringBuilder = new SpannableStringBuilder();
        fixedStringBuilder = new SpannableStringBuilder();
    }


    /**
     * Shows a provisional source piece after the stored text without storing it. fixedBuilder is
     * not modified, so the next call replaces this tail. Example: fixedBuilder "Hi. " with text
     * "how ar" shows "Hi. how ar"; a later "how are you" shows "Hi. how are you". Empty text is
     * ignored before any state changes.
     */
    public void setLabelAndBg(String labelName, int background, String language, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // clearCache may have nulled the builders, so they are recreated here before use.
        removeDelayClearCache();
        switchLabelInfo(labelName, background);
        // A change of source language drops the stored source text, so pieces in two languages are
        // not joined.
        if (!AccountUtils.isEqual(language, lastSource)) {
            fixedBuilder.clear();
            lastSource = language;
        }
        // Only text arriving while the store is empty goes through TextFormatter.formatStart; appended
        // text is left as is.
        if (TextUtils.isEmpty(fixedBuilder)) {
            text = TextFormatter.formatStart(text.toString());
        }
        // tranTempBuilder is only scratch space here. It is cleared, filled with the stored text
        // plus the new piece, and copied into a fresh builder, so the caption does not hold the
        // scratch instance.
        tranTempBuilder.clear();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tranTempBuilder.append(fixedBuilder).append(text));
        originalCaption.setText(spannableStringBuilder);
        // Each accepted piece pushes the automatic clear back by five seconds.
        forceClearCache();
    }

    /**
     * desc:切换说话人
     * @param labelName
     * @param background
     */
    public final void switchLabelInfo(String labelName, int background) {
        // The whole view becomes visible even when speaker names are turned off.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (!MeetingConfig.showSpeakerName) {
            return;
        }
        // The badge is filled only while nameLayout is not visible. Once it is shown, later
        // speaker changes leave it as is until clearCache or clearAllCache hide it again.
        if (nameLayout.getVisibility() != VISIBLE && !lastLabel.equals(labelName) && !TextUtils.isEmpty(labelName)) {
            String substring = AccountUtils.getShortName(labelName);
            nameLayout.setVisibility(VISIBLE);
            imageHeadView.setText(substring);
            imageHeadView.setBackgroundResource(background);
        }
    }

    /**
     * Commits a final source piece: append writes it into fixedBuilder itself, the result is
     * shown, and deleteText then trims fixedBuilder. Trimming runs after display, so the caption
     * can briefly hold over 200 characters. For example, 180 stored plus 40 new shows 220
     * characters, and the store then keeps only the last 100.
     */
    public void setOriginInfo(String labelName, int background, String language, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        removeDelayClearCache();
        switchLabelInfo(labelName, background);
        if (!AccountUtils.isEqual(language, lastSource)) {
            fixedBuilder.clear();
            lastSource = language;
        }
        if (TextUtils.isEmpty(fixedBuilder)) {
            text = TextFormatter.formatStart(text.toString());
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fixedBuilder.append(text));
        originalCaption.setText(spannableStringBuilder);
        deleteText(fixedBuilder);
        forceClearCache();
    }


    /**
     * desc:追加译文固定部分
     * @param text
     * @param translateLang
     * @param type 为1时开始新的句子
     */
    public void replaceTranslateText(CharSequence text,String translateLang, int type){
        // Adds confirmed translation text to the newest queued sentence. Empty text is ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        removeDelayClearCache();
        // formatStart applies only while no earlier sentence has been committed to tranBuilder,
        // not to the start of every sentence.
        if (TextUtils.isEmpty(tranBuilder)) {
            text = TextFormatter.formatStart(text.toString());
        }
        // && binds tighter than ||. A new sentence starts when type is 1, or when a non-empty
        // language differs from the current one; a null or empty language never forces a new
        // sentence.
        if (type == 1 || !TextUtils.isEmpty(translateLang) && !translateLang.equals(this.translateLang)) {
            // A language change also drops the committed translation history, so sentences in two
            // languages are not shown together.
            if (!TextUtils.isEmpty(translateLang) && !translateLang.equals(this.translateLang)) {
                tranBuilder.clear();
                this.translateLang = translateLang;
                Logger.d(TAG, " mTranStringBuilder clear");
            }
            // The previous newest sentence is closed: its provisional words are dropped, and isEnd
            // lets typeRunnable retire it once its confirmed words are shown.
            if(translateSentences.size()>0){
                TranslateSentenceBean translateSentenceBean = translateSentences.get(translateSentences.size() - 1);
                translateSentenceBean.progressText = "";
                translateSentenceBean.progressWords.clear();
                translateSentenceBean.isEnd = true;
                Logger.d(TAG, "dstFixedPart  " + (TextUtils.isEmpty(translateSentenceBean.dstFixedPart) ? "" : translateSentenceBean.dstFixedPart));
            }
            TranslateSentenceBean translateSentenceBean = new TranslateSentenceBean();
            translateSentenceBean.translateLang = translateLang;
            translateSentences.add(translateSentenceBean);
            Logger.d(TAG, "translateSentenceList add " + translateSentences.size());
        }
        // Covers the first call with type other than 1 and an unchanged language, so there is
        // always a sentence to write into. After these two blocks the list is never empty.
        if(translateSentences.size()==0){
            TranslateSentenceBean translateSentenceBean = new TranslateSentenceBean();
            translateSentenceBean.translateLang = translateLang;
            translateSentences.add(translateSentenceBean);
            Logger.d(TAG, "translateSentenceList add " + translateSentences.size());
        }

        if(translateSentences.size()>0){
            TranslateSentenceBean translateSentenceBean = translateSentences.get(translateSentences.size() - 1);
            if(translateSentenceBean!=null){
                //整句已出，替换临时部分。
                if(translateSentenceBean.dstFixedPart!=null&&translateSentenceBean.dstFixedPart.length()>0){
                    // Confirmed text accumulates across calls; toString drops any spans of the
                    // earlier part.
                    translateSentenceBean.dstFixedPart =  translateSentenceBean.dstFixedPart.toString()+text;
                }else {
                    translateSentenceBean.dstFixedPart = text;
                }

                // Confirmed text supersedes the provisional tail, so the tail is cleared. index is
                // kept; if it already points past the confirmed words, typeRunnable snaps it back
                // to the confirmed word count.
                translateSentenceBean.progressText = "";
                translateSentenceBean.progressWords.clear();
                Logger.d(TAG, "dstFixedPart  " + (TextUtils.isEmpty(translateSentenceBean.dstFixedPart)?"":translateSentenceBean.dstFixedPart));

                // Words go into dstFixedWords in arrival order, and typeRunnable reveals them by
                // position using index.
                String[] strings = splitString(text, translateLang);
                if(strings!=null&& strings.length>0){
                    translateSentenceBean.dstFixedWords.addAll(Arrays.asList(strings));
                }

                //首次上屏
                if(!running){
                    calculateWordSpeed();
                }
            }
        }
        forceClearCache();
    }

    /**
     * desc:根据内容分词
     * @param text
     * @param translateLang
     * @return
     */
    public final String[] splitString(CharSequence text,String translateLang) {
        // Returns null for null or empty text. For "en" it splits on runs of whitespace, so
        // leading whitespace yields an empty first element. For other languages the pattern
        // matches at every position, since each position either follows a letter or digit or does
        // not, so the text breaks into single characters: "hi 42" becomes h, i, space, 4, 2. These
        // zero-width matches leave no leading or trailing empty strings.
        if(text==null){
            return null;
        }
        String input = text.toString();
        if("en".equals(translateLang)){
            if(input.length()>0){
                String[] strings = input.split("\\s+");
                if(strings!=null&& strings.length>0){
                    return  strings;
                }
            }
        }else {
            if(input.length()>0){
                Pattern compile = Pattern.compile("(?<![a-zA-Z0-9])|(?<=[a-zA-Z0-9])");
                return compile.split(input);
            }
        }
        return null;
    }



    /**
     * desc:设置译文临时文本
     * @param text
     * @param translateLang
     * @param type 为1时开始新的句子
     */
    public void setDstTempInfo(CharSequence text, String translateLang, int type) {
        // Records the latest provisional translation for the newest sentence. Sentence boundaries,
        // language changes and the formatStart rule match replaceTranslateText. Empty text is
        // ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        removeDelayClearCache();
        if (TextUtils.isEmpty(tranBuilder)) {
            text = TextFormatter.formatStart(text.toString());
        }
        if (type == 1 || !TextUtils.isEmpty(translateLang) && !translateLang.equals(this.translateLang)) {
            if (!TextUtils.isEmpty(translateLang) && !translateLang.equals(this.translateLang)) {
                tranBuilder.clear();
                this.translateLang = translateLang;
                Logger.d(TAG, " mTranStringBuilder clear");
            }
            if(translateSentences.size()>0){
                TranslateSentenceBean translateSentenceBean = translateSentences.get(translateSentences.size() - 1);
                translateSentenceBean.progressText = "";
                translateSentenceBean.progressWords.clear();
                translateSentenceBean.isEnd = true;
            }
            TranslateSentenceBean translateSentenceBean = new TranslateSentenceBean();
            translateSentenceBean.translateLang = translateLang;
            translateSentences.add(translateSentenceBean);
            Logger.d(TAG, "translateSentenceList add " + translateSentences.size());
        }
        if(translateSentences.size()==0){
            TranslateSentenceBean translateSentenceBean = new TranslateSentenceBean();
            translateSentenceBean.translateLang = translateLang;
            translateSentences.add(translateSentenceBean);
            Logger.d(TAG, "translateSentenceList add " + translateSentences.size());
        }

        if(translateSentences.size()>0){
            TranslateSentenceBean translateSentenceBean = translateSentences.get(translateSentences.size() - 1);
            if(translateSentenceBean!=null){
                // progressText and progressWords are replaced, not appended, since each call
                // carries the whole provisional tail. If the split yields no words, for example
                // whitespace-only English text, the previous progressWords stay.
                translateSentenceBean.progressText = text;

                Logger.d(TAG, "dstFixedPart  " + (TextUtils.isEmpty(translateSentenceBean.dstFixedPart)?"":translateSentenceBean.dstFixedPart)+ "  progressText  "+text);

                String[] strings = splitString(text, translateLang);
                if(strings!=null&& strings.length>0){
                    translateSentenceBean.progressWords.clear();
                    translateSentenceBean.progressWords.addAll(Arrays.asList(strings));
                }

                //首次上屏
                if(!running){
                    calculateWordSpeed();
                }
            }
        }
        forceClearCache();
    }

    /**
     * Sets the reveal pace from the backlog, which is the unrevealed words summed over all queued
     * sentences. Every 16 backlog words add one to cachingWordCount, with a minimum of 1.
     * Examples: backlog 20 gives count 1, wordSpeed 8, chunk 1 and interval 125 ms. Backlog 160
     * gives count 10, wordSpeed (int)((ln 10 + 1) * 8) = 26, chunk 80 / 26 = 3 and interval 38 ms.
     * It then restarts the tick timer.
     */
    public final void calculateWordSpeed(){
        //计算字幕速度
        running = true;
        int length = 0;
        int size = translateSentences.size();
        if(size>0){
            for (TranslateSentenceBean translateSentenceBean : translateSentences) {
                int tempWordLength = translateSentenceBean.dstFixedWords.size()+translateSentenceBean.progressWords.size() - translateSentenceBean.index;
                Logger.d(TAG, "calculateWordSpeed " +tempWordLength);
                length += tempWordLength;
            }
        }
        Logger.d(TAG, "calculateWordSpeed length = "+length);
        int wordCount = length / 16;
        int cachingWordCount = 1;
        if (wordCount >= 1) {
            cachingWordCount = wordCount;
        }
        int totalSpeed = cachingWordCount * 8;
        int wordSpeed = (int) ((Math.log(cachingWordCount) + 1.0) * 8.0);
        // totalSpeed / wordSpeed is integer division, so chunk is the floored quotient. wordSpeed
        // is at least 8 and never exceeds 8 * (ln count + 1), so chunk always lies between 1 and
        // cachingWordCount, and interval is at most 125 ms.
        chunk = Math.round(totalSpeed / wordSpeed);
        interval = 1000 / wordSpeed;
        Logger.d(TAG, "calculateWordSpeed interval = "+interval+" chunk = "+chunk);
        // Removing the pending tick first keeps only one tick scheduled.
        removeCallbacks(typeRunnable);
        postDelayed(typeRunnable, interval);
    }

    /**
     * Counts the words or characters of every queued sentence from its dstFixedPart and
     * progressText strings rather than from the split lists; sentences whose combined text is
     * empty are skipped. English splits on whitespace runs. For other languages the lookahead
     * accepts any character, so every position after the start is a split point and the count
     * equals the character count.
     */
    private int getCachingWordCount() {
        int count = 0;
        int size = translateSentences.size();
        if(size>0){
            for (TranslateSentenceBean translateSentenceBean : translateSentences) {
                String text = "";
                String[]  regSplit;
                int length = 0;
                if("en".equals(translateSentenceBean.translateLang)){
                    text = translateSentenceBean.dstFixedPart.toString()+translateSentenceBean.progressText;
                    length = text.length();
                    if (length > 0) {
                        regSplit = text.split("\\s+");
                        length = regSplit.length;
                    } else {
                        continue;
                    }
                }else {
                    text = translateSentenceBean.dstFixedPart.toString()+translateSentenceBean.progressText;
                    length = text.length();
                    if (length > 0) {
                        Pattern compile = Pattern.compile("(?!^)(?=([a-zA-Z0-9]+)|[^a-zA-Z0-9])");
                        regSplit = compile.split(text);
                        length = regSplit.length;
                    } else {
                        continue;
                    }
                }

                count+=length;
            }
        }
        return count ;
    }


    /**
     * desc:获取真实的布局高度
     * @return
     */
    public int getLayoutHeight(){
        // Height in pixels chosen by singleSize; it is 0 until singleSize has run.
        return layoutHeight;
    }


    /**
     * One reveal tick for the oldest queued sentence. index counts the units already shown,
     * confirmed words first and then provisional ones, and each tick shows tranBuilder (committed
     * earlier sentences) followed by the first index + chunk units. Example with chunk 3, five
     * confirmed and four provisional words: index 0 to 3 shows three confirmed; 3 to 6 shows five
     * confirmed and one provisional; 6 to 9 shows all nine, and the loop then stops and waits.
     */
    public Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "---"+ translateSentences.size());
            // An empty queue or a null head stops the loop; a later translation call restarts it.
            if(translateSentences.size()<=0){
                running = false;
                return;
            }
            TranslateSentenceBean currentTranslateSentenceBean = translateSentences.get(0);
            if(currentTranslateSentenceBean==null){
                running = false;
                return;
            }
            // Recreates the builders in case clearCache nulled them.
            removeDelayClearCache();
            int dstFixWordSize = currentTranslateSentenceBean.dstFixedWords.size();
            int dstTempWordSize = currentTranslateSentenceBean.progressWords.size();

            //处理固定部分显示
            if(currentTranslateSentenceBean.index<dstFixWordSize){
                //本次显示会超出固定部分
                if(currentTranslateSentenceBean.index+chunk>dstFixWordSize){
                    // This tick crosses the end of the confirmed words, so all of them are
                    // rebuilt. English words each get a trailing space; other languages are joined
                    // without separators.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < dstFixWordSize; i++) {
                        stringBuilder.append(currentTranslateSentenceBean.dstFixedWords.get(i));
                        //英文需要加空格
                        if("en".equals(currentTranslateSentenceBean.translateLang)){
                            stringBuilder.append(" ");
                        }
                    }
                    //再接着处理临时部分
                    if(dstTempWordSize>0){
                        int showTempWords = 0;
                        // The number of provisional words shown is capped at their count;
                        // otherwise it is index + chunk minus the confirmed count. For example,
                        // index 3, chunk 3 and five confirmed words give one.
                        if(currentTranslateSentenceBean.index+chunk>dstFixWordSize+dstTempWordSize){
                            showTempWords = dstTempWordSize;
                            currentTranslateSentenceBean.index = dstFixWordSize+dstTempWordSize;
                        }else {
                            showTempWords = currentTranslateSentenceBean.index-dstFixWordSize+chunk;
                            currentTranslateSentenceBean.index = currentTranslateSentenceBean.index+chunk;

                        }

                        StringBuilder tempBuilder = new StringBuilder();
                        for (int i = 0; i < showTempWords; i++) {
                            tempBuilder.append(currentTranslateSentenceBean.progressWords.get(i));
                            if("en".equals(currentTranslateSentenceBean.translateLang)){
                                tempBuilder.append(" ");
                            }
                        }

                        // fixedStringBuilder now holds the history plus all confirmed words of
                        // this sentence; the later provisional-only branch appends to it without
                        // rebuilding it.
                        fixedStringBuilder.clear();
                        if(tranBuilder!=null&& !TextUtils.isEmpty(tranBuilder)){
                            fixedStringBuilder.append(tranBuilder);
                        }
                        fixedStringBuilder.append(stringBuilder);

                        tranTempStringBuilder.clear();
                        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(tranTempStringBuilder.append(fixedStringBuilder).append(tempBuilder));
                        Logger.d(TAG, "fixed部分 "+stringBuilder+ " progressText "+tempBuilder+" index  = "+currentTranslateSentenceBean.index);
                        Logger.d(TAG, "mTranTempStringBuilder  "+tranTempStringBuilder);
                        translationCaption.setText(spannableStringBuilder2);
                        forceClearCache();
                    }else {
                        // With no provisional words, index jumps to the end of the confirmed words
                        // even if chunk would reach further.
                        currentTranslateSentenceBean.index = dstFixWordSize;
                        fixedStringBuilder.clear();
                        if(tranBuilder!=null&& !TextUtils.isEmpty(tranBuilder)){
                            fixedStringBuilder.append(tranBuilder);
                        }
                        Logger.d(TAG, "fixedStringBuilder  "+fixedStringBuilder);
                        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(fixedStringBuilder.append(stringBuilder));
                        Logger.d(TAG, "全是fixed部分 "+stringBuilder+ " index  = "+currentTranslateSentenceBean.index);
                        Logger.d(TAG, "fixedStringBuilder  "+fixedStringBuilder);
                        translationCaption.setText(spannableStringBuilder2);
                        forceClearCache();
                    }
                }else {
                    // The whole chunk fits inside the confirmed words. Here index + chunk is at
                    // most the confirmed count, so get(i) stays in range.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < currentTranslateSentenceBean.index+chunk; i++) {
                        stringBuilder.append(currentTranslateSentenceBean.dstFixedWords.get(i));
                        if("en".equals(currentTranslateSentenceBean.translateLang)){
                            stringBuilder.append(" ");
                        }
                    }
                    currentTranslateSentenceBean.index+=chunk;

                    fixedStringBuilder.clear();
                    if(tranBuilder!=null&& !TextUtils.isEmpty(tranBuilder)){
                        fixedStringBuilder.append(tranBuilder);
                    }
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(fixedStringBuilder.append(stringBuilder));
                    Logger.d(TAG, "全是fixed部分 "+stringBuilder+ " index  = "+currentTranslateSentenceBean.index);
                    Logger.d(TAG, "fixedStringBuilder  "+fixedStringBuilder);
                    translationCaption.setText(spannableStringBuilder2);
                    forceClearCache();
                }
            }else {
                //处理临时部分
                if(dstTempWordSize>0){
                    int showTempWords = 0;
                    if(currentTranslateSentenceBean.index+chunk>dstFixWordSize+dstTempWordSize){
                        showTempWords = dstTempWordSize;
                        currentTranslateSentenceBean.index = dstFixWordSize+dstTempWordSize;
                    }else {
                        showTempWords = currentTranslateSentenceBean.index-dstFixWordSize+chunk;
                        currentTranslateSentenceBean.index = currentTranslateSentenceBean.index+chunk;
                    }

                    StringBuilder tempBuilder = new StringBuilder();
                    for (int i = 0; i < showTempWords; i++) {
                        tempBuilder.append(currentTranslateSentenceBean.progressWords.get(i));
                        if("en".equals(currentTranslateSentenceBean.translateLang)){
                            tempBuilder.append(" ");
                        }
                    }
                    tranTempStringBuilder.clear();
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(tranTempStringBuilder.append(fixedStringBuilder).append(tempBuilder));
                    Logger.d(TAG, " progressText "+tempBuilder+" index  = "+currentTranslateSentenceBean.index);
                    Logger.d(TAG, "mTranTempStringBuilder  "+tranTempStringBuilder);
                    translationCaption.setText(spannableStringBuilder2);
                    forceClearCache();
                }else {
                    // Nothing provisional remains, so all confirmed words are shown again and
                    // index is pinned to their count.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < dstFixWordSize; i++) {
                        stringBuilder.append(currentTranslateSentenceBean.dstFixedWords.get(i));
                        if("en".equals(currentTranslateSentenceBean.translateLang)){
                            stringBuilder.append(" ");
                        }
                    }
                    currentTranslateSentenceBean.index = dstFixWordSize;

                    fixedStringBuilder.clear();
                    if(tranBuilder!=null&& !TextUtils.isEmpty(tranBuilder)){
                        fixedStringBuilder.append(tranBuilder);
                    }
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(fixedStringBuilder.append(stringBuilder));
                    Logger.d(TAG, "全是fixed部分 "+stringBuilder+ " index  = "+currentTranslateSentenceBean.index);
                    Logger.d(TAG, "fixedStringBuilder  "+fixedStringBuilder);
                    translationCaption.setText(spannableStringBuilder2);
                    forceClearCache();
                }
            }

            //处理完毕
            if(currentTranslateSentenceBean.index == dstFixWordSize&&dstTempWordSize==0&&currentTranslateSentenceBean.isEnd){
                Logger.d(TAG, "当前句子上屏完成 "+(TextUtils.isEmpty(currentTranslateSentenceBean.dstFixedPart)?"":currentTranslateSentenceBean.dstFixedPart));
                if(tranBuilder!=null){
                    tranBuilder.clear();
                    tranBuilder.append(fixedStringBuilder);
                    Logger.d(TAG, "当前句子上屏完成 "+tranBuilder);
                    deleteText(tranBuilder);
                }
                // The next sentence gets a fresh pace from the remaining backlog; with nothing
                // left, the loop stops.
                translateSentences.remove(0);
                if(translateSentences.size()>0){
                    calculateWordSpeed();
                }else {
                    running = false;
                }
            }else {
                // More units remain, so another tick is scheduled at the current interval.
                if(currentTranslateSentenceBean.index<dstFixWordSize+dstTempWordSize){
                    removeCallbacks(typeRunnable);
                    postDelayed(typeRunnable, interval);
                }else {
                    //当前显示完毕但句子未结束，等待新的内容
                    running = false;
                }
            }
        }
    };


    /**
     * 更新清除缓存在5s后，处理强制清除情况
     */
    public void forceClearCache() {
        // Restarts the five-second countdown. The entry points and reveal ticks call this, so the
        // captions clear only after five seconds without such a call.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, 5000L);
    }

    /**
     * Counts deleteText trims since the last clearCache; reaching 5 only logs.
     */
    public int cacheClearCount = 0;

    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache();
        }
    };


    @Override
    public boolean performClick() {
        return super.performClick();
    }


    //文本超过200字符时删除前面的内容
    public final void deleteText(SpannableStringBuilder builder) {
        // Keeps only the last 100 characters once the builder exceeds 200, so 230 characters lose
        // their first 130. Null builders and lengths up to 200 are left alone.
        if (builder == null) {
            return;
        }
        int length = builder.length();
        if (length > 200) {
            Logger.d("deleteText", "大于200--" + length);
            length -= 100;
            Logger.d("deleteText", "删除100---" + builder.delete(0, length).length());
            cacheClearCount++;
            if (cacheClearCount == 5) {
                Logger.d("deleteText", "clearCache()");
            }
        }
    }


    /**
     * Full reset: stops the reveal loop, drops the queue, empties both captions, hides the badge
     * and the view, and nulls four builders, so any later use must go through
     * removeDelayClearCache first. The null check skips clearing when an earlier clear already
     * nulled them.
     */
    public final void clearCache() {
        synchronized(this){
            if (fixedBuilder != null) {
                fixedBuilder.clear();
                tranTempBuilder.clear();
                tranBuilder.clear();
                tranTempStringBuilder.clear();
                Logger.d(TAG, "clearCache mTranStringBuilder ");
            }
            removeCallbacks(typeRunnable);
            translateSentences.clear();
            running = false;
            fixedStringBuilder.clear();
            // fixedStringBuilder is cleared but kept, because typeRunnable uses it directly and
            // removeDelayClearCache does not recreate it.
            fixedBuilder = null;
            tranTempBuilder = null;
            tranBuilder = null;
            tranTempStringBuilder = null;
            originalCaption.setText(emptyText);
            translationCaption.setText(emptyText);
            nameLayout.setVisibility(INVISIBLE);
            setVisibility(GONE);
            cacheClearCount = 0;
        }
    }

    /**
     * 停止上屏并清除缓存
     */
    public void release() {
        // Cancels the pending tick and the automatic clear, then resets at once.
        removeCallbacks(typeRunnable);
        removeCallbacks(clearRunnable);
        clearCache();
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }


    public boolean isShowing() {
        return showing;
    }

    /**
     * 设置单行显示
     *
     * @param single 单双行模式 true:单行 false:双行
     */
    public void setSingle(boolean single) {
        Logger.i(TAG, "setSingle " + single);
        singleLine = single;
        // Re-applies row counts and heights for the new mode.
        singleSize();
    }

    public boolean isTransparent() {
        return captionLayout.getBackground().getAlpha() == 0;
    }


    /**
     * desc:设置单行双行
     */
    public void singleSize() {
        // Picks m source rows and l translation rows, each 22dp high, plus the container height.
        // In single-line mode, subtitleMode 2 gives one source row and one or two translation rows
        // (two only once lastLineCount exceeds 1) in 66dp. Mode 0 gives two source rows and no
        // translation in 52dp, and other modes give no source and two translation rows in 52dp.
        // Otherwise, mode 2 gives one row each in 44dp, mode 0 one source row in 22dp, and other
        // modes one translation row in 22dp.
        int l;
        int m;
        if (singleLine) {
            if (MeetingConfig.subtitleMode == 2) {
                m = 1;
                l = 2;
                layoutHeight = ScreenUtils.dp2px(context, 66);
                // Mode 2 dims the source colour and mode 0 brightens it; other modes leave
                // originalColor unchanged, and the colour is applied only when source rows are
                // shown.
                originalColor = "#75FFFFFF";

                if (lastLineCount <= 1) {
                    l = 1;
                }

            } else {
                m = 2;
                l = 1;
                layoutHeight = ScreenUtils.dp2px(context, 52);
                if (MeetingConfig.subtitleMode != 0) {
                    m = 0;
                    l = 2;
                } else {
                    originalColor = "#DBFFFFFF";
                    l = 0;
                }
            }
        } else if (MeetingConfig.subtitleMode == 2) {
            m = 1;
            l = 1;
            layoutHeight = ScreenUtils.dp2px(context, 44);
            originalColor = "#75FFFFFF";
        } else {
            layoutHeight = ScreenUtils.dp2px(context, 22);
            if (MeetingConfig.subtitleMode != 0) {
                m = 0;
                l = 1;
            } else {
                originalColor = "#DBFFFFFF";
                m = 1;
                l = 0;
            }
        }

        Logger.d(TAG, "ori--" + m + "--dstLine--" + l);
        // A row count of 0 hides that caption and skips its sizing.
        originalCaption.setVisibility(m > 0 ? VISIBLE : GONE);
        if (m > 0) {
            RelativeLayout.LayoutParams originalLayoutParams = (RelativeLayout.LayoutParams) originalCaption.getLayoutParams();
            originalLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The cast requires originalCaption's parent to be a RelativeLayout.
            originalLayoutParams.height = ScreenUtils.dp2px(context, 22f) * m;
            originalCaption.setLayoutParams(originalLayoutParams);
            originalCaption.setTextColor(originalColor);
            originalCaption.setMaxLines(m);
        }

        this.translationCaption.setVisibility(l > 0 ? VISIBLE : GONE);
        if (l > 0) {
            this.translationCaption.setMaxLines(l);
            RelativeLayout.LayoutParams translationLayoutParams = (RelativeLayout.LayoutParams) this.translationCaption.getLayoutParams();
            translationLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            translationLayoutParams.height = ScreenUtils.dp2px(context, 22f) * l;
            this.translationCaption.setLayoutParams(translationLayoutParams);
            Logger.d(TAG, "dstLine--" + l + "--" + translationLayoutParams.height);
        }

        LinearLayout.LayoutParams captionLayoutParams = (LinearLayout.LayoutParams) captionLayout.getLayoutParams();
        captionLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        captionLayoutParams.height = layoutHeight;
        captionLayout.setLayoutParams(captionLayoutParams);
        // Always resets the font to 14, so the line spacing fits the 22dp rows again.
        setTextSize(14);
    }

    /**
     * 设置字幕的字体大小
     *
     * @param fontSize 字幕的字体大小
     */
    public void setTextSize(int fontSize) {
        // Sets the line spacing so each text line takes exactly 22dp. The extra spacing is 22dp in
        // pixels minus the measured font height (descent minus ascent, rounded up). For instance,
        // if 22dp is 66px and the font measures 50px, 16px is added per line. The converted pixel
        // size is used only for the Paint measurement; the captions receive the raw fontSize.
        float textSize = fontSize;
        // 获取字宽
        float fFontWidth = ScreenUtils.sp2px(context, textSize);
        Logger.d(TAG, "fFontWidth " + fFontWidth);
        // 测量字高
        Paint paint = new Paint();
        paint.setTextSize(fFontWidth);
        Paint.FontMetrics fMetrics = paint.getFontMetrics();
        fontHeight = (float) Math.ceil(fMetrics.descent - fMetrics.ascent);
        // 计算行距
        float fLineSpace = ScreenUtils.dp2px(context, 22f) - fontHeight;
        Logger.d(TAG, "fFontHeight " + fontHeight + "- " + ScreenUtils.dp2px(context, 22f) + "=" + fLineSpace);
        // 设置字体大小和行距
        originalCaption.setTextSize(textSize);
        originalCaption.setLineSpacing2(fLineSpace, 1.0f);

        this.translationCaption.setTextSize(textSize);
        this.translationCaption.setLineSpacing2(fLineSpace, 1.0f);
    }


    public void setTranslationVisible(boolean enabled) {
        Logger.i(TAG, "setTranslationVisible " + enabled);
        translationCaption.setVisibility(enabled ? VISIBLE : GONE);
        // When the translation is shown, the source caption drops vertical centering and gets a
        // 7dp top margin. When it is hidden, the margins are cleared and the source caption is
        // centered vertically.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) originalCaption.getLayoutParams();
        if (enabled) {
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(0, ScreenUtils.dp2px(context, 7f), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        originalCaption.setLayoutParams(layoutParams);
    }

    /**
     * 横竖屏切换左右间距
     *
     * @param isHorizontal 是否横屏
     */
    public void setScreenHorizontal(boolean isHorizontal) {
        // Side padding is 60dp in landscape and 8dp in portrait.
        int padding = isHorizontal ? ScreenUtils.dp2px(context, 60f) : ScreenUtils.dp2px(context, 8f);
        captionLayout.setPadding(padding, 0, padding, 0);
    }


    /**
     * desc:清空文本并隐藏名称
     */
    public void clearAllCache() {
        // Empties the text without nulling the builders, so nothing needs recreating afterwards.
        // The queue, the reveal loop and the clear timer are untouched, so a pending tick can
        // still repaint translation text, and the view itself stays visible.
        if (fixedBuilder != null) {
            fixedBuilder.clear();
            tranTempBuilder.clear();
            tranBuilder.clear();
            tranTempStringBuilder.clear();
        }
        originalCaption.setText(emptyText);
        translationCaption.setText(emptyText);
        nameLayout.setVisibility(INVISIBLE);
    }

    /**
     * 缓存被清除后重新创建
     */
    public void removeDelayClearCache() {
        // Recreates only the four builders that clearCache nulls, and only when fixedBuilder is
        // null; it does not cancel clearRunnable.
        if (fixedBuilder == null) {
            fixedBuilder = new SpannableStringBuilder();
            tranTempBuilder = new SpannableStringBuilder();
            tranBuilder = new SpannableStringBuilder();
            tranTempStringBuilder = new SpannableStringBuilder();
            Logger.d(TAG, "removeDelayClearCache");
        }

    }


    public void  clearDstText(){
        //清除译文
        removeDelayClearCache();
        tranBuilder.clear();
        tranTempStringBuilder.clear();
        translationCaption.setText(emptyText);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches reach the child views.
        return false;
    }
}
