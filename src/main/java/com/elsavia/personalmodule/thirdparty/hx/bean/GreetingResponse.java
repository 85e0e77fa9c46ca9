/*
 * Models a greeting reply: a status string plus an entity whose greeting text ChatActivity turns
 * into a welcome message. Both classes are Serializable. The entity is an inner, non-static class,
 * so each entity is tied to an enclosing GreetingResponse.
 */
package com.elsavia.personalmodule.thirdparty.hx.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class GreetingResponse implements Serializable {

    private GreetingEntity entity;

    private String status;

    public String getStatus(){
        return this.status;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public GreetingEntity getEntity(){
        return this.entity;
    }
    public void setEntity(GreetingEntity entity){
        this.entity = entity;
    }

    @NonNull
    @Override
    public String toString() {
        // With no entity the result is empty rather than the status alone. For example, status
        // "ok" with text "Hi" gives "status:ok\ngreetingText:Hi".
        if (getEntity() == null)
            return "";
        return "status:" + status + "\n" + "greetingText:" + getEntity().getGreetingText();
    }

    /**
     * Because the class is non-static, serializing an entity also serializes its enclosing
     * GreetingResponse, which works only because that class is Serializable too.
     */
    public class GreetingEntity implements Serializable {

        private long id;

        private long tenantId;

        private String greetingId;

        private long greetingTextType;

        /**
         * Raw greeting text. ChatActivity expects it to hold JSON, possibly with escaped quotes,
         * that contains ext.msgtype.
         */
        private String greetingText;

        /**
         * Kept as a long while lastUpdatedTime is a String, so the two timestamps arrive in
         * different forms.
         */
        private long createdTime;

        private String lastUpdatedTime;

        private boolean laiye;

        public void setId(long id){
            this.id = id;
        }
        public long getId(){
            return this.id;
        }
        public void setTenantId(long tenantId){
            this.tenantId = tenantId;
        }
        public long getTenantId(){
            return this.tenantId;
        }
        public void setGreetingId(String greetingId){
            this.greetingId = greetingId;
        }
        public String getGreetingId(){
            return this.greetingId;
        }
        public void setGreetingTextType(long greetingTextType){
            this.greetingTextType = greetingTextType;
        }
        public long getGreetingTextType(){
            return this.greetingTextType;
        }
        public void setGreetingText(String greetingText){
            this.greetingText = greetingText;
        }
        public String getGreetingText(){
            return this.greetingText;
        }
        public void setCreatedTime(long createdTime){
            this.createdTime = createdTime;
        }
        public long getCreatedTime(){
            return this.createdTime;
        }
        public void setLastUpdatedTime(String lastUpdatedTime){
            this.lastUpdatedTime = lastUpdatedTime;
        }
        public String getLastUpdatedTime(){
            return this.lastUpdatedTime;
        }
        public void setLaiye(boolean laiye){
            this.laiye = laiye;
        }
        public boolean getLaiye(){
            return this.laiye;
        }
    }
}
