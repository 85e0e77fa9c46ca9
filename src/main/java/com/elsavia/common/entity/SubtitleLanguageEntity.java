/*
 * Wraps a subtitle configuration that holds two lists of language entries: source languages under
 * lang and translation targets under translateLang. The outer object and the nested
 * SubtitlesSysConfigBean are both Serializable. They return their values as stored, so either
 * level may be null and callers check each before use.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

public class SubtitleLanguageEntity implements Serializable {

    /**
     * subtitlesSysConfig : {"lang":[{"lang":"cn","name":"中文"},{"lang":"en","name":"英语"}],"translateLang":[{"lang":"fr","name":"法语"},{"lang":"ar","name":"阿拉伯"},{"lang":"jp","name":"日语"},{"lang":"ru","name":"俄语"},{"lang":"kr","name":"韩语"},{"lang":"cmn-hant-cn","name":"繁體中文"}]}
     */

    private SubtitlesSysConfigBean subtitlesSysConfig;

    public SubtitlesSysConfigBean getSubtitlesSysConfig() {
        return subtitlesSysConfig;
    }

    public void setSubtitlesSysConfig(SubtitlesSysConfigBean subtitlesSysConfig) {
        this.subtitlesSysConfig = subtitlesSysConfig;
    }

    /**
     * A static nested class, so it can be built without an outer instance. Both lists are null
     * until set.
     */
    public static class SubtitlesSysConfigBean implements Serializable {
        private List<LangBean> lang;
        private List<LangBean> translateLang;

        public List<LangBean> getLang() {
            return lang;
        }

        public void setLang(List<LangBean> lang) {
            this.lang = lang;
        }

        public List<LangBean> getTranslateLang() {
            return translateLang;
        }

        public void setTranslateLang(List<LangBean> translateLang) {
            this.translateLang = translateLang;
        }

    }
}
